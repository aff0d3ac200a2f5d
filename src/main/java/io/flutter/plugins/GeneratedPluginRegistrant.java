package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugins, registered with every FlutterEngine the app makes (Flutter's tool normally
 * generates this class into the app).
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.brirobex.jimbo_experience_engine.JimboExperienceEnginePlugin());
    flutterEngine.getPlugins().add(new nl.solleria.jimbo_route_map.JimboRouteMapPlugin());
  }
}
