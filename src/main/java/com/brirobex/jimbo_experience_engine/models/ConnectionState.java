package com.brirobex.jimbo_experience_engine.models;

/**
 * Connection state of the experience state.
 */
public enum ConnectionState {
    /**
     * Written out by name() in EngineExperienceState.asJsonObject, so renaming a constant changes
     * the JSON.
     */
    initial,
    connecting,
    running,
    connected
}
