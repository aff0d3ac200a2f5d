/*
 * A ClientAreaMaps entry that also carries one url string, alongside the id, name and platforms
 * passed up.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class RasterMap extends ClientAreaMaps {
  private String url;

  public RasterMap(final String id, final String name, final List<String> platforms, final String url) {
    super(id, name, platforms);
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
