// Stand-in for the Godot 3 engine's Android host (not served by any registry): no engine runs here.
package org.godotengine.godot;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the activity that would run a Godot pack. It reads its command line and creates the
 * Android singletons that the pack's export names (here: this app's three), through their static
 * initialize(Activity). Scripts reach a singleton's registered methods through call().
 */
public class Godot extends Activity {
  private static final String TAG = "Godot";
  /** The export's Android modules: the singletons a pack's scripts may call. */
  private static final String[] MODULES = {
      "com.brirobex.jimbo_experience_engine.godot.GodotJimbo",
      "org.godotengine.godot.GodotLocation",
      "org.godotengine.godot.GodotHeading"
  };
  private final Map<String, SingletonBase> singletons = new LinkedHashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(TAG, "command line " + Arrays.toString(getCommandLine()));
    for (String module : MODULES) {
      try {
        SingletonBase singleton = (SingletonBase) Class.forName(module)
            .getMethod("initialize", Activity.class).invoke(null, this);
        singletons.put(singleton.name, singleton);
      } catch (ReflectiveOperationException e) {
        Log.e(TAG, "Singleton " + module + " failed to initialize", e);
      }
    }
  }

  protected String[] getCommandLine() {
    return new String[0];
  }

  public void forceQuit() {
  }

  /**
   * A script calls a method of a singleton, as Engine.get_singleton(name).method(args) would: only
   * methods the singleton registered are reachable.
   */
  public Object call(String singletonName, String methodName, Object... args) throws ReflectiveOperationException {
    SingletonBase singleton = singletons.get(singletonName);
    if (singleton == null) {
      throw new NoSuchMethodException("No singleton " + singletonName);
    }
    if (!singleton.methods.contains(methodName)) {
      throw new NoSuchMethodException(singletonName + " registers no method " + methodName);
    }
    for (Method method : singleton.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
        return method.invoke(singleton, args);
      }
    }
    throw new NoSuchMethodException(singletonName + " has no method " + methodName + " of " + args.length + " arguments");
  }

  /** Stand-in: an Android singleton that registers its name and the methods scripts may call. */
  public static class SingletonBase {
    private String name;
    private List<String> methods;

    protected void registerClass(String name, String[] methods) {
      this.name = name;
      this.methods = Arrays.asList(methods);
    }
  }
}
