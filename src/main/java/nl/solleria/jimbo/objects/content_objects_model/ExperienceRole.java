package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Adds nothing to ContentRole; only the name is passed up.
 */
public class ExperienceRole extends ContentRole {
  public ExperienceRole(final String name) {
    super(name);
  }
}
