package nl.solleria.jimbo.analytics;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import nl.solleria.jimbo.analytics.dispatcher.OfflineDispatcher;

/**
 * Entry point of Jimbo Analytics: owns the {@link Tracker} and the {@link OfflineDispatcher} that sends its events to
 * the tracker URL.
 */
public class Analytics {

    private final Context context;
    private final OfflineDispatcher dispatcher;
    private final Tracker tracker;

    public Analytics(Context context, String trackerUrl, String domain, String appName) {
        this.context = context.getApplicationContext();
        try {
            dispatcher = new OfflineDispatcher(this, new URL(trackerUrl));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid tracker url " + trackerUrl, e);
        }
        tracker = new Tracker(this.context, domain, appName, dispatcher);
    }

    /**
     * Starts the dispatcher's worker, which sends what an earlier run stored and what is tracked after its interval;
     * a worker that already waits is woken to dispatch now.
     */
    public void start() {
        dispatcher.forceDispatch();
    }

    public Tracker getTracker() {
        return tracker;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Nothing in this app asks for a dry run: every packet is sent, or stored to be sent later.
     */
    public boolean isDryRun() {
        return false;
    }
}
