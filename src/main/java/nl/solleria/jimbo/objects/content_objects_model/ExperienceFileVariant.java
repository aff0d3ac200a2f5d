/*
 * Describes one variant of an experience file by id, size, url, path, action and shared flag. The
 * values are set once in the constructor and read through getters; there are no setters.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class ExperienceFileVariant extends Identifiable {
  private Integer size;
  private String url;
  private String path;
  private String action;
  private Boolean shared;

  public ExperienceFileVariant(final String id, final Integer size, final String url, final String path, final String action,
                               final Boolean shared) {
    super(id);
    this.size = size;
    this.url = url;
    this.path = path;
    this.action = action;
    this.shared = shared;
  }

  public Integer getSize() {
    return size;
  }

  public String getUrl() {
    return url;
  }

  public String getPath() {
    return path;
  }

  public String getAction() {
    return action;
  }

  /**
   * Returns the boxed Boolean, which may be null; unboxing it into a boolean then throws
   * NullPointerException.
   */
  public Boolean getShared() {
    return shared;
  }
}
