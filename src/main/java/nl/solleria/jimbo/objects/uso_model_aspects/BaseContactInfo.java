/*
 * Holds phone, fax and email strings as given to the constructor, unchecked, and returns them
 * unchanged through its getters.
 */
package nl.solleria.jimbo.objects.uso_model_aspects;

public class BaseContactInfo {
  private String phone;
  private String fax;
  private String email;

  public BaseContactInfo(String phone, String fax, String email) {
    this.phone = phone;
    this.fax = fax;
    this.email = email;
  }

  public String getPhone() {
    return phone;
  }

  public String getFax() {
    return fax;
  }

  public String getEmail() {
    return email;
  }
}
