package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Same fields as Heading1; only the class tells the two apart.
 */
public class Heading2 extends ContentElement {
  private String value;

  public Heading2(final String id, final Copyrights copyrights, final String value) {
    super(id, copyrights);
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
