/*
 * A ContentRole that stores only its id; its type is the information it adds.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class CyclingTrail extends ContentRole {

	public CyclingTrail(String id) {
		super(id);
	}

}
