/*
 * A ContentRole holding a list of YearPeriod entries, each a from and a to DayOfYear; the list is
 * kept and returned as passed in.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.YearPeriod;

public class OpenPeriods extends ContentRole {

	private List<YearPeriod> values;

	public OpenPeriods(String id, List<YearPeriod> values) {
		super(id);
		this.values = values;
	}

	public List<YearPeriod> getValues() {
		return values;
	}

}
