/*
 * Groups RenditionVariant values: a base variant, a default variant and a map of further variants
 * by string key. Nothing ties the map's keys to the variants' ids or names.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.Map;

public class Rendition {
  private RenditionVariant base;
  private RenditionVariant defaultImage;
  private Map<String, RenditionVariant> variants;

  public Rendition(final RenditionVariant base, final RenditionVariant defaultImage,
                   final Map<String, RenditionVariant> variants) {
    this.base = base;
    this.defaultImage = defaultImage;
    this.variants = variants;
  }

  public RenditionVariant getBase() {
    return base;
  }

  public RenditionVariant getDefaultimage() {
    return defaultImage;
  }

  public Map<String, RenditionVariant> getVariants() {
    return variants;
  }
}
