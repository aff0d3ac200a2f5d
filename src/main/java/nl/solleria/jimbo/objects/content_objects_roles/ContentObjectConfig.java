/*
 * A ContentRole that carries a free-form org.json JSONObject; the object is stored and returned by
 * reference, so changes to it are shared.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

import org.json.JSONObject;

public class ContentObjectConfig extends ContentRole {

	private JSONObject config;

	public ContentObjectConfig(String id, JSONObject config) {
		super(id);
		this.config = config;
	}

	public JSONObject getConfig(){
		return config;
	}
}
