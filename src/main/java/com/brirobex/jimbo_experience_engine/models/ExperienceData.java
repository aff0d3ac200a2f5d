/*
 * Runtime data for one experience: it pairs the parsed experience and its raw JSON with a shared
 * ExperienceStateData, picks an event pipeline, and answers queries by delegating. The constructor
 * runs in a fixed order: start time, pipeline choice, merge of the stored state, then pipeline
 * load, so loading sees the merged state. Location updates take two separate paths:
 * updateTraveledPath feeds the path tracker and updateLocation feeds the pipeline, and neither
 * calls the other. Content events reach the pipeline together with the same state object it was
 * built with.
 */
package com.brirobex.jimbo_experience_engine.models;

import android.location.Location;

import com.brirobex.jimbo_experience_engine.eventengine.DefaultEventProcessingPipeline;
import com.brirobex.jimbo_experience_engine.eventengine.EventProcessingPipeline;
import com.brirobex.jimbo_experience_engine.eventengine.GameEventProcessingPipeline;
import com.brirobex.jimbo_experience_engine.eventengine.model.ContentObjectLinkData;
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction;
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData;
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData;
import com.brirobex.jimbo_experience_engine.eventengine.model.InstructionData;
import com.brirobex.jimbo_experience_engine.utils.ContentRoleHelper;

import java.util.Date;
import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.Instruction;
import nl.solleria.jimbo.objects.content_objects_model.MapBounds;
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_roles.EngineEventHandling;
import nl.solleria.jimbo.objects.content_objects_roles.Quest;
import nl.solleria.jimbo.objects.content_objects_roles.TriggerObjectsInOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceData {

    private final PackedExperience experience;
    private final String experienceJson;
    private final ExperienceStateData experienceStateData;
    protected EventProcessingPipeline eventProcessingPipeline;
    protected PathAndGeoTriggerState pathAndGeoTriggerState;
    protected MapSettings mapSettings;
    protected boolean triggerObjectsInOrder;
    /**
     * Only cleared in this class; getExperienceNotification returns null until something else
     * assigns this protected field.
     */
    protected ExperienceNotification experienceNotification;
    protected boolean ratingRequested = false;

    protected boolean isQuest;

    public ExperienceData(PackedExperience experience, String experienceJson, ExperienceStateData experienceStateData, JSONObject experienceStoredState) {

        this.experience = experience;
        this.experienceJson = experienceJson;

        this.experienceStateData = experienceStateData;

        // Set on every construction, before the stored state is merged in.
        this.experienceStateData.setStartedTimestamp(new Date().getTime());

        // An experience with the EngineEventHandling role gets game defaults and the game
        // pipeline; any other experience gets the default pipeline. Both pipelines hold the same
        // state object as this class.
        if (ContentRoleHelper.hasContentRole(experience, EngineEventHandling.class)) {
            this.experienceStateData.setDefaultForGame();
            eventProcessingPipeline = new GameEventProcessingPipeline(this.experience, this.experienceStateData);
        } else {
            eventProcessingPipeline = new DefaultEventProcessingPipeline(this.experience, this.experienceStateData);
        }

        // Runs after the game defaults are set and before loadExperienceData, so the pipeline
        // loads from the merged state.
        this.experienceStateData.mergeStoredData(experienceStoredState);

        this.eventProcessingPipeline.loadExperienceData();

        // Path tracking starts empty on each construction; the stored state passed in is not used
        // for it.
        this.pathAndGeoTriggerState = new PathAndGeoTriggerState();

        // Without an experience map, the settings get null bounds.
        if (this.experience.getExperiencemap() != null) {
            MapBounds bounds = this.experience.getExperiencemap().getBounds();
            this.mapSettings = new MapSettings(bounds);
        } else {
            this.mapSettings = new MapSettings(null);
        }

        this.mapSettings.setCenterOnUserLocation(true);

        // Both flags are fixed here from the experience's content roles, and nothing in this class
        // changes them later.
        this.triggerObjectsInOrder = ContentRoleHelper.hasContentRole(this.experience, TriggerObjectsInOrder.class);

        this.isQuest = ContentRoleHelper.hasContentRole(this.experience, Quest.class);
    }

    public ExperienceStateData getExperienceStateData() {
        return experienceStateData;
    }

    public ExperienceNotification getExperienceNotification() {
        return experienceNotification;
    }

    public void removeNotification() {
        experienceNotification = null;
    }

    public MapSettings getMapSettings() {
        return mapSettings;
    }

    public PackedExperience getExperience() {
        return experience;
    }

    public String getExperienceJson() {
        return experienceJson;
    }

    public void setStartShowingObjectTimestamp(String contentObjectId) {
        experienceStateData.setStartShowingObjectTimestamp(contentObjectId);
    }

    public List<String> getTrackedPathSegments() {
        return pathAndGeoTriggerState.getTrackedPathSegments();
    }

    public String getHeadPath() {
        return pathAndGeoTriggerState.getHeadPath();
    }

    public double getTotalTravelledDistance() {
        return pathAndGeoTriggerState.getTotalTravelledDistance();
    }

    public void setRatingRequested(boolean ratingRequested) {
        this.ratingRequested = ratingRequested;
    }

    public RepresentedContentObjectLink getContentObjectLink(String contentObjectLinkId) {
        ContentObjectLinkData item = this.experienceStateData.getContentObjectLinkData(contentObjectLinkId);

        // Null when the state data doesn't know the id.
        return item != null ? item.getContentObjectLink() : null;
    }

    public Instruction getInstruction(String instructionId) {
        InstructionData item = this.experienceStateData.getInstructionData(instructionId);

        // Same null rule as getContentObjectLink.
        return item != null ? item.getInstruction() : null;
    }


    /**
     * Only updates the path tracker; call updateLocation as well if the pipeline should see the
     * location.
     */
    public TraveledPath updateTraveledPath(Location location) {
        return pathAndGeoTriggerState.updateLocation(location);
    }

    public List<EngineAction> updateLocation(Location location) throws JSONException {
        return this.eventProcessingPipeline.handleLocationChange(location);
    }

    public List<EngineAction> handleNewState(EventData eventData) {
        // Passes the same state object that the pipeline was built with.
        return this.eventProcessingPipeline.handleContentObjectChange(eventData, experienceStateData);
    }

    public List<EngineAction> handleGameOpen(EventData eventData) {
        return this.eventProcessingPipeline.handleOnGameOpen(eventData, experienceStateData);
    }

    /**
     * Builds the full notification event only to check its type; null when the link is unknown or
     * is not audio.
     */
    public AudioNotificationEvent getIfAudio(String contentObjectLinkId) {
        RepresentedContentObjectLink contentObjectLink = getContentObjectLink(contentObjectLinkId);

        if (contentObjectLink != null) {
            EngineNotificationEvent event = EngineNotificationEvent.build(contentObjectLink);

            if (event instanceof AudioNotificationEvent)
                return (AudioNotificationEvent) event;
        }

        return null;
    }

    public JSONObject getDebugData() {
        return pathAndGeoTriggerState.getDebugData();
    }

    public JSONObject getContentObjectData(boolean forNotSeenVisited) throws JSONException {
        return this.experienceStateData.getContentObjectData(forNotSeenVisited);
    }
}
