/*
 * Holds a link's own id together with the id, content roles, name and state of the content object
 * it points to, all set once in the constructor and returned as the same references.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class BaseContentObjectLink extends Identifiable {

    private String contentObjectId;
    private List<ContentRole> contentRoles;
    private String name;
    /**
     * Kept as free text; this class does not restrict its values.
     */
    private String state;

    public BaseContentObjectLink(String id, String contentObjectId, List<ContentRole> contentRoles, String name, String state) {
        super(id);
        this.contentObjectId = contentObjectId;
        this.contentRoles = contentRoles;
        this.name = name;
        this.state = state;
    }

    public String getContentobjectid() {
        return contentObjectId;
    }

    public List<ContentRole> getContentroles() {
        return contentRoles;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
