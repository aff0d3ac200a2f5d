/*
 * Exercises the analytics pipeline under Robolectric. Each test builds an Analytics that points
 * either at a loopback HttpServer made by startServer or at a port with nothing listening, from
 * urlWithoutServer. It then tracks views through TrackingBuilder and checks what arrives. The
 * server's handler pushes each POST's content type and body into posts, which nextEvent drains
 * with a 10 second timeout. The handler answers with the status field, so a test can change the
 * reply between dispatches. storedPackets and awaitStoredPackets read the packet database file
 * directly to see what the dispatcher kept. stopServer runs after every test so no server outlives
 * it.
 */
package nl.solleria.jimbo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.solleria.jimbo.analytics.dispatcher.PacketStoreDbHelper;
import nl.solleria.jimbo.analytics.tools.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Events go Tracker -> OfflineDispatcher -> a server on this machine, or into PacketStore.db until a later dispatch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Each POST the server got: its Content-Type, then its body. */
    private final BlockingQueue<String[]> posts = new LinkedBlockingQueue<>();
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; 204
     * answers a post with no content.
     */
    private volatile int status = 204;
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private String startServer() throws Exception {
        // Port 0 lets the OS choose a free port, so the URL returned below reads the real port
        // back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            posts.add(new String[] {exchange.getRequestHeaders().getFirst("Content-Type"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // A length of -1 sends the headers with no body; close ends the exchange so the client
            // sees the reply at once.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
    }

    private static String urlWithoutServer() throws Exception {
        // The socket is closed when the try block ends, so the returned URL names a port that was
        // free a moment ago and now has no listener, and sends to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/track";
        }
    }

    /** Tracks a view as the app's callers do; start() wakes the worker the event launched (it waits 2 minutes). */
    private static void trackView(String url, String path) {
        // A new Analytics on the same application is made on every call, so state that survives
        // between calls must live outside the instance.
        Analytics analytics = new Analytics(RuntimeEnvironment.getApplication(), url, "test-domain", "Test App");
        TrackingBuilder.track().setView(path, 3).setPublisher("publisher-1").with(analytics.getTracker());
        analytics.start();
    }

    private JSONObject nextEvent() throws Exception {
        String[] post = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing reached the server", post);
        // Each post must carry JSON with exactly one event, so a test that expects several events
        // expects them as separate posts.
        assertEquals("application/json", post[0]);
        JSONArray events = new JSONArray(post[1]);
        assertEquals(1, events.length());
        return events.getJSONObject(0);
    }

    /** Read without creating: the dispatcher's thread may be creating the db at this moment (-1 until it has). */
    private long storedPackets() {
        File file = context.getDatabasePath(PacketStoreDbHelper.DATABASE_NAME);
        // No file yet means the dispatcher has kept nothing, so the count is 0 rather than an
        // error.
        if (!file.exists()) return 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, PacketStoreDbHelper.TABLE_NAME);
        } catch (SQLiteException e) {
            // -1 matches no expected count, so awaitStoredPackets keeps polling while the database
            // is half made.
            return -1;
        }
    }

    private void awaitStoredPackets(long expected) throws InterruptedException {
        // At most 500 tries of 20 ms, about 10 seconds; the assertion after the loop reports the
        // last count seen.
        for (int i = 0; i < 500 && storedPackets() != expected; i++) {
            Thread.sleep(20);
        }
        assertEquals(expected, storedPackets());
    }

    @Test
    public void trackedEventReachesServerWithBaseAndBuilderFields() throws Exception {
        trackView(startServer(), "/home");

        JSONObject event = nextEvent();
        assertEquals("view", event.getString("name"));
        assertEquals("/home", event.getString("path"));
        assertEquals(3, event.getInt("duration"));
        assertEquals("publisher-1", event.getString("publisher_id"));
        assertEquals("test-domain", event.getString("domain"));
        assertEquals("Test App", event.getString("app_name"));
        assertEquals("android", event.getString("os"));
        assertTrue(event.getLong("time") > 0);
        // Expects the screen size as width, "x", height, all digits.
        assertTrue(event.getString("resolution").matches("\\d+x\\d+"));
        assertEquals(36, event.getString("visitor_id").length());
    }

    @Test
    public void eventsKeptOfflineOrUnreachableAreSentOnALaterDispatch() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the device look offline; the saved info is restored before the
        // second event.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline: the first event is kept, giving 1 stored packet.
        trackView(urlWithoutServer(), "/offline");
        awaitStoredPackets(1);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Online but no listener: the failed send also keeps its packet, giving 2.
        trackView(urlWithoutServer(), "/unreachable");
        awaitStoredPackets(2);

        // The dispatch to a live server sends both kept packets and the new event; sets are
        // compared because their order is not checked.
        trackView(startServer(), "/later");
        Set<String> paths = new HashSet<>();
        Set<String> visitors = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            JSONObject event = nextEvent();
            paths.add(event.getString("path"));
            visitors.add(event.getString("visitor_id"));
        }
        assertEquals(Set.of("/offline", "/unreachable", "/later"), paths);
        // The three Analytics instances report one visitor id, so that id outlives each instance.
        assertEquals(1, visitors.size());
        assertEquals(0, storedPackets());
    }

    @Test
    public void packetsKeptOfflineFillTheDbUpToItsLimit() throws Exception {
        // 4997 packets kept by earlier runs, three short of the limit of 5000
        try (SQLiteDatabase db = new PacketStoreDbHelper(context).getWritableDatabase()) {
            // The recursive CTE counts i from 1 to 4997 and inserts one '[]' packet per row.
            db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 4997) INSERT INTO "
                    + PacketStoreDbHelper.TABLE_NAME + " (" + PacketStoreDbHelper.COLUMN_NAME_PACKET + ") SELECT '[]' FROM n");
        }
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Analytics analytics = new Analytics(context, urlWithoutServer(), "test-domain", "Test App");
        // 41 events make packets of 20, 20 and 1; 4997 + 3 reaches the limit of 5000 exactly.
        for (int i = 0; i < 41; i++) { // three packets of at most 20 events
            TrackingBuilder.track().setView("/offline", 3).with(analytics.getTracker());
        }
        analytics.start();
        awaitStoredPackets(5000);
    }

    @Test
    public void queryValueMayHoldAnEqualsSign() {
        // Only the first '=' splits a pair, so "filter=type=view" gives the key "filter" and the
        // value "type=view".
        assertEquals(List.of(new Pair<>("filter", "type=view"), new Pair<>("page", "2")),
                UrlHelper.parse(URI.create("http://host/track?filter=type=view&page=2"), null));
    }

    @Test
    public void packetRejectedByServerIsDropped() throws Exception {
        // With a 500 reply the event still reaches the server once.
        status = 500;
        String url = startServer();
        trackView(url, "/rejected");
        assertEquals("/rejected", nextEvent().getString("path"));

        status = 204;
        trackView(url, "/next");
        assertEquals("/next", nextEvent().getString("path"));
        // Nothing is left stored after the 500, so the rejected packet is not kept for a retry.
        assertEquals(0, storedPackets());
    }
}
