// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

/** Stand-in: the codec of a platform view's creation params (StandardMessageCodec). */
public interface MessageCodec<T> {
}
