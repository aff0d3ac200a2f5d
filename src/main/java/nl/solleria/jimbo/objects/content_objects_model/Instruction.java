/*
 * One instruction with a title, text, an applicable DatePeriod, a Location and a GeoFence, on top
 * of the id held by InstructionBase.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Instruction extends InstructionBase {
  private String title;
  private String text;
  private DatePeriod applicablePeriod;
  private Location location;
  private GeoFence geoFence;

  /**
   * Each argument is stored as given and none is required, so the period, location or fence can be
   * null, and readers must handle that.
   */
  public Instruction(final String id, final String title, final String text, final DatePeriod applicablePeriod,
                     final Location location, final GeoFence geoFence) {
    super(id);
    this.title = title;
    this.text = text;
    this.applicablePeriod = applicablePeriod;
    this.location = location;
    this.geoFence = geoFence;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public DatePeriod getApplicableperiod() {
    return applicablePeriod;
  }

  public Location getLocation() {
    return location;
  }

  public GeoFence getGeofence() {
    return geoFence;
  }
}
