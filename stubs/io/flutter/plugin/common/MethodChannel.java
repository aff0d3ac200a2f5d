// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

/**
 * Stand-in: a named channel of method calls. Its handler takes the Dart side's calls; invokeMethod
 * sends a call to the Dart side.
 */
public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final boolean json;
  private MethodCallHandler handler;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, null);
  }

  public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.json = codec instanceof JSONMethodCodec;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    this.handler = handler;
    messenger.setMessageHandler(name, handler == null ? null : this);
  }

  public void invokeMethod(String method, Object arguments) {
    messenger.send(name, new MethodCall(method, Codecs.toDart(arguments)));
  }

  /** A call from the Dart side: the handler gets it decoded, the reply goes back encoded. */
  public void dispatch(String method, Object arguments, final Result reply) {
    if (handler == null) {
      reply.notImplemented();
      return;
    }
    handler.onMethodCall(new MethodCall(method, Codecs.toPlatform(arguments, json)), new Result() {
      @Override
      public void success(Object result) {
        reply.success(Codecs.toDart(result));
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply.error(errorCode, errorMessage, Codecs.toDart(errorDetails));
      }

      @Override
      public void notImplemented() {
        reply.notImplemented();
      }
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
