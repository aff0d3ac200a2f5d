/*
 * Wraps one free-text note string, stored and returned unchanged.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Notes {
  private String text;

  public Notes(final String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
