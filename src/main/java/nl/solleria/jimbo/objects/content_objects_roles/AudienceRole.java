/*
 * Parent of the adult, child and family audience roles; it holds only an id.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class AudienceRole extends ContentRole {

	public AudienceRole(String id) {
		super(id);
	}

}
