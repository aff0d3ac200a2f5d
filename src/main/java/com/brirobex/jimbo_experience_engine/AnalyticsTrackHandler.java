/*
 * Receives Flutter method-channel calls for analytics and forwards them to the application's
 * analytics Tracker. The constructor opens a JSON-coded channel and registers this handler on it.
 * onMethodCall routes "analytics#track" to track, which turns the JSON map into TrackData, hands
 * it to the Tracker and replies with success or an error code. onDetachedFromEngine unregisters
 * the handler and drops the channel, after which no further calls reach it.
 */
package com.brirobex.jimbo_experience_engine;

import android.app.Activity;
import android.content.Context;

import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.Locale;

import nl.solleria.jimbo.analytics.TrackData;
import nl.solleria.jimbo.analytics.TrackParams;

import org.json.JSONObject;

public class AnalyticsTrackHandler implements  MethodChannel.MethodCallHandler {
  private static final String TAG = "AH";
  private static final String INV_ARGS = "INV_ARGS";
  private MethodChannel methodChannel;
  private Activity activity;
  private final Context context;

  public AnalyticsTrackHandler(BinaryMessenger messenger, Context context) {
    LogUtils.d(TAG, "** onAttachedToEngine, creating method and event channels.");

    final String space = "com.brirobex.jimbo_analytics";
    this.context = context;

    // The Dart side must use this same channel name and a JSON codec, because track expects its
    // arguments decoded as a JSONObject.
    this.methodChannel = new MethodChannel(messenger, space + "/methods", JSONMethodCodec.INSTANCE);
    this.methodChannel.setMethodCallHandler(this);
    LogUtils.d(TAG, "** methodChannel [" + this.methodChannel +"] created.");
  }

  public void attachActivity(Activity activity) {
    this.activity = activity;
  }

  public void detachActivity() {
    this.activity = null;
  }


  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    this.methodChannel.setMethodCallHandler(null);
    this.methodChannel = null;
  }

  private void track(MethodCall call, MethodChannel.Result result) {
    JSONObject event;
    // Null arguments track nothing but still reply with success.
    if ( call.arguments == null ) {
      event = null;
    } else {
      event = (JSONObject) call.arguments;
    }
    try {
      // Each key of the event names a TrackParams field (its lower-case name); the app's Tracker adds the base fields.
      if ( event != null ) {
        TrackData trackData = new TrackData();
        for ( Iterator<String> keys = event.keys(); keys.hasNext(); ) {
          String key = keys.next();
          // Locale.ROOT keeps the upper-casing independent of the device locale. A key with no
          // matching constant makes valueOf throw. Because the Tracker is called only after every
          // key is set, the whole event is then dropped and the catch replies with an error.
          trackData.set(TrackParams.valueOf(key.toUpperCase(Locale.ROOT)), event.get(key));
        }
        ((ExperienceEngineApplication) context.getApplicationContext()).getAnalyticsTracker().track(trackData);
      }
      result.success(null);
    } catch (Exception e) {
      result.error("error-tracking", "Exception error tracking", null);
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "analytics#track":
        track(call, result);
        break;
      default:
        result.notImplemented();
    }
  }
}
