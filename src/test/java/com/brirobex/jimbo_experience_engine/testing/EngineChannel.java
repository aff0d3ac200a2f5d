package com.brirobex.jimbo_experience_engine.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The Dart side of the engine channel, with the engine handler built as the plugin builds it and
 * ExperienceEngineService bound the way Android binds it. Calls go on .../methods; what arrives on
 * .../events and .../location is kept in {@link #events} and {@link #locations}.
 */
public class EngineChannel {
    public static final String METHODS = "com.brirobex.jimbo_experience_engine/methods";
    /** 15 May 2031, 12:00 UTC: another year than the device's. */
    public static final long SYSTEM_DATE = 1936612800000L;
    public static final Map<String, Object> CONFIGURATION = map("configuration", map(
            "audio_trigger_volume", 0.5, "audio_instruction_volume", 0.5, "audio_media_volume", 0.8,
            "autodiscover", false, "alert_ignore_silent_mode", false, "system_date", SYSTEM_DATE));

    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, Object>> locations = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final DartExecutor dart;
    public final ExperienceEngineHandler handler;

    private final ServiceController<ExperienceEngineService> serviceController;

    public EngineChannel() {
        // LOST binds its FusedLocationProviderService, as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationProviderService.class),
                Robolectric.setupService(FusedLocationProviderService.class).onBind(null));
        serviceController = Robolectric.buildService(ExperienceEngineService.class).create();
        ExperienceEngineService service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExperienceEngineService.class),
                service.onBind(new Intent(app, ExperienceEngineService.class)));
        dart = new FlutterEngine(app).getDartExecutor();
        handler = new ExperienceEngineHandler(dart, app);
        dart.listen("com.brirobex.jimbo_experience_engine/events", null, event -> events.add((Map<String, Object>) event));
        dart.listen("com.brirobex.jimbo_experience_engine/location", null, fix -> locations.add((Map<String, Object>) fix));
    }

    /** Destroys the service as Android does when the test's process ends; LOST's client disconnects. */
    public void close() {
        serviceController.destroy();
    }

    /** Installs a packed experience as the downloader leaves it: files/experiences/id/content_objects.sqlite. */
    public void install(String experienceId, String resource) throws Exception {
        File db = new File(app.getFilesDir(), "experiences/" + experienceId + "/content_objects.sqlite");
        db.getParentFile().mkdirs();
        try (SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
             InputStream json = getClass().getResourceAsStream(resource)) {
            sqlite.execSQL("CREATE TABLE contentObjects (id TEXT PRIMARY KEY, json TEXT)");
            ContentValues row = new ContentValues();
            row.put("id", experienceId);
            row.put("json", new String(json.readAllBytes(), StandardCharsets.UTF_8));
            sqlite.insert("contentObjects", null, row);
        }
    }

    /** Installs, binds, connects and starts the experience; returns its engine#syncState. */
    public Map<String, Object> start(String experienceId, String resource) throws Exception {
        install(experienceId, resource);
        bindAndConnect();
        call("experience#start", map("experienceId", experienceId));
        return awaitEvent("engine#syncState");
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

    public Reply command(String name, Object data) {
        return call("experience#sendCommand", map("name", name, "data", data));
    }

    /** The latest event of that name, or null. */
    public Map<String, Object> event(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).get("name"))) {
                return events.get(i);
            }
        }
        return null;
    }

    public Map<String, Object> lastEvent(String name) {
        Map<String, Object> event = event(name);
        if (event == null) {
            throw new AssertionError("no " + name + " in " + events);
        }
        return event;
    }

    /** Loading and the auto route run on other threads and post to the main one. */
    public Map<String, Object> awaitEvent(String name) {
        until(name, () -> event(name) != null);
        return event(name);
    }

    public void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what + " in " + events);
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
