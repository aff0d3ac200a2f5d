/*
 * An Identifiable whose only state is the id passed to super.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class BaseStartSpot extends Identifiable {

    public BaseStartSpot(String id) {
        super(id);
    }
}
