/*
 * Holds the two Location values ne and sw exactly as given; nothing checks how they relate to each
 * other.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class MapBounds {
  private Location ne;
  private Location sw;

  public MapBounds(final Location ne, final Location sw) {
    this.ne = ne;
    this.sw = sw;
  }

  public Location getNe() {
    return ne;
  }

  public Location getSw() {
    return sw;
  }
}
