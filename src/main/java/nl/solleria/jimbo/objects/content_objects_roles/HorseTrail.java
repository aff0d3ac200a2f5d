/*
 * A ContentRole with no fields of its own beyond the id; only its type sets it apart.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class HorseTrail extends ContentRole {

	public HorseTrail(String id) {
		super(id);
	}

}
