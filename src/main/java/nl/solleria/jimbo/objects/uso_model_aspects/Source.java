package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * An object describing from where the description for an object originates.
 */
public class Source extends nl.solleria.jimbo.objects.kiini_core_model.Source {

  /**
   * Name and id go unchanged to the core Source constructor.
   */
  public Source(String name, String id) {
    super(name, id);
  }
}
