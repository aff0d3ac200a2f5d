/*
 * Drives the experience handler end to end under Robolectric through a launched Program. Each test
 * sends method calls on E + "methods" through call, listens to event channels, and records the
 * handler's calls back to Dart in toDart. Installs fetch a small zip from a local HttpServer: the
 * handler asks for a download service, startDownload builds and runs it, and waitFor pumps the
 * main looper until the completion call arrives. The release latch can hold a served zip partway
 * through so that an install can be stopped mid-transfer.
 */
package com.brirobex.jimbo_experience_engine;

import static com.brirobex.jimbo_experience_engine.testing.Program.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.brirobex.jimbo_experience_engine.services.ExperienceDownloader;
import com.brirobex.jimbo_experience_engine.services.ExperiencesUserStateDb;
import com.brirobex.jimbo_experience_engine.testing.Program;
import com.brirobex.jimbo_experience_engine.testing.TrackerServer;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Experience services as the Dart side uses them: calls on E/methods, events on E/progress,
 * E/location and E/deeplinks, and the calls the handler makes to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperiencesServiceHandlerTest {
    /**
     * Channel-name prefix; appending "methods", "progress", "location" or "deeplinks" gives each
     * channel the tests use.
     */
    private static final String E = "com.brirobex.jimbo_experiences_engine/";

    private ExperienceEngineApplication app;
    private TrackerServer tracker;
    private DartExecutor dart;
    private Program program;
    /**
     * Calls from the handler to Dart, in arrival order; waitForCompleted reads only the first one,
     * so a test clears this list before a second install.
     */
    private final List<MethodCall> toDart = new ArrayList<>();
    /**
     * Events from whichever event channels a test listens to, all collected in this one list.
     */
    private final List<Object> events = new ArrayList<>();
    private HttpServer server;
    /**
     * Count of one: a held zip response waits on it after its first 10 bytes, and counting it down
     * lets that server handler finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        app = (ExperienceEngineApplication) RuntimeEnvironment.getApplication();
        tracker = new TrackerServer(app);
        // this machine's server of the experience zips
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port, which url reads back from getAddress, so no
        // fixed port is needed.
        server.start();
        program = new Program().launch();
        dart = program.dart;
        // Every call the handler makes to Dart on the methods channel is recorded, and none of
        // them gets an answer.
        dart.setDartMethodHandler(E + "methods", (call, result) -> toDart.add(call));
    }

    @After
    public void tearDown() {
        // Releases any held zip response before the server stops, so its handler thread is not
        // left waiting on the latch.
        release.countDown();
        server.stop(0);
        tracker.close();
    }

    @Test
    public void installListsAndUninstallsAnExperience() throws Exception {
        dart.listen(E + "progress", null, events::add);
        String json = experienceJson(serveZip(false));

        // Install replies with the experience id straight away; the download itself runs only when
        // runDownload starts the service.
        assertEquals("E-1", call("experience#install", Collections.singletonMap("experienceJson", json)));
        Map<?, ?> completed = runDownload();

        // A null error in experience#completed means the install succeeded.
        assertEquals(map("experienceId", "E-1", "error", null), completed);
        // The zip's a/hello.txt is unpacked under experiences/1, where "1" is the base variant's
        // path in experienceJson.
        assertEquals("hi", new String(Files.readAllBytes(new File(app.getFilesDir(), "experiences/1/a/hello.txt").toPath())));
        // progressActions drops repeats, so this checks the order of the distinct phases, not how
        // many events each one sent.
        assertEquals(Arrays.asList("downloading", "unpacking", "finished"), progressActions());
        // The first tracked event is the download, with the experience id given as
        // content_object_id.
        JSONObject download = tracker.dispatch(app).getJSONObject(0);
        assertEquals("download", download.getString("name"));
        assertEquals("E-1", download.getString("content_object_id"));
        assertEquals(Collections.singletonList(json), call("experience#installedList", null));
        // The version 2 comes from meta.version in experienceJson.
        assertEquals(Collections.singletonMap("E-1", 2), call("experience#installedIdVersionList", null));
        assertEquals(json, call("experience#get", Collections.singletonMap("experienceId", "E-1")));
        assertEquals(new File(app.getFilesDir(), "experiences").getAbsolutePath(), call("experience#mediaLocationPrefix", null));

        assertEquals(true, call("experience#uninstall", Collections.singletonMap("experienceId", "E-1")));
        assertEquals(null, call("experience#get", Collections.singletonMap("experienceId", "E-1")));
        assertFalse(new File(app.getFilesDir(), "experiences/1").exists());
        // Missing arguments make the handler reply with error code INV_ARGS, which call turns into
        // "error INV_ARGS".
        assertEquals("error INV_ARGS", call("experience#install", new HashMap<>()));
        assertEquals("error INV_ARGS", call("experience#uninstall", new HashMap<>()));
    }

    @Test
    public void stopInstallCancelsAndAFailingUrlCompletesWithAnError() throws Exception {
        dart.listen(E + "progress", null, events::add);
        // serveZip(true) holds the body after 10 bytes, so the download is still running when
        // stopInstall arrives.
        call("experience#install", Collections.singletonMap("experienceJson", experienceJson(serveZip(true))));
        startDownload();
        // At least one progress event shows that the download has begun.
        waitFor(() -> !events.isEmpty());

        assertEquals(true, call("experience#stopInstall", Collections.singletonMap("experienceId", "E-1")));
        // Lets the stop request reach the download before the rest of the zip is released.
        shadowOf(Looper.getMainLooper()).idle();
        // Frees the server's held response so the download's blocked read can return.
        release.countDown();
        // The cancelled install completes with this message and leaves nothing in the installed
        // list.
        assertEquals(map("experienceId", "E-1", "error", "installation was cancelled."), waitForCompleted());
        assertEquals(Collections.emptyList(), call("experience#installedList", null));

        // Cleared so that waitForCompleted reads the second install's completion and not the first
        // one's.
        toDart.clear();
        // A file: URL to a path that does not exist makes the download fail, and the error text
        // names that path.
        call("experience#install", Collections.singletonMap("experienceJson", experienceJson("file:/no/such/experience.zip")));
        String error = (String) runDownload().get("error");
        assertTrue(error, error.contains("/no/such/experience.zip"));
    }

    @Test
    public void userStateAndAchievements() throws Exception {
        call("experience#setOnWishList", map("experienceId", "E-1", "onWishList", true));
        call("experience#setOnWishList", map("experienceId", "E-2", "onWishList", true));
        // Setting onWishList to false removes E-2 again, leaving E-1 as the only favorite.
        call("experience#setOnWishList", map("experienceId", "E-2", "onWishList", false));
        call("experience#setDone", map("experienceId", "E-3", "done", true));
        assertEquals(Collections.singletonList("E-1"), call("experiences#getFavoriteExperiences", null));
        assertEquals(Collections.singletonList("E-3"), call("experiences#getDoneExperiences", null));

        // the engine stores an experience's state with its links' states
        ExperiencesUserStateDb states = app.getDatabase(ExperiencesUserStateDb.class, app);
        // Rows go straight into ExperienceDataState: E-1's state lists link L-1, while L-2 is not
        // linked from it.
        for (String[] row : new String[][] {{"E-1", "{\"contentObjectLinksData\":[{\"contentObjectLinkId\":\"L-1\"}]}"},
                {"L-1", "{\"seen\":true}"}, {"L-2", "{\"seen\":true}"}}) {
            states.getWritableDatabase().execSQL("INSERT INTO ExperienceDataState (id, createdAt, state) VALUES (?, '2024-01-01', ?)", row);
        }
        // Deleting E-1's data clears E-1 and its linked L-1 but leaves the unlinked L-2; a cleared
        // state reads back as "{}".
        assertEquals(true, call("experience#deleteExperienceUserStateData", Collections.singletonMap("experienceId", "E-1")));
        assertEquals("{}", states.getStateAsJsonStr("E-1"));
        assertEquals("{}", states.getStateAsJsonStr("L-1"));
        assertEquals("{\"seen\":true}", states.getStateAsJsonStr("L-2"));

        // two without an id each get one; the filters reach achievementUnit and achievementType
        call("app#addAchievement", Collections.singletonMap("achievement", achievement(null, "C-1", "discover", 1, "points", "statistic")));
        call("app#addAchievement", Collections.singletonMap("achievement", achievement(null, "C-1", "discover", 2, "points", "statistic")));
        call("app#addAchievement", Collections.singletonMap("achievement", achievement("A-3", "C-2", "travel", 3, "cumulative", "statistic")));
        // Updating A-3 replaces achieved 3 with 9 instead of adding a fourth achievement, so the
        // total stays 3.
        call("app#updateAchievement", Collections.singletonMap("achievement", achievement("A-3", "C-2", "travel", 9, "cumulative", "statistic")));
        assertEquals(3, achievements(new HashMap<>()).length());
        // Filtering on contentObjectId, action and unit together matches both C-1 achievements.
        assertEquals(2, achievements(map("contentObjectId", "C-1", "action", "discover", "unit", "points")).length());
        JSONArray cumulative = achievements(map("unit", "cumulative", "type", "statistic"));
        assertEquals("A-3", cumulative.getJSONObject(0).getString("id"));
        assertEquals(9, cumulative.getJSONObject(0).getInt("achieved"));
        assertEquals(1, cumulative.length());
        assertEquals(0, achievements(map("type", "other")).length());
        // cumulativeAchievement replies with one achievement as a JSON string; for type statistic
        // it is A-3.
        JSONObject highest = new JSONObject((String) call("app#cumulativeAchievement", map("type", "statistic")));
        assertEquals("A-3", highest.getString("id"));

        // An achievement string that is not valid JSON gets error code ERR_AA.
        assertEquals("error ERR_AA", call("app#addAchievement", Collections.singletonMap("achievement", "{\"id\":")));
    }

    @Test
    public void locationStartSendsOneDeviceFix() throws Exception {
        // Location is available only with both the fine-location permission and the GPS feature in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        dart.listen(E + "location", null, events::add);

        assertEquals(true, call("location#start", null));
        Program.simulateGpsFix(app, 52.37, 4.89);
        waitFor(() -> !events.isEmpty()); // LOST answers on its own thread
        // Runs any remaining work, so that a second event, if one were sent, would show up in the
        // count below.
        Program.idle();

        // One simulated fix yields exactly one event on the location channel.
        assertEquals(1, events.size());
        Map<?, ?> event = (Map<?, ?>) events.get(0);
        assertEquals(52.37, (Double) event.get("lat"), 1e-9);
        assertEquals(4.89, (Double) event.get("lng"), 1e-9);
        assertEquals(true, call("location#stop", null));
    }

    @Test
    public void permissionStatusAndDeepLinks() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        toDart.clear();
        program.activity.pause().resume();
        // the app asks; the user denies, then, asked again, allows
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            assertEquals(true, call("permission#ensureLocationPermission", null));
            ShadowActivity.PermissionsRequest asked = shadowOf(program.activity.get()).getLastRequestedPermission();
            assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
            // The answer is handed to the activity directly, as Android does once the dialog
            // closes.
            program.activity.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer});
        }
        List<String> calls = new ArrayList<>();
        for (MethodCall c : toDart) calls.add(c.method + " " + c.arguments);
        // The calls to Dart since toDart was cleared, in order; status 2 is reported before any
        // grant, and the last call, status 0, follows the granting answer.
        assertEquals(Arrays.asList("permission#status {status=2}", "permission#status {status=2}",
                "permission#explanationRequired {status=2}", "permission#status {status=0}"), calls);

        // Both the referrer link set up here and the VIEW link used for the next launch reach the
        // deeplinks listener, in that order.
        program.installPlayStore("https://jimbo.test/experience/E-1");
        program.activity.pause().stop().destroy();
        program = new Program().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jimbo://experience/E-2")));

        dart.listen(E + "deeplinks", null, events::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling and listening again brings no repeats: each link is still in the list only
        // once.
        dart.cancel(E + "deeplinks", null);
        dart.listen(E + "deeplinks", null, events::add);
        assertEquals(Arrays.asList("https://jimbo.test/experience/E-1", "jimbo://experience/E-2"), events);
    }

    /** The reply's value, "error CODE", or "no reply". */
    private Object call(String method, Object args) {
        Program.Reply reply = program.call(E + "methods", method, args);
        // A false reply.done means the handler never answered; an error code takes precedence over
        // any value.
        return !reply.done ? "no reply" : reply.error != null ? "error " + reply.error : reply.value;
    }

    private JSONArray achievements(Map<String, Object> filters) throws Exception {
        // getAchievements replies with a JSON array as a string, which is parsed here.
        return new JSONArray((String) call("app#getAchievements", filters));
    }

    private static String achievement(String id, String contentObjectId, String action, int achieved, String unit, String type) throws Exception {
        // A null id is stored as JSON null so that the handler assigns one; progress is achieved
        // times 10, so with maxToAchieve 10, achieved 3 gives progress 30.
        return new JSONObject().put("id", id == null ? JSONObject.NULL : id).put("contentObjectId", contentObjectId)
                .put("done", false).put("action", action).put("achieved", achieved).put("maxToAchieve", 10)
                .put("progress", achieved * 10).put("achievementUnit", unit).put("achievementType", type).toString();
    }

    private List<String> progressActions() {
        List<String> actions = new ArrayList<>();
        for (Object event : events) {
            String action = (String) ((Map<?, ?>) event).get("action");
            // Keeps each action in the order it first appears.
            if (!actions.contains(action)) actions.add(action);
        }
        return actions;
    }

    private Map<?, ?> runDownload() throws Exception {
        startDownload();
        return waitForCompleted();
    }

    /** Android starts the download service the handler asked for. */
    private void startDownload() {
        Intent download = shadowOf(app).getNextStartedService();
        // Intents of other services come first, and the loop passes over them.
        while (!ExperienceDownloader.DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService(); // the binds of MainActivity's start
        }
        // Builds the service from the handler's own intent and gives it one start command, with
        // start id 1.
        Robolectric.buildService(ExperienceDownloader.DownloadService.class, download).create().startCommand(0, 1);
    }

    private Map<?, ?> waitForCompleted() throws Exception {
        waitFor(() -> !toDart.isEmpty());
        // Only the first call to Dart is checked, and it has to be the completion.
        assertEquals("experience#completed", toDart.get(0).method);
        return (Map<?, ?>) toDart.get(0).arguments;
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Gives up quietly after ten seconds; the assertion that follows the wait then reports the
        // failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs queued main-looper work, so results that background threads post
            // there reach the lists.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A zip with a/hello.txt on 127.0.0.1; a held one sends its first bytes, then waits for release. */
    private String serveZip(boolean held) throws Exception {
        // The zip is built in memory once, and every request is served the same bytes.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("a/hello.txt"));
            out.write("hi".getBytes());
        }
        byte[] bytes = zip.toByteArray();
        // Each call to serveZip registers /e1.zip again, so a test calls it only once.
        server.createContext("/e1.zip", exchange -> {
            // The full length is declared, so a held client keeps waiting for the remaining bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                // The first 10 bytes are flushed before the hold, so the download is already under
                // way when it blocks.
                body.write(bytes, 0, 10);
                body.flush();
                if (held) release.await();
                body.write(bytes, 10, bytes.length - 10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        return url("/e1.zip");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static String experienceJson(String url) throws Exception {
        // A minimal PublishedExperience: id E-1, meta version 2, and one android file whose base
        // variant extracts the zip at url into path "1", size 100.
        return new JSONObject().put("_clazz", "content_objects.model.PublishedExperience").put("id", "E-1")
                .put("name", "Walk").put("meta", new JSONObject().put("version", 2))
                .put("organisation", new JSONObject().put("id", "O-1"))
                .put("files", new JSONArray().put(new JSONObject().put("platforms", new JSONArray().put("android"))
                        .put("variants", new JSONObject().put("base", new JSONObject().put("url", url)
                                .put("size", 100).put("path", "1").put("action", "extract"))))).toString();
    }
}
