package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONObject;

/**
 * Experience plus its file list; unlike PackedExperience it holds no instructions or triggers.
 */
public class PublishedExperience extends Experience {
  private List<ExperienceFile> files;

  public PublishedExperience(final String id, final Copyrights copyrights, final String title, final String summary,
                             final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink link,
                             final String externalId, final Locatable locatable, final List<ContentRole> contentRoles,
                             final List<String> keywords, final Boolean archived, final Map<String, ContentObjectLink> contentObjectLinks,
                             final List<BaseAuthor> authors, final Notes notes, final Boolean hidden, final List<Point> points,
                             final ExperienceMap experienceMap, final Route route, final ContentObject contentObject,
                             final Organisation organisation, final JSONObject properties,
                             final List<RepresentedContentObjectLink> representedLinks, final PackageInstallData installData,
                             final List<ExperienceFile> files) {
    // Same argument order as Experience requires; swapped same-typed values such as title and
    // summary still compile.
    super(id, copyrights, title, summary, renditions, meta, source, link, externalId, locatable, contentRoles,
            keywords, archived, contentObjectLinks, authors, notes, hidden, points, experienceMap, route, contentObject,
            organisation, properties, representedLinks, installData);
    // Kept by reference; the getter returns this same list.
    this.files = files;
  }

  public List<ExperienceFile> getFiles() {
    return files;
  }
}
