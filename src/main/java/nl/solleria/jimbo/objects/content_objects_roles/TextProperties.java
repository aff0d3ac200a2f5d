/*
 * A ContentRole holding a list of TextProperty values; the list passed in is the one getValues
 * returns, so it is shared rather than copied.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.TextProperty;

public class TextProperties extends ContentRole {

	private List<TextProperty> values;

	public TextProperties(String id, List<TextProperty> values) {
		super(id);
		this.values = values;
	}

	public List<TextProperty> getValues() {
		return values;
	}

}
