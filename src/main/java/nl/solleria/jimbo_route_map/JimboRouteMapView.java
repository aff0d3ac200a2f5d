/*
 * Hosts an osmdroid map inside a Flutter platform view and drives it from a method channel that
 * belongs to this view alone. The constructor scales cluster sizes by screen density, builds the
 * map, its tile provider, overlays and listeners in prepareMap, then applies the starting tracking
 * mode. onMethodCall sends each Dart call to a helper that adds or removes markers, icons, lines,
 * the recorded path or the user location, and answers through the Result. Events also flow back on
 * the same channel: camera moves report center and zoom, drags report that tracking was dismissed,
 * and route point taps report screen position and guid. Lines given a minimum zoom are kept in two
 * maps under a random id so the zoom listener can show or hide them.
 */
package nl.solleria.jimbo_route_map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.SVG;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayWithIW;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.DirectedLocationOverlay;

/**
 * Acts both as the view handed to Flutter and as the handler of its own channel, so every incoming
 * call runs against the one map this instance owns.
 */
public class JimboRouteMapView implements PlatformView, MethodChannel.MethodCallHandler {

  private static final String ASSETS_PREFIX = "assets/";
  private static final String TAG = "JRMV";
  private static final String ARGS_NULL_CODE = "args_null";
  private static final String ARGUMENTS_SHOULD_NOT_BE_NULL = "Arguments should not be null";
  private FixedMapView mapView;
  private CompassOverlay compassOverlay;
  private RecordedPathLayer recordedPathLayer;
  private Context context;
  /**
   * Multiplier applied to every size that arrives in logical pixels (line widths, dashes, cluster
   * dimensions); at a density of 2.0 a line width of 3 becomes a 6-pixel stroke.
   */
  private final double pixelDensity;
  private final MethodChannel methodChannel;
  /**
   * Created on the first clustered route point and set back to null by clearRoutePoints, so null
   * means no clustered points are on the map.
   */
  private Clusterer routepointsClusterer;
  private final FlutterPlugin.FlutterPluginBinding binding;
  private final Double clusterTextSize;
  private final Double clusterRadius;
  private final Double clusterOutlineWidth;
  private final Typeface clusterTypeFace;
  private final String clusterColor;
  private final String clusterOutlineColor;
  private final String clusterTextColor;
  private DirectedLocationOverlay directedLocationOverlay;
  private MapArchiveTileProviderBasic tileProvider;
  private FolderOverlay folderOverlay;
  /**
   * Maps a line id to the lowest zoom at which that line is visible; only lines added with a
   * zoomLevel get an entry here, plus one in polylines under the same id.
   */
  private final Map<String, Double> polylineZoomLevels;
  private final Map<String, Polyline> polylines;
  private OrientationProvider orientationProvider;
  private final boolean rotateGesturesEnabled;

  @SuppressLint("ClickableViewAccessibility")
  JimboRouteMapView(
    @NonNull Context context,
    @NonNull FlutterPlugin.FlutterPluginBinding binding,
    int id,
    String tileFilePath,
    String tileUrl,
    Double center_lat,
    Double center_lng,
    Double zoom,
    Double clusterTextSize,
    Typeface clusterTypeFace,
    Double clusterRadius,
    Double clusterOutlineWidth,
    String clusterTextColor,
    String clusterColor,
    String clusterOutlineColor,
    Integer locationTrackingMode,
    Boolean rotateGesturesEnabled
  ) {
    // Density is read first because the cluster sizes set below are multiplied by it.
    this.pixelDensity = context.getResources().getDisplayMetrics().density;
    // The channel name ends with the view id, so several maps on screen each get their own channel
    // and do not receive each other's calls.
    this.methodChannel = new MethodChannel(
      binding.getBinaryMessenger(),
      "plugins.flutter.io/jimbo_route_map_" + id
    );
    this.methodChannel.setMethodCallHandler(this);
    this.context = context;
    this.binding = binding;
    // A missing size becomes 0 before scaling, so null gives 0.0, while 12 at density 3 gives
    // 36.0.
    this.clusterTextSize = (clusterTextSize == null ? 0 : clusterTextSize) * this.pixelDensity;
    this.clusterRadius = (clusterRadius == null ? 0 : clusterRadius) * this.pixelDensity;
    this.clusterTypeFace = clusterTypeFace;
    this.clusterColor = clusterColor;
    this.clusterOutlineColor = clusterOutlineColor;
    this.clusterOutlineWidth = (clusterOutlineWidth == null ? 0 : clusterOutlineWidth) * this.pixelDensity;
    this.clusterTextColor = clusterTextColor;
    this.rotateGesturesEnabled = rotateGesturesEnabled != null && rotateGesturesEnabled;
    // The orientation provider must exist before setLocationTrackingMode runs, because mode 2
    // starts it.
    this.orientationProvider = new OrientationProvider(context);
    // prepareMap creates mapView and compassOverlay, which setLocationTrackingMode and every later
    // call use, so it has to run before them.
    prepareMap(
      context,
      tileFilePath,
      tileUrl,
      center_lat,
      center_lng,
      zoom
    );
    // With no mode from Dart, 0 is used, which takes the non-2 branch: north-up map and compass
    // off.
    setLocationTrackingMode(locationTrackingMode != null ? locationTrackingMode : 0);
    // Filled by addLine and read by the zoom listener that prepareMap registers.
    this.polylineZoomLevels = new HashMap<>(1);
    this.polylines = new HashMap<>(1);
    // The map is resumed only after overlays, tracking mode and the line maps are in place.
    mapView.onResume();
  }

