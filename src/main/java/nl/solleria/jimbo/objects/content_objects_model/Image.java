/*
 * An image file asset. Every shared asset field is forwarded to BaseFileAsset, and the image adds
 * a MediaSize and a FocalPoint kept in its own fields.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class Image extends BaseFileAsset {
  private MediaSize size;
  private FocalPoint focalPoint;

  public Image(final String id, final Copyrights copyrights, final String name, final String description,
               final List<Rendition> renditions, final ObjectMeta meta, final Source source, final OrganisationLink ownerLink,
               final String locale, final Locatable location, final List<ContentRole> contentRoles, final List<String> tags,
               final Boolean isLocalisationBase, final Map<String, ContentObjectLink> translatedVariants, final List<BaseAuthor> authors,
               final Notes notes, final Boolean isInLibrary, final String url, final String fileId,
               final Map<String, String> metaData, final String mimeType, final MediaSize size, final FocalPoint focalPoint) {
    // Argument order must match BaseFileAsset exactly; swapping same-typed Strings or Booleans,
    // such as isLocalisationBase and isInLibrary, still compiles.
    super(id, copyrights, name, description, renditions, meta, source, ownerLink, locale, location, contentRoles, tags, isLocalisationBase,
            translatedVariants, authors, notes, isInLibrary, url, fileId, metaData, mimeType);
    // Size and focal point are set only after super returns, because Java runs the superclass
    // constructor first; neither value is checked for null.
    this.size = size;
    this.focalPoint = focalPoint;
  }

  public MediaSize getSize() {
    return size;
  }

  /**
   * The getter is named getFocalpoint, so bean-style introspection reports the property as
   * focalpoint rather than focalPoint.
   */
  public FocalPoint getFocalpoint() {
    return focalPoint;
  }
}
