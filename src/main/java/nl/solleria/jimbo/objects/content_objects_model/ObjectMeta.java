/*
 * Records ownership and change data: the owner, the creator and creation time, the last modifier
 * and modification time, and an Integer version. The Date objects are stored and returned by
 * reference, and java.util.Date is mutable, so a caller that changes one also alters this record.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.Date;

public class ObjectMeta {
  private String owner;
  private String creator;
  private Date creationTime;
  private String modifier;
  private Date modificationTime;
  private Integer version;

  public ObjectMeta(final String owner, final String creator, final Date creationTime, final String modifier,
                    final Date modificationTime, final Integer version) {
    this.owner = owner;
    this.creator = creator;
    this.creationTime = creationTime;
    this.modifier = modifier;
    this.modificationTime = modificationTime;
    this.version = version;
  }

  public String getOwner() {
    return owner;
  }

  public String getCreator() {
    return creator;
  }

  public Date getCreationtime() {
    return creationTime;
  }

  public String getModifier() {
    return modifier;
  }

  public Date getModificationtime() {
    return modificationTime;
  }

  public Integer getVersion() {
    return version;
  }
}
