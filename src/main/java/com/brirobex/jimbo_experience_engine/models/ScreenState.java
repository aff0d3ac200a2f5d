/*
 * Names a UI screen with one of the string constants and pairs it with a JSONObject payload;
 * asJsonObject nests both under "name" and "screenData".
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenState {

    /**
     * These exact strings are what get written under "name", so changing a value changes the
     * serialized output.
     */
    public static final String STOPPED = "stopped";
    public static final String CONNECTING = "connecting";
    public static final String HORECA = "horeca";
    public static final String CONTENT_OBJECTS = "content-objects";
    public static final String CONTENT_OBJECT = "content-object";
    public static final String ACHIEVEMENTS = "achievements";
    public static final String MAP = "map";
    public static final String REQUEST_RATING = "request-rating";
    public static final String POSTCARD = "postcard";
    public static final String POSTCARD_RESULT = "postcard-result";
    public static final String SEND_DEBUG_DATA = "send-debug-data";


    private final String name;
    private final JSONObject screenData;

    public ScreenState(String name, JSONObject screenData) {
        this.name = name;
        this.screenData = screenData;
    }

    public String getName() {
        return name;
    }

    public JSONObject getScreenData() {
        return screenData;
    }

    /**
     * Package-private, so only code in this package can serialize a ScreenState; a null screenData
     * leaves out the "screenData" key, because org.json put drops null values.
     */
    JSONObject asJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("screenData", screenData);
        return json;
    }
}
