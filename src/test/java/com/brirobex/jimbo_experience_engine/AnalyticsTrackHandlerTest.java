/*
 * Calls the analytics method channel the way Dart would, inside Robolectric, and checks both the
 * replies and what reaches a local tracker server. A track call with a name, path and count must
 * answer success with null, and an unknown method must answer notImplemented. The server's first
 * dispatched event must then carry the path, the count and the app's analytics domain string.
 */
package com.brirobex.jimbo_experience_engine;

import static org.junit.Assert.assertEquals;

import com.brirobex.jimbo_experience_engine.testing.Program;
import com.brirobex.jimbo_experience_engine.testing.TrackerServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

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
        // The server is closed when the block ends, even after a failed assertion.
        try (TrackerServer server = new TrackerServer(app)) {
            // the plugin's handler, on the app's cached engine
            DartExecutor dart = new Program().dart;
            StringBuilder replies = new StringBuilder();
            // Records every reply in order as text, so one string comparison checks both calls'
            // outcomes and their order; an error reply adds its code and fails the comparison.
            MethodChannel.Result result = new MethodChannel.Result() {
                public void success(Object r) { replies.append("success ").append(r).append(';'); }
                public void error(String code, String message, Object details) { replies.append("error ").append(code).append(';'); }
                public void notImplemented() { replies.append("notImplemented;"); }
            };
            dart.sendMethodCall(CHANNEL, "analytics#track", Map.of("name", "view", "path", "/map", "count", 1), result);
            // A method the handler does not know, with null arguments, so the expected reply is
            // notImplemented rather than an error.
            dart.sendMethodCall(CHANNEL, "analytics#untrack", null, result);
            assertEquals("success null;notImplemented;", replies.toString());

            // The events the server received, as a JSON array; index 0 is expected to be the view
            // tracked above.
            JSONObject event = server.dispatch(app).getJSONObject(0);
            assertEquals("/map", event.getString("path"));
            assertEquals(1, event.getInt("count"));
            // The domain is not among the call's arguments; it must come from the app's string
            // resource.
            assertEquals(app.getString(com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R.string.analytics_domain), event.getString("domain"));
        }
    }
}
