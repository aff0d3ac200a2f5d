package com.brirobex.jimbo_experience_engine.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.brirobex.jimbo_experience_engine.ExperienceEngineHandler;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;
import com.mapzen.android.lost.internal.FusedLocationProviderService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The engine channel as Dart uses it: calls on .../methods, events on .../events, with the handler
 * built as the plugin builds it and ExperienceEngineService bound as Android binds it. A rule of
 * Robolectric tests.
 */
public class EngineChannel extends ExternalResource {
    public static final String METHODS = "com.brirobex.jimbo_experience_engine/methods";
    public static final String EVENTS = "com.brirobex.jimbo_experience_engine/events";
    public static final Map<String, Object> CONFIGURATION = Collections.singletonMap("configuration", map(
            "audio_trigger_volume", 0.5, "audio_instruction_volume", 0.5, "audio_media_volume", 0.8,
            "autodiscover", false, "alert_ignore_silent_mode", false));

    public final List<Map<String, Object>> events = new ArrayList<>();
    public Application app;
    public DartExecutor dart;
    public ExperienceEngineHandler handler;
    private ServiceController<ExperienceEngineService> service;

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
        // LOST (the engine's location) binds its FusedLocationProviderService, as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationProviderService.class),
                Robolectric.setupService(FusedLocationProviderService.class).onBind(null));
        service = Robolectric.buildService(ExperienceEngineService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExperienceEngineService.class),
                service.get().onBind(new Intent(app, ExperienceEngineService.class)));
        dart = new FlutterEngine(app).getDartExecutor();
        handler = new ExperienceEngineHandler(dart, app);
        dart.listen(EVENTS, null, event -> events.add((Map<String, Object>) event));
    }

    /** Ends the service as Android ends it, so that LOST's clients leave (LOST keeps them in statics). */
    @Override
    protected void after() {
        service.destroy();
    }

    /**
     * Installs the sample packed experience (test resource experiences/packed_experience.json) as
     * files/experiences/exp-harbour/content_objects.sqlite, with more rows given as table, id, json
     * (tables contentObjects and contentObjectConfigs), and starts it from the channel.
     */
    public void startHarbourWalk(String... tableIdJson) throws Exception {
        File db = new File(app.getFilesDir(), "experiences/exp-harbour/content_objects.sqlite");
        db.getParentFile().mkdirs();
        try (SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
             InputStream json = getClass().getResourceAsStream("/experiences/packed_experience.json")) {
            sqlite.execSQL("CREATE TABLE contentObjects (id TEXT PRIMARY KEY, json TEXT)");
            sqlite.execSQL("CREATE TABLE contentObjectConfigs (id TEXT PRIMARY KEY, json TEXT)");
            insert(sqlite, "contentObjects", "exp-harbour", new String(json.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < tableIdJson.length; i += 3) {
                insert(sqlite, tableIdJson[i], tableIdJson[i + 1], tableIdJson[i + 2]);
            }
        }
        bindAndConnect();

        assertNull(call("experience#start", map("experienceId", "exp-harbour")).error);
        Map<String, Object> sync = awaitEvent("engine#syncState");
        assertEquals("running", engineState(sync).get("connectionState"));
        assertEquals("exp-harbour", engineState(sync).get("experienceId"));
        assertTrue(((String) sync.get("experienceJson")).contains("Harbour walk"));
    }

    private static void insert(SQLiteDatabase sqlite, String table, String id, String json) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("json", json);
        sqlite.insert(table, null, row);
    }

    public void bind() {
        handler.attachActivity(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void bindAndConnect() {
        bind();
        call("engine#connect", CONFIGURATION);
    }

    public Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        dart.sendMethodCall(METHODS, method, arguments, reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    public Map<String, Object> lastEvent(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).get("name"))) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + events);
    }

    /** Loading runs on a background thread and answers on the main one. */
    public Map<String, Object> awaitEvent(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try {
                return lastEvent(name);
            } catch (AssertionError notYet) {
                Thread.sleep(10);
            }
        }
        return lastEvent(name);
    }

    /** A GPS fix (accuracy 5 m) as the device gives it, delivered on the main looper. */
    public static void simulateGpsFix(Context context, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, Object> engineState(Map<String, Object> event) {
        return (Map<String, Object>) event.get("engineExperienceState");
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A reply as Dart sees it. */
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
            fail("not implemented");
        }
    }
}
