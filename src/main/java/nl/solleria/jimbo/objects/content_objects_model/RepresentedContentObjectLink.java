package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class RepresentedContentObjectLink extends BaseContentObjectLink {
  private ContentRepresentation representation;
  private Location location;

  public RepresentedContentObjectLink(final String contentObjectId, final String contentObjectLinkId, final List<ContentRole> roles,
                                      final String type, final String regionName, final ContentRepresentation representation,
                                      final Location location) {
    // The first five arguments go to BaseContentObjectLink in this order; both ids are Strings, so
    // a swap compiles.
    super(contentObjectId, contentObjectLinkId, roles, type, regionName);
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
