package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

/**
 * Adds size and focal point on top of BaseFileAsset.
 */
public class Image extends BaseFileAsset {
  /**
   * Independent of any rendition's own size; nothing keeps them in step.
   */
  private MediaSize size;
  private FocalPoint focalPoint;

  public Image(final String id, final Copyrights copyrights, final String fileId, final String fileName,
               final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink link,
               final String mimeType, final Locatable locatable, final List<ContentRole> contentRoles, final List<String> keywords,
               final Boolean archived, final Map<String, ContentObjectLink> contentObjectLinks, final List<BaseAuthor> authors,
               final Notes notes, final Boolean hidden, final String alternativeText, final String text,
               final Map<String, String> labels, final String credits, final MediaSize size, final FocalPoint focalPoint) {
    // Argument order must match BaseFileAsset exactly; swapping same-typed Strings or Booleans,
    // such as archived and hidden, still compiles.
    super(id, copyrights, fileId, fileName, renditions, meta, source, link, mimeType, locatable, contentRoles, keywords, archived,
            contentObjectLinks, authors, notes, hidden, alternativeText, text, labels, credits);
    this.size = size;
    this.focalPoint = focalPoint;
  }

  public MediaSize getSize() {
    return size;
  }

  public FocalPoint getFocalpoint() {
    return focalPoint;
  }
}
