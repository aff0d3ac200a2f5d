// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in: a method call as a handler receives it. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The argument under key when the arguments are a Map or a JSONObject; JSON null gives null. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    if (arguments instanceof Map) {
      return (T) ((Map<?, ?>) arguments).get(key);
    }
    if (arguments instanceof JSONObject) {
      Object value = ((JSONObject) arguments).opt(key);
      return value == JSONObject.NULL ? null : (T) value;
    }
    if (arguments == null) {
      return null;
    }
    throw new ClassCastException("arguments are not a map: " + arguments);
  }
}
