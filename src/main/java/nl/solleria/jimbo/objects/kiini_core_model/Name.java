package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * The localized equivalent of the string primitive
 */
public class Name extends LocalizedContent {
  private String value;

  /**
   * Language and translated go to LocalizedContent; only value is stored here.
   */
  public Name(String language, String translated, String value) {
    super(language, translated);
    this.value = value;
  }

  /**
   * The translated value of the string primitive.
   */
  public String getValue() {
    return value;
  }
}
