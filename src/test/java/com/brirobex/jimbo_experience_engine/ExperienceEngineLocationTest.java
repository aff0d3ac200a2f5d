/*
 * Feeds location fixes to a running experience through the auto-route commands and checks what the
 * engine does with them: screens pushed, notifications, trigger state, the recorded path, alert
 * sounds and vibration, tracked events and played audio. Most tests start the default experience,
 * walk latitudes along longitude 5.0 in a loop at a fix every 10 ms, wait with engine.until for
 * enough fixes and then stop the route before asserting. Alert playback is seen through
 * ShadowMediaPlayer instances collected as they are created. The last tests call the path,
 * stored-state and open-period helpers directly, without the engine.
 */
package com.brirobex.jimbo_experience_engine;

import static com.brirobex.jimbo_experience_engine.testing.EngineChannel.engineState;
import static com.brirobex.jimbo_experience_engine.testing.Program.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;
import com.brirobex.jimbo_experience_engine.models.ExperienceStoredState;
import com.brirobex.jimbo_experience_engine.models.PathAndGeoTriggerState;
import com.brirobex.jimbo_experience_engine.models.TraveledPath;
import com.brirobex.jimbo_experience_engine.testing.EngineChannel;
import com.brirobex.jimbo_experience_engine.testing.MediaSessionService;
import com.brirobex.jimbo_experience_engine.testing.TrackerServer;
import com.brirobex.jimbo_experience_engine.utils.LocationUtils;
import com.brirobex.jimbo_experience_engine.utils.OpenCloseHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.content_objects_model.DayOfYear;
import nl.solleria.jimbo.objects.content_objects_model.YearPeriod;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Locations fed through the engine channel's auto route (start-auto-route) reach the running
 * experience in ExperienceEngineService, which shows, notifies, saves, tracks and plays what they enter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionService.Session.class, MediaSessionService.Controller.class,
        MediaSessionService.Controls.class})
public class ExperienceEngineLocationTest {
    // The experience most tests start.
    private static final String DEFAULT = "/experiences/default_experience.json";
    // Latitudes on the default experience's path (all at longitude 5.0), about 111 m apart.
    private static final double FAR = 52.000, START = 52.001, MILL = 52.002, BRIDGE = 52.003, SONG = 52.004,
            BENCH = 52.005;

