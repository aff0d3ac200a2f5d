package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * The localized equivalent of the string primitive.
 */
public class Name extends nl.solleria.jimbo.objects.kiini_core_model.Name {

  /**
   * Adds nothing; arguments go unchanged to the core Name.
   */
  public Name(String language, String translated, String value) {
    super(language, translated, value);
  }
}
