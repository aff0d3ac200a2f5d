/*
 * Draws a recorded track as a red, dashed, round-capped polyline overlay on a MapView. The overlay
 * is added at construction; addLocation appends one point and setLine replaces all points, and
 * each is followed by a redraw.
 */
package nl.solleria.jimbo_route_map;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

public class RecordedPathLayer {

    protected MapView mapView;
    protected int outlineWidth;

    Polyline recordPathPolyline = new Polyline();

    public RecordedPathLayer(MapView mapView) {

        this.mapView = mapView;

        // Converts 4 dp to pixels: on a density-2.0 screen the stroke is 8 px wide.
        this.outlineWidth = (int) (4.0 * mapView.getResources().getDisplayMetrics().density);

        //create recorded path overlay
        mapView.getOverlayManager().add(recordPathPolyline);
        recordPathPolyline.getPaint().setColor(Color.RED);
        recordPathPolyline.getPaint().setStrokeCap(Paint.Cap.ROUND);
        recordPathPolyline.getPaint().setStrokeJoin(Paint.Join.ROUND);
        recordPathPolyline.getPaint().setStrokeWidth(outlineWidth);
        recordPathPolyline.getPaint().setStyle(Paint.Style.STROKE);
        // Draws 10 px dashes with 5 px gaps, starting 1 px into the pattern.
        DashPathEffect dashPath = new DashPathEffect(new float[]{10, 5}, 1);
        recordPathPolyline.getPaint().setPathEffect(dashPath);

    }

    public void addLocation(GeoPoint point) {
        this.recordPathPolyline.addPoint(point);
        // Invalidating makes the map redraw so the new point shows at once.
        this.mapView.invalidate();
    }

    public void setLine(List<GeoPoint> points) {
        this.recordPathPolyline.setPoints(points);
        this.mapView.invalidate();
    }
}
