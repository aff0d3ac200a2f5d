/*
 * A BaseContentObjectLink that also records a ContentRepresentation and a Location for the linked
 * object. The five base values go to BaseContentObjectLink in order, while representation and
 * location stay in this class.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class RepresentedContentObjectLink extends BaseContentObjectLink {
  private ContentRepresentation representation;
  private Location location;

  public RepresentedContentObjectLink(final String id, final String contentObjectId, final List<ContentRole> contentRoles,
                                      final String name, final String state, final ContentRepresentation representation,
                                      final Location location) {
    // contentObjectId, name and state are all Strings, so swapping them in this call still
    // compiles.
    super(id, contentObjectId, contentRoles, name, state);
    this.representation = representation;
    this.location = location;
  }

  public ContentRepresentation getRepresentation() {
    return representation;
  }

  public Location getLocation() {
    return location;
  }
}
