// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/** Stand-in: registers the app's plugins through the app's io.flutter.plugins.GeneratedPluginRegistrant. */
public final class GeneratedPluginRegister {
  private GeneratedPluginRegister() {
  }

  public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getMethod("registerWith", FlutterEngine.class)
          .invoke(null, flutterEngine);
    } catch (ClassNotFoundException e) {
      Log.w("GeneratedPluginRegister", "No GeneratedPluginRegistrant: no plugins registered.");
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Registering the app's plugins failed", e);
    }
  }
}
