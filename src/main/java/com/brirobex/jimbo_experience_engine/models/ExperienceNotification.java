package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The title and text of a notification shown by the front end, sent as "experienceNotification"
 * in the engine#syncState and engine#notification events.
 */
public class ExperienceNotification {

    private final String title;
    private final String content;

    public ExperienceNotification(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public JSONObject asJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("content", content);
        return json;
    }
}
