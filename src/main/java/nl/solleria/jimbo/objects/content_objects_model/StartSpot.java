/*
 * A start spot's description, location and rendition are set once in the constructor and read back
 * through getters, while the id goes to BaseStartSpot.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class StartSpot extends BaseStartSpot {

	private String description;
	private Location location;
	private Rendition rendition;

	public StartSpot(String id, String description, Location location, Rendition rendition) {
		super(id);

		this.description = description;
		this.location = location;
		this.rendition = rendition;
	}

	/**
	 * Description of the startSpot.
	 *
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the Location exactly as passed in, which may be null because the constructor does
	 * not check it.
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Rendition of the startspot.
	 *
	 */
	public Rendition getRendition() {
		return rendition;
	}

}
