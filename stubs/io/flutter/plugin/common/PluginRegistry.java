// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.common;

import android.content.Intent;

/** Stand-in: the listeners an activity-aware plugin adds to its ActivityPluginBinding. */
public interface PluginRegistry {
  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  interface NewIntentListener {
    boolean onNewIntent(Intent intent);
  }
}
