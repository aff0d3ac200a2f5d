/*
 * Pairs a start DayOfYear with an end DayOfYear; neither their order nor null is checked.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class YearPeriod {
	private DayOfYear fromDay;
	private DayOfYear toDay;

	public YearPeriod(DayOfYear fromDay, DayOfYear toDay) {
		this.fromDay = fromDay;
		this.toDay = toDay;
	}

	public DayOfYear getFromday() {
		return fromDay;
	}

	public DayOfYear getToday() {
		return toDay;
	}
}
