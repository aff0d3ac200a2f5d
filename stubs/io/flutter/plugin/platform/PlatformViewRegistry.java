// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: keeps the platform view factories by view type. */
public class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();

  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    if (factories.containsKey(viewTypeId)) {
      return false;
    }
    factories.put(viewTypeId, factory);
    return true;
  }

  /** The Dart side creates a view of a registered type. */
  public PlatformView createView(Context context, String viewTypeId, int viewId, Object dartArgs) {
    PlatformViewFactory factory = factories.get(viewTypeId);
    if (factory == null) {
      throw new IllegalStateException("No factory for view type " + viewTypeId);
    }
    return factory.createFromDart(context, viewId, dartArgs);
  }
}
