/*
 * A ContentRole with only an id and no further fields.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class ContentObjectLinkRole extends ContentRole {

	public ContentObjectLinkRole(String id) {
		super(id);
	}

}
