package nl.solleria.jimbo.objects.content_objects_model;

public class ImageElement extends FileAssetElement {
  public ImageElement(final String id, final Copyrights copyrights, final String contentObjectId, final Rendition rendition) {
    super(id, copyrights, contentObjectId, rendition);
  }
}
