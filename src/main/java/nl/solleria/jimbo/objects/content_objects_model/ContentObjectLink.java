/*
 * A BaseContentObjectLink that also carries two Location values, an overridden location and the
 * content object's own location; ContentObject uses these links as the values of its translated
 * variants map.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class ContentObjectLink extends BaseContentObjectLink {

    private Location overriddenLocation;
    private Location contentObjectLocation;

    public ContentObjectLink(String id, String contentObjectId, List<ContentRole> contentRoles, String name, String state, Location overriddenLocation, Location contentObjectLocation) {
        super(id, contentObjectId, contentRoles, name, state);

        this.overriddenLocation = overriddenLocation;
        this.contentObjectLocation = contentObjectLocation;
    }

    public Location getOverriddenlocation() {
        return overriddenLocation;
    }

    public Location getContentobjectlocation() {
        return contentObjectLocation;
    }
}