    private EngineChannel engine;
    // The app's raw alert sound as a data source, registered with a 500 ms length so players
    // created for it can play.
    private DataSource alertSound;
    // Every shadow player created during the test, in creation order, filled by the create
    // listener set in setUp.
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        engine = new EngineChannel();
        // Notification permission is granted up front, before any alert is raised.
        shadowOf(engine.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alertSound = DataSource.toDataSource(engine.app,
                Uri.parse("android.resource://" + engine.app.getPackageName() + "/" + R.raw.alert));
        ShadowMediaPlayer.addMediaInfo(alertSound, new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        engine.close();
    }

    @Test
    public void fixesEnteringTriggersShowNotifySaveAndTrackTheRunStartOnce() throws Exception {
        try (TrackerServer tracker = new TrackerServer((ExperienceEngineApplication) engine.app)) {
            engine.start("exp-mill", DEFAULT);
            // Four points about 111 m apart, driven round and round, so the until below waits for
            // two full rounds of eight fixes.
            walk(FAR, START, MILL, BRIDGE);
            engine.until("two rounds", () -> engine.locations.size() >= 8);
            engine.command("stop-auto-route", null);

            // The first fix sent is the route's first point, FAR, compared to within 1e-9 degrees.
            assertEquals(FAR, ((Number) engine.locations.get(0).get("lat")).doubleValue(), 1e-9);
            // More than 200 m recorded means at least two of the 111 m steps went into the path.
            assertTrue(((Number) engine.lastEvent("engine#recordedPathDelta").get("travelledDistance")).doubleValue() > 200);
            // The mill's trigger shows its content-object screen, while the bridge's instruction
            // arrives as a notification.
            assertEquals(Arrays.asList("content-object", "link-mill"), topScreen(engine.lastEvent("engine#stateChange")));
            Map<?, ?> instruction = (Map<?, ?>) engine.lastEvent("engine#notification").get("experienceNotification");
            assertEquals("Cross the bridge", instruction.get("title"));
            assertEquals("Mind the cyclists.", instruction.get("content"));
            assertEquals(true, link(engine.lastEvent("engine#experienceStateChanged"), "link-mill").get("triggered"));
            // Some player of the alert sound must have started, and the vibrator's last duration
            // must be 400 ms.
            assertTrue(players.stream().anyMatch(p -> alertSound.equals(p.getDataSource())
                    && p.getState() == ShadowMediaPlayer.State.STARTED));
            assertEquals(400, shadowOf((Vibrator) engine.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

            // tracked at the mill, not at the start point nor again at the bridge
            JSONArray tracked = tracker.dispatch((ExperienceEngineApplication) engine.app);
            int runStarts = 0;
            // Counts run_start events over all that was dispatched; exactly one, for exp-mill,
            // although each point was passed twice.
            for (int i = 0; i < tracked.length(); i++) {
                if ("run_start".equals(tracked.getJSONObject(i).optString("name"))) {
                    assertEquals("exp-mill", tracked.getJSONObject(i).getString("content_object_id"));
                    runStarts++;
                }
            }
            assertEquals(1, runStarts);
        }
    }

    @Test
    public void aTriggerNotifiesOnceAndNotInItsClosingPeriod() throws Exception {
        engine.start("exp-mill", DEFAULT);
        // Events from the start itself are dropped, so the count below covers only the walk.
        engine.events.clear();
        // the bench is closed in May, also in system_date's year 2031
        walk(FAR, MILL, FAR, BENCH);
        engine.until("two rounds", () -> engine.locations.size() >= 8);
        engine.command("stop-auto-route", null);

        long stateChanges = engine.events.stream().filter(e -> "engine#stateChange".equals(e.get("name"))).count();
        // One state change over two rounds past the mill: a trigger that has fired does not fire
        // again, and the bench adds none.
        assertEquals(1, stateChanges);
        assertEquals(Arrays.asList("content-object", "link-mill"), topScreen(engine.lastEvent("engine#stateChange")));
        assertEquals(false, link(engine.lastEvent("engine#experienceStateChanged"), "link-bench").get("triggered"));
    }

    @Test
    public void overlappingAlertsGiveTheUserTheAlarmVolumeBack() throws Exception {
        engine.start("exp-mill", DEFAULT);
        // A copy of the test configuration with alert_ignore_silent_mode on, sent before the walk
        // so the alerts below run with it.
        Map<String, Object> configuration = new HashMap<>((Map<String, Object>) EngineChannel.CONFIGURATION.get("configuration"));
        configuration.put("alert_ignore_silent_mode", true);
        engine.call("engine#configuration", map("configuration", configuration));
        AudioManager audio = engine.app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0); // the user's
        walk(FAR, MILL, BRIDGE); // two alerts, 10 ms apart
        engine.until("both alerts", () -> players.stream().filter(p -> alertSound.equals(p.getDataSource())).count() == 2);
        engine.command("stop-auto-route", null);
        // Idling a second, past the 500 ms alert length, lets both overlapping alerts finish; the
        // alarm volume must be back at the user's 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void aRatingIsAskedOnlyPastTwoThirdsDone() throws Exception {
        engine.start("exp-mill", DEFAULT);
        engine.events.clear();
        // Only FAR is walked, so no trigger fires and marking links done is the only progress.
        walk(FAR);
        done("link-mill");
        done("link-song");
        int fixes = engine.locations.size();
        // Three more fixes give the engine time to react; no state change by then means two done
        // links do not bring the rating.
        engine.until("more fixes", () -> engine.locations.size() >= fixes + 3);
        assertNull(engine.event("engine#stateChange"));

        done("link-bench");
        // The third done link must push request-rating on top.
        engine.until("the rating request", () -> engine.event("engine#stateChange") != null
                && "request-rating".equals(topScreen(engine.event("engine#stateChange")).get(0)));
        engine.command("stop-auto-route", null);
    }

    @Test
    public void theAutoRouteMovesTheEngineAtItsSpeedUntilStopped() throws Exception {
        engine.start("exp-mill", DEFAULT);
        // Speed is not set yet, so fixes come one a second; 200 ms after the first there must
        // still be only one.
        engine.command("start-auto-route", map("route", Arrays.asList(FAR, 5.0, START, 5.0, MILL, 5.0)));
        engine.until("the first fix", () -> engine.locations.size() == 1);
        Thread.sleep(200);
        assertEquals(1, fixesNow()); // one a second at first

        // At the faster speed the route runs round, so the fourth fix wraps back to FAR.
        engine.command("auto-route-speed", map("speed", 10));
        engine.until("the route walked", () -> engine.locations.size() >= 4);
        List<Double> lats = new ArrayList<>();
        for (Map<String, Object> fix : engine.locations.subList(0, 4)) {
            lats.add(((Number) fix.get("lat")).doubleValue());
        }
        assertEquals(Arrays.asList(FAR, START, MILL, FAR), lats);
        // the path is recorded from the second fix on: START to MILL, 111 m
        assertTrue(((Number) engine.lastEvent("engine#recordedPathDelta").get("travelledDistance")).doubleValue() > 100);

        engine.command("stop-auto-route", null);
        // After the stop, an idle and a 100 ms wait must add no fix.
        int stopped = fixesNow();
        Thread.sleep(100);
        assertEquals(stopped, fixesNow());
    }

    @Test
    public void theGamePipelineOpensActivatesNotifiesAndScoresTheAssignments() throws Exception {
        engine.start("exp-harbour", "/experiences/packed_experience.json");
        // onGameOpen shows the route part that the game's defaults hide
        Map<?, ?> part = (Map<?, ?>) stateData(engine.awaitEvent("engine#experienceStateChanged"), "routePartsData").get(0);
        assertEquals(true, part.get("visible"));

        // the start point activates the crane assignment, which is then entered
        drive(Arrays.asList(52.3690, 4.8952, 52.3702, 4.8952, 52.3712, 4.8975));
        engine.until("the crane assignment shown",
                () -> Arrays.asList("content-object", "link-crane").equals(topScreen(engine.event("engine#stateChange"))));
        engine.command("stop-auto-route", null);
        // Reached through activation, the link must be marked active in the state data.
        assertEquals(true, link(engine.lastEvent("engine#experienceStateChanged"), "link-crane").get("active"));

        // Finishing the assignment with isDone true and going back must show the achievements
        // screen.
        engine.command("store-state-and-result", map("contentObjectLinkId", "link-crane", "contentObjectState", map(),
                "assignmentResult", map("score", 10, "isDone", true)));
        engine.command("back", null);
        assertEquals("achievements", topScreen(engine.lastEvent("engine#stateChange")).get(0));
    }

    @Test
    public void tappingAnEngineNotificationShowsItsInstructionOrContentObject() throws Exception {
        engine.start("exp-mill", DEFAULT);
        // Each tap intent comes from an alert raised while no activity was bound; giving it to the
        // running activity as a new intent must show what the alert named.
        Intent instructionTap = alertWhileDetached(BRIDGE, "Cross the bridge");
        engine.program.activity.newIntent(instructionTap);
        Map<?, ?> instruction = (Map<?, ?>) engine.lastEvent("engine#notification").get("experienceNotification");
        assertEquals("Cross the bridge", instruction.get("title"));

        Intent millTap = alertWhileDetached(MILL, "The mill");
        engine.program.activity.newIntent(millTap);
        assertEquals(Arrays.asList("content-object", "link-mill"), topScreen(engine.lastEvent("engine#stateChange")));
    }

    @Test
    public void anAudioLinkPlaysWhenItsTriggerIsEntered() throws Exception {
        engine.start("exp-mill", DEFAULT);
        String song = new File(engine.app.getFilesDir(), "experiences/exp-mill/song.mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));

        walk(FAR, SONG);
        engine.until("the song playing", () -> engine.event("audio#onPlaybackStateChanged") != null
                && Integer.valueOf(3).equals(((Map<?, ?>) engine.event("audio#onPlaybackStateChanged").get("value")).get("processingStateValue")));
        engine.command("stop-auto-route", null);
        assertEquals("link-song", ((Map<?, ?>) engine.lastEvent("audio#onMediaChanged").get("value")).get("id"));
    }

    @Test
    public void pathSimplificationKeepsTheSplitAndEndPoints() {
        // Five points: the peak (1,1) lies 1 from the line (0,0) to (4,0), and (2,0) about 0.63
        // from the line (1,1) to (4,0), both over 0.1 and kept; (3,0) lies on the line (2,0) to
        // (4,0) and is dropped.
        List<Double> path = Arrays.asList(0.0, 0.0, 1.0, 1.0, 2.0, 0.0, 3.0, 0.0, 4.0, 0.0);
        assertEquals(Arrays.asList(0.0, 0.0, 1.0, 1.0, 2.0, 0.0, 4.0, 0.0), LocationUtils.ramerDouglasPeucker(path, 0.1));
    }

    @Test
    public void theTrackedPathReportsEachFlushedSegmentAndMeasuresEveryLink() {
        // Used directly, without the engine; each updateLocation returns the path as it stands
        // after that fix.
        PathAndGeoTriggerState track = new PathAndGeoTriggerState();
        track.updateLocation(fix(FAR));
        List<Double> walked = new ArrayList<>();
        TraveledPath path = null;
        // 59 points about 11 m apart: the head is flushed after 50 of them
        for (int i = 1; i < 60; i++) {
            // walked leaves out the first fix at FAR, so the expected distance starts at the
            // second point, as the path's recording does.
            walked.addAll(Arrays.asList(FAR + i * 0.0001, 5.0));
            path = track.updateLocation(fix(FAR + i * 0.0001));
        }
        // Within 1 cm of the same points measured by calculateDistance, across the flush after 50
        // points.
        assertEquals(LocationUtils.calculateDistance(walked), path.getTravelledDistance(), 0.01);

        // a jump of over 200 m flushes the head, and that update reports it
        String head = track.getHeadPath();
        assertEquals(head, track.updateLocation(fix(SONG)).getRecordedPathDelta());
    }

    @Test
    public void storedProgressWithoutAPathMatcherLoadsAgain() throws Exception {
        // State built with empty lists and one triggered object, then sent through its JSON form
        // and loaded back.
        ExperienceStoredState state = new ExperienceStoredState(new ArrayList<>());
        state.addTriggeredObject("co-mill");

        ExperienceStoredState loaded = ExperienceStoredState.fromJSONObject(state.asJsonObject(), new ArrayList<>());
        assertTrue(loaded.hasTriggeredObject("co-mill"));
        // No path matcher was stored, and null comes back rather than a failure.
        assertNull(loaded.getPathMatcher());
    }

    @Test
    public void aPeriodAcrossNewYearIsOpenOnBothSidesOfIt() {
        // From 1 November to 28 February, given as day then month.
        YearPeriod winter = new YearPeriod(new DayOfYear(1, 11), new DayOfYear(28, 2));
        // now is a static field; it is saved here and restored in finally so other tests see the
        // real clock.
        GregorianCalendar now = OpenCloseHelper.now;
        try {
            OpenCloseHelper.now = new GregorianCalendar(2031, Calendar.JANUARY, 15, 12, 0);
            assertTrue(OpenCloseHelper.isActive(winter));
            OpenCloseHelper.now = new GregorianCalendar(2031, Calendar.DECEMBER, 15, 12, 0);
            assertTrue(OpenCloseHelper.isActive(winter));
            OpenCloseHelper.now = new GregorianCalendar(2031, Calendar.MARCH, 15, 12, 0);
            // 15 March lies after the period's end, so it is not active.
            assertFalse(OpenCloseHelper.isActive(winter));
        } finally {
            OpenCloseHelper.now = now;
        }
    }

    // A gps fix at the given latitude on longitude 5.0, with no other fields set.
    private static Location fix(double lat) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(5.0);
        return location;
    }

    /** Walks through the latitudes at longitude 5.0. */
    private void walk(double... latitudes) {
        List<Double> route = new ArrayList<>();
        for (double lat : latitudes) {
            route.addAll(Arrays.asList(lat, 5.0));
        }
        drive(route);
    }

    /** Drives the route's lat, lng pairs, a fix every 10 ms, round and round. */
    private void drive(List<Double> route) {
        engine.command("start-auto-route", map("route", route));
        engine.command("auto-route-speed", map("speed", 10));
    }

    /**
     * Walks to the latitude (a fix a second) while the activity is gone, as a user would with the
     * phone in a pocket; returns what tapping the alert notification then hands the running
     * (singleTop) MainActivity.
     */
    private Intent alertWhileDetached(double lat, String title) {
        engine.command("start-auto-route", map("route", Arrays.asList(FAR, 5.0, lat, 5.0)));
        engine.keepServiceRunning();
        engine.close(); // the user leaves the app; the engine runs on in its service
        NotificationManager manager = (NotificationManager) engine.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda hand out the notification it finds.
        Notification[] alert = new Notification[1];
        engine.until(title, () -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // The alert is recognised by its title extra; a later match overwrites an earlier
                // one.
                if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                    alert[0] = notification;
                }
            }
            return alert[0] != null;
        });
        engine.bind(); // the user opens the app again, and then taps the alert
        engine.command("stop-auto-route", null);
        engine.events.clear();
        // The first action's PendingIntent holds the intent a tap would send; the shadow returns
        // it without sending it.
        return shadowOf(alert[0].actions[0].actionIntent).getSavedIntent();
    }

    private void done(String contentObjectLinkId) {
        // Marks the link done with score 0 and an empty state.
        engine.command("store-state-and-result", map("contentObjectLinkId", contentObjectLinkId, "contentObjectState", map(),
                "assignmentResult", map("score", 0, "isDone", true)));
    }

    private int fixesNow() {
        // Main looper tasks run first so fixes queued on it are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return engine.locations.size();
    }

    /** The top screen's name, with its content object link id for a content-object screen. */
    private static List<Object> topScreen(Map<String, Object> event) {
        // Index 0 is the top of the stack; a screen without data yields only its name.
        Map<?, ?> top = (Map<?, ?>) ((List<?>) engineState(event).get("stack")).get(0);
        Map<?, ?> data = (Map<?, ?>) top.get("screenData");
        return data == null ? Arrays.asList(top.get("name")) : Arrays.asList(top.get("name"), data.get("contentObjectLinkId"));
    }

    private static List<?> stateData(Map<String, Object> event, String key) {
        return (List<?>) ((Map<?, ?>) event.get("experienceStateData")).get(key);
    }

    // Fails with the missing id when the link is not in the state data.
    private static Map<?, ?> link(Map<String, Object> event, String contentObjectLinkId) {
        for (Object link : stateData(event, "contentObjectLinksData")) {
            if (contentObjectLinkId.equals(((Map<?, ?>) link).get("contentObjectLinkId"))) {
                return (Map<?, ?>) link;
            }
        }
        throw new AssertionError("no " + contentObjectLinkId);
    }
}
