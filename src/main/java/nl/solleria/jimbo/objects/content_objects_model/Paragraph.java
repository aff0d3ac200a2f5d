/*
 * A content element with one plain string value, shaped like Heading1 and Heading2 but a distinct
 * type.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Paragraph extends ContentElement {
  private String value;

  public Paragraph(final String id, final Copyrights copyrights, final String value) {
    super(id, copyrights);
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
