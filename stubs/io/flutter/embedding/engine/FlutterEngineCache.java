// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: engines kept by id for activities to attach to. */
public class FlutterEngineCache {
  private static final FlutterEngineCache instance = new FlutterEngineCache();
  private final Map<String, FlutterEngine> engines = new HashMap<>();

  public static FlutterEngineCache getInstance() {
    return instance;
  }

  public void put(String engineId, FlutterEngine engine) {
    engines.put(engineId, engine);
  }

  public FlutterEngine get(String engineId) {
    return engines.get(engineId);
  }
}
