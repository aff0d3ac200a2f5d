package nl.solleria.jimbo.analytics.dispatcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import nl.solleria.jimbo.analytics.Analytics;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Dispatch Track requests, by default every 2 minutes; stores them in a db while offline.
 *
 */

public class OfflineDispatcher {

    public static final int DEFAULT_CONNECTION_TIMEOUT  = 5000;
    /**
     * 120 * 1000 ms, so the worker waits two minutes between passes unless it is woken.
     */
    public static final long DEFAULT_DISPATCH_INTERVAL  = 120 * 1000;

    private static final String LOGGER_TAG = "JA:Dispatcher";

    private final BlockingQueue<JSONObject> trackEventsDispatchQueue = new LinkedBlockingQueue<JSONObject>();

    /** used to control access to the cycling worker thread */
    private final Object threadControl = new Object();
    /** used to wake up the cycling worker thread on a forced dispatch */
    private final Semaphore sleepToken = new Semaphore(0);
    /** is used by {@link #dispatch(Packet)} to store what would have been sent during a dry run */
    private List<Packet> dryRunOutput = Collections.synchronizedList(new ArrayList<Packet>());

    private final Analytics analytics;
    private final URL apiUrl;
    private volatile int connectionTimeOut = DEFAULT_CONNECTION_TIMEOUT;
    private volatile boolean isRunning = false;
    private volatile long dispatchInterval = DEFAULT_DISPATCH_INTERVAL;

    private TrackDataDb trackdataDb;


