package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Base of every model object that carries an id.
 */
public class Identifiable {
	private String id;

	public Identifiable(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
