package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * An abstract class describing a specific role on a specific time slot.
 */
public class Role {
  private String _id;

  /**
   * The id is stored as given and cannot change afterwards.
   */
  public Role(String _id) {
    this._id = _id;
  }

  /**
   * The ID of the role.
   */
  public String get_id() {
    return _id;
  }
}
