/*
 * Groups map markers into clusters drawn with the font, text size, text color and radius given to
 * the constructor, and turns a tap on a cluster into a "clusterClick" call over the Flutter method
 * channel. The tap handler checks the clusters, stops at the first whose marker accepts the tap,
 * and sends the tap position, the bounds of the grouped markers and their ids.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.clustering.StaticCluster;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * A marker clusterer with all the Jimbo configuration.
 */
class Clusterer extends RadiusMarkerClusterer {

  private MethodChannel methodChannel;

  Clusterer(Context context, MethodChannel methodChannel, Double clusterTextSize, Typeface clusterTypeface, Double clusterRadius, String clusterTextColor) {
    super(context);
    this.methodChannel = methodChannel;

    mTextPaint.setTypeface(clusterTypeface);
    mTextPaint.setTextSize((int) Math.round(clusterTextSize));
    mTextPaint.setColor(Color.parseColor(clusterTextColor));
    // The radius is scaled up from the given value, e.g. 50 becomes round(70.0) = 70; the text
    // size is rounded the same way, 14.6 to 15.
    final double radiusScale = 1.4;
    setRadius((int) Math.round(clusterRadius * radiusScale));
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
    // Clusters are checked last to first, so where markers overlap the one drawn on top is tried
    // first.
    for (StaticCluster cluster : reversedClusters()) {
      if (cluster.getMarker().onSingleTapConfirmed(e, mapView)) {

        // clicked on a marker cluster.
        List<GeoPoint> clusterPoints = new ArrayList<>(cluster.getSize());
        List<String> clusterIds = new ArrayList<>(cluster.getSize());
        for (int i = 0; i < cluster.getSize(); i++) {
          clusterIds.add(cluster.getItem(i).getId());
          clusterPoints.add(cluster.getItem(i).getPosition());
        }
        // The box spans every item in the cluster; a cluster whose items share one position gives
        // a box of zero size.
        final BoundingBox boundingBox = BoundingBox.fromGeoPoints(clusterPoints);
        // Capacity 9 matches the nine keys put below.
        final Map<String, Object> args = new HashMap<>(9);

        final float screenX = e.getX();
        final float screenY = e.getY();
        // The float tap position is rounded to whole pixels before being converted to map
        // coordinates.
        final IGeoPoint coordinates = mapView.getProjection().fromPixels(Math.round(screenX), Math.round(screenY));

        args.put("x", screenX);
        args.put("y", screenY);
        args.put("lat", coordinates.getLatitude());
        args.put("lng", coordinates.getLongitude());
        args.put("latSW", boundingBox.getLatSouth());
        args.put("lngSW", boundingBox.getLonWest());
        args.put("latNE", boundingBox.getLatNorth());
        args.put("lngNE", boundingBox.getLonEast());
        args.put("ids", clusterIds);
        methodChannel.invokeMethod("clusterClick", args);
        return true;
      }
    }
    // No cluster took the tap, so false lets other overlays handle it.
    return false;
  }
}
