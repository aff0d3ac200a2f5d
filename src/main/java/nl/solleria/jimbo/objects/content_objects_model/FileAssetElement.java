/*
 * A content element that refers to another content object by contentObjectId and carries the
 * Rendition to show for it. ImageElement extends it without adding anything.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class FileAssetElement extends ContentElement {
  private String contentObjectId;
  private Rendition rendition;

  public FileAssetElement(final String id, final Copyrights copyrights, final String contentObjectId, final Rendition rendition) {
    super(id, copyrights);
    this.contentObjectId = contentObjectId;
    this.rendition = rendition;
  }

  public String getContentobjectid() {
    return contentObjectId;
  }

  public Rendition getRendition() {
    return rendition;
  }
}
