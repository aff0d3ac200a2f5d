/*
 * Flutter host activity that either reuses an engine cached under
 * ExperienceEngineApplication.FLUTTER_ENGINE_ID or lets FlutterActivity create its own. The static
 * flag useCachedEngine decides which.
 */
package com.brirobex.jimbo_experience_engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;

public class MainActivity extends FlutterActivity {

  @Nullable
  @Override
  public String getCachedEngineId() {
    return ExperienceEngineApplication.useCachedEngine ? ExperienceEngineApplication.FLUTTER_ENGINE_ID : super.getCachedEngineId();
  }

  @Override
  public boolean shouldDestroyEngineWithHost() {
    // A cached engine must outlive this activity, so it is never destroyed with it.
    return ExperienceEngineApplication.useCachedEngine ? false : super.shouldDestroyEngineWithHost();
  }

  @Override
  public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    // Generated plugins are registered only on an engine this activity creates itself; a cached
    // engine is left untouched.
    if (!ExperienceEngineApplication.useCachedEngine) {
      GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
    }
  }
}
