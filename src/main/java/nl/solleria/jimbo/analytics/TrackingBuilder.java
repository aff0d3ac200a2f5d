/*
 * Collects the fields of one Jimbo Analytics event into a single TrackData and hands a copy to a
 * Tracker. A builder is started with track() or track(base), then chained setters write keys into
 * the held TrackData, and build() or with(tracker) finishes it. The event setters set NAME and
 * their own counters, while the geo, content and publisher setters add fields without a NAME, so
 * they are meant to be combined with one event setter.
 */
package nl.solleria.jimbo.analytics;

/**
 * Builder-class to easily(?) create the data for a call to Jimbo Analytics.
 */

public class TrackingBuilder {
    /**
     * Never null, because the constructor substitutes a fresh TrackData; the builder holds the
     * base object itself rather than a copy.
     */
    private final TrackData baseTrackData;

    private TrackingBuilder(TrackData base) {
        // A null base gives an empty TrackData, so track() and track(null) behave the same.
        baseTrackData = (base == null ? new TrackData() : base);
    }
    private TrackData getTrackData() {
        return baseTrackData;
    }

    /**
     * Start a new {@link TrackData} builder
     */
    public static TrackingBuilder track() {
        return new TrackingBuilder(null);
    }

    /**
     * Start a new {@link TrackData} copy builder
     */
    public static TrackingBuilder track(TrackData base) {
        return new TrackingBuilder(base);
    }

    /**
     * creates a copy of the {@link TrackData} in the Builder
     */
    public TrackData build() {
        // with() calls this, so the tracker receives a new TrackData object instead of the
        // builder's own instance.
        return new TrackData(baseTrackData);
    }

    /**
     * Build this TrackingBuilder and feed the data to Jimbo Analytics
     */
    public void with(Tracker tracker) {
        TrackData trackData = build();
        if (trackData != null) {
            tracker.track(trackData);
        }
    }

    public TrackingBuilder setPageView(String pagePath, int duration) {
        // A page view is recorded as a VIEW event with a COUNT of 1 and the given path and
        // duration.
        getTrackData().set(TrackParams.NAME, TrackEventName.VIEW.toString())
                .set(TrackParams.PATH, pagePath)
                .set(TrackParams.COUNT, 1)
                .set(TrackParams.DURATION, duration);
        return this;
    }

    public TrackingBuilder setView(String pagePath, int duration) {
        // Writes exactly the same four keys and values as setPageView.
        getTrackData().set(TrackParams.NAME, TrackEventName.VIEW.toString())
                .set(TrackParams.PATH, pagePath)
                .set(TrackParams.COUNT, 1)
                .set(TrackParams.DURATION, duration);
        return this;
    }

    public TrackingBuilder setSessionStart(String sessionGuid) {
        // A session start carries a COUNT of 1 but no DURATION.
        getTrackData().set(TrackParams.NAME, TrackEventName.SESSION_START.toString())
                .set(TrackParams.SESSION_GUID, sessionGuid)
                .set(TrackParams.COUNT, 1);
        return this;
    }

    public TrackingBuilder setSessionEnd(String sessionGuid, int duration) {
        // A session end carries the DURATION but sets no COUNT.
        getTrackData().set(TrackParams.NAME, TrackEventName.SESSSION_END.toString())
                .set(TrackParams.SESSION_GUID, sessionGuid)
                .set(TrackParams.DURATION, duration);
        return this;
    }

    public TrackingBuilder setContentObjectDownload() {
        getTrackData().set(TrackParams.NAME, TrackEventName.DOWNLOAD.toString())
                .set(TrackParams.COUNT, 1);
        return this;
    }

    public TrackingBuilder setRunStart() {
        // A run start is counted once and flagged with ON_LOCATION 1.
        getTrackData().set(TrackParams.NAME, TrackEventName.RUN_START.toString())
                .set(TrackParams.COUNT, 1)
                .set(TrackParams.ON_LOCATION, 1);
        return this;
    }



    /**
     * Adds location fields only, without an event NAME.
     */
    public TrackingBuilder setContentObjectGeo(String countryCode, String regionCode, String regionLocalAdmin) {
        getTrackData().set(TrackParams.COUNTRY_CODE, countryCode)
                .set(TrackParams.REGION_CODE, regionCode)
                .set(TrackParams.REGION_LOCAL_ADMIN, regionLocalAdmin);
        return this;
    }

    public TrackingBuilder setContentObjectData(String contentObjectId, String contentObjectName,
                                                String contentType, String contentClazz) {
        // Adds content fields only; combine it with an event setter such as
        // setContentObjectDownload.
        getTrackData().set(TrackParams.CONTENT_OBJECT_ID, contentObjectId)
                .set(TrackParams.CONTENT_NAME, contentObjectName)
                .set(TrackParams.CONTENT_TYPE, contentType)
                .set(TrackParams.CONTENT_CLAZZ, contentClazz);
        return this;
    }

    public TrackingBuilder setPublisher(String publisherId) {
        getTrackData().set(TrackParams.PUBLISHER_ID, publisherId);
        return this;
    }
}
