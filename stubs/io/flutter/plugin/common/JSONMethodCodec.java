// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

/** Stand-in: channels with this codec carry JSONObject, JSONArray, primitives or null. */
public final class JSONMethodCodec implements MethodCodec {
  public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

  private JSONMethodCodec() {
  }
}
