// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

/** Stand-in: a named stream of events to the Dart side, started by its listen and ended by its cancel. */
public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final boolean json;
  private StreamHandler handler;

  public EventChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, null);
  }

  public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.json = codec instanceof JSONMethodCodec;
  }

  public void setStreamHandler(StreamHandler handler) {
    this.handler = handler;
    messenger.setMessageHandler(name, handler == null ? null : this);
  }

  /** The Dart side listens: events reach its sink as Dart sees them. */
  public void listen(Object arguments, final EventSink dartSink) {
    handler.onListen(Codecs.toPlatform(arguments, json), event -> dartSink.success(Codecs.toDart(event)));
  }

  public void cancel(Object arguments) {
    handler.onCancel(Codecs.toPlatform(arguments, json));
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);
  }
}
