/*
 * Holds a start and end Date as given; nothing checks their order or null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.Date;

public class DatePeriod {
	private Date start;
	private Date end;

	public DatePeriod(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}
}
