/*
 * A BasePoint with a description, Location, Rendition, type and direction, all stored as given and
 * read back through getters.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Point extends BasePoint {
  private String description;
  private Location location;
  private Rendition rendition;
  /**
   * type and direction are free strings with no allowed values enforced, so callers comparing them
   * must match the exact text.
   */
  private String type;
  private String direction;

  public Point(final String id, final String description, final Location location, final Rendition rendition, final String type,
               final String direction) {
    super(id);
    this.description = description;
    this.location = location;
    this.rendition = rendition;
    this.type = type;
    this.direction = direction;
  }

  public String getDescription() {
    return description;
  }

  public Location getLocation() {
    return location;
  }

  public Rendition getRendition() {
    return rendition;
  }

  public String getType() {
    return type;
  }

  public String getDirection() {
    return direction;
  }
}
