/*
 * A condition known only by its id; AliasedCondition adds an alias and values.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Condition extends Identifiable {
    public Condition(String id) {
        super(id);
    }
}
