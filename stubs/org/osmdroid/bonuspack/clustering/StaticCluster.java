package org.osmdroid.bonuspack.clustering;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.views.overlay.Marker;

/**
 * Stand-in for osmbonuspack's StaticCluster (osmbonuspack is not served): the markers that
 * {@link RadiusMarkerClusterer} grouped, and the marker that draws the group.
 */
public class StaticCluster {

  final List<Marker> mItems = new ArrayList<>();
  Marker mMarker;

  public int getSize() {
    return mItems.size();
  }

  public Marker getItem(int index) {
    return mItems.get(index);
  }

  public Marker getMarker() {
    return mMarker;
  }
}
