/*
 * An Identifiable with no state of its own beyond the id.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class BaseAuthor extends Identifiable {

    public BaseAuthor(String id) {
        super(id);
    }
}
