package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * A class describing a link to a parent with a certain path value.
 */
public class ObjectHierarchyLink extends ObjectLink {
  private String _path;

  /**
   * The first three arguments go to ObjectLink unchanged; only the path is kept here.
   */
  public ObjectHierarchyLink(String _id, String _type, String _label, String _path) {
    super(_id, _type, _label);
    this._path = _path;
  }

  /**
   * The path leading to the parent node.
   */
  public String get_path() {
    return _path;
  }
}
