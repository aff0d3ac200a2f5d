/*
 * An ObjectLink whose first argument is an organisation id; the rel and href values are passed
 * through unchanged.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import nl.solleria.jimbo.objects.kiini_core_model.ObjectLink;

public class OrganisationLink extends ObjectLink {
  public OrganisationLink(final String organisationId, final String rel, final String href) {
    super(organisationId, rel, href);
  }
}
