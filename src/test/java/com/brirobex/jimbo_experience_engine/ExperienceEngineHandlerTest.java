/*
 * Checks the engine's method channel from the Dart side: error codes before a service is bound or
 * when arguments are missing, state events after connecting, starting, pausing and stopping an
 * experience, and the audio queue driven through its media session. The media session classes are
 * replaced by the MediaSessionService shadows named in the config. Each test gets a new
 * EngineChannel in setUp, closes it in tearDown and reads results from its recorded events, the
 * newest last.
 */
package com.brirobex.jimbo_experience_engine;

import static com.brirobex.jimbo_experience_engine.testing.EngineChannel.CONFIGURATION;
import static com.brirobex.jimbo_experience_engine.testing.EngineChannel.engineState;
import static com.brirobex.jimbo_experience_engine.testing.Program.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brirobex.jimbo_experience_engine.audio.AlbumArtCache;
import com.brirobex.jimbo_experience_engine.testing.EngineChannel;
import com.brirobex.jimbo_experience_engine.testing.Program.Reply;
import com.brirobex.jimbo_experience_engine.testing.MediaSessionService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The engine channel as Dart uses it: calls on .../methods, events on .../events, with
 * ExperienceEngineService bound when MainActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionService.Session.class, MediaSessionService.Controller.class,
        MediaSessionService.Controls.class})
public class ExperienceEngineHandlerTest {
    private EngineChannel engine;
    // The same list object as engine.events, so clearing it clears the channel's record.
    private List<Map<String, Object>> events;

    @Before
    public void setUp() {
        engine = new EngineChannel();
        events = engine.events;
    }

    @After
    public void tearDown() {
        engine.close();
    }

    @Test
    public void connectBeforeAndAfterTheBindSendsTheEngineState() {
        // Before the bind there is no service, so configuration answers NO_SERVICE, while connect
        // answers without error yet sends no event.
        assertEquals("NO_SERVICE", engine.call("engine#configuration", CONFIGURATION).error);
        assertNull(engine.call("engine#connect", CONFIGURATION).error);
        assertTrue(events.isEmpty());

        // The bind then delivers the connected state that the earlier connect asked for.
        engine.bind();
        assertEquals("connected", engineState(engine.lastEvent("engine#stateChange")).get("connectionState"));

        // Cleared first, so the check below proves the second connect sends a fresh state event of
        // its own.
        events.clear();
        assertNull(engine.call("engine#connect", CONFIGURATION).error);
        assertEquals("connected", engineState(engine.lastEvent("engine#stateChange")).get("connectionState"));
        assertNull(engine.call("engine#configuration", CONFIGURATION).error);
    }

    @Test
    public void startAndStopAnInstalledExperience() throws Exception {
        startHarbourWalk();

        // Pausing the activity must show up as background in the next state change.
        engine.program.activity.pause();
        assertEquals(true, engineState(engine.lastEvent("engine#stateChange")).get("background"));

        assertNull(engine.call("experience#stop", null).error);
        // engine#stopped carries a state that is still connected but has no experience id.
        Map<String, Object> stopped = engineState(engine.lastEvent("engine#stopped"));
        assertEquals("connected", stopped.get("connectionState"));
        assertNull(stopped.get("experienceId"));
    }

    @Test
    public void stopUserTrackingNeedsCenterAndZoom() throws Exception {
        startHarbourWalk();

        assertNull(engine.call("map#startUserTracking", null).error);
        // Without zoom the call is rejected with INV_ARGS; the center latitude and longitude alone
        // are not enough.
        assertEquals("INV_ARGS", engine.call("map#stopUserTracking", map("center_lat", 52.37, "center_lng", 4.89)).error);
        assertNull(engine.call("map#stopUserTracking", map("center_lat", 52.37, "center_lng", 4.89, "zoom", 16.0)).error);
    }

    @Test
    public void aQueuedItemPlaysPausesSeeksAndStops() throws InterruptedException {
        engine.bindAndConnect();
        // A file uri of a drawable in the source tree; the art is fetched into AlbumArtCache after
        // playback starts.
        String art = new File("src/main/res/drawable/ic_default_art.png").toURI().toString();
        String audio = new File(engine.app.getFilesDir(), "experiences/exp-harbour/media/story.mp3").getAbsolutePath();
        // Registers a 90 s duration for that path so the shadow player can prepare it; no real
        // file is read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // updateQueue must answer true for the one playable item.
        assertEquals(true, engine.call("audio#updateQueue", Collections.singletonList(map("id", "story", "album", "Harbour walk",
                "title", "Harbour story", "artist", "Jimbo", "genre", "story", "duration", 90000, "mediaUri", audio,
                "artUri", art, "playable", true, "displayTitle", "Harbour story", "displaySubtitle", "1900",
                "displayDescription", "The harbour in 1900."))).value);

        Reply played = engine.call("audio#playFromMediaId", map("mediaId", "story", "pauseAtStart", false));
        assertTrue(played.done);
        assertEquals("story", ((Map<?, ?>) engine.lastEvent("audio#onMediaChanged").get("value")).get("id"));
        assertEquals(3, playback().get("processingStateValue")); // STATE_PLAYING
        assertEquals(Arrays.asList("Pause", "Stop"), mediaNotificationActions());
        // Polls up to 300 times 10 ms, about 3 s; the assertion after it fails if the art never
        // arrived.
        for (int i = 0; i < 300 && AlbumArtCache.getInstance().getBigImage(art) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(AlbumArtCache.getInstance().getBigImage(art));
        // the notification posted again with the fetched art
        assertEquals(Arrays.asList("Pause", "Stop"), mediaNotificationActions());

        engine.call("audio#pause", null);
        assertEquals(2, playback().get("processingStateValue")); // STATE_PAUSED
        // Once paused, the notification must offer Play in place of Pause.
        assertEquals(Arrays.asList("Play", "Stop"), mediaNotificationActions());

        engine.call("audio#seekTo", map("position", 30000));
        // Read through Number so any boxed numeric type passes.
        assertEquals(30000, ((Number) playback().get("position")).intValue());

        engine.call("audio#stop", null);
        assertEquals(1, playback().get("processingStateValue")); // STATE_STOPPED
    }

    @Test
    public void playingAnUnknownMediaIdGivesAnErrorState() {
        engine.bindAndConnect();

        // An id not in the queue still completes the call, but puts playback in the error state.
        assertTrue(engine.call("audio#playFromMediaId", map("mediaId", "nothing", "pauseAtStart", false)).done);
        assertEquals(7, playback().get("processingStateValue")); // STATE_ERROR
    }

    private void startHarbourWalk() throws Exception {
        // The sync map must show the engine running that experience and carry its JSON, which
        // names the walk.
        Map<String, Object> sync = engine.start("exp-harbour", "/experiences/packed_experience.json");
        assertEquals("running", engineState(sync).get("connectionState"));
        assertEquals("exp-harbour", engineState(sync).get("experienceId"));
        assertTrue(((String) sync.get("experienceJson")).contains("Harbour walk"));
    }

    private Map<String, Object> playback() {
        return (Map<String, Object>) engine.lastEvent("audio#onPlaybackStateChanged").get("value");
    }

    private List<String> mediaNotificationActions() {
        // Runs pending main-looper tasks first, so notifications posted from them are in place
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) engine.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        // Collects action titles from every active notification, so any other notification with
        // actions would change the list.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            for (Notification.Action action : notification.actions) {
                titles.add(action.title.toString());
            }
        }
        return titles;
    }
}
