/*
 * Holds one file entry of a published experience. It keeps an id from Identifiable, the platform
 * and feature name lists, a type string and a map of named ExperienceFileVariant values. The
 * constructor stores each argument as given, and the getters return those same references without
 * copying.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class ExperienceFile extends Identifiable {
  private List<String> platforms;
  private List<String> neededFeatures;
  private String type;
  private Map<String, ExperienceFileVariant> variants;

  public ExperienceFile(final String id, final List<String> platforms, final List<String> neededFeatures, final String type,
                        final Map<String, ExperienceFileVariant> variants) {
    super(id);
    this.platforms = platforms;
    this.neededFeatures = neededFeatures;
    this.type = type;
    this.variants = variants;
  }

  public List<String> getPlatforms() {
    return platforms;
  }

  public List<String> getNeededfeatures() {
    return neededFeatures;
  }

  public String getType() {
    return type;
  }

  public Map<String, ExperienceFileVariant> getVariants() {
    return variants;
  }
}
