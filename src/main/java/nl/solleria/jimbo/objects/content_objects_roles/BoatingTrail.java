/*
 * A ContentRole with no state beyond its id, so only its type carries information.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class BoatingTrail extends ContentRole {

	public BoatingTrail(String id) {
		super(id);
	}

}
