/*
 * A ContentRole carrying a maximum score; the Integer may be null, and no range is enforced.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class AssignmentMeta extends ContentRole {

	private Integer maxScore;

	public AssignmentMeta(String id, Integer maxScore) {
		super(id);
		this.maxScore = maxScore;
	}

	public Integer getMaxscore() {
		return maxScore;
	}

}
