/*
 * Holds the rootDataPath and objectDbPath strings as given; neither is checked or resolved here.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class PackageInstallData {
  private String rootDataPath;
  private String objectDbPath;

  public PackageInstallData(final String rootDataPath, final String objectDbPath) {
    this.rootDataPath = rootDataPath;
    this.objectDbPath = objectDbPath;
  }

  public String getRootdatapath() {
    return rootDataPath;
  }

  public String getObjectdbpath() {
    return objectDbPath;
  }
}
