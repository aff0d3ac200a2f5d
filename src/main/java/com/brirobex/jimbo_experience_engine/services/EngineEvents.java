/*
 * Callbacks through which the engine reports location changes, map tracking permission, experience
 * loading and stopping, notifications, state changes, experience state data and recorded-path
 * deltas to a listener.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.location.Location;

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData;
import com.brirobex.jimbo_experience_engine.models.EngineExperienceState;
import com.brirobex.jimbo_experience_engine.models.ExperienceNotification;
import com.brirobex.jimbo_experience_engine.models.LocationMode;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;

public interface EngineEvents {
    void locationChange(Location location, boolean outsideOfPaths, double distanceToNearestPath, LocationMode mode);
    /**
     * Takes a boxed Boolean, so a caller can pass null as well as true or false.
     */
    void setMapTracking(Boolean allowMapTracking);

    void experienceLoaded(EngineExperienceState state, PackedExperience experience, String packedExperienceUrl, ExperienceStateData experienceScreen, ExperienceNotification notification, List<String> packages, String viewName, String viewData);
    void experienceStopped(EngineExperienceState state);

    void sendEngineNotification(ExperienceNotification notification);
    void sendStateChange(EngineExperienceState state);
    void sendExperienceStateData(ExperienceStateData changes);
    void sendRecordedPathDelta(String path, String note, double delta);
}
