/*
 * Holds one text value with its label, set once by the constructor and only read afterwards.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class TextProperty {
	private String label;
	private String value;

	public TextProperty(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
