package com.brirobex.jimbo_experience_engine.godot;

import android.app.Activity;

import com.brirobex.jimbo_experience_engine.GodotActivity;

import org.godotengine.godot.Godot;

public class GodotJimbo extends Godot.SingletonBase {

    private Activity activity = null;

    // Content Object ID
    private String contentObjectId = null;

    // Experience directory
    private String experienceDir = null;

    // Jimbo experience ID
    private String experienceId =  null;

    // Content object config
    private String contentObjectConfig = null;

    // Callback id
    private Integer instanceCallbackId = 0;

    public GodotJimbo(Activity p_activity) {

        // Methods listed here are the ones exposed to Godot scripts.
        registerClass("GodotJimbo", new String[]{
                "getContentObjectConfig",
                "getExperiencesDir",
                "getContentObjectId",
                "getExperienceId",
                "setInstanceCallbackId"
        });

        activity = p_activity;

        // Requires the activity to be a GodotActivity; any other type throws ClassCastException
        // here.
        GodotActivity ga = ((GodotActivity)activity);
        // The values are read once, at construction; later changes on the activity are not seen.
        contentObjectId = ga.getContentObjectId();
        experienceDir = ga.getExperienceDir();
        experienceId = ga.getExperienceId();
        contentObjectConfig = ga.getContentObjectConfig();
    }

    /**
     * Each call builds a new instance that reads the activity's values again.
     */
    static public Godot.SingletonBase initialize(Activity p_activity) {
        return new GodotJimbo(p_activity);
    }

    // Get the content object config
    public String getContentObjectConfig() {
        return contentObjectConfig;
    }

    // Get the current experience ID
    public String getExperienceId() {
        return experienceId;
    }

    // Get the current object ID
    public String getContentObjectId() {
        return contentObjectId;
    }

    // Get experience directory
    public String getExperiencesDir() {
        return experienceDir;
    }

    // Set the callback id
    public void setInstanceCallbackId(int id) {
        instanceCallbackId = id;
    }
}
