/*
 * Registers the route map view factory with the Flutter engine under a fixed view type string that
 * the Dart side must use to create views; detaching needs no cleanup.
 */
package nl.solleria.jimbo_route_map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class JimboRouteMapPlugin implements FlutterPlugin {

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
        "plugins.flutter.io/jimbo_route_map", new JimboRouteMapFactory(flutterPluginBinding)
    );
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
  }
}
