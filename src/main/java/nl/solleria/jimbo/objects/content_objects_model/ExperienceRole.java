package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Adds nothing to ContentRole; only the id is passed up.
 */
public class ExperienceRole extends ContentRole {
  public ExperienceRole(final String id) {
    super(id);
  }
}
