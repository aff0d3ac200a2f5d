// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

/** Stand-in: a plugin that an engine attaches and detaches. */
public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /** What the engine hands its plugins. */
  class FlutterPluginBinding {
    private final Context applicationContext;
    private final BinaryMessenger binaryMessenger;
    private final PlatformViewRegistry platformViewRegistry;
    private final FlutterAssets flutterAssets;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger,
                                PlatformViewRegistry platformViewRegistry, FlutterAssets flutterAssets) {
      this.applicationContext = applicationContext;
      this.binaryMessenger = binaryMessenger;
      this.platformViewRegistry = platformViewRegistry;
      this.flutterAssets = flutterAssets;
    }

    public Context getApplicationContext() {
      return applicationContext;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
      return platformViewRegistry;
    }

    public FlutterAssets getFlutterAssets() {
      return flutterAssets;
    }
  }

  /** Where the app's Flutter assets lie among the Android assets. */
  interface FlutterAssets {
    String getAssetFilePathByName(String assetFileName);
  }
}
