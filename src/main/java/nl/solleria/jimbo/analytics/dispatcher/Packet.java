package nl.solleria.jimbo.analytics.dispatcher;

import org.json.JSONArray;

public class Packet {
    private final JSONArray eventsJsonArray;
    /**
     * This is -1 for packets built in memory. Packets read from the db carry the row id used to
     * delete them after sending.
     */
    private final long mId;

    public Packet(final JSONArray eventsJsonArray) {
        this.eventsJsonArray = eventsJsonArray;
        this.mId = -1;
    }

    public Packet(final JSONArray eventsJsonArray, final long id) {
        this.eventsJsonArray = eventsJsonArray;
        mId = id;
    }

    /**
     * @return the {@code eventsJsonArray} as a json array object.
     */
    public JSONArray getEventsJsonArray() {
        return eventsJsonArray;
    }

    /**
     * @return the row id in the db, or -1 if the packet is not stored
     */
    public long getId() {
        return mId;
    }
}
