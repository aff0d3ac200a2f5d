/*
 * Holds a link's id, rel and href strings as given to the constructor, unchecked, and hands them
 * back through getters only.
 */
package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * A link to another object.
 */
public class ObjectLink {
  private String id;
  private String rel;
  private String href;

  public ObjectLink(String id, String rel, String href) {
    this.id = id;
    this.rel = rel;
    this.href = href;
  }

  public String getId() {
    return id;
  }

  public String getRel() {
    return rel;
  }

  public String getHref() {
    return href;
  }
}
