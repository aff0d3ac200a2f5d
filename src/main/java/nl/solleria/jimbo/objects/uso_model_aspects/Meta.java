/*
 * Adds nothing of its own: the constructor passes all six metadata values unchanged to the core
 * Meta, which stores them.
 */
package nl.solleria.jimbo.objects.uso_model_aspects;

import java.util.Date;

/**
 * An abstract object containing describing metadata.
 */
public class Meta extends nl.solleria.jimbo.objects.kiini_core_model.Meta {
  public Meta(String owner, String creator, Date creationTime, String modificator, Date modificationTime, Integer version) {
    super(owner, creator, creationTime, modificator, modificationTime, version);
  }
}
