/*
 * Base geofence type that holds only an id; GeoFenceCircle adds a location and a radius.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class GeoFence extends Identifiable {
  public GeoFence(final String id) {
    super(id);
  }
}
