/*
 * Base for notification events about a content object. It keeps the ids, title and content, and
 * turns them into an ExperienceNotification or Intent extras; subclasses supply the JSON payload.
 * build maps a content object link to an audio event when its representation class is the audio
 * type, and to a plain content object event otherwise.
 */
package com.brirobex.jimbo_experience_engine.models;

import android.content.Intent;
import android.location.Location;

import nl.solleria.jimbo.objects.content_objects_model.Rendition;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;

import org.json.JSONObject;

abstract public class EngineNotificationEvent {

    protected String contentObjectId;
    protected String contentObjectLinkId;
    protected String title;
    protected String content;
    protected Location location;

    public EngineNotificationEvent(String contentObjectLinkId, String contentObjectId, String title, String content) {
        this.contentObjectLinkId = contentObjectLinkId;
        this.contentObjectId = contentObjectId;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentObjectId() {
        return contentObjectId;
    }

    public String getContentObjectLinkId() {
        return contentObjectLinkId;
    }

    /**
     * Only title and content reach the notification; the ids are left out.
     */
    public ExperienceNotification getExperienceNotification() {
        return new ExperienceNotification(title, content);
    }

    public abstract JSONObject getNotificationData();

    public Intent putExtraToIntent(Intent intent) {
        intent.putExtra(Intent.EXTRA_TITLE, getTitle());
        intent.putExtra("content", getContent());
        // The runtime class name, which lets a receiver tell an audio event from other subclasses.
        intent.putExtra("eventType", getClass().getName());
        intent.putExtra("contentObjectId", getContentObjectId());
        intent.putExtra("contentObjectLinkId", getContentObjectLinkId());
        // The same Intent is changed in place and returned.
        return intent;
    }

    public static EngineNotificationEvent build(RepresentedContentObjectLink contentObjectLink) {
        String clazzName = contentObjectLink.getRepresentation().getRepresentedclazz();
        String title = contentObjectLink.getRepresentation().getName();
        String content = contentObjectLink.getRepresentation().getDescription();
        String contentObjectId = contentObjectLink.getContentobjectid();
        String contentObjectLinkId = contentObjectLink.getId();
        // equals is called on the literal, so a null class name falls to the else branch; only the
        // first rendition's URL and duration are read.
        if ("content_objects.model.Audio".equals(clazzName)) {
            Rendition audio = contentObjectLink.getRepresentation().getRenditions().get(0);
            String audioUrl = audio.getBase().getUrl();
            Integer duration = audio.getBase().getDuration();
            return new AudioNotificationEvent(contentObjectLinkId, contentObjectId, title, content, audioUrl, duration);
        } else {
            return new ContentObjectNotificationEvent(contentObjectLinkId, contentObjectId, title, content);
        }
    }
}
