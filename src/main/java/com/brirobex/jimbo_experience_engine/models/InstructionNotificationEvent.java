/*
 * Notification event for an instruction, built from the same four values as the base event.
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionNotificationEvent extends EngineNotificationEvent {

    public InstructionNotificationEvent(String contentObjectLinkId, String contentObjectId, String title, String content) {
        super(contentObjectLinkId, contentObjectId, title, content);
    }

    /**
     * Unlike the content object event, this payload carries title and content but no link id.
     */
    @Override
    public JSONObject getNotificationData() {
        try {
            JSONObject notificationData = new JSONObject();
            notificationData.put("contentObjectId", contentObjectId);
            notificationData.put("title", title);
            notificationData.put("content", content);
            return notificationData;
        } catch (JSONException e) {
            // The keys are literals; the checked exception is rewrapped as unchecked.
            throw new IllegalStateException("should not happen", e);
        }
    }

}
