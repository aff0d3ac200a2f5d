// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/** Stand-in: the androidx Lifecycle of the activity a plugin is attached to. */
public final class FlutterLifecycleAdapter {
  private FlutterLifecycleAdapter() {
  }

  public static Lifecycle getActivityLifecycle(ActivityPluginBinding binding) {
    return (Lifecycle) binding.getLifecycle();
  }
}
