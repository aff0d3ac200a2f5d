/*
 * A Locatable made of a list of Location values. The list is kept by reference, so later changes
 * to it show through here.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class LocatableMultiLocations extends Locatable {
  private List<Location> locations;

  public LocatableMultiLocations(final List<Location> locations) {
    this.locations = locations;
  }

  public List<Location> getLocations() {
    return locations;
  }
}
