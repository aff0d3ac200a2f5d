/*
 * Builds each route map platform view from the creation arguments Flutter sends, which the
 * standard message codec decodes into a map. Each setting is read by key, a cluster font is loaded
 * from the app assets when a name is given, and everything is passed, along with the plugin
 * binding and the view id, to a new JimboRouteMapView.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.graphics.Typeface;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class JimboRouteMapFactory extends PlatformViewFactory {

  private static final String TAG = "JRMF";

  private final FlutterPlugin.FlutterPluginBinding binding;

  /**
   * A factory for creating {@link JimboRouteMapView}s.
   */
  JimboRouteMapFactory(FlutterPlugin.FlutterPluginBinding binding) {
    super(StandardMessageCodec.INSTANCE);
    this.binding = binding;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    // A missing key reads as null, while a value of the wrong type throws ClassCastException, e.g.
    // a Dart int that arrives as Integer where a Double cast is made.
    final Map<String, Object> params = (Map<String, Object>) args;
    final String routeTileFilePath = (String) params.get("routeTileFilePath");
    final String onlineTileURL = (String) params.get("onlineTileURL");
    final Double initialLat = (Double) params.get("initialLocationLat");
    final Double initialLng = (Double) params.get("initialLocationLng");
    final Double initialZoom = (Double) params.get("initialZoom");
    final Double clusterTextSize = (Double) params.get("clusterTextSize");
    final String clusterTypefacePath = (String) params.get("clusterTypefacePath");
    final Double clusterRadius = (Double) params.get("clusterRadius");
    final String clusterTextColor = (String) params.get("clusterTextColor");
    final String clusterOutlineColor = (String) params.get("clusterOutlineColor");
    final String clusterColor = (String) params.get("clusterColor");
    final Double clusterOutlineWidth = (Double) params.get("clusterOutlineWidth");
    final Integer locationTrackingMode = (Integer) params.get("locationTrackingMode");
    final Boolean rotateGestureEnabled = (Boolean) params.get("rotateGesturesEnabled");
    final Typeface clusterTypeface;
    if (clusterTypefacePath == null) {
      clusterTypeface = null;
    } else {
      // The font name becomes an asset path, e.g. "Bold" loads fonts/Bold.otf; without a name the
      // typeface stays null.
      clusterTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + clusterTypefacePath + ".otf");
    }
    // Arguments follow the constructor's order, which differs from the read order above: the
    // outline width comes before the three colors.
    return new JimboRouteMapView(
        context,
        binding,
        viewId,
        routeTileFilePath,
        onlineTileURL,
        initialLat,
        initialLng,
        initialZoom,
        clusterTextSize,
        clusterTypeface,
        clusterRadius,
        clusterOutlineWidth,
        clusterTextColor,
        clusterColor,
        clusterOutlineColor,
        locationTrackingMode,
        rotateGestureEnabled);
  }
}
