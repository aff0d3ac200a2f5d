/*
 * A file asset that adds a duration to everything BaseFileAsset holds; the constructor forwards
 * its first twenty-one arguments unchanged to the BaseFileAsset constructor and keeps only the
 * last one here.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class Audio extends BaseFileAsset {

    /**
     * Boxed Double, so the duration may be null, and callers that unbox it must check for that
     * first.
     */
    private Double duration;

    public Audio(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, String url, String fileId, Map<String, String> metaData, String mimeType, Double duration) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary, url, fileId, metaData, mimeType);
        this.duration = duration;
    }

    public Double getDuration() {
        return duration;
    }
}
