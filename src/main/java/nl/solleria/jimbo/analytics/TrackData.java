/*
 * Event fields keyed by each TrackParams's lower-case name, in the order first set.
 */
package nl.solleria.jimbo.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one analytics event, by {@link TrackParams}.
 */
public class TrackData {

    private final Map<String, Object> values;

    public TrackData() {
        values = new LinkedHashMap<>();
    }

    public TrackData(TrackData trackData) {
        // Copies the map, so later sets on either object do not show in the other.
        values = new LinkedHashMap<>(trackData.values);
    }

    public TrackData set(TrackParams param, Object value) {
        values.put(param.toString(), value);
        return this;
    }

    Map<String, Object> getValues() {
        return values;
    }
}
