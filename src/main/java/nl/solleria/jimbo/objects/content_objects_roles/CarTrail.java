/*
 * A ContentRole with nothing but an id; the type alone says what it marks.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class CarTrail extends ContentRole {
	
	public CarTrail(String id) {
		super(id);
	}

}
