// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in: an engine with no Dart VM. Its DartExecutor carries the channels, and the Dart side is
 * played by whoever drives the DartExecutor. Like Flutter, it registers the app's plugins when made.
 */
public class FlutterEngine {
  private final DartExecutor dartExecutor;
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private ActivityPluginBinding activityBinding;

  public FlutterEngine(Context context) {
    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    dartExecutor = new DartExecutor(appContext, platformViewRegistry);
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, dartExecutor, platformViewRegistry,
        assetFileName -> "flutter_assets/" + assetFileName);
    GeneratedPluginRegister.registerGeneratedPlugins(this);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  /** A plugin class is added once; a plugin added while an activity is attached is handed it at once. */
  public PluginRegistry getPlugins() {
    return plugin -> {
      if (plugins.containsKey(plugin.getClass())) {
        return;
      }
      plugins.put(plugin.getClass(), plugin);
      plugin.onAttachedToEngine(pluginBinding);
      if (activityBinding != null && plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    };
  }

  /** Stand-in: an activity hosts this engine (FlutterActivity). */
  public ActivityPluginBinding attachToActivity(Activity activity, Lifecycle lifecycle) {
    detachFromActivity();
    activityBinding = new ActivityPluginBinding(activity, lifecycle);
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
    return activityBinding;
  }

  /** Stand-in: the hosting activity goes away. */
  public void detachFromActivity() {
    if (activityBinding == null) {
      return;
    }
    activityBinding = null;
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
  }

  public void destroy() {
    detachFromActivity();
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      plugin.onDetachedFromEngine(pluginBinding);
    }
    plugins.clear();
  }
}
