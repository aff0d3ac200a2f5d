// Stand-in for the Godot 3 engine's native bridge (not served by any registry): no engine runs here.
package org.godotengine.godot;

import android.util.Log;

import java.util.Arrays;

/** Stand-in: a deferred call into a script instance; printed, as no script runs here. */
public class GodotLib {
  public static void calldeferred(long id, String method, Object[] params) {
    String line = "GodotLib.calldeferred(" + id + ", " + method + ", " + Arrays.toString(params) + ")";
    Log.i("GodotLib", line);
    System.out.println(line);
  }
}
