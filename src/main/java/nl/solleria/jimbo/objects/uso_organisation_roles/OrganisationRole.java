package nl.solleria.jimbo.objects.uso_organisation_roles;

import nl.solleria.jimbo.objects.uso_model_aspects.Role;

/**
 * An organizational role describing what role an organisation has.
 */
public class OrganisationRole extends Role {
  /**
   * Only the id is kept; nothing else distinguishes one role from another.
   */
  public OrganisationRole(String _id) {
    super(_id);
  }
}
