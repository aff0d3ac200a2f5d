/*
 * A ContentObjectBase that also holds a list of ContentElement children, so a full content object
 * can contain nested elements, including CompoundContentElements. The constructor forwards the
 * seventeen shared arguments to super unchanged and keeps the children list reference as given.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class CompoundContentObject extends ContentObjectBase {

    private List<ContentElement> children;

    public CompoundContentObject(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, List<ContentElement> children) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary);
        this.children = children;
    }

    public List<ContentElement> getChildren() {
        return children;
    }
}
