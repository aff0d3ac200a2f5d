// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: what a value becomes when it crosses between Dart and the platform. Dart's side always
 * sees plain values (Map, List, String, Boolean, Integer, Long, Double, null); the platform side sees
 * JSONObject / JSONArray on JSON-codec channels and Map / List on standard ones.
 */
public final class Codecs {
  private Codecs() {
  }

  /** A value sent by Dart, as the platform receives it. */
  public static Object toPlatform(Object value, boolean json) {
    Object plain = toDart(value);
    return json && plain != null ? JSONObject.wrap(plain) : plain;
  }

  /** A value sent by the platform (either form), as Dart receives it. */
  public static Object toDart(Object value) {
    if (value == null || value == JSONObject.NULL) {
      return null;
    }
    if (value instanceof JSONObject) {
      Map<String, Object> map = new HashMap<>();
      JSONObject object = (JSONObject) value;
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toDart(object.opt(key)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(toDart(array.opt(i)));
      }
      return list;
    }
    if (value instanceof Map) {
      Map<String, Object> map = new HashMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        map.put(String.valueOf(entry.getKey()), toDart(entry.getValue()));
      }
      return map;
    }
    if (value instanceof Collection) {
      List<Object> list = new ArrayList<>();
      for (Object item : (Collection<?>) value) {
        list.add(toDart(item));
      }
      return list;
    }
    if (value instanceof Float) {
      return ((Float) value).doubleValue();
    }
    if (value instanceof Short || value instanceof Byte) {
      return ((Number) value).intValue();
    }
    if (value instanceof Number || value instanceof Boolean || value instanceof String) {
      return value;
    }
    // Anything else has no wire form; Dart would see its text.
    return value.toString();
  }

}
