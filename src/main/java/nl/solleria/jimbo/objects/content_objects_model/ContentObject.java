/*
 * Extends ContentBase with the fields a full content object carries: content roles, tags, a
 * localisation-base flag, translated variants keyed by string, authors, notes and an in-library
 * flag. The constructor takes the first ten arguments for ContentBase and stores the remaining
 * seven here, and subclasses in this package repeat that seventeen-argument order at the start of
 * their own constructors.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class ContentObject extends ContentBase {

    private List<ContentRole> contentRoles;
    private List<String> tags;
    /**
     * Boxed Boolean, so it may be null as well as true or false; unboxing a null value throws
     * NullPointerException, and the same holds for isInLibrary.
     */
    private Boolean isLocalisationBase;
    private Map<String, ContentObjectLink> translatedVariants;
    private List<BaseAuthor> authors;
    private Notes notes;
    private Boolean isInLibrary;

    public ContentObject(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location);

        this.contentRoles = contentRoles;
        this.tags = tags;
        this.isLocalisationBase = isLocalisationBase;
        this.translatedVariants = translatedVariants;
        this.authors = authors;
        this.notes = notes;
        this.isInLibrary = isInLibrary;
    }

    public List<ContentRole> getContentroles() {
        return contentRoles;
    }

    public List<String> getTags() {
        return tags;
    }

    public Boolean getIslocalisationbase() {
        return isLocalisationBase;
    }

    public Map<String, ContentObjectLink> getTranslatedvariants() {
        return translatedVariants;
    }

    public List<BaseAuthor> getAuthors() {
        return authors;
    }

    public Notes getNotes() {
        return notes;
    }

    public Boolean getIsinlibrary() {
        return isInLibrary;
    }
}
