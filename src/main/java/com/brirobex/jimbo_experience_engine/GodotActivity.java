/*
 * Runs the Godot engine for one content object. onCreate copies the launch intent's string extras
 * into fields before calling the superclass, and getCommandLine passes the main pack path to the
 * engine along with fixed rendering flags. Getters expose the remaining extras.
 */
package com.brirobex.jimbo_experience_engine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.godotengine.godot.Godot;

public class GodotActivity extends Godot {

    protected String mainPack;
    protected String contentObjectId;
    protected String experienceDir;
    protected String experienceId;
    protected String contentObjectConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are set before any superclass startup code
        // runs; a missing extra leaves its field null.
        Intent intent = getIntent();
        mainPack = intent.getStringExtra("main-pack");
        contentObjectId = intent.getStringExtra("content-object-id");
        experienceDir = intent.getStringExtra("experience-dir");
        experienceId = intent.getStringExtra("experience-id");
        contentObjectConfig = intent.getStringExtra("content-object-config");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getCommandLine() {
        Log.i("TEST", "loading main pack from " + mainPack);
        return new String[]{"--use_depth_32", "--debug_opengl", "--use_immersive", "--main-pack", mainPack};
    }

    @Override
    public void forceQuit() {
        this.finish();
    }

    public String getContentObjectId() {
        return contentObjectId;
    }

    public String getExperienceDir() {
        return experienceDir;
    }

    public String getExperienceId() {
        return experienceId;
    }

    public String getContentObjectConfig() {
        return contentObjectConfig;
    }
}
