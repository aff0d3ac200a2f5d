package nl.solleria.jimbo.objects.content_objects_model;

/**
 * A day of the year; month runs from 1 to 12.
 */
public class DayOfYear {
	private Integer day;
	private Integer month;

	public DayOfYear(Integer day, Integer month) {
		this.day = day;
		this.month = month;
	}

	public Integer getDay() {
		return day;
	}

	public Integer getMonth() {
		return month;
	}
}
