/*
 * Latitude and longitude as boxed Doubles, set once in the constructor, so either may be null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

/**
 * A single point, in degrees.
 */
public class Location extends Locatable {
	private Double lat;
	private Double lng;

	public Location(Double lat, Double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}
}
