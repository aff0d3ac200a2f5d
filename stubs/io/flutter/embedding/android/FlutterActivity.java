// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Stand-in: an activity that hosts a FlutterEngine (the cached one that getCachedEngineId names, else
 * a new one) and hands its plugins this activity, its lifecycle, permission results and new intents.
 */
public class FlutterActivity extends Activity implements LifecycleOwner {
  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private FlutterEngine flutterEngine;
  private ActivityPluginBinding activityBinding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String cachedEngineId = getCachedEngineId();
    if (cachedEngineId != null) {
      flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
      if (flutterEngine == null) {
        throw new IllegalStateException("No cached FlutterEngine with id " + cachedEngineId);
      }
    } else {
      flutterEngine = new FlutterEngine(this);
    }
    configureFlutterEngine(flutterEngine);
    activityBinding = flutterEngine.attachToActivity(this, lifecycle);
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @Override
  protected void onPause() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    super.onPause();
  }

  @Override
  protected void onStop() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    flutterEngine.detachFromActivity();
    if (shouldDestroyEngineWithHost()) {
      flutterEngine.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    activityBinding.onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  /** The id of a cached engine to attach to: by default the intent's "cached_engine_id" extra. */
  public String getCachedEngineId() {
    return getIntent().getStringExtra("cached_engine_id");
  }

  /** A cached engine outlives this activity; an engine of its own does not. */
  public boolean shouldDestroyEngineWithHost() {
    return getCachedEngineId() == null;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }
}
