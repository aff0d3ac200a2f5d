package nl.solleria.jimbo.analytics;

import java.util.Locale;

/**
 * The fields of an event; each is sent under its lower-case name, e.g. CONTENT_OBJECT_ID as "content_object_id".
 */
public enum TrackParams {
    NAME,
    PATH,
    COUNT,
    DURATION,
    SESSION_GUID,
    ON_LOCATION,
    COUNTRY_CODE,
    REGION_CODE,
    REGION_LOCAL_ADMIN,
    CONTENT_OBJECT_ID,
    CONTENT_NAME,
    CONTENT_TYPE,
    CONTENT_CLAZZ,
    PUBLISHER_ID,
    // base fields, added by the Tracker
    DOMAIN,
    APP_NAME,
    TIME,
    VISITOR_ID,
    LANGUAGE,
    COUNTRY,
    USER_AGENT,
    OS,
    OS_VERSION,
    DEVICE_NAME,
    RESOLUTION;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
