/*
 * Adds a fixed name to the id kept by Identifiable.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class MapLayer extends Identifiable {
	private String name;

	public MapLayer(String id, String name) {
		super(id);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
