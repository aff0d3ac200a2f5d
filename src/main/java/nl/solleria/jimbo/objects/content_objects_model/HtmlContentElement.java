/*
 * A content element whose single string value is stored as given; nothing here parses, checks or
 * escapes it.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class HtmlContentElement extends ContentElement {
  private String value;

  public HtmlContentElement(final String id, final Copyrights copyrights, final String value) {
    super(id, copyrights);
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
