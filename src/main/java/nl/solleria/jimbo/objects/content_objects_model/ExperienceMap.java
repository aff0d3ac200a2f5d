/*
 * Pairs an id with the map layers and the MapBounds of an experience map; both are stored as given
 * and returned unchanged by the getters.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class ExperienceMap extends Identifiable {
  private List<MapLayer> mapLayers;
  private MapBounds bounds;

  public ExperienceMap(final String id, final List<MapLayer> mapLayers, final MapBounds bounds) {
    super(id);
    this.mapLayers = mapLayers;
    this.bounds = bounds;
  }

  public List<MapLayer> getMaplayers() {
    return mapLayers;
  }

  public MapBounds getBounds() {
    return bounds;
  }
}
