package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * Adds nothing to the core link; all arguments pass straight through.
 */
public class ObjectHierarchyLink extends nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink {
  public ObjectHierarchyLink(String _id, String _type, String _label, String _path) {
    super(_id, _type, _label, _path);
  }
}
