// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

/**
 * Stand-in: carries the messages of named channels between the platform side and the Dart side
 * (see DartExecutor, the Dart side of this stand-in).
 */
public interface BinaryMessenger {
  /** A MethodChannel or EventChannel takes the Dart side's messages for its name; null removes it. */
  void setMessageHandler(String channel, Object handler);

  /** A method call from the platform side to the Dart side, its arguments already encoded. */
  void send(String channel, MethodCall call);
}
