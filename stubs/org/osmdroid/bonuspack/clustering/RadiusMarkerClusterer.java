package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

/**
 * Stand-in for osmbonuspack's RadiusMarkerClusterer (osmbonuspack is not served): an overlay that
 * groups its markers by distance on screen. Each cluster takes the first marker left and every
 * other one within the radius, in pixels, of it; a cluster of one draws as its own marker, a larger
 * one as the icon with the count written on it in mTextPaint, at its first marker's place. The
 * clusters are made again when the zoom changes or after {@link #invalidate()}.
 */
public class RadiusMarkerClusterer extends Overlay {

  protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<Marker> mItems = new ArrayList<>();
  private List<StaticCluster> mClusters = new ArrayList<>();
  private int mRadius;
  private Bitmap mIcon;
  // the zoom the clusters were made at; NaN: make them at the next draw
  private double mClusteredZoom = Double.NaN;

  public RadiusMarkerClusterer(Context context) {
    mTextPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void setRadius(int radius) {
    mRadius = radius;
  }

  public void setIcon(Bitmap icon) {
    mIcon = icon;
  }

  public void add(Marker marker) {
    mItems.add(marker);
  }

  public void invalidate() {
    mClusteredZoom = Double.NaN;
  }

  /** The clusters, the one drawn last (on top) first. */
  public Iterable<StaticCluster> reversedClusters() {
    final List<StaticCluster> reversed = new ArrayList<>(mClusters);
    Collections.reverse(reversed);
    return reversed;
  }

  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    if (shadow) {
      return;
    }
    final Projection projection = mapView.getProjection();
    if (projection.getZoomLevel() != mClusteredZoom) {
      mClusters = cluster(mapView, projection);
      mClusteredZoom = projection.getZoomLevel();
    }
    for (StaticCluster cluster : mClusters) {
      cluster.getMarker().draw(canvas, projection);
    }
  }

  private List<StaticCluster> cluster(MapView mapView, Projection projection) {
    final List<StaticCluster> clusters = new ArrayList<>();
    final List<Marker> left = new ArrayList<>(mItems);
    final Point first = new Point();
    final Point other = new Point();
    while (!left.isEmpty()) {
      final StaticCluster cluster = new StaticCluster();
      cluster.mItems.add(left.remove(0));
      projection.toPixels(cluster.getItem(0).getPosition(), first);
      for (Iterator<Marker> it = left.iterator(); it.hasNext(); ) {
        final Marker marker = it.next();
        projection.toPixels(marker.getPosition(), other);
        if (Math.hypot(other.x - first.x, other.y - first.y) <= mRadius) {
          cluster.mItems.add(marker);
          it.remove();
        }
      }
      cluster.mMarker = cluster.getSize() == 1 ? cluster.getItem(0) : clusterMarker(mapView, cluster);
      clusters.add(cluster);
    }
    return clusters;
  }

  private Marker clusterMarker(MapView mapView, StaticCluster cluster) {
    final Bitmap icon = mIcon.copy(Bitmap.Config.ARGB_8888, true);
    new Canvas(icon).drawText(String.valueOf(cluster.getSize()), icon.getWidth() / 2f,
        (icon.getHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2f, mTextPaint);
    final Marker marker = new Marker(mapView);
    marker.setIcon(new BitmapDrawable(mapView.getResources(), icon));
    marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
    marker.setPosition(cluster.getItem(0).getPosition());
    // a tap on a cluster is left to the clusterer: no info window, no panning
    marker.setOnMarkerClickListener((clicked, view) -> true);
    return marker;
  }
}
