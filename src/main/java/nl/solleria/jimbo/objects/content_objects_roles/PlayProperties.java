/*
 * A ContentRole with a single Boolean play setting.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class PlayProperties extends ContentRole {
	/**
	 * This is a boxed Boolean, so null is possible, and unboxing it in a condition would throw a
	 * NullPointerException.
	 */
	private Boolean onlyOpenContentObjectOnTrigger;

	public PlayProperties(String id, Boolean onlyOpenContentObjectOnTrigger) {
		super(id);

		this.onlyOpenContentObjectOnTrigger = onlyOpenContentObjectOnTrigger;
	}

	public Boolean getOnlyopencontentobjectontrigger() {
		return onlyOpenContentObjectOnTrigger;
	}
}
