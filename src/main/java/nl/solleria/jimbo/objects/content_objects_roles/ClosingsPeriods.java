/*
 * A ContentRole holding a list of ClosingsPeriod values; getValues returns that same list, so
 * edits a caller makes to it also change this role.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ClosingsPeriod;
import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class ClosingsPeriods extends ContentRole {

	private List<ClosingsPeriod> values;

	public ClosingsPeriods(String id, List<ClosingsPeriod> values) {
		super(id);
		this.values = values;
	}

	public List<ClosingsPeriod> getValues() {
		return values;
	}

}
