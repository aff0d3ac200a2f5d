/*
 * A ContentObject that describes a stored file through a url, a file id, free-form string metadata
 * and its MIME type. The constructor hands the seventeen shared arguments to ContentObject and
 * keeps the four file fields; Audio adds its own field on top and forwards these in the same
 * order.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class BaseFileAsset extends ContentObject {

    private String url;
    private String fileId;
    /**
     * Map of string keys to string values; it may be null or empty, as nothing here checks it.
     */
    private Map<String, String> metaData;

    private String mimeType;   // in the form "mediatype/type" (like video/mp4)

    public BaseFileAsset(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, String url, String fileId, Map<String, String> metaData, String mimeType) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary);

        this.url = url;
        this.fileId = fileId;
        this.metaData = metaData;
        this.mimeType = mimeType;
    }


    public String getUrl() {
        return url;
    }

    public String getFileid() {
        return fileId;
    }

    public Map<String, String> getMetadata() {
        return metaData;
    }

    public String getMimetype() {
        return mimeType;
    }
}
