/*
 * Connects the Flutter engine and its host activity to three handlers that do the plugin's actual
 * work. The handlers are created in onAttachedToEngine, and each gets the engine's binary
 * messenger and application context. When an activity attaches, or reattaches after a
 * configuration change, attach() gives that activity to every handler and registers a
 * permission-result listener, a new-intent listener and a lifecycle observer; detach() removes all
 * of these again. Activity pause and resume are forwarded as a background flag and a resume call.
 * The activity callbacks dereference the handlers, so they rely on onAttachedToEngine having run
 * first.
 */
package com.brirobex.jimbo_experience_engine;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Arrays;

public class JimboExperienceEnginePlugin implements FlutterPlugin, ActivityAware, DefaultLifecycleObserver {
  private static final String TAG = "EE";

  private ActivityPluginBinding activityPluginBinding;
  private ExperiencesServiceHandler experiencesServiceHandler;
  private ExperienceEngineHandler experienceEngineHandler;
  private AnalyticsTrackHandler analyticsTrackHandler;

  public JimboExperienceEnginePlugin() {
  }
  
  /**
   * Passes runtime permission results to the service handler. The returned boolean tells Flutter
   * whether this request code was handled here.
   */
  private PluginRegistry.RequestPermissionsResultListener requestPermissionsResultListener = (requestCode, permissions, grantResults) -> {
    LogUtils.d(TAG, "** onRequestPermissionsResult: " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults) + ".");
    return experiencesServiceHandler.passPermissionResults(requestCode, permissions, grantResults);
  };

  /**
   * Passes each new intent delivered to the activity to the engine handler, whose boolean result
   * reports whether the intent was consumed.
   */
  private PluginRegistry.NewIntentListener newIntentListener = intent -> {
    LogUtils.d(TAG, "** onNewIntent.");
    return experienceEngineHandler.handleReceivedNotification(intent);
  };
  
  // FlutterPlugin implementation

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    LogUtils.d(TAG, "** onAttachedToEngine, creating handlers");
    // All three handlers share the same messenger and application context, and they live until the
    // engine detaches.
    experiencesServiceHandler  = new ExperiencesServiceHandler(binding.getBinaryMessenger(), binding.getApplicationContext());
    experienceEngineHandler    = new ExperienceEngineHandler(binding.getBinaryMessenger(), binding.getApplicationContext());
    analyticsTrackHandler      = new AnalyticsTrackHandler(binding.getBinaryMessenger(), binding.getApplicationContext());
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Each handler is told to detach and is then dropped. Flutter delivers activity detach before
    // engine detach, so detach() has already run with the handlers still present.
    LogUtils.d(TAG, "** onDetachedFromEngine. removing handlers");
    experiencesServiceHandler.onDetachedFromEngine(binding);
    experiencesServiceHandler = null;
    experienceEngineHandler.onDetachedFromEngine(binding);
    experienceEngineHandler = null;
    analyticsTrackHandler.onDetachedFromEngine(binding);
    analyticsTrackHandler = null;
  }


  // ActivityAware implementation

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    LogUtils.i(TAG, "** onAttachedToActivity.");
    attach(binding);
  }

  /**
   * A configuration change such as a rotation is treated as a full detach, followed by attach()
   * with the new binding.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {
    LogUtils.i(TAG, "** onDetachedFromActivityForConfigChanges.");
    detach();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    LogUtils.i(TAG, "** onReattachedToActivityForConfigChanges.");
    attach(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    LogUtils.i(TAG, "** onDetachedFromActivity.");
    detach();
  }

  /**
   * The binding is kept so that detach() can unregister from the same binding it registered with.
   * Adding this object as a lifecycle observer is what makes onPause and onResume below fire.
   */
  private void attach(ActivityPluginBinding binding) {
    LogUtils.d(TAG, "** Registering broadcast receiver and binding experience tracking service.");
    activityPluginBinding = binding;
    Activity activity = activityPluginBinding.getActivity();
    experienceEngineHandler.attachActivity(activity);
    experiencesServiceHandler.attachActivity(activity);
    analyticsTrackHandler.attachActivity(activity);
    activityPluginBinding.addRequestPermissionsResultListener(requestPermissionsResultListener);
    activityPluginBinding.addOnNewIntentListener(newIntentListener);
    FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding).addObserver(this);
  }

  /**
   * Removal works because the listener fields hold single lambda instances, so the same objects
   * registered in attach() are removed here. Listeners are removed before the handlers release the
   * activity.
   */
  private void detach() {
    LogUtils.d(TAG, "** Unregistering broadcast receiver and unbinding experience tracking service.");
    activityPluginBinding.removeRequestPermissionsResultListener(requestPermissionsResultListener);
    activityPluginBinding.removeOnNewIntentListener(newIntentListener);
    FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding).removeObserver(this);
    experiencesServiceHandler.detachActivity();
    experienceEngineHandler.detachActivity();
    analyticsTrackHandler.detachActivity();
  }

  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_PAUSE]: " + owner);
    // Marks the app as backgrounded for the engine handler, which is undone in onResume.
    experienceEngineHandler.setBackground(true);
  }

  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_RESUME]: " + owner);
    // The service handler is notified before the background flag is cleared.
    experiencesServiceHandler.onResume();
    experienceEngineHandler.setBackground(false);
  }

  /**
   * Create, destroy, start and stop are only logged; pause and resume are the only events with
   * effects.
   */
  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_CREATE]: " + owner);
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_DESTROY]: " + owner);
  }

  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_START]: " + owner);
  }

  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    LogUtils.d(TAG, "Lifecycle event [ON_STOP]: " + owner);
  }
}
