/*
 * Adds an audio URL and a duration to a content object notification; the other four values go up
 * to the parent constructor unchanged.
 */
package com.brirobex.jimbo_experience_engine.models;

public class AudioNotificationEvent extends ContentObjectNotificationEvent {

    private String audioUrl;
    /**
     * Boxed, so a null duration is kept as null.
     */
    private Integer duration;

    public AudioNotificationEvent(String contentObjectLinkId, String contentObjectId, String title, String content, String audioUrl, Integer duration) {
        super(contentObjectLinkId, contentObjectId, title, content);
        this.audioUrl = audioUrl;
        this.duration = duration;
    }


    public String getAudioUrl() {
        return audioUrl;
    }

    public Integer getDuration() {
        return duration;
    }
}
