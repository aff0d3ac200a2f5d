package nl.solleria.jimbo.objects.uso_model;

import java.util.List;

import nl.solleria.jimbo.objects.uso_model_aspects.Meta;
import nl.solleria.jimbo.objects.uso_model_aspects.Name;
import nl.solleria.jimbo.objects.uso_model_aspects.ObjectHierarchyLink;
import nl.solleria.jimbo.objects.uso_model_aspects.Source;
import nl.solleria.jimbo.objects.uso_organisation_roles.OrganisationRole;

/**
 * An abstract class describing parties, such as persons and organizations.
 */
public class Party {
  private String id;
  private Source source;
  private Meta meta;
  private Name name;
  /**
   * Per the getter doc, null marks a primary organisation; check before following the link.
   */
  private ObjectHierarchyLink parentOrganisation;
  /**
   * The list reference is kept and returned as is, so a caller that changes it changes this
   * party's roles too.
   */
  private List<OrganisationRole> roles;

  /**
   * Shared constructor for all parties; Organisation passes its first six arguments straight
   * through.
   */
  public Party(
      String id,
      Source source,
      Meta meta,
      Name name,
      ObjectHierarchyLink parentOrganisation,
      List<OrganisationRole> roles
  ) {
    this.id = id;
    this.source = source;
    this.meta = meta;
    this.name = name;
    this.parentOrganisation = parentOrganisation;
    this.roles = roles;
  }

  /**
   * A static identifier for the object.
   */
  public String getId() {
    return id;
  }

  /**
   * Information about where to find the information for the object.
   */
  public Source getSource() {
    return source;
  }

  /**
   * Metadata describing the object.
   */
  public Meta getMeta() {
    return meta;
  }

  /**
   * The name of the object.
   */
  public Name getName() {
    return name;
  }

  /**
   * The parent organisation of the party
   *
   * null if party is primary organisation
   */
  public ObjectHierarchyLink getParentorganisation() {
    return parentOrganisation;
  }

  /**
   * A collection of active organizational roles on the specified time period.
   */
  public List<OrganisationRole> getRoles() {
    return roles;
  }
}
