package nl.solleria.jimbo.objects.uso_model_aspects;

/**
 * An object describing where to contact somebody or something on a physical address.
 */
public class Address {
  private String street;
  /**
   * Kept as free text; no format is checked.
   */
  private String zipcode;
  private String localityName;
  private String country;

  /**
   * Argument order is street, zipcode, locality, country; all are strings, so swapped arguments
   * still compile.
   */
  public Address(String street, String zipcode, String localityName, String country) {
    this.street = street;
    this.zipcode = zipcode;
    this.localityName = localityName;
    this.country = country;
  }

  /**
   * The physical address. E.g. Street 20.
   */
  public String getStreet() {
    return street;
  }

  /**
   * The zipcode of the address.
   */
  public String getZipcode() {
    return zipcode;
  }

  /**
   * The name of the locality of the address. E.g. Amsterdam.
   */
  public String getLocalityname() {
    return localityName;
  }

  /**
   * The country of the address. E.g. Netherlands.
   */
  public String getCountry() {
    return country;
  }
}
