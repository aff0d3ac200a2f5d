/*
 * The full experience: everything in BaseExperience plus the owning Organisation, a JSONObject of
 * content attributes, a list of represented content object links and package install data. Its
 * constructor takes twenty-five arguments, passing the first twenty-one to BaseExperience in the
 * same order and storing the last four here. Getters hand back the stored references, so changes
 * to the returned list or JSON object show up in this object.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONObject;

public class Experience extends BaseExperience {
    /**
     * Organisation comes from the uso_model package, so this class ties the content model to that
     * one; the owner link from ContentBase is held separately.
     */
    private Organisation organisation;
    private JSONObject contentAttributes;
    private List<RepresentedContentObjectLink> contentObjectLinks;

    private PackageInstallData packageInstallData;

    public Experience(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, List<Point> points, ExperienceMap experienceMap, Route route, ContentObject extendedDescription, Organisation organisation, JSONObject contentAttributes, List<RepresentedContentObjectLink> contentObjectLinks, PackageInstallData packageInstallData) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary, points, experienceMap, route, extendedDescription);

        this.organisation = organisation;
        this.contentAttributes = contentAttributes;
        this.contentObjectLinks = contentObjectLinks;

        this.packageInstallData = packageInstallData;
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public JSONObject getContentattributes() {
        return contentAttributes;
    }

    public List<RepresentedContentObjectLink> getContentobjectlinks() {
        return contentObjectLinks;
    }

    public PackageInstallData getPackageinstalldata() {
        return packageInstallData;
    }
}
