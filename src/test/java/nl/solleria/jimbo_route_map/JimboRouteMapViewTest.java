/*
 * Drives the route map platform view as Dart would. createView writes a one-zoom MBTiles archive,
 * registers JimboRouteMapPlugin on a FlutterEngine, creates view 7 through its DartExecutor with
 * creation params, and lays the MapView out at 256 by 256 pixels. Calls into the view go through
 * call, which sends on the view's channel and captures any reply given before the send returns.
 * Calls from the view to Dart are collected in toDart. Drawing goes into an off-screen bitmap with
 * native graphics, and the main looper is idled by hand so animations and taps are processed. Each
 * test then reads back the map's overlays, its camera and toDart.
 */
package nl.solleria.jimbo_route_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayWithIW;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.mylocation.DirectedLocationOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The route map view, made and driven the way Dart does, over a small MBTiles file of four coloured tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the view alone, without the app's start
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JimboRouteMapViewTest {

  /**
   * Ends in the view id 7 given to createPlatformView; the two must change together.
   */
  private static final String CHANNEL = "plugins.flutter.io/jimbo_route_map_7";
  /**
   * Also the tile size: at zoom 1 the world is 512 px across, so a 256 px view centred on 0,0
   * shows the inner half in each direction.
   */
  private static final int SIZE = 256;
  // zoom 1 tiles x,y = 0,0 / 1,0 / 0,1 / 1,1; at zoom 1 around 0,0 a 256 px view shows a quarter of each
  private static final int[] TILE_COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

  /**
   * Calls the view sent to Dart, in arrival order; tests mostly read the last one.
   */
  private final List<MethodCall> toDart = new ArrayList<>();
  private Context context;
  private DartExecutor dart;
  private PlatformView view;
  private MapView map;

  @Before
  public void createView() throws Exception {
    context = RuntimeEnvironment.getApplication();
    final File tiles = new File(context.getCacheDir(), "route.mbtiles");
    try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tiles, null)) {
      // Only the tiles table is created, with the four columns the inserts fill.
      db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
      for (int i = 0; i < 4; i++) {
        final ContentValues tile = new ContentValues();
        tile.put("zoom_level", 1);
        tile.put("tile_column", i % 2);
        // For example, i = 0 gives column 0 and row 1, the northern row, so red lands top left; i
        // = 3 gives column 1 and row 0, so yellow lands bottom right.
        tile.put("tile_row", 1 - i / 2); // MBTiles rows count from the south
        tile.put("tile_data", png(TILE_COLOURS[i], 256, 256));
        db.insert("tiles", null, tile);
      }
    }
    final FlutterEngine engine = new FlutterEngine(context);
    engine.getPlugins().add(new JimboRouteMapPlugin());
    dart = engine.getDartExecutor();
    // Records every call the view makes on CHANNEL and never answers it.
    dart.setDartMethodHandler(CHANNEL, (call, result) -> toDart.add(call));
    // Cluster colours travel as hex strings; locationTrackingMode 0 starts the view with the
    // compass off.
    view = dart.createPlatformView("plugins.flutter.io/jimbo_route_map", 7, args(
        "routeTileFilePath", tiles.getPath(), "initialLocationLat", 0.0, "initialLocationLng", 0.0,
        "initialZoom", 1.0, "clusterTextSize", 14.0, "clusterRadius", 30.0, "clusterOutlineWidth", 3.0,
        "clusterTextColor", "#FFFFFF", "clusterColor", "#800080", "clusterOutlineColor", "#000000",
        "locationTrackingMode", 0));
    map = (MapView) view.getView();
    // Measure and layout give the map its 256 px area, which both the projection used by toPixels
    // and draw work in.
    map.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
    map.layout(0, 0, SIZE, SIZE);
  }

  @Test
  public void showsTheArchiveTilesAndMovesTheCamera() throws Exception {
    // The first call to Dart, sent while the view is made, reports the initial camera.
    assertEquals(Map.of("lat", 0.0, "lng", 0.0, "zoom", 1.0), toDart.get(0).arguments);
    final Bitmap drawn = drawWithTiles();
    // Samples the centre of each quarter of the view, one per tile colour.
    assertEquals(Color.RED, drawn.getPixel(64, 64));
    assertEquals(Color.GREEN, drawn.getPixel(192, 64));
    assertEquals(Color.BLUE, drawn.getPixel(64, 192));
    assertEquals(Color.YELLOW, drawn.getPixel(192, 192));

    // A null reply is success; idling for a second lets the camera animation finish on the main
    // looper.
    assertNull(call("animateCamera", args("location_lat", 52.0, "location_lng", 5.0, "zoom", 6.0)));
    idle(Duration.ofSeconds(1));
    assertEquals(52.0, map.getMapCenter().getLatitude(), 0.02); // to the pixel: 0.015 degrees at zoom 6
    assertEquals(6.0, map.getZoomLevelDouble(), 0.01);
    // After the move, the last call to Dart is updateTargetZoom carrying the new zoom.
    final Map<?, ?> target = (Map<?, ?>) toDart.get(toDart.size() - 1).arguments;
    assertEquals("updateTargetZoom", toDart.get(toDart.size() - 1).method);
    assertEquals(6.0, (Double) target.get("zoom"), 0.01);

    assertNull(call("zoomToBoundingBox", args("ne_lat", 52.4, "ne_lng", 5.0, "sw_lat", 52.3, "sw_lng", 4.8)));
    idle(Duration.ofSeconds(1));
    // Points just inside both corners must be visible, and the zoom must have risen well past the
    // first move's 6.
    assertTrue(map.getBoundingBox().contains(52.39, 4.99) && map.getBoundingBox().contains(52.31, 4.81));
    assertTrue(map.getZoomLevelDouble() > 9);
    // A missing key gives the error code args_null: here the zoom, and for zoomToBoundingBox the
    // other three corners.
    assertEquals("args_null", call("animateCamera", args("location_lat", 52.0, "location_lng", 5.0)));
    assertEquals("args_null", call("zoomToBoundingBox", args("ne_lat", 52.4)));
  }

  @Test
  public void clustersRoutePointsAndReportsTaps() throws Exception {
    // One 8 by 8 magenta PNG in the cache directory serves as the icon for every point.
    final String icon = iconFile();
    // a and b lie a pixel apart at zoom 1, c and d far away
    for (String point : new String[] {"a:10:10", "b:10.5:10.5", "c:-30:-60"}) {
      final String[] p = point.split(":");
      assertNull(call("addRoutePoint", args("guid", p[0], "lat", Double.valueOf(p[1]), "lng", Double.valueOf(p[2]),
          "imagePath", icon, "cluster", true, "width", 16.0, "height", 16.0)));
    }
    // Without the cluster flag, d stays a single marker that can still be tapped.
    assertNull(call("addRoutePoint", args("guid", "d", "lat", 40.0, "lng", 60.0, "imagePath", icon)));
    // No guid gives args_null.
    assertEquals("args_null", call("addRoutePoint", args("lat", 1.0, "lng", 1.0, "imagePath", icon)));
    final Point pair = map.getProjection().toPixels(new GeoPoint(10.0, 10.0), null);
    // the cluster's disc in the colour of the creation params, above its count
    assertEquals(Color.rgb(128, 0, 128), draw().getPixel(pair.x, pair.y - 9));

    tap(new GeoPoint(10.0, 10.0));
    final MethodCall clusterClick = toDart.get(toDart.size() - 1);
    assertEquals("clusterClick", clusterClick.method);
    // The tap on the pair reports both guids in the order they were added, and latNE is the larger
    // latitude, 10.5.
    assertEquals(Arrays.asList("a", "b"), clusterClick.<List<String>>argument("ids"));
    assertEquals(10.5, clusterClick.<Double>argument("latNE"), 1e-9);
    tap(new GeoPoint(-30.0, -60.0));
    // c is alone, so tapping it reports a single route point rather than a cluster.
    assertEquals("routePointClicked", toDart.get(toDart.size() - 1).method);
    assertEquals("c", toDart.get(toDart.size() - 1).argument("routePointGuid"));
    map.getController().setCenter(new GeoPoint(20.0, 30.0)); // the user pans
    // Drawing after the pan updates the projection, so the tap and the expected pixel below both
    // use the new view.
    draw();
    tap(new GeoPoint(40.0, 60.0));
    final MethodCall pointClick = toDart.get(toDart.size() - 1);
    assertEquals("d", pointClick.argument("routePointGuid"));
    final Point d = map.getProjection().toPixels(new GeoPoint(40.0, 60.0), null);
    // The reported x and y are d's screen pixel after the pan.
    assertEquals(List.of(d.x, d.y), List.of(pointClick.<Number>argument("x").intValue(), pointClick.<Number>argument("y").intValue()));

    assertNull(call("clearRoutePoints", null));
    // Clearing removes the Clusterer overlay itself.
    assertTrue(map.getOverlays().stream().noneMatch(overlay -> overlay instanceof Clusterer));
    assertNull(call("addRoutePoint", args("guid", "e", "lat", 10.0, "lng", 10.0, "imagePath", icon, "cluster", true)));
    draw();
    // The new point gets a fresh Clusterer whose only cluster holds e alone, so no point survives
    // the clear.
    assertEquals(1, clusterer().reversedClusters().iterator().next().getSize());
  }

  @Test
  public void clearRoutePointsLeavesIconsLinesAndTheCompass() throws Exception {
    final String icon = iconFile();
    assertNull(call("addRoutePoint", args("guid", "a", "lat", 10.0, "lng", 10.0, "imagePath", icon)));
    assertNull(call("addRoutePoint", args("guid", "b", "lat", 20.0, "lng", 20.0, "imagePath", icon)));
    assertNull(call("addIcon", args("lat", 0.0, "lng", 0.0, "angle", 0.0, "imagePath", icon)));
    final Object line = call("addLine", args("lineWidth", 4.0, "lineJoin", "round", "lineCap", "round", "lineColor", "#000000",
        "geometry", Arrays.asList(Map.of("lat", 0.0, "lng", 0.0), Map.of("lat", 1.0, "lng", 1.0))));

    assertNull(call("clearRoutePoints", null));
    final List<Marker> markers = map.getOverlays().stream().filter(overlay -> overlay instanceof Marker)
        .map(overlay -> (Marker) overlay).collect(Collectors.toList());
    assertEquals(1, markers.size());
    // The one marker left has no id, which tells the icon apart.
    assertNull(markers.get(0).getId()); // the icon
    // The line added before the clear is still listed, with the same id.
    assertEquals(List.of(line), lineIds());
    assertTrue(map.getOverlays().stream().anyMatch(overlay -> overlay instanceof CompassOverlay));
  }

  @Test
  public void drawsLinesIconsAndTheRecordedPath() throws Exception {
    final List<Object> ids = new ArrayList<>();
    // Three horizontal lines at latitudes -20, 0 and 20, each running from longitude -80 to 80.
    for (double lat : new double[] {-20, 0, 20}) {
      ids.add(call("addLine", args("lineWidth", 4.0, "lineJoin", "round", "lineCap", "round", "lineColor", "#000000",
          "geometry", Arrays.asList(Map.of("lat", lat, "lng", -80.0), Map.of("lat", lat, "lng", 80.0)))));
    }
    assertEquals(3, ids.stream().distinct().count());
    assertNull(call("removeLine", args("id", ids.get(2))));
    // Removing the third line leaves the first two, in order.
    assertEquals(ids.subList(0, 2), lineIds());
    // Without geometry the call gives args_null.
    assertEquals("args_null", call("addLine", args("lineWidth", 4.0, "lineColor", "#000000")));

    // The flat list is read as lat, lng pairs: -40,-40 and 40,40; the odd trailing 50.0 makes no
    // point.
    assertNull(call("setRecordedPath", args("recordedPath", Arrays.asList(-40.0, -40.0, 40.0, 40.0, 50.0))));
    final Polyline recorded = (Polyline) map.getOverlays().stream()
        .filter(overlay -> overlay instanceof Polyline).findFirst().get();
    assertEquals(Arrays.asList(new GeoPoint(-40.0, -40.0), new GeoPoint(40.0, 40.0)), recorded.getActualPoints());

    assertNull(call("addIcon", args("lat", 0.0, "lng", 0.0, "angle", 30.0, "imagePath", iconFile(),
        "width", 24.0, "height", 12.0)));
    // Depends on overlay order: the new icon is the third overlay.
    final Marker icon = (Marker) map.getOverlays().get(2);
    // The given width and height set the drawn size, 24 by 12 here from an 8 by 8 image; the angle
    // becomes the marker's rotation.
    assertEquals(24, icon.getIcon().getIntrinsicWidth());
    assertEquals(12, icon.getIcon().getIntrinsicHeight());
    assertEquals(30f, icon.getRotation(), 0f);

    final Bitmap drawn = drawWithTiles();
    final Point onLine = map.getProjection().toPixels(new GeoPoint(0.0, 60.0), null);
    // Longitude 60 on latitude 0 lies on the middle line, drawn black over the tiles.
    assertEquals(Color.BLACK, drawn.getPixel(onLine.x, onLine.y));

    assertNull(call("clearLines", null));
    assertEquals(List.of(), lineIds());
  }

  @Test
  public void showsTheUserLocationAndTurnsWithTheCompass() {
    assertNull(call("setLocation", args("location_lat", 20.0, "location_lng", 30.0, "bearing", 45.0,
        "accuracy", 50, "centerUserLocation", true)));
    // The location goes to the DirectedLocationOverlay, and centerUserLocation moves the camera
    // there.
    assertEquals(new GeoPoint(20.0, 30.0), overlay(DirectedLocationOverlay.class).getLocation());
    // to the pixel: 0.7 degrees at zoom 1
    assertEquals(20.0, map.getMapCenter().getLatitude(), 0.7);
    assertEquals(30.0, map.getMapCenter().getLongitude(), 0.7);
    // Without accuracy and centerUserLocation the call gives args_null.
    assertEquals("args_null", call("setLocation", args("location_lat", 20.0, "location_lng", 30.0, "bearing", 45.0)));

    final ShadowSensorManager sensors = shadowOf(context.getSystemService(SensorManager.class));
    final Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    // Both sensors are registered before mode 2 is set, so the compass has sensors to listen to.
    sensors.addSensor(gravity);
    sensors.addSensor(magnetic);
    assertNull(call("setLocationTrackingMode", args("locationTrackingMode", 2)));
    assertTrue(overlay(CompassOverlay.class).isCompassEnabled());
    // lying flat with magnetic north to its right: the device faces west, azimuth -90
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
        .setValues(new float[] {0f, 0f, 9.81f}).setTimestamp(1).build());
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
        .setValues(new float[] {20f, 0f, -40f}).setTimestamp(2).build());
    // The map turns opposite the azimuth of -90, to 90 degrees.
    assertEquals(90f, map.getMapOrientation(), 0.5f);

    assertNull(call("setLocationTrackingMode", args("locationTrackingMode", 0)));
    // Mode 0 sets the orientation back to north and turns the compass off.
    assertEquals(0f, map.getMapOrientation(), 0f);
    assertFalse(overlay(CompassOverlay.class).isCompassEnabled());
    // No locationTrackingMode key gives args_null.
    assertEquals("args_null", call("setLocationTrackingMode", args()));

    assertNull(call("setLocationTrackingMode", args("locationTrackingMode", 2)));
    // The view is disposed with the compass on, so the check below shows that disposing
    // unregisters every sensor listener.
    view.dispose();
    assertEquals(List.of(), sensors.getListeners());
  }

  /** Dart's call on the view's channel: the reply's value, the error's code, or "no reply". */
  private Object call(String method, Map<String, Object> arguments) {
    // An array lets the anonymous Result write the reply; if nothing answers before sendMethodCall
    // returns, "no reply" is returned.
    final Object[] reply = {"no reply"};
    dart.sendMethodCall(CHANNEL, method, arguments, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        reply[0] = result;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply[0] = errorCode;
      }

      @Override
      public void notImplemented() {
        reply[0] = "notImplemented";
      }
    });
    return reply[0];
  }

  private static Map<String, Object> args(Object... keysAndValues) {
    // Keys sit at even positions and values at odd ones; an odd count throws
    // ArrayIndexOutOfBoundsException.
    final Map<String, Object> args = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      args.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return args;
  }

  private static byte[] png(int colour, int width, int height) {
    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG is lossless, so the quality of 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  private String iconFile() throws Exception {
    final File file = new File(context.getCacheDir(), "icon.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(png(Color.MAGENTA, 8, 8));
    }
    return file.getPath();
  }

  private static void idle(Duration duration) {
    // Runs the main looper's tasks that fall due within the duration, moving its clock forward.
    shadowOf(Looper.getMainLooper()).idleFor(duration);
  }

  private Bitmap draw() {
    final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    map.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Draws until the tiles, loaded on osmdroid's threads, show (or 5 s have passed). */
  private Bitmap drawWithTiles() throws InterruptedException {
    Bitmap drawn = draw();
    // Checks pixels 4 px in from each corner; after 100 tries of 50 ms the last drawing is
    // returned anyway, so a missing tile shows up as a failed colour assertion.
    for (int i = 0; i < 100 && (drawn.getPixel(4, 4) != Color.RED || drawn.getPixel(SIZE - 4, SIZE - 4) != Color.YELLOW
        || drawn.getPixel(SIZE - 4, 4) != Color.GREEN || drawn.getPixel(4, SIZE - 4) != Color.BLUE); i++) {
      Thread.sleep(50);
      // A zero duration runs only tasks already due, such as callbacks the tile threads posted.
      idle(Duration.ZERO);
      drawn = draw();
    }
    return drawn;
  }

  private void tap(GeoPoint where) {
    final Point at = map.getProjection().toPixels(where, null);
    final long now = SystemClock.uptimeMillis();
    map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
    // Down and up at the same pixel 50 ms apart make a tap; idling 500 ms runs what the touch
    // posted to the main looper.
    map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    idle(Duration.ofMillis(500));
  }

  private Clusterer clusterer() {
    return overlay(Clusterer.class);
  }

  private <T extends Overlay> T overlay(Class<T> type) {
    // Returns the first overlay of the type; get throws NoSuchElementException when there is none.
    return type.cast(map.getOverlays().stream().filter(type::isInstance).findFirst().get());
  }

  private List<Object> lineIds() {
    // Lines are kept as items of the first FolderOverlay, each with its own id.
    return overlay(FolderOverlay.class).getItems().stream()
        .map(line -> (Object) ((OverlayWithIW) line).getId()).collect(Collectors.toList());
  }

}
