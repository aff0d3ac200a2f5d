package com.brirobex.jimbo_experience_engine.testing;

import static org.junit.Assert.assertNotNull;

import com.brirobex.jimbo_experience_engine.ExperienceEngineApplication;
import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.solleria.jimbo.analytics.Analytics;

import org.json.JSONArray;

/** The analytics server where the app's analytics_tracker_url setting points, keeping what is posted to it. */
public class TrackerServer implements AutoCloseable {
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TrackerServer(ExperienceEngineApplication app) throws IOException, InterruptedException {
        URL trackerUrl = new URL(app.getString(R.string.analytics_tracker_url));
        HttpServer bound = null;
        for (int tries = 0; bound == null; tries++) {
            try {
                bound = HttpServer.create(new InetSocketAddress(trackerUrl.getHost(), trackerUrl.getPort()), 0);
            } catch (BindException busy) {
                // another test run on this machine holds the port for a while
                if (tries == 120) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        server = bound;
        server.createContext(trackerUrl.getPath(), exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The dispatcher sends on its interval; this dispatches now, as the app does when it starts,
     * and returns the events of the first post.
     */
    public JSONArray dispatch(ExperienceEngineApplication app) throws Exception {
        Field analytics = ExperienceEngineApplication.class.getDeclaredField("analytics");
        analytics.setAccessible(true);
        ((Analytics) analytics.get(app)).start();
        String post = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing reached the server", post);
        return new JSONArray(post);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
