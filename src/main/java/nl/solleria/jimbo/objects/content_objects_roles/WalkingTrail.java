/*
 * A ContentRole with two boxed Boolean flags, dogsAllowed and wheelChairAccessible; the
 * constructor stores them unchecked, so either one may be null.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class WalkingTrail extends ContentRole {

	private Boolean dogsAllowed;
	private Boolean wheelChairAccessible;
	
	public WalkingTrail(String id, Boolean dogsAllowed, Boolean wheelChairAccessible) {
		super(id);

		this.dogsAllowed = dogsAllowed;
		this.wheelChairAccessible = wheelChairAccessible;
	}

	public Boolean getDogsallowed() {
		return dogsAllowed;
	}

	public Boolean getWheelchairaccessible() {
		return wheelChairAccessible;
	}

}
