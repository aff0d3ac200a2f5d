/*
 * An AudienceRole that lists child age groups as strings; the list is kept and returned as the
 * same reference.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

public class ChildAudience extends AudienceRole {

	private List<String> childAgeGroups;

	public ChildAudience(String id, List<String> childAgeGroups) {
		super(id);
		this.childAgeGroups = childAgeGroups;
	}

	public List<String> getChildagegroups() {
		return childAgeGroups;
	}

}
