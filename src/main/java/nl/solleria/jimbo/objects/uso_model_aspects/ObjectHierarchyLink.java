/*
 * Aspect-package hierarchy link whose four values pass straight to the core constructor.
 */
package nl.solleria.jimbo.objects.uso_model_aspects;

public class ObjectHierarchyLink extends nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink {
  public ObjectHierarchyLink(String _id, String _rel, String _href, String _path) {
    super(_id, _rel, _href, _path);
  }
}
