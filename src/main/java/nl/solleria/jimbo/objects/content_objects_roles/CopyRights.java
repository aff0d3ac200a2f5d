package nl.solleria.jimbo.objects.content_objects_roles;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class CopyRights extends ContentRole {

	private String licenceType;
	private String copyrightAddition;
	private String attribution;

	/**
	 * All three text arguments are Strings, so swapping two of them would compile and silently
	 * store them in the wrong fields.
	 */
	public CopyRights(String id, String licenceType, String copyrightAddition, String attribution) {

		super(id);
		this.licenceType = licenceType;
		this.copyrightAddition = copyrightAddition;
		this.attribution = attribution;
	}

	public String getLicencetype() {
		return licenceType;
	}

	public String getCopyrightaddition() {
		return copyrightAddition;
	}

	public String getAttribution() {
		return attribution;
	}

}
