/*
 * An AudienceRole with no data beyond its id.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

public class FamilyAudience extends AudienceRole {

	public FamilyAudience(String id) {
		super(id);
	}

}
