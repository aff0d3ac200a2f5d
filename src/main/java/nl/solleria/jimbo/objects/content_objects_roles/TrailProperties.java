/*
 * A ContentRole with four trail settings, a paved percentage and three yes/no flags, all stored as
 * given.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class TrailProperties extends ContentRole {

	/**
	 * No check keeps this within 0 to 100 or stops it from being null.
	 */
	private Integer pavedPercentage;
	private Boolean markedTrail;
	private Boolean shouldStartAtAStartPoint;
	private Boolean directionImportant;

	/**
	 * The three Boolean arguments sit next to each other, so passing them in the wrong order still
	 * compiles.
	 */
	public TrailProperties(String id, Integer pavedPercentage, Boolean markedTrail, Boolean shouldStartAtAStartPoint, Boolean directionImportant) {
		super(id);

		this.pavedPercentage = pavedPercentage;
		this.markedTrail = markedTrail;
		this.shouldStartAtAStartPoint = shouldStartAtAStartPoint;
		this.directionImportant = directionImportant;

	}

	public Integer getPavedpercentage() {
		return pavedPercentage;
	}

	public Boolean getMarkedtrail() {
		return markedTrail;
	}

	public Boolean getShouldstartatastartpoint() {
		return shouldStartAtAStartPoint;
	}

	public Boolean getDirectionimportant() {
		return directionImportant;
	}

}
