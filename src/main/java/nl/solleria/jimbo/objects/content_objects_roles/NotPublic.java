/*
 * A ContentRole holding just an id, so the type alone carries its meaning.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class NotPublic extends ContentRole {

	public NotPublic(String id) {
		super(id);
	}

}
