/*
 * Each constant's toString gives its wire value, so SESSION_START is sent as "session_start".
 */
package nl.solleria.jimbo.analytics;

/**
 * The values of {@link TrackParams#NAME}.
 */
public enum TrackEventName {
    VIEW("view"),
    SESSION_START("session_start"),
    SESSSION_END("session_end"),
    DOWNLOAD("download"),
    RUN_START("run_start");

    private final String value;

    TrackEventName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
