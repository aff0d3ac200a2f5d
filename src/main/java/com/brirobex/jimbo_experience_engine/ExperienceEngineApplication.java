/*
 * Sets up process-wide state when the application starts and tears it down when it terminates. On
 * API 26 and later, onCreate starts a Flutter engine on the default Dart entrypoint and caches it
 * under FLUTTER_ENGINE_ID so an activity can attach to it. It then builds the Analytics client
 * from three string resources and starts it, exposing its Tracker through getAnalyticsTracker for
 * the channel handler. getDatabase keeps one lazily built instance per database class in a static
 * map, which onTerminate closes and empties.
 */
package com.brirobex.jimbo_experience_engine;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;
import com.brirobex.jimbo_experience_engine.services.DatabaseException;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineDatabase;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import nl.solleria.jimbo.analytics.Analytics;
import nl.solleria.jimbo.analytics.Tracker;

public class ExperienceEngineApplication extends Application {

  private static final String TAG = "ExperienceEngineApplication";

  public static String FLUTTER_ENGINE_ID = "brirobex-id";
  /**
   * Build.VERSION_CODES.O is API 26; below that, onCreate creates no engine and onTerminate
   * destroys none.
   */
  public static boolean useCachedEngine = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

  private FlutterEngine flutterEngine;
  private Analytics analytics;
  private Tracker tracker;
  private boolean justInstalled;

  /**
   * Keyed by the exact class passed to getDatabase; being static, the map is shared by every
   * caller in the process.
   */
  private static final Map<Class<? extends ExperienceEngineDatabase>, ExperienceEngineDatabase> databases = new HashMap<>();


  @Override
  public void onCreate() {
    super.onCreate();

    LogUtils.d(TAG, "*** onCreate() called");

    if ( ExperienceEngineApplication.useCachedEngine ) {
      // init flutter engine for activity to subscribe to.
      this.flutterEngine = new FlutterEngine(this);
      this.flutterEngine.getDartExecutor().executeDartEntrypoint(
          DartExecutor.DartEntrypoint.createDefault()
      );
      FlutterEngineCache.getInstance().put(ExperienceEngineApplication.FLUTTER_ENGINE_ID, this.flutterEngine);
    }


    this.analytics = new Analytics(
        this,
        this.getString(R.string.analytics_tracker_url),
        this.getString(R.string.analytics_domain),
        this.getString(R.string.analytics_app_name)
        );
    this.tracker = this.analytics.getTracker();

    analytics.start();
  }


  @Override
  public void onTerminate() {
    super.onTerminate();

    LogUtils.d(TAG, "*** onTerminate() called");

    if ( ExperienceEngineApplication.useCachedEngine ) {
      this.flutterEngine.destroy();
    }

    for ( ExperienceEngineDatabase database : ExperienceEngineApplication.databases.values() ) {
      database.close();
    }
    // Clearing after closing makes a later getDatabase build a fresh instance rather than return a
    // closed one.
    ExperienceEngineApplication.databases.clear();
  }


    @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  public Tracker getAnalyticsTracker() {
    return this.tracker;
  }

  public <N extends ExperienceEngineDatabase> N getDatabase(Class<N> databaseTypeClass, Context context) throws DatabaseException {
    N database = null;

    try {
      if ( ExperienceEngineApplication.databases.containsKey(databaseTypeClass) ) {
        // The unchecked cast holds because each entry is stored under the class that built it.
        database = (N) ExperienceEngineApplication.databases.get(databaseTypeClass);
      } else {
        // The class needs a constructor taking a single Context, and the context argument is used
        // only on this first call for that class. A missing constructor, or one that throws, is
        // logged and rethrown as DatabaseException.
        database = databaseTypeClass.getDeclaredConstructor(Context.class).newInstance(context);
        ExperienceEngineApplication.databases.put(databaseTypeClass, database);
      }

    } catch ( Exception e ) {
      LogUtils.e(TAG, "Error retrieving database for type " +databaseTypeClass, e);
      throw new DatabaseException("Error retrieving database", e);
    }

    return database;
  }



}
