package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class VectorMap extends ClientAreaMaps {

	private String url;

	public VectorMap(String id, String name, List<String> labels, String url) {
		super(id, name, labels);

		// The url is stored as given, with no format or null check.
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
