package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONObject;

/**
 * Experience plus instructions and geo triggers; PublishedExperience adds files instead.
 */
public class PackedExperience extends Experience {
  private ExperienceInstructions experienceInstructions;
  private List<GeoTrigger> geoTriggers;

  public PackedExperience(final String id, final Copyrights copyrights, final String title, final String summary,
                          final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink link,
                          final String externalId, final Locatable locatable, final List<ContentRole> contentRoles,
                          final List<String> keywords, final Boolean archived, final Map<String, ContentObjectLink> contentObjectLinks,
                          final List<BaseAuthor> authors, final Notes notes, final Boolean hidden, final List<Point> points,
                          final ExperienceMap experienceMap, final Route route, final ContentObject contentObject,
                          final Organisation organisation, final JSONObject properties,
                          final List<RepresentedContentObjectLink> representedLinks, final PackageInstallData installData,
                          final ExperienceInstructions experienceInstructions, final List<GeoTrigger> geoTriggers) {
    // Order must match the Experience constructor; same-typed neighbours such as title and
    // summary, or archived and hidden, can be swapped without a compile error.
    super(id, copyrights, title, summary, renditions, meta, source, link, externalId, locatable, contentRoles,
            keywords, archived, contentObjectLinks, authors, notes, hidden, points, experienceMap, route, contentObject,
            organisation, properties, representedLinks, installData);
    this.experienceInstructions = experienceInstructions;
    // Triggers list is shared by reference; null and empty are both accepted.
    this.geoTriggers = geoTriggers;
  }

  public ExperienceInstructions getExperienceinstructions() {
    return experienceInstructions;
  }

  public List<GeoTrigger> getGeotriggers() {
    return geoTriggers;
  }
}
