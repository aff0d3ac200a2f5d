package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * An object describing the images for an organisation.
 */
public class Branding {
  /**
   * Both images are plain strings; this class does not check what they refer to.
   */
  private String listLogo;
  private String logo;

  public Branding(String listLogo, String logo) {
    this.listLogo = listLogo;
    this.logo = logo;
  }

  /**
   * The image to display for the organisation in a list.
   */
  public String getListlogo() {
    return listLogo;
  }

  /**
   * The logo of the organisation. E.g. to display at a branding section.
   */
  public String getLogo() {
    return logo;
  }
}
