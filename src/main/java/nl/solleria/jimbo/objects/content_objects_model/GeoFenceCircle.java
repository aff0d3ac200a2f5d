/*
 * A GeoFence defined by a Location and an Integer radius. The radius is boxed, so it may be null,
 * and no unit or range is checked here.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class GeoFenceCircle extends GeoFence {
  private Location location;
  private Integer radius;

  public GeoFenceCircle(final String id, final Location location, final Integer radius) {
    super(id);
    this.location = location;
    this.radius = radius;
  }

  public Location getLocation() {
    return location;
  }

  public Integer getRadius() {
    return radius;
  }
}
