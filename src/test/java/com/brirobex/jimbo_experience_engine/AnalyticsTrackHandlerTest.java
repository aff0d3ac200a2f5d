package com.brirobex.jimbo_experience_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brirobex.jimbo_experience_engine.testing.Program;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.solleria.jimbo.analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** analytics#track from the Dart side reaches the app's Tracker and, through it, the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackHandlerTest {

    private static final String CHANNEL = "com.brirobex.jimbo_analytics/methods";

    @Test
    public void trackedEventReachesTheServerAndOtherMethodsAreNotImplemented() throws Exception {
        ExperienceEngineApplication app = (ExperienceEngineApplication) RuntimeEnvironment.getApplication();
        // The server where the app's analytics_tracker_url setting points.
        URL trackerUrl = new URL(app.getString(com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.string.analytics_tracker_url));
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(trackerUrl.getHost(), trackerUrl.getPort()), 0);
        server.createContext(trackerUrl.getPath(), exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // the plugin's handler on the app's cached engine
            DartExecutor dart = new Program().dart;
            StringBuilder replies = new StringBuilder();
            MethodChannel.Result result = new MethodChannel.Result() {
                public void success(Object r) { replies.append("success ").append(r).append(';'); }
                public void error(String code, String message, Object details) { replies.append("error ").append(code).append(';'); }
                public void notImplemented() { replies.append("notImplemented;"); }
            };
            dart.sendMethodCall(CHANNEL, "analytics#track", Map.of("name", "view", "path", "/map", "count", 1), result);
            dart.sendMethodCall(CHANNEL, "analytics#untrack", null, result);
            assertEquals("success null;notImplemented;", replies.toString());

            // The dispatcher sends on its interval; start() dispatches now, as the app does when it starts.
            Field analytics = ExperienceEngineApplication.class.getDeclaredField("analytics");
            analytics.setAccessible(true);
            ((Analytics) analytics.get(app)).start();
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertNotNull("nothing reached the server", post);
            JSONObject event = new JSONArray(post).getJSONObject(0);
            assertEquals("/map", event.getString("path"));
            assertEquals(1, event.getInt("count"));
            assertEquals(app.getString(com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.string.analytics_domain), event.getString("domain"));
        } finally {
            server.stop(0);
        }
    }
}
