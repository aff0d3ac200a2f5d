package com.brirobex.jimbo_experience_engine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brirobex.jimbo_experience_engine.services.ExperienceDownloader;
import com.brirobex.jimbo_experience_engine.testing.MediaSessionService;
import com.brirobex.jimbo_experience_engine.testing.Program;

import io.flutter.plugin.common.Codecs;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.godotengine.godot.Godot;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host example (S2): under Robolectric, the Android host, the program starts from its manifest
 * (application, cached engine with its plugins, MainActivity), Android's part happens (bound services
 * connect, started services run, location fixes come from the simulated device), and the Dart side
 * is played from a file of steps given by -Dhost.input, one a line:
 * <pre>
 * launch [URI]                      MainActivity starts, from a link or else the launcher (done
 *                                   before the first other step when the file has no launch)
 * pause / resume                    the user leaves the app for a while and comes back
 * tap                               the user taps the latest engine notification's action
 * call CHANNEL METHOD [JSON]        a method call from Dart; its reply is printed
 * listen CHANNEL [JSON] / cancel CHANNEL    Dart listens to an event channel; each event is printed
 * view TYPE ID [JSON]               Dart shows a platform view with these creation params
 * draw ID FILE.png                  a drawing of that view, saved
 * location LAT LNG                  the device gets a GPS fix
 * sensor accelerometer|magnetic X Y Z    the device's sensor gives a reading
 * godot SINGLETON METHOD [JSON array]    a Godot script calls a singleton of the started GodotActivity
 * wait MS                           time passes
 * </pre>
 * The calls the program makes to Dart are printed as they come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionService.Session.class, MediaSessionService.Controller.class,
        MediaSessionService.Controls.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    private Program program;
    private final Set<String> dartChannels = new HashSet<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Godot godot;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("host.input", "example/sample.txt");
        // the device has GPS, a compass, a media player that plays what it is given (for a minute),
        // and the Play Store (installed from a link), and the user granted location
        program = new Program();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SensorManager sensors = program.app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(program.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(program.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        program.installPlayStore(System.getProperty("host.referrer", "https://jimbo.test/install"));
        List<String> lines = Files.readAllLines(Paths.get(input));
        for (String line : lines) {
            // the calls the program makes to Dart, on the channels Dart calls
            if (line.trim().startsWith("call ")) {
                toDart(line.trim().split("\\s+")[1]);
            }
        }
        for (String line : lines) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                String[] words = line.split("\\s+", 4);
                if (program.activity == null && !words[0].equals("launch")) {
                    program.launch();
                }
                step(words);
                settle(300);
            }
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            case "launch":
                program.launch(w.length > 1 ? new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])) : new Intent(Intent.ACTION_MAIN));
                break;
            case "pause":
                program.activity.pause().stop();
                break;
            case "resume":
                program.activity.restart().resume();
                break;
            case "tap":
                Intent show = null;
                for (Notification posted : shadowOf(program.app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    for (Notification.Action action : posted.actions == null ? new Notification.Action[0] : posted.actions) {
                        if (shadowOf(action.actionIntent).isActivity()) {
                            show = shadowOf(action.actionIntent).getSavedIntent();
                        }
                    }
                }
                program.activity.newIntent(show);
                break;
            case "call":
                toDart(w[1]);
                program.dart.sendMethodCall(w[1], w[2], json(w, 3), new MethodChannel.Result() {
                    public void success(Object result) { print("reply " + w[2], result); }
                    public void error(String code, String message, Object details) { print("error " + w[2], code + ": " + message); }
                    public void notImplemented() { print("reply " + w[2], "notImplemented"); }
                });
                break;
            case "listen":
                program.dart.listen(w[1], json(w, 2), event -> print("event " + w[1], event));
                break;
            case "cancel":
                program.dart.cancel(w[1], null);
                break;
            case "view":
                int id = Integer.parseInt(w[2]);
                toDart(w[1] + "_" + id);
                views.put(id, program.dart.createPlatformView(w[1], id, json(w, 3)));
                break;
            case "draw":
                // the first frame asks for the tiles; the frame after they arrive is saved
                View view = views.get(Integer.parseInt(w[1])).getView();
                draw(view, null);
                settle(1000);
                draw(view, w[2]);
                break;
            case "location":
                Program.simulateGpsFix(program.app, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                break;
            case "sensor":
                SensorManager sensors = program.app.getSystemService(SensorManager.class);
                String[] xyz = (w[2] + " " + w[3]).split(" ");
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                        sensors.getDefaultSensor(w[1].equals("magnetic") ? Sensor.TYPE_MAGNETIC_FIELD : Sensor.TYPE_ACCELEROMETER),
                        new float[] {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])}).build());
                break;
            case "godot":
                Object[] args = w.length > 3 ? ((List<?>) json(w, 3)).toArray() : new Object[0];
                print("godot " + w[1] + "." + w[2], godot().call(w[1], w[2], args));
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + w[0]);
        }
    }

    /** Android's part: the main looper runs, time passes, and services the app starts run. */
    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(program.app).getNextStartedService()) != null) {
                // the downloads run; the engine service already runs, bound by the plugin
                if (ExperienceDownloader.DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(ExperienceDownloader.DownloadService.class, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(50);
        }
    }

    /** The GodotActivity the engine started, running. */
    private Godot godot() {
        if (godot == null) {
            Intent started;
            while ((started = shadowOf(program.app).getNextStartedActivity()) != null && godot == null) {
                if (GodotActivity.class.getName().equals(started.getComponent().getClassName())) {
                    godot = Robolectric.buildActivity(GodotActivity.class, started).setup().get();
                }
            }
        }
        return godot;
    }

    private void toDart(String channel) {
        if (dartChannels.add(channel)) {
            program.dart.setDartMethodHandler(channel, (call, result) -> print("to Dart " + channel + " " + call.method, call.arguments));
        }
    }

    private static Object json(String[] words, int index) throws Exception {
        return words.length > index ? Codecs.toDart(new JSONTokener(words[index]).nextValue()) : null;
    }

    private static void print(String what, Object value) {
        System.out.println("  " + what + ": " + JSONObject.wrap(value));
    }

    private static void draw(View view, String file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 640);
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn: " + file);
    }
}
