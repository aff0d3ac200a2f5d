/*
 * A ClientAreaMaps entry that adds a url; the id, name and platforms go to the superclass.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class VectorMap extends ClientAreaMaps {

	private String url;

	public VectorMap(String id, String name, List<String> platforms, String url) {
		super(id, name, platforms);

		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