  @Override
  public View getView() {
    return mapView;
  }

  @Override
  public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
    // Most branches check their required arguments first and answer args_null without touching the
    // map; unknown method names get notImplemented.
    switch (methodCall.method) {
      case "addRoutePoint":
        Double lat = methodCall.argument("lat");
        Double lng = methodCall.argument("lng");
        String guid = methodCall.argument("guid");
        String imagePath = methodCall.argument("imagePath");
        // Cluster flag, size and anchor are optional; a null cluster flag counts as false.
        Boolean cluster = methodCall.argument("cluster");
        Double width = methodCall.argument("width");
        Double height = methodCall.argument("height");
        Double anchorWidth = methodCall.argument("anchorWidth");
        Double anchorHeight = methodCall.argument("anchorHeight");
        if (lat == null || lng == null || guid == null || imagePath == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        try {
          // Exceptions from image loading or marker setup become an exc_add error instead of
          // escaping the channel call.
          this.addRoutePoint(lat, lng, guid, imagePath, cluster != null && cluster, width, height, anchorWidth, anchorHeight);
          result.success(null);
        } catch (Exception e) {
          result.error("exc_add", "Exception adding clustered routepoint", e);
        }
        break;
      case "addIcon":
        Double iconLat = methodCall.argument("lat");
        Double iconLng = methodCall.argument("lng");
        Double angle = methodCall.argument("angle");
        String iconImagePath = methodCall.argument("imagePath");
        Double iconWidth = methodCall.argument("width");
        Double iconHeight = methodCall.argument("height");
        Double iconAnchorWidth = methodCall.argument("anchorWidth");
        Double iconAnchorHeight = methodCall.argument("anchorHeight");
        // Unlike a route point, an icon requires an angle and takes no guid or cluster flag.
        if (iconLat == null || iconLng == null || angle == null || iconImagePath == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        try {
          this.addIcon(iconLat, iconLng, angle, iconImagePath, iconWidth, iconHeight, iconAnchorWidth, iconAnchorHeight);
          result.success(null);
        } catch (Exception e) {
          result.error("exc_add", "Exception adding icon", e);
        }
        break;
      case "clearRoutePoints":
        clearRoutePoints();
        result.success(null);
        break;
      case "animateCamera":
        Double animCameraLat = methodCall.argument("location_lat");
        Double animCameraLng = methodCall.argument("location_lng");
        Double animCameraZoom = methodCall.argument("zoom");
        if (animCameraLat == null || animCameraLng == null || animCameraZoom == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        // Moves and zooms the camera over a fixed 500 ms animation.
        this.mapView.getController().animateTo(new GeoPoint(animCameraLat, animCameraLng), animCameraZoom, 500L);
        result.success(null);
        break;
      case "setLocation":
        Double setLocationLat = methodCall.argument("location_lat");
        Double setLocationLng = methodCall.argument("location_lng");
        Double bearing = methodCall.argument("bearing");
        Integer accuracy = methodCall.argument("accuracy");
        Boolean centerOnUserLocation = methodCall.argument("centerUserLocation");
        // All five values are required; accuracy arrives as an integer while the coordinates are
        // doubles.
        if (setLocationLat == null || setLocationLng == null || bearing == null || accuracy == null || centerOnUserLocation == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        setLocation(new GeoPoint(setLocationLat, setLocationLng), bearing, accuracy, centerOnUserLocation);
        result.success(null);
        break;
      case "zoomToBoundingBox":
        Double neLat = methodCall.argument("ne_lat");
        Double neLng = methodCall.argument("ne_lng");
        Double swLat = methodCall.argument("sw_lat");
        Double swLng = methodCall.argument("sw_lng");
        if (neLat == null || neLng == null || swLat == null || swLng == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        // osmdroid's BoundingBox takes north, east, south, west, which is why the northeast corner
        // comes first and the southwest corner second.
        this.mapView.zoomToBoundingBoxFixed(new BoundingBox(neLat, neLng, swLat, swLng), true);
        result.success(null);
        break;
      case "setRecordedPath":
        // The path arrives as one flat list of alternating values: lat, lng, lat, lng, and so on.
        List<Double> points = methodCall.argument("recordedPath");
        if (this.recordedPathLayer == null || points == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        List<GeoPoint> geoPointList = new ArrayList<>(points.size() / 2);
        // Stepping by two and stopping before the last index drops a trailing unpaired value; five
        // values give two points, from indexes 0–1 and 2–3.
        for (int i = 0; i < points.size() - 1; i += 2) {
          double aLat = points.get(i);
          double aLng = points.get(i + 1);
          geoPointList.add(new GeoPoint(aLat, aLng));
        }
        this.recordedPathLayer.setLine(geoPointList);
        result.success(null);
        break;
      case "setLocationTrackingMode":
        Integer locationTrackingMode = methodCall.argument("locationTrackingMode");
        if (locationTrackingMode == null) {
          result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
          break;
        }
        setLocationTrackingMode(locationTrackingMode);
        result.success(null);
        break;
      case "clearLines":
        this.clearLines();
        result.success(null);
        break;
      case "removeLine":
        String polylineId = methodCall.argument("id");
        // removeLine answers the Result itself.
        removeLine(polylineId, result);
        break;
      case "addLine":
        // addLine does its own null checks and answers with the id of the new line.
        this.addLine(
          methodCall.argument("lineWidth"),
          methodCall.argument("lineJoin"),
          methodCall.argument("lineCap"),
          methodCall.argument("lineColor"),
          methodCall.argument("geometry"),
          methodCall.argument("zoomLevel"),
          methodCall.argument("dashWidth"),
          methodCall.argument("gapWidth"),
          result
        );
        break;
      default:
        result.notImplemented();
    }
  }

  /**
   * Builds one Polyline from a list of lat/lng maps, styles its outline paint, adds it to the
   * shared folder overlay and answers with a generated id that removeLine later matches.
   */
  private void addLine(Double lineWidth, String lineJoin, String lineCap, String lineColor, List<Map<String, Double>> geometry, Double zoomLevel, Double dashWidth, Double gapWidth, @NonNull MethodChannel.Result result) {
    if (lineWidth == null || lineJoin == null || lineColor == null || lineCap == null || geometry == null) {
      result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
      return;
    }
    Polyline polyline = new Polyline();
    List<GeoPoint> points = new ArrayList<>(10);
    for (Map<String, Double> point : geometry) {
      Double lat = point.get("lat");
      Double lng = point.get("lng");
      // One point missing lat or lng rejects the whole line before anything is added to the map.
      if (lat == null || lng == null) {
        result.error(ARGS_NULL_CODE, ARGUMENTS_SHOULD_NOT_BE_NULL, null);
        return;
      } else {
        points.add(new GeoPoint(lat, lng));
      }
    }
    // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB.
    int polylineColor = Color.parseColor(lineColor);
    polyline.getOutlinePaint().setColor(polylineColor);
    // Only round, butt and square map to a cap, and only round, miter and bevel to a join; any
    // other string leaves the value null.
    Paint.Cap lCap = null;
    if ("round".equals(lineCap)) {
      lCap = Paint.Cap.ROUND;
    } else if ("butt".equals(lineCap)) {
      lCap = Paint.Cap.BUTT;
    } else if ("square".equals(lineCap)) {
      lCap = Paint.Cap.SQUARE;
    }
    polyline.getOutlinePaint().setStrokeCap(lCap);
    Paint.Join lJoin = null;
    if ("round".equals(lineJoin)) {
      lJoin = Paint.Join.ROUND;
    } else if ("miter".equals(lineJoin)) {
      lJoin = Paint.Join.MITER;
    } else if ("bevel".equals(lineJoin)) {
      lJoin = Paint.Join.BEVEL;
    }
    polyline.getOutlinePaint().setStrokeJoin(lJoin);
    // Width arrives in logical pixels and is scaled by density, so 4 at density 2.5 draws a
    // 10-pixel stroke.
    polyline.getOutlinePaint().setStrokeWidth((float) (lineWidth * this.pixelDensity));
    if (dashWidth != null && gapWidth != null) {
      // Dashing needs both dash and gap; with only one of them the line stays solid. Both lengths
      // are density-scaled, and the line is switched to path drawing.
      polyline.getOutlinePaint().setPathEffect(new DashPathEffect(new float[]{(float) (dashWidth * this.pixelDensity), (float) (gapWidth * this.pixelDensity)}, 0));
      polyline.usePath(true);
    }
    polyline.setPoints(points);
    // A random UUID, not anything sent from Dart, identifies the line, so the caller must keep the
    // returned id to remove it later.
    polyline.setId(UUID.randomUUID().toString());
    this.folderOverlay.add(polyline);
    // Without zoomLevel the line stays visible at every zoom, since checkPolylineZoomLevels only
    // visits lines recorded here.
    if (zoomLevel != null) {
      this.polylineZoomLevels.put(polyline.getId(), zoomLevel);
      this.polylines.put(polyline.getId(), polyline);
    }
    result.success(polyline.getId());
  }

  /**
   * Removes every OverlayWithIW in the folder whose id equals the given one; an unknown id removes
   * nothing and still answers success.
   */
  private void removeLine(String id, @NonNull MethodChannel.Result result) {
    try {
      // Matches are first collected into a new list so the folder is not changed while its items
      // are still being streamed.
      this.folderOverlay.getItems().stream().filter(item -> item instanceof OverlayWithIW && Objects.equals(((OverlayWithIW) item).getId(), id)).collect(Collectors.toList()).forEach(remove -> this.folderOverlay.remove(remove));
      result.success(null);
    } catch (Exception ignore) {
    }
  }

  private void clearLines() {
    try {
      // Removes every OverlayWithIW from the folder, which includes every line added by addLine,
      // since osmdroid's Polyline is one.
      this.folderOverlay.getItems().stream().filter(item -> item instanceof OverlayWithIW).collect(Collectors.toList()).forEach(remove -> this.folderOverlay.remove(remove));
    } catch (Exception ignore) {
    }
  }

  /**
   * Draws the shared cluster icon as two discs with the same center: the outline color fills the
   * whole circle, then the fill color covers all of it but a ring clusterOutlineWidth wide.
   * clusterRadius serves as the bitmap's full width, so a scaled radius of 40 with an outline of 4
   * gives a 40×40 bitmap, an outer disc of radius 20 and an inner disc of radius 16.
   */
  private void createClusterer() {
    int diameter = (int) Math.round(this.clusterRadius);
    Bitmap myBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
    Paint clusterPaint = new Paint();
    clusterPaint.setColor(Color.parseColor(this.clusterOutlineColor));
    clusterPaint.setAntiAlias(true);
    Canvas canvas = new Canvas(myBitmap);
    canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f, clusterPaint);
    clusterPaint.setColor(Color.parseColor(this.clusterColor));
    canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f - (int) Math.round(this.clusterOutlineWidth), clusterPaint);
    this.routepointsClusterer = new Clusterer(
      context,
      this.methodChannel,
      this.clusterTextSize,
      this.clusterTypeFace,
      this.clusterRadius, this.clusterTextColor
    );
    // Inserted at position 1, just after the folder of lines that prepareMap adds first, so
    // clusters draw above lines; unclustered markers go to position 2.
    mapView.getOverlayManager().add(1, this.routepointsClusterer);
    this.routepointsClusterer.setIcon(myBitmap);
  }


  // Loads an SVG or raster image from a file path or a Flutter asset, optionally scaled to the given size.
  private BitmapDrawable _getBitmapFromImagePath(String imagePath, Double width, Double height) {
    Bitmap bitmap = null;
    // The path is first tried as a file on disk; only when no such file exists and the path starts
    // with assets/ is it looked up among the Flutter assets.
    File image = new File(imagePath);
    try {
      if (imagePath.endsWith(".svg")) {
        SVG svg = null;
        if (image.exists()) {
          try (InputStream in = new FileInputStream(image)) {
            svg = SVG.getFromInputStream(in);
          }
        } else if (imagePath.startsWith(ASSETS_PREFIX) && binding != null) {
          // getAssetFilePathByName turns the Flutter asset key into the path that the Android
          // AssetManager can open.
          try (InputStream in = binding.getApplicationContext().getAssets().open(binding.getFlutterAssets().getAssetFilePathByName(imagePath))) {
            svg = SVG.getFromInputStream(in);
          }
        }
        if (svg == null) {
          Log.w(TAG, "Cannot resolve '" + imagePath + "' to SVG!");
          return null;
        }
        // The SVG's own document size sets the render size; only when that is 0 or less are width
        // and height used, or 150 when those are null, so an unsized SVG with width 48 renders 48
        // pixels wide.
        int w = (int) svg.getDocumentWidth();
        int h = (int) svg.getDocumentHeight();
        if (w <= 0) w = width != null ? width.intValue() : 150;
        if (h <= 0) h = height != null ? height.intValue() : 150;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        svg.renderToCanvas(new Canvas(bitmap));
        // Scaling happens only when both width and height are given; otherwise the bitmap keeps
        // its rendered size.
        if (width != null && height != null) {
          bitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), true);
        }
      } else {
        if (image.exists()) {
          // decodeFile returns null for a file it cannot decode, which the null check below
          // reports.
          bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
          if (width != null && height != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), true);
          }
        } else if (imagePath.startsWith(ASSETS_PREFIX) && binding != null) {
          try (InputStream in = binding.getApplicationContext().getAssets().open(binding.getFlutterAssets().getAssetFilePathByName(imagePath))) {
            bitmap = BitmapFactory.decodeStream(in);
          }
          bitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), true);
        }
        if (bitmap == null) {
          Log.w(TAG, "Cannot resolve '" + imagePath + "' to bitmap!");
          return null;
        }
      }
    } catch (Exception e) {
      // Any exception while reading or decoding is logged, and the method falls through, returning
      // a drawable only if a bitmap was already produced.
      Log.e(TAG, "Unable to open image '" + imagePath + "' from assets", e);
    }
    // Creating the drawable with the view's resources sets its density from the screen.
    return bitmap != null ? new BitmapDrawable(this.context.getResources(), bitmap) : null;
  }


  /**
   * Creates a marker whose id is the guid, which clearRoutePoints uses to tell route points apart
   * from icons, then places it either inside the clusterer or directly on the map.
   */
  private void addRoutePoint(Double lat, Double lng, String guid, String imagePath, boolean cluster, Double width, Double height, Double anchorWidth, Double anchorHeight) {
    Marker marker = new Marker(this.mapView);
    // One Point is made per marker and reused on every tap of it.
    Point position = new Point();
    BitmapDrawable icon = this._getBitmapFromImagePath(imagePath, width, height);
    // If the image cannot be resolved, no marker is added and the caller answers exc_add.
    if (icon == null) throw new IllegalArgumentException("Cannot load image '" + imagePath + "'");

    marker.setId(guid);
    marker.setIcon(icon);
    marker.setPosition(new GeoPoint(lat, lng));

    // Anchors are fractions of the icon size, so 0.5 and 1.0 put the bottom middle of the icon on
    // the coordinate; without both values the icon is centered on it.
    if (anchorWidth != null && anchorHeight != null) {
      marker.setAnchor((float) anchorWidth.doubleValue(), (float) anchorHeight.doubleValue());
    } else {
      marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
    }

    marker.setOnMarkerClickListener((clickedMarker, view) -> {
      // The pixel position is taken at the tap, so it follows the map when panned or zoomed.
      mapView.getProjection().toPixels(new GeoPoint(lat, lng), position, true);
      Map<String, Object> values = new HashMap<>(5);
      values.put("x", (float) position.x);
      values.put("y", (float) position.y);
      values.put("lat", lat);
      values.put("lng", lng);
      values.put("routePointGuid", guid);
      this.methodChannel.invokeMethod("routePointClicked", values);
      // Returning false tells osmdroid the tap was not handled by this listener.
      return false;
    });

    // The clusterer is created on first use, so clustered points added after clearRoutePoints get
    // a fresh one.
    if (cluster) {
      if (this.routepointsClusterer == null) {
        this.createClusterer();
      }
      this.routepointsClusterer.add(marker);
      this.routepointsClusterer.invalidate();
    } else {
      // Unclustered markers go to overlay position 2, above the folder of lines and above the
      // clusterer when there is one.
      this.mapView.getOverlayManager().add(2, marker);
    }
    this.mapView.invalidate();
  }

  /**
   * Adds a rotated marker with no id, so clearRoutePoints leaves it on the map, and no
   * routePointClicked event is wired to it.
   */
  private void addIcon(Double lat, Double lng, Double angle, String imagePath, Double width, Double height, Double anchorWidth, Double anchorHeight) {
    Marker marker = new Marker(this.mapView);
    Point position = new Point();
    mapView.getProjection().toPixels(new GeoPoint(lat, lng), position, true);
    BitmapDrawable icon = this._getBitmapFromImagePath(imagePath, width, height);
    if (icon == null) throw new IllegalArgumentException("Cannot load image '" + imagePath + "'");
    marker.setIcon(icon);
    marker.setPosition(new GeoPoint(lat, lng));

    if (anchorWidth != null && anchorHeight != null) {
      marker.setAnchor((float) anchorWidth.doubleValue(), (float) anchorHeight.doubleValue());
    } else {
      marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
    }
    marker.setRotation(angle.floatValue());

    // A flat marker lies on the map and turns with it, so the given angle stays relative to the
    // map when it is rotated.
    marker.setFlat(true);
    this.mapView.getOverlayManager().add(2, marker);
    this.mapView.invalidate();

  }

  /**
   * Removes the clusterer together with every clustered point inside it, then every Marker on the
   * map that has a non-null id.
   */
  private void clearRoutePoints() {
    if (this.routepointsClusterer != null) {
      this.mapView.getOverlayManager().remove(this.routepointsClusterer);
      this.routepointsClusterer = null;
    }
    // Unclustered points are the markers that carry their guid as id; icons have none.
    this.mapView.getOverlayManager().removeIf(overlay -> overlay instanceof Marker && ((Marker) overlay).getId() != null);
  }


  @Override
  public void dispose() {
    // The tile provider is detached and both orientation sources are stopped before the map itself
    // is disposed; the compass overlay was given its own OrientationProvider in prepareMap,
    // separate from this field.
    this.tileProvider.detach();
    this.compassOverlay.disableCompass();
    this.orientationProvider.stopOrientationProvider();
    this.context = null;
    this.mapView.dispose();
  }

  /**
   * Sets up osmdroid storage, the tile source and provider, and the map view, then adds the
   * overlays and the listeners that report touches and camera changes to Dart.
   */
  private void prepareMap(
    @NonNull Context givenContext,
    String archiveTileFilePath,
    String tilePath,
    Double center_lat,
    Double center_lng,
    Double zoom
  ) {
    // Initialize the configuration for osmdroid
    File osmdroidDir = givenContext.getDir("osmdroid", Context.MODE_PRIVATE);
    // osmdroid's base path and tile cache are placed in an app-private directory.
    Configuration.getInstance().setOsmdroidBasePath(osmdroidDir);
    Configuration.getInstance().setOsmdroidTileCache(new File(osmdroidDir, "tilecache"));

    // Tile source with zoom levels 0 to 19, 256-pixel PNG tiles and one base URL, the tileUrl
    // passed to the constructor.
    XYTileSource tileSource = new XYTileSource(
      "Mapnik", 0, 19, 256, ".png", new String[]{
      tilePath
    }, "© OpenStreetMap contributors"
    );
    tileProvider = new MapArchiveTileProviderBasic(givenContext, tileSource, archiveTileFilePath, true);
    this.mapView = new FixedMapView(givenContext, tileProvider, null, null);
    mapView.setClickable(true);
    mapView.setEnabled(true);
    // Tiles are scaled by screen density so map detail keeps a readable size on dense screens.
    mapView.setTilesScaledToDpi(true);
    mapView.setBuiltInZoomControls(false);
    mapView.setMultiTouchControls(true);
    if (center_lat != null && center_lng != null) {
      mapView.getController().setCenter(new GeoPoint(center_lat, center_lng));
    }
    if (zoom != null) mapView.getController().setZoom(zoom);
    // Reports the starting camera to Dart once, before any move has happened.
    this.updateTargetZoom();
    this.folderOverlay = new FolderOverlay();
    // Added first, so the folder sits at position 0, below the clusterer and markers that are
    // inserted at positions 1 and 2.
    mapView.getOverlayManager().add(this.folderOverlay);
    this.recordedPathLayer = new RecordedPathLayer(this.mapView);
    if (this.rotateGesturesEnabled) {
      RotationGestureOverlay rotationGestureOverlay = new RotationGestureOverlay(this.mapView);
      rotationGestureOverlay.setEnabled(true);
      mapView.getOverlayManager().add(rotationGestureOverlay);
    }
    // The compass gets a new OrientationProvider of its own, not the one held in the field.
    this.compassOverlay = new CompassOverlay(
      givenContext,
      new OrientationProvider(givenContext),
      mapView
    );
    mapView.getOverlayManager().add(this.compassOverlay);
    mapView.setOnTouchListener((View v, MotionEvent event) -> {
      // If the user has dragged the map, we can assume that he is no longer tracking the location
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        this.methodChannel.invokeMethod("locationTrackingDismissed", null);
      }
      // Returning false leaves the touch to the map, so panning and zooming still work.
      return false;
    });

    mapView.addMapListener(new MapListener() {
      @Override
      public boolean onScroll(ScrollEvent event) {
        // Scrolls report the new center and zoom too, so Dart follows every pan.
        updateTargetZoom();
        return false;
      }

      @Override
      public boolean onZoom(ZoomEvent event) {
        updateTargetZoom();
        // Zoom changes also decide again which lines with a minimum zoom are shown.
        checkPolylineZoomLevels(event.getZoomLevel());
        return false;
      }

    });

  }

  /**
   * The location overlay is created on the first call and reused afterwards; when center is true
   * the camera jumps to the location with no animation.
   */
  private void setLocation(GeoPoint userLocation, Double bearing, int accuracy, boolean center) {
    if (center) {
      this.mapView.getController().setCenter(userLocation);
    }
    if (directedLocationOverlay == null) {
      directedLocationOverlay = new DirectedLocationOverlay(this.context);
      directedLocationOverlay.setShowAccuracy(true);
      this.mapView.getOverlayManager().add(directedLocationOverlay);
      this.mapView.invalidate();
    }
    directedLocationOverlay.setBearing(bearing.floatValue());
    this.directedLocationOverlay.setAccuracy(accuracy);
    this.directedLocationOverlay.setLocation(userLocation);
    this.mapView.invalidate();
  }

  private void checkPolylineZoomLevels(double zoomLevel) {
    // A line is enabled when the zoom is at or above its stored level, so a line stored with 14 is
    // hidden at 13.5 and shown at 14.0.
    this.polylineZoomLevels.forEach((id, polylineZoomLevel) -> this.polylines.get(id).setEnabled(zoomLevel >= polylineZoomLevel));
  }

  private void updateTargetZoom() {
    Map<String, Double> zoom = new HashMap<>(2);
    zoom.put("lat", mapView.getMapCenter().getLatitude());
    zoom.put("lng", mapView.getMapCenter().getLongitude());
    zoom.put("zoom", mapView.getZoomLevelDouble());
    // Sent after every scroll and zoom event, so Dart sees each change of the camera.
    this.methodChannel.invokeMethod("updateTargetZoom", zoom);
  }

  /**
   * Only mode 2 turns the map: each azimuth from the orientation provider is applied negated, so
   * an azimuth of 90 gives an orientation of -90 and the heading points up. Any other value resets
   * the map to north-up and stops both the provider and the compass.
   */
  private void setLocationTrackingMode(int locationTrackingMode) {
    if (locationTrackingMode == 2) {
      this.orientationProvider.startOrientationProvider((azimuth, provider) -> mapView.setMapOrientation(-azimuth));
      this.compassOverlay.enableCompass();
    } else {
      this.mapView.setMapOrientation(0);
      this.orientationProvider.stopOrientationProvider();
      this.compassOverlay.disableCompass();
    }
  }
}
