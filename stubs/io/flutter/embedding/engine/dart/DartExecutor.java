// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine.dart;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the engine's BinaryMessenger. With no Dart VM here, its public "Dart side" members let a
 * test or the host example play Dart: send method calls, listen to event channels, take the calls
 * the platform makes to Dart, and create platform views. Values on the Dart side are plain Map, List,
 * String, Boolean, Integer, Long, Double or null.
 */
public class DartExecutor implements BinaryMessenger {
  private static final String TAG = "DartExecutor";
  private final Context context;
  private final PlatformViewRegistry platformViewRegistry;
  private final Map<String, Object> platformHandlers = new HashMap<>();
  private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

  public DartExecutor(Context context, PlatformViewRegistry platformViewRegistry) {
    this.context = context;
    this.platformViewRegistry = platformViewRegistry;
  }

  public void executeDartEntrypoint(DartEntrypoint entrypoint) {
    Log.i(TAG, "Dart entrypoint " + entrypoint.dartEntrypointFunctionName + " (played by the Dart side of this stand-in)");
  }

  @Override
  public void setMessageHandler(String channel, Object handler) {
    if (handler == null) {
      platformHandlers.remove(channel);
    } else {
      platformHandlers.put(channel, handler);
    }
  }

  @Override
  public void send(String channel, MethodCall call) {
    MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
    if (handler == null) {
      Log.w(TAG, "No Dart handler on " + channel + " for " + call.method);
      return;
    }
    handler.onMethodCall(call, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
      }

      @Override
      public void notImplemented() {
      }
    });
  }

  // The Dart side

  /** Dart calls a method on a channel; with no handler there the reply is notImplemented. */
  public void sendMethodCall(String channel, String method, Object arguments, MethodChannel.Result reply) {
    Object handler = platformHandlers.get(channel);
    if (handler instanceof MethodChannel) {
      ((MethodChannel) handler).dispatch(method, arguments, reply);
    } else {
      reply.notImplemented();
    }
  }

  /** Dart listens to an event channel. */
  public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
    eventChannel(channel).listen(arguments, sink);
  }

  /** Dart cancels its listen. */
  public void cancel(String channel, Object arguments) {
    eventChannel(channel).cancel(arguments);
  }

  /** Dart takes the method calls the platform makes on a channel. */
  public void setDartMethodHandler(String channel, MethodChannel.MethodCallHandler handler) {
    dartHandlers.put(channel, handler);
  }

  /** Dart shows a platform view of a registered type. */
  public PlatformView createPlatformView(String viewType, int viewId, Object creationParams) {
    return platformViewRegistry.createView(context, viewType, viewId, creationParams);
  }

  private EventChannel eventChannel(String channel) {
    Object handler = platformHandlers.get(channel);
    if (!(handler instanceof EventChannel)) {
      throw new IllegalStateException("No stream handler on " + channel);
    }
    return (EventChannel) handler;
  }

  public static class DartEntrypoint {
    public final String dartEntrypointFunctionName;

    private DartEntrypoint(String dartEntrypointFunctionName) {
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    public static DartEntrypoint createDefault() {
      return new DartEntrypoint("main");
    }
  }
}
