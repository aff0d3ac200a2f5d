/*
 * Saveable progress of one experience: triggered and done object ids, trigger and view timestamps,
 * rated experience ids, an optional path matcher and a done flag. asJsonObject and fromJSONObject
 * use the same keys, except that done ids are never written; the caller supplies them when
 * restoring. addTriggeredObject, addDoneObject and setViewedObjectTimestamp record an id or
 * timestamp only the first time. convertToGameData then copies the done and triggered flags, with
 * their timestamps, onto matching link data in an ExperienceStateData.
 */
package com.brirobex.jimbo_experience_engine.models;

import com.brirobex.jimbo_experience_engine.eventengine.model.ContentObjectLinkData;
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData;
import com.brirobex.jimbo_experience_engine.path_matcher.PathMatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceStoredState {

    /**
     * Null until it is set or restored; asJsonObject and asMap both handle the null case.
     */
    private PathMatcher pathMatcher;
    private final List<String> triggeredObjects;
    /**
     * Stored by reference from the caller; addDoneObject adds to that same list.
     */
    private final List<String> doneObjects;
    private final Map<String, Long> triggeredTimestamps;
    private final Map<String, Long> viewedTimestamps;
    private final Set<String> ratedExperiences;
    private boolean isDone;

    /**
     * The list must not be null, unlike in the private constructor, which swaps null for an empty
     * list; an immutable list makes addDoneObject throw for a new id. pathMatcher starts null and
     * isDone starts false.
     */
    public ExperienceStoredState(List<String> doneContentObjectIds) {
        this.doneObjects = doneContentObjectIds;
        this.triggeredObjects = new ArrayList<>();
        this.triggeredTimestamps = new HashMap<>();
        this.viewedTimestamps = new HashMap<>();
        this.ratedExperiences = new HashSet<>();
    }

    public void convertToGameData(ExperienceStateData experienceStateData) {
        for (String doneContentObjectId : doneObjects) {
            // Ids with no matching link data are skipped. A done object's finished timestamp comes
            // from its view timestamp and is left unset when the object was never viewed.
            ContentObjectLinkData contentObjectLinkData = experienceStateData.findContentObjectLinkDataOnContentObjectId(doneContentObjectId);

            if (contentObjectLinkData != null) {
                contentObjectLinkData.setDone(true);

                if (viewedTimestamps.containsKey(doneContentObjectId)) {
                    contentObjectLinkData.setFinishedTimestamp(viewedTimestamps.get(doneContentObjectId));
                }
            }
        }

        // Runs after the done loop; the triggered flag and timestamp are set independently of
        // done.
        for (String triggeredObject : triggeredObjects) {
            ContentObjectLinkData contentObjectLinkData = experienceStateData.findContentObjectLinkDataOnContentObjectId(triggeredObject);

            if (contentObjectLinkData != null) {
                contentObjectLinkData.setTriggered(true);

                if (triggeredTimestamps.containsKey(triggeredObject)) {
                    contentObjectLinkData.setTriggeredTimestamp(triggeredTimestamps.get(triggeredObject));
                }
            }
        }
    }
    private ExperienceStoredState(PathMatcher pathMatcher, List<String> triggeredObjects, List<String> doneObjects, Map<String, Long> triggeredTimestamps, Map<String, Long> viewedTimestamps, Set<String> ratedExperiences, boolean isDone) {
        this.pathMatcher = pathMatcher;
        this.triggeredObjects = triggeredObjects == null ? new ArrayList<>() : triggeredObjects;
        this.doneObjects = doneObjects == null ? new ArrayList<>() : doneObjects;
        this.triggeredTimestamps = triggeredTimestamps == null ? new HashMap<>() : triggeredTimestamps;
        this.viewedTimestamps = viewedTimestamps == null ? new HashMap<>() : viewedTimestamps;
        this.ratedExperiences = ratedExperiences == null ? new HashSet<>() : ratedExperiences;
        this.isDone = isDone;

    }

    public static ExperienceStoredState fromJSONObject(JSONObject jsonObject, List<String> doneObjects) throws JSONException {
        List<String> triggeredObjects = new ArrayList<>();
        JSONArray tempTriggeredObjects = jsonObject.optJSONArray("triggeredObjects"); // may be missing
        if (tempTriggeredObjects != null) {
            for (int i = 0; i < tempTriggeredObjects.length(); i++) {
                // Duplicate ids in the JSON are kept, because this loop bypasses the check in
                // addTriggeredObject.
                triggeredObjects.add(tempTriggeredObjects.getString(i));
            }
        }

        Map<String, Long> triggeredTimestamps = new HashMap<>();
        JSONObject tempTriggeredTimestamps = jsonObject.optJSONObject("triggeredTimestamps");
        if (tempTriggeredTimestamps != null) { // may be missing
            tempTriggeredTimestamps.keys().forEachRemaining((k) -> {
                // A value that can't be read as a long becomes 0; for example, {"a": "x"} stores a
                // -> 0.
                triggeredTimestamps.put(k, tempTriggeredTimestamps.optLong(k, 0));
            });
        }

        Map<String, Long> viewedTimestamps = new HashMap<>();
        JSONObject tempViewedTimestamps = jsonObject.optJSONObject("viewedTimestamps");
        if (tempViewedTimestamps != null) {
            tempViewedTimestamps.keys().forEachRemaining((k) -> {
                viewedTimestamps.put(k, tempViewedTimestamps.optLong(k, 0));
            });
        }

        Set<String> ratedExperiences = new HashSet<>();
        JSONArray tempRatedExperiences = jsonObject.optJSONArray("ratedExperiences");
        if (tempRatedExperiences != null) {
            for (int i = 0; i< tempRatedExperiences.length(); i ++) {
                // A set, so repeated ids collapse to one.
                ratedExperiences.add(tempRatedExperiences.getString(i));
            }
        }

        // "isDone" is required: getBoolean throws when it is missing. "pathMatcher" is absent when
        // none was set, and then stays null.
        JSONObject pathMatcherJson = jsonObject.optJSONObject("pathMatcher");
        // The caller's doneObjects list is taken as is; null gives an empty list.
        return new ExperienceStoredState(pathMatcherJson == null ? null : PathMatcher.fromJson(pathMatcherJson), triggeredObjects, doneObjects, triggeredTimestamps, viewedTimestamps, ratedExperiences, jsonObject.getBoolean("isDone"));
    }

    /**
     * True only the first time an id is added; the timestamp is recorded then and never refreshed.
     * contains is a linear scan of the list.
     */
    public boolean addTriggeredObject(String contentObjectId) {
        if (!triggeredObjects.contains(contentObjectId)) {
            triggeredObjects.add(contentObjectId);
            triggeredTimestamps.put(contentObjectId, new Date().getTime());
            return true;
        }
        return false;
    }

    public void setViewedObjectTimestamp(String contentObjectId) {
        // The first view wins; later calls keep the earlier timestamp.
        if (!viewedTimestamps.containsKey(contentObjectId)) {
            viewedTimestamps.put(contentObjectId, new Date().getTime());
        }
    }

    public void addDoneObject(String contentObjectId) {
        // No timestamp is kept for done objects; convertToGameData takes it from the view
        // timestamp instead.
        if (!doneObjects.contains(contentObjectId)) {
            doneObjects.add(contentObjectId);
        }
    }

    public List<String> getTriggeredObjects() {
        // A copy, so callers can't change the stored list through it.
        return new ArrayList<>(triggeredObjects);
    }

    public Long getTriggeredObjectTimestamp(String contentObjectId) {
        // Null when the id was never triggered.
        return triggeredTimestamps.get(contentObjectId);
    }

    public Long getViewedObjectTimestamp(String contentObjectId) {
        return viewedTimestamps.get(contentObjectId);
    }

    public boolean hasTriggeredObject(String contentObjectId) {
        return triggeredObjects.contains(contentObjectId);
    }

    public boolean hasRating(String experienceId) { return ratedExperiences.contains(experienceId); }

    public void setRating(String experienceId) { ratedExperiences.add(experienceId); }

    public JSONObject asJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        // A null pathMatcher leaves the key out, since org.json put with null removes it;
        // doneObjects is not written at all.
        result.put("pathMatcher", this.pathMatcher == null ? null : this.pathMatcher.toJson());
        JSONArray tempTriggeredObjects = new JSONArray();
        for (String id : this.triggeredObjects) {
            tempTriggeredObjects.put(id);
        }
        result.put("triggeredObjects", tempTriggeredObjects);
        result.put("triggeredTimestamps", new JSONObject(triggeredTimestamps));
        result.put("viewedTimestamps", new JSONObject(viewedTimestamps));
        result.put("ratedExperiences", new JSONArray(ratedExperiences));
        result.put("isDone", this.isDone);
        return result;
    }

    /**
     * Holds only the pathMatcher key, present with a null value when no matcher is set.
     */
    public Map<String, Object> asMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("pathMatcher", this.pathMatcher == null ? null : this.pathMatcher.asMap());
        return result;
    }

    public PathMatcher getPathMatcher() {
        return pathMatcher;
    }

    public void setPathMatcher(PathMatcher pathMatcher) {
        this.pathMatcher = pathMatcher;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

}
