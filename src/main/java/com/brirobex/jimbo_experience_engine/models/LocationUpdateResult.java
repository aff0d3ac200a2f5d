/*
 * Immutable value pairing an EngineNotificationEvent with three boolean flags, all fixed by the
 * constructor and read only through getters; nothing here computes or checks them.
 */
package com.brirobex.jimbo_experience_engine.models;

public class LocationUpdateResult {

    private final EngineNotificationEvent engineNotificationEvent;
    private final boolean storedStateChanged;
    private final boolean firstMatch;
    private final boolean ratingRequest;

    public LocationUpdateResult(EngineNotificationEvent engineNotificationEvent, boolean storedStateChanged,
                                boolean firstMatch, boolean ratingRequest) {
        // No null check is made, so a null event is stored and handed back as is.
        this.engineNotificationEvent = engineNotificationEvent;
        this.storedStateChanged = storedStateChanged;
        this.firstMatch = firstMatch;
        this.ratingRequest = ratingRequest;
    }

    public EngineNotificationEvent getEngineNotificationEvent() {
        return engineNotificationEvent;
    }

    public boolean isStoredStateChanged() {
        return storedStateChanged;
    }

    public boolean isFirstMatch() {
        return firstMatch;
    }

    public boolean isRatingRequest() {
        return ratingRequest;
    }
}
