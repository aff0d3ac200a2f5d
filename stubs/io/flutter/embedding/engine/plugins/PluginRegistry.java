// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.plugins;

/** Stand-in: the plugins of an engine (what the app's GeneratedPluginRegistrant adds to). */
public interface PluginRegistry {
  void add(FlutterPlugin plugin);
}
