package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * A class describing a link to a parent with a certain path value.
 */
public class ObjectHierarchyLink extends ObjectLink {
  private String _path;

  /**
   * The first three arguments go to ObjectLink unchanged; only the path is kept here.
   */
  public ObjectHierarchyLink(String _id, String _rel, String _href, String _path) {
    super(_id, _rel, _href);
    this._path = _path;
  }

  /**
   * The path leading to the parent node.
   */
  public String get_path() {
    return _path;
  }
}
