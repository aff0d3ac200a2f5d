package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Value is stored unchanged, with no length or empty check.
 */
public class Heading1 extends ContentElement {
  private String value;

  public Heading1(final String id, final Copyrights copyrights, final String value) {
    super(id, copyrights);
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
