// Stand-in for Flutter's embedding (not served by any registry): only what this project's code calls.
package io.flutter.plugin.platform;

import android.view.View;

/** Stand-in: an Android view that Flutter shows inside its own widget tree. */
public interface PlatformView {
  View getView();

  void dispose();
}
