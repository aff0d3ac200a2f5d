package com.brirobex.jimbo_experience_engine.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brirobex.jimbo_experience_engine.ExperienceEngineApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The engine channel as Dart uses it, through the program (see Program): calls on .../methods,
 * events on .../events; ExperienceEngineService binds when MainActivity starts.
 */
public class EngineChannel {
    public static final String METHODS = "com.brirobex.jimbo_experience_engine/methods";
    public static final String EVENTS = "com.brirobex.jimbo_experience_engine/events";
    public static final Map<String, Object> CONFIGURATION = Collections.singletonMap("configuration", Program.map(
            "audio_trigger_volume", 0.5, "audio_instruction_volume", 0.5, "audio_media_volume", 0.8,
            "autodiscover", false, "alert_ignore_silent_mode", false));

    public final List<Map<String, Object>> events = new ArrayList<>();
    public final Program program = new Program();
    public final ExperienceEngineApplication app = program.app;

    public EngineChannel() {
        program.dart.listen(EVENTS, null, event -> events.add((Map<String, Object>) event));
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

        assertNull(call("experience#start", Program.map("experienceId", "exp-harbour")).error);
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

    /** MainActivity starts: the plugin hands its handlers the activity, and the engine service binds. */
    public void bind() {
        program.launch();
    }

    public void bindAndConnect() {
        bind();
        call("engine#connect", CONFIGURATION);
    }

    public Program.Reply call(String method, Object arguments) {
        return program.call(METHODS, method, arguments);
    }

    public Map<String, Object> lastEvent(String name) {
        Program.idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).get("name"))) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + events);
    }

    /** Loading runs on a background thread and answers on the main one. */
    public Map<String, Object> awaitEvent(String name) throws InterruptedException {
        Program.waitFor(() -> events.stream().anyMatch(event -> name.equals(event.get("name"))));
        return lastEvent(name);
    }

    public static Map<String, Object> engineState(Map<String, Object> event) {
        return (Map<String, Object>) event.get("engineExperienceState");
    }
}
