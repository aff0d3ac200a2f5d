/*
 * Holds an organisation as a read-only record: Party keeps the id, source, meta, name, parent link
 * and role list, and this subclass adds two addresses, digital contact info and branding. Each
 * value is stored exactly as passed to the constructor and returned by its getter, with no
 * setters, checks or copying, so a null argument comes back as null and the roles list is shared
 * by reference.
 */
package nl.solleria.jimbo.objects.uso_model;

import java.util.List;

import nl.solleria.jimbo.objects.uso_model_aspects.Address;
import nl.solleria.jimbo.objects.uso_model_aspects.BaseContactInfo;
import nl.solleria.jimbo.objects.uso_model_aspects.Branding;
import nl.solleria.jimbo.objects.uso_model_aspects.Meta;
import nl.solleria.jimbo.objects.uso_model_aspects.Name;
import nl.solleria.jimbo.objects.uso_model_aspects.ObjectHierarchyLink;
import nl.solleria.jimbo.objects.uso_model_aspects.Source;
import nl.solleria.jimbo.objects.uso_organisation_roles.OrganisationRole;

/**
 * An object describing an organization.
 */
public class Organisation extends Party {
  private Address address;
  /**
   * Same Address type as the visiting address, kept separately so the mail address can differ from
   * it.
   */
  private Address postalAddress;
  private BaseContactInfo contactInfo;
  private Branding branding;

  public Organisation(
      String id,
      Source source,
      Meta meta,
      Name name,
      ObjectHierarchyLink parentOrganisation,
      List<OrganisationRole> roles,
      Address address,
      Address postalAddress,
      BaseContactInfo contactInfo,
      Branding branding
  ) {
    // Parent link and roles go to Party, where a null parent link marks a primary organisation.
    super(id, source, meta, name, parentOrganisation, roles);
    this.address = address;
    this.postalAddress = postalAddress;
    this.contactInfo = contactInfo;
    this.branding = branding;
  }

  /**
   * Where to contact the organisation on location.
   */
  public Address getAddress() {
    return address;
  }

  /**
   * Where to contact the organisation on mail.
   */
  public Address getPostaladdress() {
    return postalAddress;
  }

  /**
   * How to digitally contact the organisation.
   */
  public BaseContactInfo getContactinfo() {
    return contactInfo;
  }

  /**
   * The branding for the organisation.
   */
  public Branding getBranding() {
    return branding;
  }
}
