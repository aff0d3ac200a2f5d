/*
 * An AudienceRole that lists adult ages as strings, stored as given with no copy or check.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

public class AdultAudience extends AudienceRole {

	private List<String> adultAges;

	public AdultAudience(String id, List<String> adultAges) {
		super(id);

		this.adultAges = adultAges;
	}

	public List<String> getAdultages() {
		return adultAges;
	}

}
