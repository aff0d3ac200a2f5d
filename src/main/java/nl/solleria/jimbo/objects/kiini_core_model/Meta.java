package nl.solleria.jimbo.objects.kiini_core_model;

import java.util.Date;

/**
 * An abstract object containing describing metadata
 */
public class Meta {
  private String owner;
  private String creator;
  private Date creationTime;
  private String modificator;
  private Date modificationTime;
  /**
   * Boxed, so a missing version can be null; unboxing it to int would throw.
   */
  private Integer version;

  /**
   * Every field is set once here and has no setter, so a changed entry needs a new instance. The
   * Date objects are kept as passed, not copied.
   */
  public Meta(String owner, String creator, Date creationTime, String modificator, Date modificationTime, Integer version) {
    this.owner = owner;
    this.creator = creator;
    this.creationTime = creationTime;
    this.modificator = modificator;
    this.modificationTime = modificationTime;
    this.version = version;
  }

  /**
   * The id of the stakeholder that owns the entry.
   */
  public String getOwner() {
    return owner;
  }

  /**
   * The id of the stakeholder that created the entry.
   */
  public String getCreator() {
    return creator;
  }

  /**
   * The time the entry was created.
   */
  public Date getCreationtime() {
    return creationTime;
  }

  /**
   * The id of the stakeholder that last modified the entry.
   */
  public String getModificator() {
    return modificator;
  }

  /**
   * The time the entry was last modified.
   */
  public Date getModificationtime() {
    return modificationTime;
  }

  /**
   * An increasing integer indicating the version of the entry.
   */
  public Integer getVersion() {
    return version;
  }
}
