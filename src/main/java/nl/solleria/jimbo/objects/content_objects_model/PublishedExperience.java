/*
 * An Experience extended with a list of ExperienceFile entries, each holding its own platform
 * lists and variants. The 25 shared fields go to the Experience constructor in one fixed order,
 * and only files is stored here. Compared with PackedExperience, it has no instructions or
 * geotriggers.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONObject;

public class PublishedExperience extends Experience {
  private List<ExperienceFile> files;

  public PublishedExperience(final String id, final Copyrights copyrights, final String name, final String description,
                             final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink ownerLink,
                             final String locale, final Locatable location, final List<ContentRole> contentRoles,
                             final List<String> tags, final Boolean isLocalisationBase, final Map<String, ContentObjectLink> translatedVariants,
                             final List<BaseAuthor> authors, final Notes notes, final Boolean isInLibrary, final List<Point> points,
                             final ExperienceMap experienceMap, final Route route, final ContentObject extendedDescription,
                             final Organisation organisation, final JSONObject contentAttributes,
                             final List<RepresentedContentObjectLink> contentObjectLinks, final PackageInstallData packageInstallData,
                             final List<ExperienceFile> files) {
    // Same argument order as Experience requires; swapped same-typed values such as name and
    // description still compile.
    super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles,
            tags, isLocalisationBase, translatedVariants, authors, notes, isInLibrary, points, experienceMap, route, extendedDescription,
            organisation, contentAttributes, contentObjectLinks, packageInstallData);
    // Set after super returns; the list is kept by reference and may be null or empty.
    this.files = files;
  }

  /**
   * Returns the same list that was passed in, so callers see changes made to it and can make
   * changes themselves.
   */
  public List<ExperienceFile> getFiles() {
    return files;
  }
}
