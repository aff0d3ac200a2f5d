/*
 * A ContentRole whose only state is the id handed to ContentRole.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class Quest extends ContentRole {
	// No properties!
	public Quest(String id) {
		super(id);
	}

}
