package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * An abstract object to provide basic content language support.
 */
public class LocalizedContent {
  private String language;
  private String translated;

  /**
   * Both values are stored as given; nothing here checks for null or validates the language.
   */
  public LocalizedContent(String language, String translated) {
    this.language = language;
    this.translated = translated;
  }

  /**
   * The language of the value.
   */
  public String getLanguage() {
    return language;
  }

  /**
   * The translated value.
   */
  public String getTranslated() {
    return translated;
  }
}
