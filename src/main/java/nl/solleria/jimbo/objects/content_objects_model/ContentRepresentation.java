/*
 * A ContentBase that records a represented class name string, a base type string and a JSONObject
 * of attributes instead of typed fields. It skips ContentObject, so it has no roles, tags, authors
 * or notes, and its constructor passes only the first ten arguments to ContentBase.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

import org.json.JSONObject;

public class ContentRepresentation extends ContentBase {

    private String representedClazz;
    private String baseType;
    private JSONObject contentAttributes;

    public ContentRepresentation(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, String representedClazz, String baseType, JSONObject contentAttributes) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location);

        this.representedClazz = representedClazz;
        this.baseType = baseType;
        this.contentAttributes = contentAttributes;
    }

    public String getRepresentedclazz() {
        return representedClazz;
    }

    public String getBasetype() {
        return baseType;
    }

    public JSONObject getContentattributes() {
        return contentAttributes;
    }
}
