/*
 * Drives the started program as Dart would: a handler for calls sent toward Dart and a listener on
 * the events channel are set before launch, and then launch attaches MainActivity. The test calls
 * each plugin's methods channel and opens the route map platform view. It then pauses and resumes
 * the activity, checking that the latest engine state flips its background flag and that resuming
 * sends permission#status to Dart.
 */
package com.brirobex.jimbo_experience_engine;

import static com.brirobex.jimbo_experience_engine.testing.Program.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brirobex.jimbo_experience_engine.testing.EngineChannel;
import com.brirobex.jimbo_experience_engine.testing.Program;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program starts as one whole (S1): the application's cached engine registers both plugins,
 * MainActivity attaches to it, and the activity's lifecycle reaches the engine and the services.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    @Test
    public void eachPluginAnswersOnItsChannelAndTheLifecycleReachesThem() {
        Program program = new Program();
        List<Object> events = new ArrayList<>();
        List<MethodCall> toDart = new ArrayList<>();
        // Records each call the platform makes toward Dart on this channel; only the recorded list
        // is checked, and the result is never answered.
        program.dart.setDartMethodHandler("com.brirobex.jimbo_experiences_engine/methods", (call, result) -> toDart.add(call));
        program.dart.listen("com.brirobex.jimbo_experience_engine/events", null, events::add);
        program.launch();

        // A fresh app has nothing installed, so the list is empty rather than null.
        assertEquals(Collections.emptyList(), program.call("com.brirobex.jimbo_experiences_engine/methods", "experience#installedList", null).value);
        assertNull(program.call(EngineChannel.METHODS, "engine#connect", EngineChannel.CONFIGURATION).error);
        // Connecting emits engine#stateChange as the first event on the events channel.
        assertEquals("engine#stateChange", ((Map<?, ?>) events.get(0)).get("name"));
        assertNull(program.call("com.brirobex.jimbo_analytics/methods", "analytics#track", map("name", "view", "path", "/start")).error);
        assertNotNull(program.dart.createPlatformView("plugins.flutter.io/jimbo_route_map", 1,
                map("initialLocationLat", 52.37, "initialLocationLng", 4.89, "initialZoom", 14.0)).getView());

        // Clearing here leaves only the calls made by the pause and resume below, so index 0 is
        // the first of those.
        toDart.clear();
        program.activity.pause();
        // Runs the work the lifecycle posted to the main looper, so its events have arrived before
        // the check.
        Program.idle();
        assertEquals(true, engineState(events).get("background"));
        program.activity.resume();
        Program.idle();
        assertEquals(false, engineState(events).get("background"));
        assertEquals("permission#status", toDart.get(0).method);
    }

    /**
     * Takes the very last event whatever its name, so it relies on that event carrying
     * engineExperienceState.
     */
    private static Map<?, ?> engineState(List<Object> events) {
        return (Map<?, ?>) ((Map<?, ?>) events.get(events.size() - 1)).get("engineExperienceState");
    }
}
