package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class ContentBase extends ContentElement {

    private String name;
    private String description;
    private List<Rendition> renditions;
    private ObjectMeta meta;
    private Source source;
    private OrganisationLink ownerLink;
    /**
     * Locale is kept as a plain string; no format is checked here.
     */
    private String locale;
    private Locatable location;

    public ContentBase(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location) {
        super(id, copyrights);
        this.name = name;
        this.description = description;
        this.renditions = renditions;
        this.meta = meta;
        this.source = source;
        this.ownerLink = ownerLink;
        this.locale = locale;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Rendition> getRenditions() {
        return renditions;
    }

    public ObjectMeta getMeta() {
        return meta;
    }

    public Source getSource() {
        return source;
    }

    public OrganisationLink getOwnerlink() {
        return ownerLink;
    }

    public String getLocale() {
        return locale;
    }

    public Locatable getLocation() {
        return location;
    }
}
