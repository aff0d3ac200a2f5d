/*
 * A ContentRole for an augmented reality image: a live flag, two locations (one for the photo and
 * one for its subject), rotation, scale, altitude and a source URL. Every value is stored as
 * given, with no checks, and each getter returns it unchanged.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.Location;

public class AugmentedRealityImage extends ContentRole {
	
	private Boolean live;
	private Location photoLocation;
	private Location subjectLocation;
	
	/**
	 * These are boxed Doubles, so each one can be null, and no unit or range is set for them here.
	 */
	private Double rotation;
	private Double scale;
	private Double altitude;
	
	private String sourceURL;

	public AugmentedRealityImage(String id, Boolean live, Location photoLocation, Location subjectLocation, Double rotation, Double scale,
			Double altitude, String sourceURL) {
		super(id);

		this.live = live;
		this.photoLocation = photoLocation;
		this.subjectLocation = subjectLocation;
		this.rotation = rotation;
		this.scale = scale;
		this.altitude = altitude;
		this.sourceURL = sourceURL;
	}

	public Boolean getLive() {
		return live;
	}

	public Location getPhotolocation() {
		return photoLocation;
	}

	public Location getSubjectlocation() {
		return subjectLocation;
	}

	public Double getRotation() {
		return rotation;
	}

	public Double getScale() {
		return scale;
	}

	public Double getAltitude() {
		return altitude;
	}

	public String getSourceurl() {
		return sourceURL;
	}
	
}
