/*
 * Notification event for a content object whose data payload carries only the content object id
 * and the link id.
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentObjectNotificationEvent extends EngineNotificationEvent {

    /**
     * Hides the superclass field of the same name; the constructor sets both to one value, and
     * getContentObjectLinkId reads the superclass copy.
     */
    protected String contentObjectLinkId;

    public ContentObjectNotificationEvent(String contentObjectLinkId, String contentObjectId, String title, String content) {
        super(contentObjectLinkId, contentObjectId, title, content);
        this.contentObjectLinkId = contentObjectLinkId;
    }

    @Override
    public JSONObject getNotificationData() {
        try {
            JSONObject notificationData = new JSONObject();
            notificationData.put("contentObjectId", contentObjectId);
            notificationData.put("contentObjectLinkId", contentObjectLinkId);
            return notificationData;
        } catch (JSONException e) {
            // The keys are literals; the checked exception is rewrapped as unchecked so callers
            // need no throws clause.
            throw new IllegalStateException("should not happen", e);
        }
    }
}
