/*
 * An identified route made of an ordered list of RoutePart values, stored by reference as given.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class Route extends Identifiable {
  private List<RoutePart> routeParts;

  public Route(final String id, final List<RoutePart> routeParts) {
    super(id);
    this.routeParts = routeParts;
  }

  public List<RoutePart> getRouteparts() {
    return routeParts;
  }
}
