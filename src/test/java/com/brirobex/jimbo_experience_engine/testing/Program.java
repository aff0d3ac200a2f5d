package com.brirobex.jimbo_experience_engine.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.brirobex.jimbo_experience_engine.ExperienceEngineApplication;
import com.brirobex.jimbo_experience_engine.MainActivity;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.internal.FusedLocationProviderApiImpl;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program as it starts (S1): the application from the manifest, its cached engine with the
 * app's plugins, and MainActivity attached to that engine. Services bind as Android binds them
 * (robolectric.bindRealServices). Dart's side is played through the engine's DartExecutor.
 */
public final class Program {
    public final ExperienceEngineApplication app = (ExperienceEngineApplication) RuntimeEnvironment.getApplication();
    public final DartExecutor dart = FlutterEngineCache.getInstance().get(ExperienceEngineApplication.FLUTTER_ENGINE_ID).getDartExecutor();
    public ActivityController<MainActivity> activity;

    public Program() {
        // LOST keeps its service connection in static state, and each test is a new app in the same
        // process: the connection a former test's app made goes, as it would with that app's process.
        ((FusedLocationProviderApiImpl) LocationServices.FusedLocationApi).disconnect();
    }

    /** MainActivity starts from the launcher. */
    public Program launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** MainActivity starts from the given intent. */
    public Program launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        idle();
        return this;
    }

    /**
     * The Play Store is on the device, with its install referrer service (the stand-in), bound where
     * the installreferrer library binds; it answers the referrer of the link the app came from.
     */
    public void installPlayStore(String referrer) {
        System.setProperty("install_referrer", referrer);
        ComponentName service = new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.setupService(GetInstallReferrerService.class).onBind(null));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix (accuracy 5 m) as the device gives it; LOST hands it on from its own thread. */
    public static void simulateGpsFix(Context context, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** Dart calls a method; the reply once the main looper is idle. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        dart.sendMethodCall(channel, method, arguments, reply);
        idle();
        return reply;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** What a method call answered. */
    public static class Reply implements MethodChannel.Result {
        public boolean done;
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            done = true;
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            done = true;
            error = "notImplemented";
        }
    }
}
