/*
 * A Locatable identified only by an area code string, which is stored unchecked.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class LocatableArea extends Locatable {
  private String areaCode;

  public LocatableArea(final String areaCode) {
    this.areaCode = areaCode;
  }

  public String getAreacode() {
    return areaCode;
  }
}
