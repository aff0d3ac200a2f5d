package com.brirobex.jimbo_experience_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.brirobex.jimbo_experience_engine.audio.AlbumArtCache;
import com.brirobex.jimbo_experience_engine.testing.MediaSessionService;
import com.brirobex.jimbo_experience_engine.testing.Program;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The engine channel as Dart uses it: calls on .../methods, events on .../events, with
 * ExperienceEngineService bound when MainActivity starts, through the plugin as the program joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionService.Session.class, MediaSessionService.Controller.class,
        MediaSessionService.Controls.class})
public class ExperienceEngineHandlerTest {
    private static final String METHODS = "com.brirobex.jimbo_experience_engine/methods";
    private static final String EVENTS = "com.brirobex.jimbo_experience_engine/events";
    private static final Map<String, Object> CONFIGURATION = Collections.singletonMap("configuration", map(
            "audio_trigger_volume", 0.5, "audio_instruction_volume", 0.5, "audio_media_volume", 0.8,
            "autodiscover", false, "alert_ignore_silent_mode", false));

    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Program program = new Program();
    private final Application app = program.app;
    private final DartExecutor dart = program.dart;

    @Before
    public void setUp() {
        dart.listen(EVENTS, null, event -> events.add((Map<String, Object>) event));
    }

    @Test
    public void connectBeforeAndAfterTheBindSendsTheEngineState() {
        assertEquals("NO_SERVICE", call("engine#configuration", CONFIGURATION).error);
        assertNull(call("engine#connect", CONFIGURATION).error);
        assertTrue(events.isEmpty());

        bind();
        assertEquals("connected", engineState(lastEvent("engine#stateChange")).get("connectionState"));

        events.clear();
        assertNull(call("engine#connect", CONFIGURATION).error);
        assertEquals("connected", engineState(lastEvent("engine#stateChange")).get("connectionState"));
        assertNull(call("engine#configuration", CONFIGURATION).error);
    }

    @Test
    public void startAndStopAnInstalledExperience() throws Exception {
        startHarbourWalk();

        program.activity.pause();
        assertEquals(true, engineState(lastEvent("engine#stateChange")).get("background"));

        assertNull(call("experience#stop", null).error);
        Map<String, Object> stopped = engineState(lastEvent("engine#stopped"));
        assertEquals("connected", stopped.get("connectionState"));
        assertNull(stopped.get("experienceId"));
    }

    @Test
    public void stopUserTrackingNeedsCenterAndZoom() throws Exception {
        startHarbourWalk();

        assertNull(call("map#startUserTracking", null).error);
        assertEquals("INV_ARGS", call("map#stopUserTracking", map("center_lat", 52.37, "center_lng", 4.89)).error);
        assertNull(call("map#stopUserTracking", map("center_lat", 52.37, "center_lng", 4.89, "zoom", 16.0)).error);
    }

    @Test
    public void aQueuedItemPlaysPausesSeeksAndStops() throws InterruptedException {
        bindAndConnect();
        String art = new File("src/main/res/drawable/ic_default_art.png").toURI().toString();
        String audio = new File(app.getFilesDir(), "experiences/exp-harbour/media/story.mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(90000, 0));
        assertEquals(true, call("audio#updateQueue", Collections.singletonList(map("id", "story", "album", "Harbour walk",
                "title", "Harbour story", "artist", "Jimbo", "genre", "story", "duration", 90000, "mediaUri", audio,
                "artUri", art, "playable", true, "displayTitle", "Harbour story", "displaySubtitle", "1900",
                "displayDescription", "The harbour in 1900."))).value);

        Reply played = call("audio#playFromMediaId", map("mediaId", "story", "pauseAtStart", false));
        assertTrue(played.done);
        assertEquals("story", ((Map<?, ?>) lastEvent("audio#onMediaChanged").get("value")).get("id"));
        assertEquals(3, playback().get("processingStateValue")); // STATE_PLAYING
        assertEquals(Arrays.asList("Pause", "Stop"), mediaNotificationActions());
        for (int i = 0; i < 300 && AlbumArtCache.getInstance().getBigImage(art) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(AlbumArtCache.getInstance().getBigImage(art));
        // the notification posted again with the fetched art
        assertEquals(Arrays.asList("Pause", "Stop"), mediaNotificationActions());

        call("audio#pause", null);
        assertEquals(2, playback().get("processingStateValue")); // STATE_PAUSED
        assertEquals(Arrays.asList("Play", "Stop"), mediaNotificationActions());

        call("audio#seekTo", map("position", 30000));
        assertEquals(30000, ((Number) playback().get("position")).intValue());

        call("audio#stop", null);
        assertEquals(1, playback().get("processingStateValue")); // STATE_STOPPED
    }

    @Test
    public void playingAnUnknownMediaIdGivesAnErrorState() {
        bindAndConnect();

        assertTrue(call("audio#playFromMediaId", map("mediaId", "nothing", "pauseAtStart", false)).done);
        assertEquals(7, playback().get("processingStateValue")); // STATE_ERROR
    }

    private void startHarbourWalk() throws Exception {
        File db = new File(app.getFilesDir(), "experiences/exp-harbour/content_objects.sqlite");
        db.getParentFile().mkdirs();
        try (SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
             InputStream json = getClass().getResourceAsStream("/experiences/packed_experience.json")) {
            sqlite.execSQL("CREATE TABLE contentObjects (id TEXT PRIMARY KEY, json TEXT)");
            ContentValues row = new ContentValues();
            row.put("id", "exp-harbour");
            row.put("json", new String(json.readAllBytes(), StandardCharsets.UTF_8));
            sqlite.insert("contentObjects", null, row);
        }
        bindAndConnect();

        assertNull(call("experience#start", map("experienceId", "exp-harbour")).error);
        Map<String, Object> sync = awaitEvent("engine#syncState");
        assertEquals("running", engineState(sync).get("connectionState"));
        assertEquals("exp-harbour", engineState(sync).get("experienceId"));
        assertTrue(((String) sync.get("experienceJson")).contains("Harbour walk"));
    }

    /** MainActivity starts: the plugin hands its handlers the activity, and the engine service binds. */
    private void bind() {
        program.launch();
    }

    private void bindAndConnect() {
        bind();
        call("engine#connect", CONFIGURATION);
    }

    private Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        dart.sendMethodCall(METHODS, method, arguments, reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private Map<String, Object> lastEvent(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).get("name"))) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + events);
    }

    /** Loading runs on a background thread and answers on the main one. */
    private Map<String, Object> awaitEvent(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try {
                return lastEvent(name);
            } catch (AssertionError notYet) {
                Thread.sleep(10);
            }
        }
        return lastEvent(name);
    }

    private static Map<String, Object> engineState(Map<String, Object> event) {
        return (Map<String, Object>) event.get("engineExperienceState");
    }

    private Map<String, Object> playback() {
        return (Map<String, Object>) lastEvent("audio#onPlaybackStateChanged").get("value");
    }

    private List<String> mediaNotificationActions() {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            for (Notification.Action action : notification.actions) {
                titles.add(action.title.toString());
            }
        }
        return titles;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static class Reply implements MethodChannel.Result {
        boolean done;
        Object value;
        String error;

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
