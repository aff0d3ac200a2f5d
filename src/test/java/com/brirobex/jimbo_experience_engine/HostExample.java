package com.brirobex.jimbo_experience_engine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirobex.jimbo_experience_engine.services.ExperienceDownloader;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.godotengine.godot.Godot;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host example (S2): under Robolectric, the Android host, the program starts from its manifest
 * (application, cached engine with its plugins, MainActivity), Android's part happens (bound services
 * connect, started services run, location fixes come from the simulated device), and the Dart side
 * is played from a file of steps given by -Dhost.input, one a line:
 * <pre>
 * launch [URI]                      MainActivity starts, from a link or else the launcher (done
 *                                   before the first other step when the file has no launch)
 * pause / resume                    the user leaves the app for a while and comes back
 * leave                             the user leaves the app: MainActivity finishes and goes, a started
 *                                   engine service runs on (launch brings the user back)
 * tap                               the user taps the latest engine notification's action
 * revoke                            the user withdraws location in the system settings
 * dialog allow|deny                 the user answers the permission dialog the app opened
 * call CHANNEL METHOD [JSON]        a method call from Dart; its reply is printed ($reply in the
 *                                   JSON stands for the previous reply)
 * listen CHANNEL [JSON] / cancel CHANNEL    Dart listens to an event channel; each event is printed
 * view TYPE ID [JSON]               Dart shows a platform view with these creation params, on a
 *                                   480 x 640 screen
 * draw ID FILE.png                  a drawing of that view, saved
 * touch ID X Y                      the user taps that view at a pixel (of the drawing)
 * location LAT LNG                  the device gets a GPS fix
 * sensor accelerometer|magnetic X Y Z    the device's sensor gives a reading
 * godot SINGLETON METHOD [JSON array]    a Godot script calls a singleton of the started GodotActivity
 * wait MS                           time passes
 * </pre>
 * The calls the program makes to Dart, and the notifications it posts or updates, are printed as
 * they come.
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
    private String lastReply = "null";
    private ShadowActivity.PermissionsRequest answered;
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    private ServiceConnection engineStarted;
    private ExperienceEngineService engine;
    private int startId;
    /** Binds of the engine service not yet seen: Robolectric lists each bind as a start too. */
    private int engineBinds;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("host.input", "example/sample.txt");
        // the device has GPS, a compass, a media player that plays what it is given (for a minute),
        // and the Play Store (installed from a link), and the user granted location and notifications
        program = new Program();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SensorManager sensors = program.app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(program.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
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
                    launch(new Intent(Intent.ACTION_MAIN));
                }
                step(words);
                settle(300);
            }
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            case "launch":
                launch(w.length > 1 ? new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])) : new Intent(Intent.ACTION_MAIN));
                break;
            case "pause":
                program.activity.pause().stop();
                break;
            case "resume":
                program.activity.restart().resume();
                break;
            case "leave":
                program.activity.get().finish();
                program.activity.pause().stop().destroy();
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
            case "revoke":
                shadowOf(program.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "dialog":
                // the dialog covers the app; its answer comes back before the app resumes
                ShadowActivity.PermissionsRequest asked = shadowOf(program.activity.get()).getLastRequestedPermission();
                if (asked == null || asked == answered) {
                    System.out.println("  no permission dialog");
                    break;
                }
                answered = asked;
                boolean allow = w[1].equals("allow");
                if (allow) {
                    shadowOf(program.app).grantPermissions(asked.requestedPermissions);
                } else {
                    shadowOf(program.app).denyPermissions(asked.requestedPermissions);
                }
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                program.activity.pause();
                program.activity.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                program.activity.resume();
                break;
            case "call":
                toDart(w[1]);
                if (w.length > 3) {
                    w[3] = w[3].replace("$reply", lastReply);
                }
                program.dart.sendMethodCall(w[1], w[2], json(w, 3), new MethodChannel.Result() {
                    public void success(Object result) {
                        print("reply " + w[2], result);
                        String json = new JSONArray().put(JSONObject.wrap(result)).toString();
                        lastReply = json.substring(1, json.length() - 1);
                    }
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
                layout(views.get(id).getView());
                break;
            case "draw":
                // the first frame asks for the tiles; the frame after they arrive is saved
                View view = views.get(Integer.parseInt(w[1])).getView();
                draw(view, null);
                settle(1000);
                draw(view, w[2]);
                break;
            case "touch":
                View touched = views.get(Integer.parseInt(w[1])).getView();
                float x = Float.parseFloat(w[2]), y = Float.parseFloat(w[3]);
                long now = SystemClock.uptimeMillis();
                touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                touched.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle(500); // a single tap is known when no second one follows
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

    /**
     * Android's part: the main looper runs, time passes, services the app starts run, and the
     * notifications it posts show.
     */
    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(program.app).getNextStartedService()) != null) {
                if (ExperienceDownloader.DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(ExperienceDownloader.DownloadService.class, started).create().startCommand(0, 1);
                } else if (ExperienceEngineService.class.getName().equals(started.getComponent().getClassName())) {
                    if (engineBinds > 0) {
                        engineBinds--;
                    } else {
                        startEngine(started);
                    }
                }
            }
            if (engine != null && shadowOf(engine).isStoppedBySelf()) {
                // stopped, the engine service goes once nothing binds it
                program.app.unbindService(engineStarted);
                engine = null;
                engineStarted = null;
            }
            for (Notification posted : shadowOf(program.app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (shown.add(posted)) {
                    List<String> actions = new ArrayList<>();
                    for (Notification.Action action : posted.actions == null ? new Notification.Action[0] : posted.actions) {
                        actions.add(String.valueOf(action.title));
                    }
                    print("notification " + posted.getChannelId(), Program.map("actions", actions,
                            "title", text(posted.extras.getCharSequence(Notification.EXTRA_TITLE)),
                            "text", text(posted.extras.getCharSequence(Notification.EXTRA_TEXT))));
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * The engine service started itself: Android hands the running service the intent, and keeps it
     * running when nothing binds it any more, until it stops itself. Robolectric's real services know
     * binds only, so a binding of the host's stands for the start.
     */
    private void startEngine(Intent started) {
        if (engine != null) {
            // a new start undoes an earlier stopSelf
            ReflectionHelpers.setField(shadowOf(engine), "selfStopped", false);
            engine.onStartCommand(started, 0, ++startId);
            return;
        }
        if (engineStarted != null) {
            return; // connecting: the intent that started it comes first
        }
        engineStarted = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                engine = ((ExperienceEngineService.LocalBinder) binder).getService();
                startEngine(started);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        program.app.bindService(new Intent(program.app, ExperienceEngineService.class), engineStarted, Context.BIND_AUTO_CREATE);
        engineBinds++;
    }

    /** MainActivity starts; the plugin binds the engine service. */
    private void launch(Intent intent) {
        program.launch(intent);
        engineBinds++;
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

    private static String text(CharSequence text) {
        return text == null ? null : text.toString();
    }

    /** The view fills a 480 x 640 screen. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 640);
    }

    private static void draw(View view, String file) throws Exception {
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
