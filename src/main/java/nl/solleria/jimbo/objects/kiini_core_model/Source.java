package nl.solleria.jimbo.objects.kiini_core_model;

/**
 * Where the description of an object originates.
 */
public class Source {
  private String name;
  private String id;

  public Source(String name, String id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }
}
