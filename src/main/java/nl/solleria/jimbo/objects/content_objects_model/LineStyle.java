/*
 * Pairs a colour string with a boxed visible flag; the colour format is not checked, and the flag
 * may be null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class LineStyle {
  private String color;
  private Boolean visible;

  public LineStyle(final String color, final Boolean visible) {
    this.color = color;
    this.visible = visible;
  }

  public String getColor() {
    return color;
  }

  public Boolean getVisible() {
    return visible;
  }
}
