package org.osmdroid.library;

/**
 * Stand-in for osmdroid's resource class, which its AAR does not ship (nor can its resources be
 * linked here): the ids that the osmdroid classes this project uses read, pointing at resources of
 * the same names in src/main/res.
 */
public final class R {

  public static final class drawable {
    // the default icon of a new Marker
    public static final int marker_default =
        com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.drawable.marker_default;
    // the arrow of DirectedLocationOverlay
    public static final int twotone_navigation_black_48 =
        com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.drawable.twotone_navigation_black_48;
  }

  public static final class layout {
    // the info window of markers and lines
    public static final int bonuspack_bubble =
        com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.layout.bonuspack_bubble;
  }
}
