/*
 * Links a GeoFence to a content object, through contentObjectId and contentObjectLinkId, together
 * with an image Rendition, a name and an enabled flag. All values are fixed in the constructor and
 * exposed through getters. The fence may be a plain GeoFence or a subclass such as GeoFenceCircle,
 * so callers must check its type before reading a radius.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class GeoTrigger extends Identifiable {
  private GeoFence geoFence;
  private String contentObjectId;
  private String contentObjectLinkId;
  private Rendition image;
  private String name;
  private Boolean enabled;

  public GeoTrigger(final String id, final GeoFence geoFence, final String contentObjectId, final String contentObjectLinkId,
                    final Rendition image, final String name, final Boolean enabled) {
    super(id);
    this.geoFence = geoFence;
    this.contentObjectId = contentObjectId;
    this.contentObjectLinkId = contentObjectLinkId;
    this.image = image;
    this.name = name;
    this.enabled = enabled;
  }

  public GeoFence getGeofence() {
    return geoFence;
  }

  public String getContentobjectid() {
    return contentObjectId;
  }

  public String getContentobjectlinkid() {
    return contentObjectLinkId;
  }

  public Rendition getImage() {
    return image;
  }

  public String getName() {
    return name;
  }

  public Boolean getEnabled() {
    return enabled;
  }
}
