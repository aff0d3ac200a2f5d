// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.Codecs;
import io.flutter.plugin.common.MessageCodec;

/** Stand-in: makes the platform views of one view type from the Dart side's creation params. */
public abstract class PlatformViewFactory {
  private final MessageCodec<Object> createArgsCodec;

  public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    this.createArgsCodec = createArgsCodec;
  }

  public abstract PlatformView create(Context context, int viewId, Object args);

  /** The Dart side creates a view: its creation params arrive through the factory's codec. */
  PlatformView createFromDart(Context context, int viewId, Object dartArgs) {
    return create(context, viewId, createArgsCodec == null ? null : Codecs.toPlatform(dartArgs, false));
  }
}
