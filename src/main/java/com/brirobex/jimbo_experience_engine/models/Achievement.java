/*
 * Holds one achievement's progress for a content object. fromJsonObject builds it by reading each
 * field with a strict getter and passing them all to the constructor. An instance never changes
 * after construction, and every field is only read back through getters. The string constants give
 * values that action, type and unit can carry, though nothing in this class compares against them.
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement {

	public static final String ACTION_DISCOVER= "discover";
	public static final String ACTION_TRAVEL = "travel";
	public static final String TYPE_STATISTIC = "statistic";
	public static final String UNIT_CUMULATIVE = "cumulative";

    private String id;
    private String contentObjectId;

    private boolean isDone;

    private String action;
    private int achieved;
    private int maxToAchieve;
    private int progress;
    private String achievementUnit;
    private String achievementType;


    public Achievement(String id, String contentObjectId, boolean isDone, String action, int achieved, int maxToAchieve, int progress, String achievementUnit, String achievementType) {
        this.id = id;
        this.contentObjectId = contentObjectId;
        this.isDone = isDone;
        this.action = action;
        this.achieved = achieved;
        this.maxToAchieve = maxToAchieve;
        this.progress = progress;
        this.achievementUnit = achievementUnit;
        this.achievementType = achievementType;
    }

    /**
     * Every key is required. The typed getters throw JSONException when a key is missing or its
     * value can't be converted, so one bad field fails the whole parse. An "id" of JSON null gives
     * a null id.
     */
    public static Achievement fromJsonObject(JSONObject jsonObject) throws JSONException {
        // The null check comes before getString so that a JSON null becomes a Java null instead of
        // going through string conversion; get itself still throws when the key is absent.
        String id = JSONObject.NULL.equals(jsonObject.get("id")) ? null : jsonObject.getString("id");
        String contentObjectId = jsonObject.getString("contentObjectId");
        // Read from the key "done", not "isDone".
        boolean done = jsonObject.getBoolean("done");

        String action = jsonObject.getString("action");

        // The three counts are copied as they are; nothing here checks that achieved stays within
        // maxToAchieve or that progress falls in any range.
        int achieved = jsonObject.getInt("achieved");
        int maxToAchieve = jsonObject.getInt("maxToAchieve");
        int progress = jsonObject.getInt("progress");

        String achievementUnit = jsonObject.getString("achievementUnit");
        String achievementType = jsonObject.getString("achievementType");

        return new Achievement(id, contentObjectId, done, action, achieved, maxToAchieve, progress, achievementUnit, achievementType);
    }

    public String getId() {
        return id;
    }

    public String getContentObjectId() {
        return contentObjectId;
    }

    public boolean isDone() {
        return isDone;
    }

    public String getAction() {
        return action;
    }

    public int getAchieved() {
        return achieved;
    }

    public int getMaxToAchieve() {
        return maxToAchieve;
    }

    public int getProgress() {
        return progress;
    }

    public String getAchievementUnit() {
        return achievementUnit;
    }

    public String getAchievementType() {
        return achievementType;
    }
}
