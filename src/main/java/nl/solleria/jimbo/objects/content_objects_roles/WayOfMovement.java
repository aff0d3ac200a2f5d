/*
 * An ExperienceRole, not a ContentRole, that holds only an id.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ExperienceRole;

public class WayOfMovement extends ExperienceRole {

	public WayOfMovement(String id) {
		super(id);
	}

}
