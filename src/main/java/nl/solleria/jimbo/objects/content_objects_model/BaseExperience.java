/*
 * A content object extended with a list of points, an experience map, a route and a further
 * content object used as extended description. The constructor passes the seventeen shared
 * ContentObject arguments straight to super and stores the four extra ones; the getters return the
 * stored references, so a caller changing the returned list changes this object's state.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class BaseExperience extends ContentObject {

    private List<Point> points;
    private ExperienceMap experienceMap;
    private Route route;
    /**
     * Typed as ContentObject, so any of its subclasses can be stored here.
     */
    private ContentObject extendedDescription;

    public BaseExperience(String id, Copyrights copyrights, String name, String description, List<Rendition> renditions, ObjectMeta meta, Source source, OrganisationLink ownerLink, String locale, Locatable location, List<ContentRole> contentRoles, List<String> tags, Boolean isLocalisationBase, Map<String, ContentObjectLink> translatedVariants, List<BaseAuthor> authors, Notes notes, Boolean isInLibrary, List<Point> points, ExperienceMap experienceMap, Route route, ContentObject extendedDescription) {
        super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary);

        this.points = points;
        this.experienceMap = experienceMap;
        this.route = route;
        this.extendedDescription = extendedDescription;
    }

    public List<Point> getPoints() {
        return points;
    }

    public ExperienceMap getExperiencemap() {
        return experienceMap;
    }

    public Route getRoute() {
        return route;
    }

    public ContentObject getExtendeddescription() {
        return extendedDescription;
    }
}
