/*
 * A ContentRole that pairs a list of Integer lengths with one description string; no unit is
 * stated, and the lengths are neither checked nor sorted.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class TrailLengths extends ContentRole {

	private List<Integer> lengths;
	private String description;

	public TrailLengths(String id, List<Integer> lengths, String description) {
		super(id);
		this.lengths = lengths;
		this.description = description;
	}

	public List<Integer> getLengths() {
		return lengths;
	}

	public String getDescription() {
		return description;
	}

}
