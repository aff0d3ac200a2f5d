/*
 * Starts a packed experience through a test EngineChannel and sends it Dart's commands, then
 * checks the replies, the engine's events and the Android side effects seen through Robolectric
 * shadows. Each test first starts the harbour walk, some with extra table rows, and every command
 * sent must come back without an error. The screen stack is read back from the last
 * engine#stateChange event, top first, and content objects through contentObject#get. Other tests
 * cover the postcard drawn into an image file, the stored rating, and the Godot activity whose
 * singletons answer calls and whose script callbacks are read from the GodotLib log tag.
 */
package com.brirobex.jimbo_experience_engine;

import static com.brirobex.jimbo_experience_engine.testing.EngineChannel.engineState;
import static com.brirobex.jimbo_experience_engine.testing.Program.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brirobex.jimbo_experience_engine.services.ExperiencesUserStateDb;
import com.brirobex.jimbo_experience_engine.testing.EngineChannel;
import com.brirobex.jimbo_experience_engine.testing.Program;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Dart's commands to a running experience (experience#sendCommand, contentObject#get) and the
 * Godot mini-game that start-godot launches.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceCommandsTest {
    /**
     * The content object JSON seeded into the walk; contentObject#get must hand it back as the
     * very same string, so key order and spacing matter.
     */
    private static final String CRANE = "{\"_clazz\":\"content_objects.model.MultipleChoiceQuestion\",\"id\":\"co-crane\","
            + "\"question\":\"Who built this crane?\"}";

    /**
     * A new instance is made for each test, so every test gets its own channel; tearDown closes
     * it.
     */
    private final EngineChannel engine = new EngineChannel();

    @After
    public void tearDown() {
        engine.close();
    }

    @Test
    public void contentObjectGetAnswersTheLinksObjectConfigAndStoredState() throws Exception {
        // The extra arguments are read as two triples of table name, row id and JSON: the crane
        // object and the config of link-crane.
        startHarbourWalk("contentObjects", "co-crane", CRANE, "contentObjectConfigs", "link-crane", "{\"answers\":3}");
        // One command stores the link's state, its assignment result and an achievement; the
        // state-change event then shows the result's score in link-crane's data.
        send("store-state-and-result", map("contentObjectLinkId", "link-crane", "contentObjectState", map("answer", "B"),
                "assignmentResult", map("choice", "B", "score", 10, "isDone", true), "achievement", map("id", "a-crane",
                        "contentObjectId", "co-crane", "done", true, "action", "answer", "achieved", 10, "maxToAchieve", 10,
                        "progress", 100, "achievementUnit", "points", "achievementType", "score")));
        assertEquals(10, linkData(engine.lastEvent("engine#experienceStateChanged"), "link-crane").get("score"));

        // The answer is a map: the object JSON as text, the config and state as maps, and the
        // assignment result as JSON text with its keys in the order they were stored.
        Map<String, Object> got = contentObject("link-crane");
        assertEquals(CRANE, got.get("contentObjectJson"));
        assertEquals(map("answers", 3), got.get("contentObjectConfig"));
        assertEquals(map("answer", "B"), got.get("contentObjectState"));
        assertEquals("{\"choice\":\"B\",\"score\":10,\"isDone\":true}", got.get("assignmentResult"));
        send("show-achievements", null);
        assertEquals("a-crane", ((Map<?, ?>) ((List<?>) top().get("achievements")).get(0)).get("id"));

        // delete-user-data must clear both the link's stored state, now an empty map, and the
        // achievements list.
        send("delete-user-data", null);
        assertEquals(map(), contentObject("link-crane").get("contentObjectState"));
        send("show-achievements", null);
        assertEquals(new ArrayList<>(), top().get("achievements"));
    }

    @Test
    public void screenCommandsPushTheirScreensAndBackPopsOne() throws Exception {
        startHarbourWalk();

        send("show-content-objects", null);
        // The content objects screen must count two undiscovered items in this walk.
        assertEquals(2, top().get("undiscoveredItems"));
        send("show-horeca", null);
        send("collect-debug-data", null);
        send("show-content-object", map("contentObjectLinkId", "link-crane", "contentObjectId", "co-crane"));
        assertEquals(map("contentObjectLinkId", "link-crane", "contentObjectId", "co-crane"), top());
        // The stack lists the top first; each show command pushes its screen, and
        // collect-debug-data pushes the send-debug-data screen.
        assertEquals(Arrays.asList("content-object", "send-debug-data", "horeca", "content-objects", "map"), stack());

        send("back", null);
        assertEquals(Arrays.asList("send-debug-data", "horeca", "content-objects", "map"), stack());
        // The expected stack after this show and the following back is unchanged, so the unknown
        // link leaves no screen behind.
        send("show-content-object", map("contentObjectLinkId", "link-other", "contentObjectId", "co-other")); // not in this walk
        send("back", null);
        assertEquals(Arrays.asList("send-debug-data", "horeca", "content-objects", "map"), stack());
    }

    @Test
    public void ratingIsStoredAndTheNotificationClosed() throws Exception {
        startHarbourWalk();
        ExperiencesUserStateDb db = engine.program.app.getDatabase(ExperiencesUserStateDb.class, engine.app);

        send("save-rating", map("rating", 4));
        // Polls until the stored state JSON holds the rating, since the save has not finished when
        // the command returns.
        engine.until("the rating saved on a background thread", () -> db.getStateAsJsonStr("exp-harbour").contains("\"rating\":4"));

        send("close-notification", null);
        // After closing, the last notification event must no longer carry the
        // experienceNotification key.
        assertFalse(engine.lastEvent("engine#notification").containsKey("experienceNotification"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostcardIsDrawnFromImageLogoFontAndTextThenDeleted() throws Exception {
        startHarbourWalk();
        send("make-postcard", null);
        // make-postcard must put the postcard screen on top before processing starts.
        assertEquals("postcard", stack().get(0));

        // Solid colours let single sampled pixels tell the regions apart: a blue photo and a red
        // logo.
        File image = bitmapFile("photo.jpg", 480, 320, Color.BLUE, Bitmap.CompressFormat.JPEG);
        File logo = bitmapFile("logo.png", 64, 64, Color.RED, Bitmap.CompressFormat.PNG);
        File font = new File(engine.app.getFilesDir(), "font.ttf");
        try (InputStream roboto = getClass().getResourceAsStream("/fonts/Roboto-Regular.ttf")) { // the copy Robolectric has
            Files.copy(roboto, font.toPath());
        }
        // The hour is read before and after processing so the name check also passes when the
        // clock turns over between the two.
        String hour = new SimpleDateFormat("HH").format(new Date());
        send("process-postcard", map("imagePath", image.getPath(), "logoPath", logo.getPath(),
                "fontPath", font.getPath(), "text", "Greetings from the harbour"));

        assertEquals("postcard-result", stack().get(0));
        File preview = new File((String) top().get("previewPath"));
        String hourAfter = new SimpleDateFormat("HH").format(new Date());
        // With hour 14 the pattern accepts postcard, any eight digits, 14 (or the later hour),
        // four more digits and .jpg.
        assertTrue(preview.getName().matches("postcard\\d{8}(" + hour + "|" + hourAfter + ")\\d{4}\\.jpg")); // 24-hour clock
        Bitmap postcard = BitmapFactory.decodeFile(preview.getPath());
        // The postcard keeps the photo's 480 pixel width.
        assertEquals(480, postcard.getWidth());
        assertEquals(Color.RED, near(postcard.getPixel(400, 240)));  // the logo, bottom right
        assertEquals(Color.BLUE, near(postcard.getPixel(100, 200))); // the image
        // Counts white pixels along row 100 for x from 40 to 439; more than 20 of those 400 must
        // be white for the text to count as drawn.
        int white = 0;
        for (int x = 40; x < 440; x++) {
            white += near(postcard.getPixel(x, 100)) == Color.WHITE ? 1 : 0;
        }
        assertTrue(white > 20); // the text
        String imageUri = (String) top().get("imageUri");
        // The image must also be inserted in the shared media store, and that uri is what
        // delete-postcard takes.
        assertTrue(imageUri.startsWith("content://media/external/images/media/"));

        send("delete-postcard", map("imageUri", imageUri));
        // The shadow content resolver records deletions; the first one must be this uri.
        assertEquals(imageUri, shadowOf(engine.app.getContentResolver()).getDeletedUris().get(0).toString());
    }

    @Test
    public void startGodotLaunchesTheMainPackWhoseJimboSingletonAnswers() throws Exception {
        startHarbourWalk();
        send("start-godot", map("package", "games/crane.pck", "contentObjectId", "co-game", "contentObjectConfig", "{\"level\":2}"));

        // start-godot must start GodotActivity with the pack path resolved under the files
        // directory's experiences folder.
        Intent started = shadowOf(engine.app).getNextStartedActivity();
        assertEquals(GodotActivity.class.getName(), started.getComponent().getClassName());
        File experiences = new File(engine.app.getFilesDir(), "experiences");
        assertEquals(new File(experiences, "games/crane.pck").getPath(), started.getStringExtra("main-pack"));
        // Built from the started intent, so its singletons see the extras start-godot put there.
        GodotActivity godot = Robolectric.buildActivity(GodotActivity.class, started).create().get();
        assertEquals("co-game", godot.call("GodotJimbo", "getContentObjectId"));
        assertEquals("exp-harbour", godot.call("GodotJimbo", "getExperienceId"));
        // The game's experiences dir is the running experience's own folder, not the experiences
        // root the pack path uses.
        assertEquals(new File(experiences, "exp-harbour").getPath(), godot.call("GodotJimbo", "getExperiencesDir"));
        assertEquals("{\"level\":2}", godot.call("GodotJimbo", "getContentObjectConfig"));
    }

    @Test
    public void godotLocationAndHeadingSendTheirUpdatesToTheScript() throws Exception {
        // The location permission, the GPS feature and both the accelerometer and the magnetometer
        // are in place before the activity is created.
        shadowOf(engine.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(engine.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        SensorManager sensors = engine.app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        GodotActivity godot = Robolectric.buildActivity(GodotActivity.class, new Intent(engine.app, GodotActivity.class)).create().get();
        Program.idle(); // the app's start finishes: its own LOST client binds before the script asks

        // The callback id is the first argument of each script call checked below: 7 for location,
        // 8 for heading.
        godot.call("GodotLocation", "setInstanceCallbackId", 7);
        godot.call("GodotLocation", "startUpdatingLocation");
        godot.call("GodotLocation", "startUpdatingLocation"); // ends the first start's updates
        Program.idle();
        Program.simulateGpsFix(engine.app, 52.37, 4.89);
        engine.until("LOST answering on its own thread", () -> lastScriptCall() != null);
        // A short wait and an idle give any further callback time to arrive, so the count of
        // GodotLib lines below would catch a duplicate update.
        Thread.sleep(200);
        Program.idle();
        assertEquals(1, ShadowLog.getLogsForTag("GodotLib").size());
        // The payload starts with the simulated fix's latitude and longitude.
        assertEquals("GodotLib.calldeferred(7, on_location_updated, [52.37, 4.89, 0.0, 0.0, 5.0])", lastScriptCall());
        godot.call("GodotLocation", "stopUpdatingLocation");

        godot.call("GodotHeading", "setInstanceCallbackId", 8);
        godot.call("GodotHeading", "startUpdatingHeading");
        // Gravity along +z: the phone lies flat, face up; the regex below expects a heading of 90
        // degrees with at least four decimals.
        reading(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(sensors, Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40); // north and down, the phone's top to the east
        assertTrue(lastScriptCall().matches("GodotLib\\.calldeferred\\(8, on_heading_updated, \\[90\\.0000\\d*]\\)"));
    }

    private void startHarbourWalk(String... tableIdJson) throws Exception {
        // engine.start returns the sync map, whose engine state must name the started experience.
        assertEquals("exp-harbour", engineState(engine.start("exp-harbour", "/experiences/packed_experience.json", tableIdJson))
                .get("experienceId"));
    }

    private void send(String name, Map<String, Object> data) {
        // A command counts as sent only when its reply has no error; any error fails the test
        // right at the call.
        assertNull(engine.command(name, data).error);
    }

    private Map<String, Object> contentObject(String linkId) {
        // The reply's value is cast unchecked; a value that is not a map fails with a
        // ClassCastException.
        return (Map<String, Object>) engine.call("contentObject#get", map("contentObjectLinkId", linkId)).value;
    }

    private List<Map<String, Object>> screens() {
        // Taken from the last engine#stateChange event, so it is only as current as the events
        // received so far.
        return (List<Map<String, Object>>) engineState(engine.lastEvent("engine#stateChange")).get("stack");
    }

    private List<String> stack() {
        List<String> names = new ArrayList<>();
        // Names in stack order, index 0 being the top screen, as the assertions read them.
        for (Map<String, Object> screen : screens()) {
            names.add((String) screen.get("name"));
        }
        return names;
    }

    /** The data of the screen on top. */
    private Map<String, Object> top() {
        return (Map<String, Object>) screens().get(0).get("screenData");
    }

    private static Map<String, Object> linkData(Map<String, Object> event, String linkId) {
        // Scans the event's contentObjectLinksData list for the entry with this link id; a missing
        // id fails with the whole event in the message.
        for (Object link : (List<?>) ((Map<?, ?>) event.get("experienceStateData")).get("contentObjectLinksData")) {
            if (linkId.equals(((Map<?, ?>) link).get("contentObjectLinkId"))) {
                return (Map<String, Object>) link;
            }
        }
        throw new AssertionError("no " + linkId + " in " + event);
    }

    private File bitmapFile(String name, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        // Every pixel gets the one colour; quality 95 only affects JPEG, as PNG is lossless and
        // ignores it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(engine.app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
        return file;
    }

    /** The colour, its channels rounded to 0 or 255 (JPEG moves them a little). */
    private static int near(int pixel) {
        // Integer division sends 0 to 127 to 0 and 128 to 255 to 255: a JPEG blue of (3, 5, 250)
        // becomes (0, 0, 255), equal to Color.BLUE because rgb sets alpha to 255.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }

    private static void reading(SensorManager sensors, int type, float... values) {
        // Delivers one synthetic reading from the default sensor of that type to every registered
        // listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build());
    }

    private static String lastScriptCall() {
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("GodotLib");
        // The message of the newest GodotLib log line, or null before any script call.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).msg;
    }
}
