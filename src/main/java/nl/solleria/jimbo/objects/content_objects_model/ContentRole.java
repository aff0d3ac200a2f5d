/*
 * A role known only by its string id; it does not extend Identifiable.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class ContentRole {

    private String id;

    public ContentRole(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
