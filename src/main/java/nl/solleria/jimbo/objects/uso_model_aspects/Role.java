/*
 * Aspect-package role type that forwards its id to the core Role.
 */
package nl.solleria.jimbo.objects.uso_model_aspects;

public class Role extends nl.solleria.jimbo.objects.kiini_core_model.Role {
  public Role(String _id) {
    super(_id);
  }
}
