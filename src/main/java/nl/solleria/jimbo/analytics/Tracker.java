package nl.solleria.jimbo.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import nl.solleria.jimbo.analytics.dispatcher.OfflineDispatcher;
import nl.solleria.jimbo.analytics.tools.DeviceHelper;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Completes each {@link TrackData} with the base fields (domain, app, time, visitor and device) and hands it as JSON
 * to the {@link OfflineDispatcher}.
 */
public class Tracker {

    private static final String LOGGER_TAG = "JA:Tracker";
    private static final String PREFERENCES_NAME = "nl.solleria.jimbo.analytics";
    private static final String PREFERENCE_VISITOR_ID = "visitor_id";

    private final OfflineDispatcher dispatcher;
    /** The fields every event carries but the time, which is added per event. */
    private final TrackData baseTrackData = new TrackData();

    Tracker(Context context, String domain, String appName, OfflineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        int[] resolution = DeviceHelper.getResolution(context);
        baseTrackData.set(TrackParams.DOMAIN, domain)
                .set(TrackParams.APP_NAME, appName)
                .set(TrackParams.VISITOR_ID, getVisitorId(context))
                .set(TrackParams.LANGUAGE, DeviceHelper.getUserLanguage())
                .set(TrackParams.COUNTRY, DeviceHelper.getUserCountry())
                .set(TrackParams.USER_AGENT, DeviceHelper.getUserAgent())
                .set(TrackParams.OS, DeviceHelper.getOperatingSystem())
                .set(TrackParams.OS_VERSION, DeviceHelper.getOperatingSystemVersion())
                .set(TrackParams.DEVICE_NAME, DeviceHelper.getDeviceName(context))
                .set(TrackParams.RESOLUTION, resolution == null ? null : resolution[0] + "x" + resolution[1]);
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same across runs.
     */
    private static String getVisitorId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String visitorId = preferences.getString(PREFERENCE_VISITOR_ID, null);
        if (visitorId == null) {
            visitorId = UUID.randomUUID().toString();
            preferences.edit().putString(PREFERENCE_VISITOR_ID, visitorId).apply();
        }
        return visitorId;
    }

    /**
     * Queues the event for dispatch; the event's own fields win over the base fields. Never blocks or throws.
     */
    public void track(TrackData trackData) {
        try {
            Map<String, Object> event = new LinkedHashMap<>(baseTrackData.getValues());
            event.put(TrackParams.TIME.toString(), System.currentTimeMillis());
            event.putAll(trackData.getValues());
            dispatcher.submit(new JSONObject(event));
        } catch (Exception e) {
            Timber.tag(LOGGER_TAG).e(e, "Cannot track event");
        }
    }
}
