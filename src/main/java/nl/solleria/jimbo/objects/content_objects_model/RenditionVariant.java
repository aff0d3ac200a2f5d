package nl.solleria.jimbo.objects.content_objects_model;

public class RenditionVariant extends Identifiable {
  private String name;
  private String contentObjectId;
  private String fileId;
  private String url;
  private MediaSize size;
  private Integer duration;
  private String type;
  private FocalPoint focalPoint;
  private Copyrights copyrights;

  public RenditionVariant(final String id, final String name, final String contentObjectId, final String fileId, final String url,
                          final MediaSize size, final Integer duration, final String type, final FocalPoint focalPoint,
                          final Copyrights copyrights) {
    super(id);
    this.name = name;
    this.contentObjectId = contentObjectId;
    this.fileId = fileId;
    this.url = url;
    this.size = size;
    this.duration = duration;
    this.type = type;
    this.focalPoint = focalPoint;
    this.copyrights = copyrights;
  }

  public String getName() {
    return name;
  }

  public String getContentobjectid() {
    return contentObjectId;
  }

  public String getFileid() {
    return fileId;
  }

  public String getUrl() {
    return url;
  }

  public MediaSize getSize() {
    return size;
  }

  /**
   * duration is a boxed Integer with no unit stated here; it may be null, and unboxing a null to
   * int throws NullPointerException.
   */
  public Integer getDuration() {
    return duration;
  }

  public String getType() {
    return type;
  }

  public FocalPoint getFocalpoint() {
    return focalPoint;
  }

  public Copyrights getCopyrights() {
    return copyrights;
  }
}
