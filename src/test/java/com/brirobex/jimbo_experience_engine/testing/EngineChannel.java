package com.brirobex.jimbo_experience_engine.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Looper;

import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;
import com.brirobex.jimbo_experience_engine.testing.Program.Reply;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


/**
 * The Dart side of the engine channel, on the program as it starts (see {@link Program}): the
 * plugin's engine handler, with ExperienceEngineService bound when MainActivity starts. Calls go on .../methods; what arrives on
 * .../events and .../location is kept in {@link #events} and {@link #locations}.
 */
public class EngineChannel {
    public static final String METHODS = "com.brirobex.jimbo_experience_engine/methods";
    /** 15 May 2031, 12:00 UTC: another year than the device's. */
    public static final long SYSTEM_DATE = 1936612800000L;
    public static final Map<String, Object> CONFIGURATION = Program.map("configuration", Program.map(
            "audio_trigger_volume", 0.5, "audio_instruction_volume", 0.5, "audio_media_volume", 0.8,
            "autodiscover", false, "alert_ignore_silent_mode", false, "system_date", SYSTEM_DATE));

    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, Object>> locations = new ArrayList<>();
    public final Program program = new Program();
    public final Application app = program.app;
    public final DartExecutor dart = program.dart;

    public EngineChannel() {
        dart.listen("com.brirobex.jimbo_experience_engine/events", null, event -> events.add((Map<String, Object>) event));
        dart.listen("com.brirobex.jimbo_experience_engine/location", null, fix -> locations.add((Map<String, Object>) fix));
    }

    /** The activity goes, as when the user leaves the app: the plugin unbinds the engine service. */
    public void close() {
        if (program.activity != null && !program.activity.get().isDestroyed()) {
            program.activity.pause().stop().destroy();
        }
    }

    /**
     * The engine service runs on when the activity unbinds, as Android keeps a started service;
     * Robolectric's real services know binds only, so a binding stands for the start.
     */
    public void keepServiceRunning() {
        app.bindService(new Intent(app, ExperienceEngineService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Installs a packed experience as the downloader leaves it: files/experiences/id/content_objects.sqlite,
     * with more rows given as table, id, json (tables contentObjects and contentObjectConfigs).
     */
    public void install(String experienceId, String resource, String... tableIdJson) throws Exception {
        File db = new File(app.getFilesDir(), "experiences/" + experienceId + "/content_objects.sqlite");
        db.getParentFile().mkdirs();
        try (SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
             InputStream json = getClass().getResourceAsStream(resource)) {
            sqlite.execSQL("CREATE TABLE contentObjects (id TEXT PRIMARY KEY, json TEXT)");
            sqlite.execSQL("CREATE TABLE contentObjectConfigs (id TEXT PRIMARY KEY, json TEXT)");
            ContentValues row = new ContentValues();
            row.put("id", experienceId);
            row.put("json", new String(json.readAllBytes(), StandardCharsets.UTF_8));
            sqlite.insert("contentObjects", null, row);
            for (int i = 0; i < tableIdJson.length; i += 3) {
                row.put("id", tableIdJson[i + 1]);
                row.put("json", tableIdJson[i + 2]);
                sqlite.insert(tableIdJson[i], null, row);
            }
        }
    }

    /** Installs, binds, connects and starts the experience; returns its engine#syncState. */
    public Map<String, Object> start(String experienceId, String resource, String... tableIdJson) throws Exception {
        install(experienceId, resource, tableIdJson);
        bindAndConnect();
        call("experience#start", Program.map("experienceId", experienceId));
        return awaitEvent("engine#syncState");
    }

    /** MainActivity starts: the plugin hands the engine handler the activity, which binds the engine service. */
    public void bind() {
        program.launch();
    }

    public void bindAndConnect() {
        bind();
        call("engine#connect", CONFIGURATION);
    }

    public Reply call(String method, Object arguments) {
        return program.call(METHODS, method, arguments);
    }

    public Reply command(String name, Object data) {
        return call("experience#sendCommand", Program.map("name", name, "data", data));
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
}
