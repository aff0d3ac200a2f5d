/*
 * A ContentRole with no fields beyond the id given to ContentRole.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class TriggerObjectsInOrder extends ContentRole {

	public TriggerObjectsInOrder(String id) {
		super(id);
	}

}
