/*
 * Pairs a content object id with its state JSON. Both are kept as given, and the getter returns
 * the same JSONObject, so a change made through it is seen by every holder.
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONObject;

public class ExperienceStateHolder {
    private String contentObjectId;
    private JSONObject contentObjectState;

    public ExperienceStateHolder(String contentObjectId, JSONObject contentObjectState) {
        this.contentObjectId = contentObjectId;
        this.contentObjectState = contentObjectState;
    }

    public String getContentObjectId() {
        return contentObjectId;
    }

    public JSONObject getContentObjectState() {
        return contentObjectState;
    }
}
