package nl.solleria.jimbo.objects.content_objects_model;

public class Source {
	private String name;
	private String id;

	public Source(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
