/*
 * A BaseAuthor that also carries a name and an avatar Rendition, both stored as given.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class MaterializedAuthor extends BaseAuthor {
  private String name;
  private Rendition avatar;

  public MaterializedAuthor(final String id, final String name, final Rendition avatar) {
    super(id);
    this.name = name;
    this.avatar = avatar;
  }

  public String getName() {
    return name;
  }

  public Rendition getAvatar() {
    return avatar;
  }
}