    public OfflineDispatcher(Analytics analytics, URL apiUrl) {
        this.analytics = analytics;
        this.apiUrl = apiUrl;
        trackdataDb = new TrackDataDb(analytics.getContext());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // dispatcher control

    /**
     * Submit the track event to the dispatch queue and ensure that the worker thread cycles
     *
     * @throws NullPointerException if trackEventJSONObject is null
     */
    public void submit(JSONObject trackEventJSONObject) {
        //throws NullPointerException if trackEventJSONObject is null
        trackEventsDispatchQueue.add(trackEventJSONObject);

        // With -1 the event stays queued until forceDispatch starts the worker.
        if (dispatchInterval != -1) {
            launch();
        }
    }

    /**
     * Ensure the worker thread is cycling
     * @return true if the thread was started, false if it was already running
     */
    private boolean launch() {
        // Check and set happen under one lock, so at most one worker thread runs. This pairs with
        // the stop check at the end of each pass.
        synchronized(threadControl) {
            if (!isRunning) {
                isRunning = true;
                new Thread(storeOrSendLooper).start();
                return true;
            }
        }
        return false;
    }

    /**
     * Cycle through the dispatch queue and send all events.
     * The thread stops when there is nothing left to do; {@link #launch()} starts it again.
     *
     */
    private final Runnable storeOrSendLooper = new Runnable() {
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (isRunning) {
                try {
                    // Waits up to dispatchInterval or until forceDispatch releases a permit;
                    // either way the pass runs. A negative interval makes this return at once.
                    sleepToken.tryAcquire(dispatchInterval, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Timber.tag(LOGGER_TAG).d("Process events in interval");

                // Stored packets go out before newly queued events.
                sendStoredPackets();

                List<JSONObject> pendingEvents = new ArrayList<JSONObject>();
                trackEventsDispatchQueue.drainTo(pendingEvents); // is permitted to throw an exception.
                Timber.tag(LOGGER_TAG).d("Drained %s events.", pendingEvents.size());

                int dispatchedEvents = 0;
                // setup/separate the pags that need to dispatched.
                TrackEventsPages eventsPages = new TrackEventsPages(pendingEvents);
                // Events are sent in pages of at most 20; e.g. 45 drained events make pages of 20,
                // 20 and 5.
                for (Iterator<TrackEventsPages.Page> iterator = eventsPages.iterator(); iterator.hasNext();) {
                    TrackEventsPages.Page page = iterator.next();
                    if (page.elementsCount() >= 1) {

                        // create the json array of events
                        JSONArray eventsArray = eventsPages.getEventsArray(page);
                        if (eventsArray != null) {
                            // dispatch the events.
                            Packet packet = new Packet(eventsArray);
                            // Packets written to the db or recorded in a dry run also count as
                            // dispatched.
                            if (dispatch(packet)) {
                                dispatchedEvents += page.elementsCount();
                            }
                        }
                    }
                }

                Timber.tag(LOGGER_TAG).d("Dispatched %s events.", dispatchedEvents);

                synchronized(threadControl) {
                    // The worker keeps cycling only if new events arrived during this pass and the
                    // interval is not negative. isRunning is cleared under the lock, so a later
                    // submit starts a new thread.
                    if (trackEventsDispatchQueue.isEmpty() || dispatchInterval < 0) {

                        Timber.tag(LOGGER_TAG).d("Stop cycling, wait for new events");
                        isRunning = false;
                        break;
                    }
                }
            }
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////
    // dispatcher api

    /**
     * Start processing events now, or wake up the running worker thread.
     * @return true if the worker thread was started
     */
    public boolean forceDispatch() {
        // When a worker already runs, a permit cuts its current wait short. Each such call adds
        // one permit, so unused permits make later waits return at once.
        if (!launch()) {
            sleepToken.release();
            return false;
        }
        return true;
    }

    /**
     * Try to publish packeges from the db. (if data connection is available)
     *
     * @return true if there are more packages to try
     */
    private boolean sendStoredPackets() {
        if (hasInternetConnection()) {
            // At most 11 stored packets are sent per pass (i runs 0 to 10); the rest wait for a
            // later pass.
            for (int i = 0; i <= 10; i++) {
                Packet packet = trackdataDb.getNextPacket();
                if (null == packet) {
                    break; // quit sending stored packages
                }
                try {
                    // The row is removed whenever postPacket returns, whatever status it reports;
                    // only an IOException keeps it.
                    postPacket(packet);
                    trackdataDb.removePacket(packet.getId());
                } catch (java.io.IOException ex) {
                    Timber.tag(LOGGER_TAG).e(ex, "IOException");
                }
            }
            int pending = trackdataDb.getNrOfStoredPackets();
            Timber.tag(LOGGER_TAG).d("Sent stored packets, remaining: %s", pending);
            return (pending > 0);
        }
        return false;
    }

    /**
     * Send the request
     * @param packet {@link Packet} object containing generated track request
     * @return true if the dryRun is set true or the request has been sent to the backend
     */
    public boolean dispatch(Packet packet) {

        JSONArray eventsData = packet.getEventsJsonArray();
        // An empty array is neither sent nor stored. A null array still goes on: postPacket sends
        // no body and the db skips it.
        if (eventsData != null && eventsData.length() == 0) {
            return false;
        }

        if (analytics.isDryRun()) {
            dryRunOutput.add(packet);
            Timber.tag(LOGGER_TAG).d("DryRun, stored HttpRequest, now %s.", dryRunOutput.size());
            return true;

        } else if (! dryRunOutput.isEmpty()) {
            dryRunOutput.clear();
        }

        try {
            if (hasInternetConnection()) {
                return postPacket(packet);
            } else {
                // When offline, the packet goes to the db and the call reports success.
                trackdataDb.writePacketToDb(packet);
                return true;
            }
        } catch (Exception e) {
            // on any failure keep the packet in the db for a later attempt
            Timber.tag(LOGGER_TAG).w(e, "Cannot send request");
            trackdataDb.writePacketToDb(packet);
            return true;
        }
    }

    public boolean hasInternetConnection() {
        boolean networkOk = false;

        Context context = analytics.getContext();
        ConnectivityManager connMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connMan.getActiveNetworkInfo();
        // Only an active network of type wifi, mobile or ethernet counts. With no active network
        // isConnected is false, so the placeholder type never decides the result.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        int netType = (activeNetwork == null ? ConnectivityManager.TYPE_DUMMY :
                activeNetwork.getType());

        if (isConnected && (netType == ConnectivityManager.TYPE_WIFI ||
                netType == ConnectivityManager.TYPE_MOBILE ||
                netType == ConnectivityManager.TYPE_ETHERNET)) {
            networkOk = true; // correct netType ....
        }
        return networkOk;
    }


    private boolean postPacket(Packet packet) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) apiUrl.openConnection();
        // The same value bounds both connecting and reading, in milliseconds.
        connection.setConnectTimeout(connectionTimeOut);
        connection.setReadTimeout(connectionTimeOut);

        JSONArray eventsData = packet.getEventsJsonArray();
        if (eventsData != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    connection.getOutputStream(), "UTF-8")
            );
            writer.write(eventsData.toString());
            writer.flush();
            writer.close();
        } else {
            connection.setDoOutput(false);
        }
        int statusCode = connection.getResponseCode();
        Timber.tag(LOGGER_TAG).d("status code %s", statusCode);

        // Only 200 and 204 count as sent. Other statuses return false, and dispatch does not store
        // the packet.
        return (statusCode == HttpURLConnection.HTTP_NO_CONTENT
                || statusCode == HttpURLConnection.HTTP_OK);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // getters and setters

    public List<Packet> getDryRunOutput() {
        return dryRunOutput;
    }

    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public void setConnectionTimeOut(int timeOut) {
        connectionTimeOut = timeOut;
    }

    /**
     * Sets the dispatch interval.
     * With -1 the worker thread is not started automatically; events are sent on {@link #forceDispatch()}.
     * @param dispatchInterval in milliseconds
     */
    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
        // Any value other than -1 starts the worker. A new interval takes effect at its next wait.
        if (this.dispatchInterval != -1) {
            launch();
        }
    }

    /**
     * @return the dispatch interval.
     */
    public long getDispatchInterval() {
        return dispatchInterval;
    }

}
