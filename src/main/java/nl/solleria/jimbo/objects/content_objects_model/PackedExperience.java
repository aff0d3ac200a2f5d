/*
 * An Experience extended with its ExperienceInstructions and a list of GeoTrigger values. All 25
 * shared fields go through the Experience constructor, and the two additions are kept in this
 * class's own fields. Unlike PublishedExperience, it carries no list of ExperienceFile entries.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONObject;

public class PackedExperience extends Experience {
  private ExperienceInstructions experienceInstructions;
  private List<GeoTrigger> geoTriggers;

  public PackedExperience(final String id, final Copyrights copyrights, final String name, final String description,
                          final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink ownerLink,
                          final String locale, final Locatable location, final List<ContentRole> contentRoles,
                          final List<String> tags, final Boolean isLocalisationBase, final Map<String, ContentObjectLink> translatedVariants,
                          final List<BaseAuthor> authors, final Notes notes, final Boolean isInLibrary, final List<Point> points,
                          final ExperienceMap experienceMap, final Route route, final ContentObject extendedDescription,
                          final Organisation organisation, final JSONObject contentAttributes,
                          final List<RepresentedContentObjectLink> contentObjectLinks, final PackageInstallData packageInstallData,
                          final ExperienceInstructions experienceInstructions, final List<GeoTrigger> geoTriggers) {
    // Order must match the Experience constructor; same-typed neighbours such as name and
    // description, or isLocalisationBase and isInLibrary, can be swapped without a compile error.
    super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles,
            tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary, points, experienceMap, route, extendedDescription,
            organisation, contentAttributes, contentObjectLinks, packageInstallData);
    // These are assigned only after super returns; a null geoTriggers list is stored as null and
    // is not replaced with an empty list.
    this.experienceInstructions = experienceInstructions;
    this.geoTriggers = geoTriggers;
  }

  /**
   * Because of the getter name, bean-style introspection sees this property as
   * experienceinstructions.
   */
  public ExperienceInstructions getExperienceinstructions() {
    return experienceInstructions;
  }

  /**
   * Returns the stored list itself, so callers that add or remove triggers change this experience.
   */
  public List<GeoTrigger> getGeotriggers() {
    return geoTriggers;
  }
}
