package nl.solleria.jimbo.routes.routeapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.solleria.jimbo.klompenpaden";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "klompenpaden";
  public static final int VERSION_CODE = 4065;
  public static final String VERSION_NAME = "4.4.4";
}
