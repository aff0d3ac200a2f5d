/*
 * Screen stack of a running experience, together with its connection state, experience id and
 * background flag. No change ever mutates a state: push, replace and pop copy the list, edit the
 * copy and return a new state that carries over the other three values. Index 0 of the stack is
 * the visible screen, and asJsonObject writes the screens in that order. connecting and connected
 * build placeholder states with one screen.
 */
package com.brirobex.jimbo_experience_engine.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineExperienceState {
    private final String experienceId;
    private final ConnectionState connectionState;
    // First item of stack is top: aka currently visible component
    private final List<ScreenState> stack;
    private final boolean background;

    public EngineExperienceState(ConnectionState connectionState, List<ScreenState> stack, String experienceId, boolean background) {
        this.experienceId = experienceId;
        this.connectionState = connectionState;
        // The list is kept as passed, not copied; the shorter constructors pass an immutable
        // singleton list, and every edit method copies before changing, so the stored list is
        // never modified.
        this.stack = stack;
        this.background = background;
    }

    public EngineExperienceState(ConnectionState connectionState, ScreenState currentScreen) {
        this(connectionState, Collections.singletonList(currentScreen), null, false);
    }

    public EngineExperienceState(ConnectionState connectionState, ScreenState currentScreen, String experienceId, boolean background) {
        this(connectionState, Collections.singletonList(currentScreen), experienceId, background);
    }

    // copy of the given state with a different background flag
    public EngineExperienceState(EngineExperienceState foregroundState, boolean background) {
        // The new state shares the same stack list object with foregroundState.
        this(foregroundState.connectionState, foregroundState.stack, foregroundState.experienceId, background);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public EngineExperienceState push(ScreenState screenState) {
        List<ScreenState> newStack = new ArrayList<>(this.stack);
        // Example: stack [A, B] with push(C) gives [C, A, B].
        newStack.add(0, screenState);
        return new EngineExperienceState(this.connectionState, newStack, this.experienceId, this.background);
    }

    public EngineExperienceState replace(ScreenState screenState) {
        List<ScreenState> newStack = new ArrayList<>(this.stack);
        // Throws IndexOutOfBoundsException on an empty stack; on [A, B], replace(C) gives [C, B].
        newStack.remove(0);
        newStack.add(0, screenState);
        return new EngineExperienceState(this.connectionState, newStack, this.experienceId, this.background);
    }

    public EngineExperienceState pop() {
        List<ScreenState> newStack = new ArrayList<>(this.stack);
        // Null only for an empty stack; popping a one-screen stack gives a state with an empty
        // stack, and popping that gives null.
        if (newStack.isEmpty()) {
            return null;
        }
        newStack.remove(0);
        return new EngineExperienceState(this.connectionState, newStack, this.experienceId, this.background);
    }

    public List<ScreenState> getStack() {
        return stack;
    }

    public JSONObject asJsonObject() throws JSONException {
        List<JSONObject> screenStates = new ArrayList<>();
        for (ScreenState screenState : stack) {
            screenStates.add(screenState.asJsonObject());
        }

        JSONObject result = new JSONObject();
        // A null experienceId leaves the key out, since org.json put with a null value removes the
        // mapping.
        result.put("experienceId", this.experienceId);
        result.put("connectionState", this.connectionState.name());
        result.put("stack", new JSONArray(screenStates));
        result.put("background", this.background);
        return result;
    }

    public boolean isBackground() {
        return background;
    }

    public static EngineExperienceState connecting() {
        return new EngineExperienceState(ConnectionState.connecting, new ScreenState("CONNECTING", null));
    }

    public static EngineExperienceState connected() {
        return new EngineExperienceState(ConnectionState.connected, new ScreenState("CONNECTED", null));
    }

}
