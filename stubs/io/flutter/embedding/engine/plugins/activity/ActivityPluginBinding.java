// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the activity an engine is attached to, its lifecycle and the listeners plugins add. */
public class ActivityPluginBinding {
  private final Activity activity;
  private final Lifecycle lifecycle;
  private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
  private final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();

  public ActivityPluginBinding(Activity activity, Lifecycle lifecycle) {
    this.activity = activity;
    this.lifecycle = lifecycle;
  }

  public Activity getActivity() {
    return activity;
  }

  /** Read through FlutterLifecycleAdapter. */
  public Object getLifecycle() {
    return lifecycle;
  }

  public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
    permissionListeners.add(listener);
  }

  public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
    permissionListeners.remove(listener);
  }

  public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
    newIntentListeners.add(listener);
  }

  public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
    newIntentListeners.remove(listener);
  }

  /** Each listener in turn until one handles the result. */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
      if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
        return true;
      }
    }
    return false;
  }

  /** Each listener in turn until one handles the intent. */
  public boolean onNewIntent(Intent intent) {
    for (PluginRegistry.NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
      if (listener.onNewIntent(intent)) {
        return true;
      }
    }
    return false;
  }
}
