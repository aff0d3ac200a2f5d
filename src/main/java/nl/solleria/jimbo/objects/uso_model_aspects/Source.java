package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * An object describing from where the description for an object originates.
 */
public class Source extends nl.solleria.jimbo.objects.kiini_core_model.Source {

  /**
   * Type and path go unchanged to the core Source constructor.
   */
  public Source(String type, String path) {
    super(type, path);
  }
}
