/*
 * Runs one location-driven experience at a time inside an Android service that clients in the same
 * process reach through a binder. startExperience loads the packed experience off the main thread,
 * takes a wake lock and starts location updates from either the real provider or a scripted route.
 * Each location fix goes to the loaded ExperienceData, whose returned engine actions
 * handleEngineActions turns into database writes, audio, alerts and screen-stack pushes. The
 * loaded experience, the screen-stack state and the optional front-end listener are shared by
 * every handler, and state snapshots reach the user-state database on an IO thread through a
 * subject.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.brirobex.jimbo_experience_engine.ExperienceEngineApplication;
import com.brirobex.jimbo_experience_engine.GodotActivity;
import com.brirobex.jimbo_experience_engine.audio.ArgumentsToObjectsHelper;
import com.brirobex.jimbo_experience_engine.audio.AudioServicePlayer;
import com.brirobex.jimbo_experience_engine.audio.AudioServiceWorker;
import com.brirobex.jimbo_experience_engine.audio.MediaNotificationManager;
import com.brirobex.jimbo_experience_engine.audio.OnAudioStateUpdate;
import com.brirobex.jimbo_experience_engine.eventengine.model.AssignmentResult;
import com.brirobex.jimbo_experience_engine.eventengine.model.AssignmentResultKt;
import com.brirobex.jimbo_experience_engine.eventengine.model.ContentObjectLinkData;
import com.brirobex.jimbo_experience_engine.eventengine.model.ContentObjectLinkTrigger;
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction;
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData;
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoTriggerData;
import com.brirobex.jimbo_experience_engine.eventengine.model.RoutePartData;
import com.brirobex.jimbo_experience_engine.eventengine.model.SystemEventData;
import com.brirobex.jimbo_experience_engine.models.Achievement;
import com.brirobex.jimbo_experience_engine.models.AudioNotificationEvent;
import com.brirobex.jimbo_experience_engine.models.ConnectionState;
import com.brirobex.jimbo_experience_engine.models.ContentObjectNotificationEvent;
import com.brirobex.jimbo_experience_engine.models.ContentObjectType;
import com.brirobex.jimbo_experience_engine.models.EngineExperienceState;
import com.brirobex.jimbo_experience_engine.models.EngineNotificationEvent;
import com.brirobex.jimbo_experience_engine.models.ExperienceData;
import com.brirobex.jimbo_experience_engine.models.ExperienceNotification;
import com.brirobex.jimbo_experience_engine.models.ExperienceStateHolder;
import com.brirobex.jimbo_experience_engine.models.ExperienceStoredState;
import com.brirobex.jimbo_experience_engine.models.InstructionNotificationEvent;
import com.brirobex.jimbo_experience_engine.models.LocationMode;
import com.brirobex.jimbo_experience_engine.models.ScreenState;
import com.brirobex.jimbo_experience_engine.models.TraveledPath;
import com.brirobex.jimbo_experience_engine.path_matcher.PathMatcher;
import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;
import com.brirobex.jimbo_experience_engine.utils.OpenCloseHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import nl.solleria.jimbo.analytics.Tracker;
import nl.solleria.jimbo.analytics.TrackingBuilder;
import nl.solleria.jimbo.objects.Parser;
import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.Instruction;
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the location listener lets the real provider and the scripted route player report
 * through the same onNewLocation callback, so the engine does not know which source is active.
 */
public class ExperienceEngineService extends Service implements LocationManager.LocationListener {

    private static final String TAG = "TS";

    /**
     * Clients cast the IBinder returned from onBind to this class and call getService to get a
     * direct reference, which only works for callers in the same process as the service.
     */
    public class LocalBinder extends Binder {
        public ExperienceEngineService getService() {
            // Return this instance of ExperiencesEngineService so clients can call public methods.
            return ExperienceEngineService.this;
        }
    }

    /**
     * One binder instance is created with the service and handed to every bind and rebind.
     */
    private final IBinder localBinder = new LocalBinder();

    /**
     * Holds the connection state, the screen stack (index 0 is the top, as handleBack and
     * handleEngineActions read it), the running experience id and the background flag. Each change
     * assigns a new value returned by push, pop or a constructor.
     */
    private EngineExperienceState engineExperienceState;
    /**
     * Set by attach and cleared by detach; while null, front-end messages are skipped and
     * handleEngineActions falls back to a system alert through the notification manager.
     */
    private EngineEvents engineEventsListener = null;
    /**
     * Each emitted snapshot is written by saveExperienceState(ExperienceStateHolder) on the IO
     * scheduler; observeOn delivers items one at a time in emission order, so a later snapshot for
     * the same experience is written after an earlier one.
     */
    private PublishSubject<ExperienceStateHolder> saveExperienceStateSubject;

    /**
     * Collects the save-subject subscription and every experience load started by startExperience;
     * disposing it in onDestroy drops any load still in flight.
     */
    private CompositeDisposable observerDisposable;

    /**
     * Null while no experience is running: set when a load succeeds and cleared in stopExperience.
     * Handlers that dereference it without a check must only be called while an experience is
     * loaded.
     */
    protected ExperienceData currentExperienceData;

    /**
     * Created once in onCreate and kept for the whole service life, even while the route player is
     * the active source.
     */
    protected LocationManagerImpl realLocationManager;

    /**
     * Replays a route received from the front-end as location fixes; it becomes the active source
     * only between handleStartAutoRoute and handleStopAutoRoute.
     */
    protected AutoRoutePlayer autoRoutePlayer;

    // the active locationManager anc can be of type LocationManagerImpl or AutoRoutePlayer
    protected LocationManager locationManager;

    /**
     * Partial wake lock taken when an experience finishes loading and released when it stops or is
     * replaced.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Opened per experience in loadExperience and closed in stopExperience, onDestroy or before
     * the next load; the content-object loaders throw a ServiceException while it is null.
     */
    protected PackedExperienceDb packedExperienceDb;

    // keeps the latest notification shown
    protected EngineNotificationEvent latestNotificationEvent;

    protected Vibrator vibrator;

    /**
     * Created in onCreate with this service; attach hands it out to the activity as the player
     * interface.
     */
    private AudioServiceWorker audioServiceWorker;
    /**
     * Built lazily on the first attach because it needs an Activity; it stays null before that, so
     * startForeground, stopForeground and the alert path in handleEngineActions rely on an earlier
     * attach.
     */
    private MediaNotificationManager notificationManager;

    /**
     * Intent extra keys read back by handleReceivedNotification when a tapped notification is
     * delivered to the engine.
     */
    public static final String EXTRA_EXPERIENCE_ID = "experienceId";
    public static final String EXTRA_CONTENT_OBJECT_ID = "contentObjectId";
    public static final String EXTRA_CONTENT_OBJECT_LINK_ID = "contentObjectLinkId";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_FLUTTER_ROUTE = "route";
    public static final String EXTRA_EVENT_TYPE = "eventType";

    /**
     * Configuration keys read by processConfiguration; all but SYSTEM_DATE must be present in the
     * connect payload.
     */
    public static final String AUDIO_INSTRUCTION_VOLUME = "audio_instruction_volume";

    public static final String AUDIO_MEDIA_VOLUME = "audio_media_volume";
    public static final String AUDIO_TRIGGER_VOLUME = "audio_trigger_volume";
    public static final String ALERT_IGNORE_SILENT_MODE = "alert_ignore_silent_mode";
    public static final String AUTODISCOVER = "autodiscover";
    public static final String SYSTEM_DATE = "system_date";

    /**
     * Filled by processConfiguration; until then the Java defaults apply, so alert sounds play at
     * volume 0.0 and autoDiscover is false.
     */
    private double audioTriggerVolume;
    private boolean alertIgnoreSilentMode;
    private double audioInstructionVolume;
    private double audioMediaVolume;
    private boolean autoDiscover;


    @Override
    public void onCreate() {
        // Sets up long-lived collaborators only; no experience is loaded and no location updates
        // start here.
        LogUtils.i(TAG, "Service created.");

        audioServiceWorker = new AudioServiceWorker(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The real provider starts as the active source with this service registered, but updates
        // only begin when an experience starts.
        realLocationManager = new LocationManagerImpl(getApplicationContext());
        realLocationManager.addLocationListener(this);

        autoRoutePlayer = new AutoRoutePlayer();
        locationManager = realLocationManager;

        // A fresh service is connected but has no experience, so executeConnectCalls only sends
        // this state to the front-end.
        engineExperienceState = EngineExperienceState.connected();

        observerDisposable = new CompositeDisposable();

        saveExperienceStateSubject = PublishSubject.create();
        // The subscription runs for the service lifetime and is disposed with the others in
        // onDestroy.
        observerDisposable.add(saveExperienceStateSubject
                .observeOn(Schedulers.io())
                .subscribe(this::saveExperienceState)
        );

    }

    /**
     * Looked up through the application on each call rather than cached, so every caller must
     * handle the DatabaseException the lookup may throw.
     */
    private ExperiencesUserStateDb getExperiencesUserStateDb() throws DatabaseException {
        // The cast assumes the application context is an ExperienceEngineApplication.
        return ((ExperienceEngineApplication) getApplicationContext()).getDatabase(ExperiencesUserStateDb.class, this);
    }

    public EngineExperienceState getEngineExperienceState() {
        return engineExperienceState;
    }

    /**
     * Replaces any previous listener, binds the audio worker to the given activity and returns
     * that worker as the player the activity controls. Only the first attach creates the
     * notification manager, using that first activity; later attaches reuse it.
     */
    public AudioServicePlayer attach(Activity activity, EngineEvents listener, OnAudioStateUpdate stateUpdate) {
        this.engineEventsListener = listener;
        if (notificationManager == null) {
            try {
                MediaSessionCompat mediaSession = audioServiceWorker.getMediaSession();
                this.notificationManager = new MediaNotificationManager(this, activity, mediaSession);
            }
            catch (RemoteException e) {
                // A RemoteException while fetching the media session turns into an unchecked
                // exception, so attach fails instead of returning a player without notifications.
                throw new IllegalStateException("Could not create a MediaNotificationManager", e);
            }
        }
        audioServiceWorker.connectActivityAndContext(activity, notificationManager, stateUpdate);
        return audioServiceWorker;
    }

    /**
     * After detach, engine events go to system alerts instead of the front-end; the notification
     * manager and experience keep running.
     */
    public void detach() {
        engineEventsListener = null;
        audioServiceWorker.disconnectActivityAndContex();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG,"Service started.");
        // The start intent goes to the audio worker, including the one startLocationUpdates sends
        // without extras.
        audioServiceWorker.start(intent);
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG,"in onBind().");
        return localBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.i(TAG,"in onRebind().");
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind instead of onBind for clients that bind again
     * later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(TAG,"Last client unbound from service.");
        return true; // allow clients to rebind
    }


    public void stopForeground() {
        // Throws if attach has never run, because the notification manager is created there.
        notificationManager.stopForeground();
    }

    public void startForeground() {
        LogUtils.i(TAG, "Starting foreground service.");
        // With no experience loaded nothing is shown, since the notification is built from the
        // experience id and name.
        if (currentExperienceData != null) {
            notificationManager.startForeground(currentExperienceData.getExperience().getId(), currentExperienceData.getExperience().getName(), "");
        }
    }

    @Override
    public void onDestroy() {
        // Tear-down runs in reverse of setup: foreground notification, both location sources, the
        // packed database, audio, and finally the save pipeline.
        if (notificationManager != null) {
            notificationManager.stopForeground();
        }
        notificationManager = null;

        realLocationManager.onDestroy();
        autoRoutePlayer.onDestroy();

        // Cleared so any late call that dereferences the active source fails instead of driving a
        // destroyed manager.
        locationManager = null;

        if (packedExperienceDb != null) {
            packedExperienceDb.close();
            packedExperienceDb = null;
        }
        audioServiceWorker.destroy();
        // Completing the subject ends the save stream before the subscription is disposed on the
        // next line.
        saveExperienceStateSubject.onComplete();
        observerDisposable.dispose();
    }

    private void startLocationUpdates() throws SecurityException {
        // Uses whichever source is active, so starting an experience while a route is playing
        // starts the route player again.
        locationManager.startLocationUpdates(LocationMode.MODE_FINE);
        // ensure the service is started after location update start, so we know what the lifecycle is
        startService(new Intent(getApplicationContext(), ExperienceEngineService.class));
    }

    private void stopLocationUpdates() throws SecurityException {
        // Stops only the active source; if a route is playing, the real provider was already
        // stopped in handleStartAutoRoute.
        locationManager.stopLocationUpdates();
        // should stop the service because location updates are stopped
        stopSelf();
    }


    /**
     * Dispatches a front-end command by name; an unknown name does nothing. Required keys are read
     * with getString, getJSONObject or getInt, so a missing key throws JSONException before the
     * handler runs and nothing changes.
     */
    public void sendCommand(String cmd, JSONObject dataJson) throws JSONException, DatabaseException {
        switch (cmd) {
            case "store-state-and-result":
                String storeStateContentObjectLinkId = dataJson.getString("contentObjectLinkId");
                JSONObject stateJson = dataJson.getJSONObject("contentObjectState");
                // The achievement is optional: optJSONObject returns null when the key is absent
                // and no achievement is stored.
                JSONObject achievementJson = dataJson.optJSONObject("achievement");
                Achievement achievement = null;
                if (achievementJson != null) {
                    achievement = Achievement.fromJsonObject(achievementJson);
                }
                JSONObject resultJson = dataJson.getJSONObject("assignmentResult");
                handleStoreStateAndResult(storeStateContentObjectLinkId, stateJson, achievement, AssignmentResultKt.createAssignmentResult(resultJson));
                break;
            case "show-content-objects":
                handleShowContentObjects();
                break;
            case "show-content-object":
                String showCOlinkId = dataJson.getString("contentObjectLinkId");
                String showCOid = dataJson.getString("contentObjectId");
                handleShowContentObject(showCOlinkId, showCOid);
                break;
            case "show-achievements":
                handleShowAchievements();
                break;
            case "show-horeca":
                handleShowHoreca();
                break;
            case "make-postcard":
                handleMakePostcard();
                break;
            case "process-postcard":
                handleProcessPostcard(dataJson.getString("imagePath"), dataJson.getString("logoPath"), dataJson.getString("fontPath"), dataJson.getString("text"));
                break;
            case "delete-postcard":
                handleDeletePostcard(dataJson.getString("imageUri"));
                break;
            case "start-auto-route":
                handleStartAutoRoute(dataJson.getJSONArray("route"));
                break;
            case "stop-auto-route":
                handleStopAutoRoute();
                break;
            case "start-godot":
                String cmdPackage = dataJson.getString("package");
                String cmdContentObjectId = dataJson.getString("contentObjectId");
                String cmdContentObjectConfig = dataJson.getString("contentObjectConfig");
                handleStartGodot(cmdContentObjectId, cmdPackage, cmdContentObjectConfig);
                break;
            case "auto-route-speed":
                // Without a speed key the player speed is set to 1000.
                int speed = dataJson.optInt("speed", 1000);
                handleAutoRouteSpeed(speed);
                break;

            case "close-notification":
                handleCloseNotification();
                break;
            case "save-rating":
                int rating = dataJson.getInt("rating");
                handleSaveRating(rating);
                break;
            case "collect-debug-data":
                handleCollectDebugData();
                break;
            case "back":
                handleBack();
                break;
            case "delete-user-data":
                // Recreates the user-state database directly, without touching the loaded
                // experience or its in-memory state.
                getExperiencesUserStateDb().developerRecreate();
                break;
        }
    }



    /**
     * Returns false only when the experience id or event type extra is missing; every other case
     * counts as handled and returns true. The event type is compared with class names, and any
     * type other than the instruction event opens the content object named in the extras.
     */
    public boolean handleReceivedNotification(Intent notificationIntent) {
        String expId = notificationIntent.getStringExtra(EXTRA_EXPERIENCE_ID);
        String eventType = notificationIntent.getStringExtra(EXTRA_EVENT_TYPE);
        String contentObjectId = notificationIntent.getStringExtra(EXTRA_CONTENT_OBJECT_ID);
        String contentObjectLinkId = notificationIntent.getStringExtra(EXTRA_CONTENT_OBJECT_LINK_ID);
        String title = notificationIntent.getStringExtra(Intent.EXTRA_TITLE);
        String content = notificationIntent.getStringExtra(EXTRA_CONTENT);
        String currentEngineExpId = null;
        // Stays null when nothing is loaded, so an incoming id never equals it in that case.
        if (currentExperienceData != null && currentExperienceData.getExperience() != null) {
            currentEngineExpId = currentExperienceData.getExperience().getId();
        }
        Log.d(TAG, "Received notification [experienceId = " + expId + ", eventType = " + eventType + "], " + notificationIntent.toString());
        if (expId == null || eventType == null) {
            return false;
        }

        // This is a notification for another experience,
        // it should not be possible, however
        if (!expId.equals(currentEngineExpId)) {
            // TODO: log error
        }

        // Update data from state
        if (currentExperienceData != null) {
            // Refreshes the front-end with the current state data before any screen is opened for
            // the notification.
            syncExperienceStateDataFront();
        } else if (!InstructionNotificationEvent.class.getName().equals(eventType)) {
            // The experience was stopped, so it has no content object to show.
            return true;
        }

        // With no experience loaded, only instruction notifications get this far, because the
        // content-object branches need the loaded data.
        if (ContentObjectNotificationEvent.class.getName().equals(eventType)) {
            handleShowContentObject(contentObjectLinkId, contentObjectId);
        } else if (InstructionNotificationEvent.class.getName().equals(eventType)) {
            if (engineEventsListener != null) {
                engineEventsListener.sendEngineNotification(new ExperienceNotification(title, content));
            }
        } else {
            handleShowContentObject(contentObjectLinkId, contentObjectId);
        }

        return true;
    }

    protected void handleCloseNotification() {
        // Relies on a loaded experience; the listener then receives null, which the front-end
        // treats as no notification to show.
        currentExperienceData.removeNotification();
        if (engineEventsListener != null) {
            engineEventsListener.sendEngineNotification(null);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Communication to the front-end

    /**
     * This sends the ExperienceStateData to the front-end.
     */
    protected void syncExperienceStateDataFront() {
        if (engineEventsListener != null && currentExperienceData != null) {
            // Sends the live state data object; callers run this after changing it so the
            // front-end stays in step.
            engineEventsListener.sendExperienceStateData(currentExperienceData.getExperienceStateData());
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Handler code for front-end system-commands

    protected void handleStoreStateAndResult(String contentObjectLinkId, JSONObject stateJson, Achievement achievement, AssignmentResult taskResult) throws DatabaseException {
        String expId = currentExperienceData.getExperience().getId();
        ExperiencesUserStateDb db = getExperiencesUserStateDb();
        db.storeStateAsJson(contentObjectLinkId, stateJson);
        if (achievement != null) {
            db.storeUserAction(expId, achievement);
        }

        // The result is stored in memory before saveExperienceState runs, so the snapshot includes
        // it.
        ContentObjectLinkData linkData = currentExperienceData.getExperienceStateData().storeAssignmentResult(contentObjectLinkId, taskResult);
        if (taskResult.isDone()) {
            String contentObjectId = linkData.getHasConfig() ? linkData.getContentObjectLinkId() : linkData.getContentObjectId();
            ContentObjectType type = linkData.getHasConfig() ? ContentObjectType.contentObjectByObjectLink : ContentObjectType.contentObject;
            db.setContentObjectDone(contentObjectId, true, type);
        }

        saveExperienceState();
        syncExperienceStateDataFront();
    }


    protected void handleShowContentObjects() {
        try {
            JSONObject contentObjectData = currentExperienceData.getContentObjectData(autoDiscover);
            // A JSONException from building the list leaves the stack unchanged and sends nothing
            // to the front-end.
            EngineExperienceState state = engineExperienceState.push(new ScreenState("content-objects", contentObjectData));
            setNewExperienceEngineState(state);
        }
        catch (JSONException t) {
            // TODO: send question to the front-end
        }
    }


    protected void handleShowContentObject(String contentObjectLinkId, String contentObjectId) {
        // The viewing timestamp is recorded and synced before deciding how to present the object.
        currentExperienceData.setStartShowingObjectTimestamp(contentObjectLinkId);
        syncExperienceStateDataFront();

        AudioNotificationEvent event = currentExperienceData.getIfAudio(contentObjectLinkId);
        // Audio objects go to the audio player queue instead of the screen stack, so no screen is
        // pushed for them.
        if (event != null) {
            playAudio(event);
        }
        else {
            showNonAudioContentObject(contentObjectLinkId, contentObjectId);
        }
    }

    protected void showNonAudioContentObject(String contentObjectLinkId, String contentObjectId) {
        // Both ids go into the screen data because handleBack reads contentObjectLinkId from it
        // and falls back to contentObjectId when the link has no state data.
        JSONObject contentObjectData = new JSONObject();
        try {
            contentObjectData.put("contentObjectLinkId", contentObjectLinkId);
            contentObjectData.put("contentObjectId", contentObjectId);
        }
        catch (JSONException t) {
            // put only fails on a null key or a non-finite number, neither possible with these two
            // string entries.
            throw new IllegalStateException("should not happen", t);
        }

        EngineExperienceState state = engineExperienceState.push(new ScreenState("content-object", contentObjectData));
        setNewExperienceEngineState(state);
    }

    protected void handleShowAchievements() throws JSONException, DatabaseException {
        String experienceId = currentExperienceData.getExperience().getId();
        JSONObject achievementsData = new JSONObject();
        // Achievements are read for the running experience id, so an experience must be loaded.
        achievementsData.put("achievements", getExperiencesUserStateDb().getAchievementsForContainer(experienceId));
        EngineExperienceState state = engineExperienceState.push(new ScreenState("achievements", achievementsData));
        setNewExperienceEngineState(state);
    }

    protected void handleShowHoreca() {
        EngineExperienceState state = engineExperienceState.push(new ScreenState("horeca", null));
        setNewExperienceEngineState(state);
    }

    ///////////////////////////////////////////////////////////////////////
    // Postcards

    protected void handleMakePostcard() {
        EngineExperienceState state = engineExperienceState.push(new ScreenState("postcard", null));
        setNewExperienceEngineState(state);
    }

    /**
     * Runs the postcard processing and, on success, pushes a result screen carrying the preview
     * path and image URI from the returned map. Any exception, including from the service, leaves
     * the stack unchanged and tells the front-end nothing.
     */
    protected void handleProcessPostcard(String imagePath, String logoPath, String fontPath, String text) {
        PostcardService postcardService = PostcardService.getInstance();
        try {
            Map<String, String> params = postcardService.processAndSave(this, imagePath, logoPath, fontPath, text);
            JSONObject data = new JSONObject();
            try {
                data.put("previewPath", params.get("previewPath"));
                data.put("imageUri", params.get("imageUri"));
            }
            catch (JSONException t) {
                throw new IllegalStateException("should not happen", t);
            }

            EngineExperienceState state = engineExperienceState.push(new ScreenState("postcard-result", data));
            setNewExperienceEngineState(state);
        }
        catch (Exception err) {
            // TODO: send to flutter, with a message of the problem
        }
    }


    protected void handleDeletePostcard(String imageUri) {
        PostcardService postcardService = PostcardService.getInstance();
        // Only deletes the image; the stack is not popped here.
        postcardService.deleteImage(this, imageUri);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Auto route
    protected void handleStartAutoRoute(JSONArray route) {
        // Identity check against the player; a second start while playing is ignored, so the new
        // route does not replace the one already running.
        if (locationManager == autoRoutePlayer) {
            // already playing
            return;
        }
        // stop the real manager
        realLocationManager.stopLocationUpdates();
        // The real provider is stopped and unregistered first so its fixes cannot interleave with
        // the replayed route.
        realLocationManager.removeLocationListener(this);
        // setup auto player manager
        autoRoutePlayer.addLocationListener(this);
        autoRoutePlayer.setRoute(route);
        // you go!
        autoRoutePlayer.startLocationUpdates(LocationMode.MODE_FINE);
        // Switched last so stopLocationUpdates and stopExperience act on the player from now on.
        locationManager = autoRoutePlayer;

    }

    protected void handleStopAutoRoute() {
        // Ignored unless the player is the active source, so the real provider is never registered
        // twice.
        if (locationManager != autoRoutePlayer) {
            // not playing
            return;
        }
        // stop the player manager
        autoRoutePlayer.stopLocationUpdates();
        autoRoutePlayer.removeLocationListener(this);
        // back to the real manager
        realLocationManager.addLocationListener(this);
        realLocationManager.startLocationUpdates(LocationMode.MODE_FINE);
        locationManager = realLocationManager;
    }

    ////////////////////////////////////////////////////////////////////////////
    // AutoRoutePlayer

    protected void handleAutoRouteSpeed(int speed) {
        // Applied even when no route is playing, so the speed set here is used by the next started
        // route.
        autoRoutePlayer.setPlayerSpeed(speed);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Godot

    protected void handleStartGodot(String contentObjectId, String contentObjectPackage, String contentObjectConfig) {
        // Needs a loaded experience for the id and directory.
        String expId = currentExperienceData.getExperience().getId();

        // The package name is resolved under the app media directory and the experience directory
        // is resolved by id, and both absolute paths are passed as extras.
        String mainPack = FileSystemHelper.mediaPath(this, contentObjectPackage).getAbsolutePath();
        String expDir = FileSystemHelper.experiencePath(this, expId).getAbsolutePath();

        Intent godotIntent = new Intent(this, GodotActivity.class);
        godotIntent.putExtra("content-object-id", contentObjectId);
        godotIntent.putExtra("content-object-config", contentObjectConfig);
        godotIntent.putExtra("experience-id", expId);
        godotIntent.putExtra("experience-dir", expDir);
        godotIntent.putExtra("main-pack", mainPack);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than an activity.
        godotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(godotIntent);
    }

    protected void handleSaveRating(int rating) {
        // The rating only goes into the snapshot; the front-end is not re-synced here.
        currentExperienceData.getExperienceStateData().setRating(rating);
        saveExperienceState();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Debug

    protected void handleCollectDebugData() {
        // Pushes the collected debug data as a screen so the front-end can offer to send it.
        JSONObject debugData = currentExperienceData.getDebugData();
        EngineExperienceState state = engineExperienceState.push(new ScreenState("send-debug-data", debugData));
        setNewExperienceEngineState(state);
    }


    /**
     * Assigns and notifies in one step; handleEngineActions and its callers sometimes assign
     * engineExperienceState directly and send the change later.
     */
    protected void setNewExperienceEngineState(EngineExperienceState state) {
        engineExperienceState = state;
        if (engineEventsListener != null) {
            engineEventsListener.sendStateChange(state);
        }
    }

    /**
     * Pops the top screen and, when it was a content object, closes it out first. A non-assignment
     * object is marked done and a done action is queued (by link id when configured, by content
     * object id otherwise); then a link trigger may produce more actions. Example: stack
     * [content-object, map] becomes [map], and a content-object event from the trigger pushes a
     * new content-object screen on top of map.
     */
    protected void handleBack() throws JSONException, DatabaseException {
        ScreenState topScreenState = null;
        if (!engineExperienceState.getStack().isEmpty()) {
            topScreenState = engineExperienceState.getStack().get(0);
        }
        List<EngineAction> newActions = new ArrayList<>();

        if (topScreenState != null && topScreenState.getName().equals("content-object")) {
            // When a non-audio content object is open, send an update that it is done / visited
            String contentObjectLinkId = (String) topScreenState.getScreenData().get("contentObjectLinkId");
            ContentObjectLinkData objectLinkData = currentExperienceData.getExperienceStateData().getContentObjectLinkData(contentObjectLinkId);

            // Assignments are left open here; they are marked done through
            // handleStoreStateAndResult when a result reports done.
            if (objectLinkData != null && !objectLinkData.isAssignment()) {  // not an assignment
                objectLinkData.markAsDone();

                if (objectLinkData.getHasConfig()) { // layered -> mark content-object-link as done
                    JSONObject linkIdData = new JSONObject();
                    linkIdData.put("id", contentObjectLinkId);
                    newActions.add(new EngineAction("storeContentObjectLinkAsDone", linkIdData));
                } else {
                    JSONObject contentObjectIdData = new JSONObject();
                    contentObjectIdData.put("id", objectLinkData.getContentObjectId());
                    newActions.add(new EngineAction("storeContentObjectAsDone", contentObjectIdData));
                }
            }
            // Without link state data the content object id comes from the screen data, or an
            // empty string when that key is absent too.
            ContentObjectLinkTrigger trigger = new ContentObjectLinkTrigger(contentObjectLinkId, objectLinkData != null
                    ? objectLinkData.getContentObjectId() : topScreenState.getScreenData().optString("contentObjectId"));
            newActions.addAll(currentExperienceData.handleNewState(trigger));
        }

        EngineExperienceState state = engineExperienceState.pop();
        // A null pop result leaves the current state and the front-end untouched.
        if (state != null) {
            setNewExperienceEngineState(state);
        }

        // now handle the new engine actions
        if (!newActions.isEmpty()) {
            // Runs after the pop so screens pushed by these actions land above the screen that is
            // now on top.
            handleEngineActions(newActions);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // boot code

    public void processConfiguration(JSONObject dataJson) throws JSONException {
        // getDouble and getBoolean throw when a key is missing, and fields are set in this order,
        // so a missing later key leaves the earlier ones already updated.
        audioTriggerVolume = dataJson.getDouble(AUDIO_TRIGGER_VOLUME);
        audioInstructionVolume = dataJson.getDouble(AUDIO_INSTRUCTION_VOLUME);
        audioMediaVolume = dataJson.getDouble(AUDIO_MEDIA_VOLUME);
        autoDiscover = dataJson.getBoolean(AUTODISCOVER);
        alertIgnoreSilentMode = dataJson.getBoolean(ALERT_IGNORE_SILENT_MODE);
        // The optional system date is milliseconds since the epoch and replaces the shared static
        // clock in OpenCloseHelper for every later user of that helper.
        if (dataJson.has(SYSTEM_DATE)) {
            long dateLong = dataJson.getLong(SYSTEM_DATE);
            GregorianCalendar now = new GregorianCalendar();
            now.setTimeInMillis(dateLong);
            OpenCloseHelper.now = now;
        }
    }

    /**
     * All engine-event calls that should be done during connectHandler
     *
     * @param dataJson
     */
    public void executeConnectCalls(JSONObject dataJson) throws JSONException {
        // Configuration is applied even when no listener is bound, so volumes and autoDiscover are
        // ready before any experience runs.
        processConfiguration(dataJson);

        if (engineEventsListener != null) {
            Log.d(TAG, "executeConnectCalls");

            // A running experience replays the full loaded data so a reconnecting front-end can
            // rebuild its map; otherwise only the current state goes out.
            if (engineExperienceState.getConnectionState().equals(ConnectionState.running)) {
                engineEventsListener.experienceLoaded(
                        engineExperienceState,
                        currentExperienceData.getExperience(),
                        currentExperienceData.getExperienceJson(),
                        currentExperienceData.getExperienceStateData(),
                        currentExperienceData.getExperienceNotification(),
                        currentExperienceData.getTrackedPathSegments(),
                        currentExperienceData.getHeadPath(),
                        null
                        );
            } else {
                // only send the state change, to triger a display of the loading screen
                engineEventsListener.sendStateChange(engineExperienceState);
            }

            // The audio worker finishes its activity hookup only when a listener exists, so attach
            // must run before this for audio to reconnect.
            audioServiceWorker.afterConnectActivityAndContext();
        } else {
            Log.d(TAG, "executeConnectCalls ERROR, NO LISTENER BOUND");
        }
    }


    public void stopCenteringUserOnMap(double originLatitude, double originLongitude, double zoom) {
        // Needs a loaded experience; the flag is kept in the map settings that onNewLocation reads
        // for each fix.
        currentExperienceData.getMapSettings().setCenterOnUserLocation(false);
        if (engineEventsListener != null) {
            engineEventsListener.setMapTracking(false);
        }
    }

    public void startCenteringUserOnMap() {
        // Turns centring back on and tells the front-end to follow the user again.
        currentExperienceData.getMapSettings().setCenterOnUserLocation(true);
        if (engineEventsListener != null) {
            engineEventsListener.setMapTracking(true);
        }
    }

    private Tracker getAnalyticsTracker() {
        // The cast assumes the application context is an ExperienceEngineApplication, as in
        // getExperiencesUserStateDb.
        return ((ExperienceEngineApplication)getApplicationContext()).getAnalyticsTracker();
    }

    public static final float DEFAULT_RADIUS = 20f;

    @Override
    public void onNewLocation(Location location, LocationMode usedMode) {
        if (location != null && currentExperienceData != null) {
            if (engineEventsListener != null) {
                engineEventsListener.locationChange(
                        location,
                        currentExperienceData.getMapSettings().isCenterOnUserLocation(),
                        0.0,
                        usedMode);
            }

            // The returned path carries the new delta, the head and the total distance, which are
            // sent as one message.
            TraveledPath traveledPath = currentExperienceData.updateTraveledPath(location);
            if (engineEventsListener != null) {
                engineEventsListener.sendRecordedPathDelta(traveledPath.getRecordedPathDelta(), traveledPath.getRecordedPathHead(), traveledPath.getTravelledDistance());
            }

            handleEngineActionsForLocationChange(location);

        } else {
            LogUtils.i(TAG, "OnNewLocation but no experienceData or location, exiting.");
        }
    }

    private void handleEngineActionsForLocationChange(Location location) {
        try {
            // A JSONException from an action ends processing of the remaining actions and skips
            // the save, alert and rating steps in handleEngineActions.
            List<EngineAction> actions = currentExperienceData.updateLocation(location);
            handleEngineActions(actions);
        } catch (JSONException t) {
            // not handling this one yet
        }
    }

    /**
     * Folds a batch of actions into flags and at most one event, then acts once: one save and
     * sync, one screen change, one alert. Later content or assignment actions overwrite earlier
     * ones and instructions likewise; an instruction is used only when no content event exists.
     * Example: [notifyToShowInstruction A, notifyOrShowContentObject L] ends with the event for L,
     * so A is not shown.
     */
    private void handleEngineActions(List<EngineAction> actions) throws JSONException {
        boolean saveState = false;
        boolean doRating = false;
        EngineNotificationEvent instructionNotificationEvent = null;  // do not notify the user, but store the event
        EngineNotificationEvent engineEvent = null;
        for (EngineAction action : actions) {

            // content-object or assignment notification->
            if (action.getName().equals("notifyOrShowContentObject") || action.getName().equals("notifyOrShowAssignment")) {
                String contentObjectLinkId = action.getData().getString("id");
                RepresentedContentObjectLink link = currentExperienceData.getContentObjectLink(contentObjectLinkId);
                if (link != null) { // this is always true?
                    // The event type built from the link decides below whether audio plays or a
                    // content-object screen is pushed.
                    engineEvent = EngineNotificationEvent.build(link);
                }
                saveState = true;
            }

            // open close of the application signals a new run
            if (action.getName().equals("trackRunStart")) {
                trackRunStart();
            }

            if (action.getName().equals("askRating")) {
                doRating = true;
            }

            // For now navigate to show achievements when score it requested
            if (action.getName().equals("showScore")) {
                // A database error while showing achievements is dropped and the remaining actions
                // still run.
                try {
                    handleShowAchievements();
                } catch (DatabaseException err) {
                }
            }

            // store experience as done, note again it is always true
            if (action.getName().equals("storeExperienceAsDone")) {
                String experienceId = action.getData().getString("id");
                try {
                    // The three done actions differ only in the object type stored: experience,
                    // content object, or content object link.
                    getExperiencesUserStateDb().setContentObjectDone(experienceId, true, ContentObjectType.experience);
                    saveState = true;
                } catch (DatabaseException t) {
                    // for now logging the error, it shouldn't happen though
                    Log.e(TAG, "Error updating done content objects data", t);
                }
            }

            // store content object as done, in case this is a pure trigger this will be removed later
            if (action.getName().equals("storeContentObjectAsDone")) {
                String contentObjectLinkId = action.getData().getString("id");
                try {
                    getExperiencesUserStateDb().setContentObjectDone(contentObjectLinkId, true, ContentObjectType.contentObject);
                    saveState = true;
                } catch (DatabaseException t) {
                    // for now logging the error, it shouldn't happen though
                    Log.e(TAG, "Error updating done content objects", t);
                }
            }

            // Store an instructionlink as done.
            if (action.getName().equals("storeContentObjectLinkAsDone")) {
                String contentObjectLinkId = action.getData().getString("id");
                try {
                    getExperiencesUserStateDb().setContentObjectDone(contentObjectLinkId, true, ContentObjectType.contentObjectByObjectLink);
                    saveState = true;
                } catch (DatabaseException t) {
                    // for now logging the error, it shouldn't happen though
                    Log.e(TAG, "Error updating done content objects", t);
                }
            }

            // activate an instruction, the actual notification will be send below
            if (action.getName().equals("notifyToShowInstruction")) {
                String instructionLinkId = action.getData().getString("id");
                Instruction instruction = currentExperienceData.getInstruction(instructionLinkId);
                // The title falls back to "Instruction" when the instruction or its title is
                // missing, and the text falls back to the title.
                String title = (instruction == null || instruction.getTitle() == null) ? "Instruction" : instruction.getTitle();
                // An unknown instruction id leaves any earlier instruction event in place.
                if (instruction != null) {
                    // TRANSLATE in flutter
                    instructionNotificationEvent = new InstructionNotificationEvent(
                            instruction.getId(), /* notification id */
                            instruction.getId(), /* content object id */
                            title,
                            instruction.getText() != null ? instruction.getText() : title
                    );
                }
            }

            // activate trigger-contentobjectlinks (with or without assignment) that are not yet done
            if (action.getName().equals("activateAssignmentTrigger")) {
                String contentObjectLinkId = action.getData().getString("id");
                ContentObjectLinkData linkData = currentExperienceData.getExperienceStateData().getContentObjectLinkData(contentObjectLinkId);
                // Unknown link, trigger and route part ids are skipped without requesting a save.
                if (linkData != null) {
                    linkData.setActive(true);
                    linkData.setVisible(true);
                    saveState = true;
                }
            }

            // activate trigger (geotrigger without link) that are not yet done
            if (action.getName().equals("activateIndependentGeoTrigger")) {
                String geoTriggerId = action.getData().getString("id");
                GeoTriggerData triggerData = currentExperienceData.getExperienceStateData().getGeoTriggerData(geoTriggerId);
                if (triggerData != null) {
                    triggerData.setActive(true);
                    saveState = true;
                }
            }

            // not yet visible routeparts that become visible through a state change
            if (action.getName().equals("showRoutePart")) {
                String routePartId = action.getData().getString("id");
                RoutePartData routePartData = currentExperienceData.getExperienceStateData().getRoutePartData(routePartId);
                if (routePartData != null) {
                    routePartData.setVisible(true);
                    saveState = true;
                }
            }

        }

        // Saving once after the loop keeps a batch that changes several objects down to one
        // snapshot and one sync.
        if (saveState) {
            saveExperienceState();
            syncExperienceStateDataFront();
        }

        // Read after the loop because handleShowAchievements may have pushed a screen during it.
        String topScreenName = engineExperienceState.getStack().isEmpty() ? null : engineExperienceState.getStack().get(0).getName();

        // Is there an audio track to send, stop function in case of instruction
        if (engineEvent != null) {
            // AUDIO
            latestNotificationEvent = engineEvent;
            // An audio event plays in the background whatever screen is open, after the state is
            // synced so the front-end shows the current position on the path.
            if (engineEvent instanceof AudioNotificationEvent) {
                AudioNotificationEvent audioEngineEvent = (AudioNotificationEvent) engineEvent;
                // storing current progress update to show the marker at the current place on the driven path
                syncExperienceStateDataFront();
                saveExperienceState();
                playAudio(audioEngineEvent);

            // CONTENTOBJECT
            } else if (engineEvent instanceof ContentObjectNotificationEvent) {
                // only if map is open
                if ("map".equals(topScreenName)) {
                    ContentObjectNotificationEvent contentEvent = (ContentObjectNotificationEvent) engineEvent;
                    // let's force a notification just for this one
                    saveExperienceState();
                    syncExperienceStateDataFront();

                    // please note that when the engineEventsListener != null, any code
                    // doing a handleReceivedNotification after this should return the
                    // new state to flutter and not the page that was open (like map)
                    engineExperienceState = engineExperienceState.push(new ScreenState("content-object", contentEvent.getNotificationData()));
                }
            }
        }

        if (engineEvent == null && instructionNotificationEvent != null) {
            engineEvent = instructionNotificationEvent;
        }

        if (engineEvent != null) {
            Log.d(TAG, "Engine event: " + engineEvent);

            // With a front-end bound, instructions go out as an engine notification and every
            // other event as a state change; without one, a system alert is shown through the
            // notification manager.
            if (engineEventsListener != null) {
                if (engineEvent instanceof InstructionNotificationEvent) {
                    engineEventsListener.sendEngineNotification(engineEvent.getExperienceNotification());
                } else {
                    engineEventsListener.sendStateChange(engineExperienceState);
                }
            } else {
                // if experience list is not active, call the notification manager)
                // Please note that currently the same notification is send again, and can be based without the AudioNotificationEngineEvent
                Log.d(TAG, "Updating/sending notification");
                notificationManager.sendAlertNotification(engineEvent);
            }

            // Every event that gets this far triggers the alert sound rules and vibration, and
            // adds 1 to the cumulative discover statistic for its content object.
            playSoundAndVibrateIfNecessary(engineEvent);

            try {
                getExperiencesUserStateDb().addCumulativeAchievement(currentExperienceData.getExperience().getId(), engineEvent.getContentObjectId(), "discover", "statistic", 1);
            } catch (DatabaseException t) {
                Log.e(TAG, "Error updating achievement data", t);
            }
        } else if (doRating && engineEventsListener != null && "map".equals(topScreenName)) {
            Log.d(TAG, "Send rating request for current experience");
            currentExperienceData.setRatingRequested(true);
            // send off rating request
            EngineExperienceState updateState = engineExperienceState.push(new ScreenState("request-rating", null));
            engineExperienceState = updateState;
            engineEventsListener.sendStateChange(updateState);
        }
    }

    /**
     * Instructions play the alert at the instruction volume and other non-audio events at the
     * trigger volume; audio events play no alert sound because their track plays instead. Every
     * event vibrates for 400 ms.
     */
    private void playSoundAndVibrateIfNecessary(EngineNotificationEvent event) {
        Log.d(TAG, "Playing sound");

        if (event instanceof InstructionNotificationEvent) {
            AlertSoundService.getInstance().playSound(this, audioInstructionVolume, alertIgnoreSilentMode);
        } else if (!(event instanceof AudioNotificationEvent)) {
            AlertSoundService.getInstance().playSound(this, audioTriggerVolume, alertIgnoreSilentMode);
        }

        // VibrationEffect needs API 26; older devices use the duration-only vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(400 /* ms */, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(400 /* ms */);
        }
    }

    /**
     * Sends a run-start event for the loaded experience with its id, name and organisation id as
     * publisher; a missing organisation would fail here.
     */
    private void trackRunStart() {
        // Tracking
        Tracker tracker = getAnalyticsTracker();
        Experience experience = currentExperienceData.getExperience();
        tracker.track(TrackingBuilder.track().setRunStart().setContentObjectData(
                experience.getId(), experience.getName(), "experience", "content_objects.model.PackedExperience")
                .setPublisher(experience.getOrganisation().getId()).build());
        Log.d(TAG, "Tracked first match on trail");
    }

    /**
     * Builds a one-track queue whose media id is the link id, sets the media volume and prepares
     * the track from position 0.
     */
    private void playAudio(AudioNotificationEvent audioEvent) {
        // TODO:
        // - set abandoned state if needed

        File audioFile = FileSystemHelper.mediaPath(this, audioEvent.getAudioUrl());

        List<MediaMetadataCompat> tracks = new ArrayList<>();

        String mediaId = audioEvent.getContentObjectLinkId();
        tracks.add( ArgumentsToObjectsHelper.createMediaMetadata(
                mediaId,
                currentExperienceData.getExperience().getName(),
                audioEvent.getTitle(),
                "Storytrails",
                "story",
                audioEvent.getDuration().longValue(),
                audioFile.getAbsolutePath(), // audioUrl
                null, // art
                true, // abondonable
                audioEvent.getTitle(),
                audioEvent.getTitle(), // display title
                audioEvent.getContent(),
                null, // flutter route
                null) // json extras
        );

        audioServiceWorker.setVolume((float)audioMediaVolume);
        audioServiceWorker.addMediaMetadataToQueue(tracks);
        audioServiceWorker.prepareAudio(mediaId, 0, false);
    }
    ////////////////////////////////////////////////////////////////////
    // app management

    public void setBackground(boolean background) {
        LogUtils.i(TAG, "Setting background mode: " + background);
        // Copies the current state with the new background flag and sends it, so the stack and
        // connection state are kept.
        setNewExperienceEngineState(new EngineExperienceState(engineExperienceState, background));
    }

    /**
     * Starts an experience to run in the background
     *
     * @param experienceId
     */
    public void startExperience(String experienceId) {
        LogUtils.i(TAG, "Starting experience " + experienceId);
        if (currentExperienceData != null && currentExperienceData.getExperience().getId().equals(experienceId)) {
            // we zijn hier al, alle data staat al geladen
            if (currentExperienceData != null) {
                if (engineEventsListener != null) {
                    engineEventsListener.experienceLoaded(engineExperienceState,
                            currentExperienceData.getExperience(),
                            currentExperienceData.getExperienceJson(),
                            currentExperienceData.getExperienceStateData(),
                            currentExperienceData.getExperienceNotification(),
                            currentExperienceData.getTrackedPathSegments(),
                            currentExperienceData.getHeadPath(),
                            null);
                }
            }

        } else {
            LogUtils.i(TAG, "Loading experience from database");
            observerDisposable.add(
                    deferredLoadExperience(experienceId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ExperienceData>() {

                        @Override
                        public void onSuccess(ExperienceData experienceData) {
                            currentExperienceData = experienceData;
                            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            // A partial wake lock keeps the CPU running for location and audio
                            // while the screen is off. It is released in stopExperience, or here
                            // when another experience is started without a stop.
                            if (wakeLock != null) {
                                wakeLock.release();
                            }
                            // A new lock is created for each load so the earlier one, released
                            // just above, is not reused.
                            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Storytrails::WakelockTag");
                            wakeLock.acquire();

                            // Location updates start the service before startForeground runs, so
                            // the foreground notification belongs to a started service.
                            startLocationUpdates(); // experience service start, and then foreground
                            startForeground();

                            // The new state is running with only the map screen, so any earlier
                            // stack is dropped while the background flag is carried over.
                            engineExperienceState = new EngineExperienceState(ConnectionState.running, new ScreenState("map",null),
                                    experienceId, engineExperienceState.isBackground());
                            if (engineEventsListener != null) {
                                engineEventsListener.experienceLoaded(
                                        engineExperienceState,
                                        experienceData.getExperience(),
                                        experienceData.getExperienceJson(),
                                        experienceData.getExperienceStateData(),
                                        experienceData.getExperienceNotification(),
                                        experienceData.getTrackedPathSegments(),
                                        experienceData.getHeadPath(),
                                        null);
                            }

                            // Game-open actions run after the front-end has the loaded data, so
                            // any screen or alert they cause reaches a listener that already knows
                            // the experience.
                            List<EngineAction> actions = currentExperienceData.handleGameOpen(new SystemEventData());

                            try {
                                handleEngineActions(actions);
                            } catch (JSONException t) {
                                // Currently this doesn't occur here as we are opening the map, and playing an audio track
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(TAG,"Error loading experience", e);
                        }
                    }));
        }
    }

    /**
     * Requires a loaded experience. It queues a final snapshot, adds the total travelled distance
     * to the travel statistic, stops updates and the foreground notification, releases the wake
     * lock and resets the state to a connected "stopped" screen.
     */
    public void stopExperience() {
        // update achievements
        try {
            saveExperienceState();
            ExperiencesUserStateDb db = getExperiencesUserStateDb();
            String experienceId = currentExperienceData.getExperience().getId();
            // The distance is truncated by the int cast, so 1234.9 adds 1234.
            db.addCumulativeAchievement(experienceId, experienceId, "travel", "statistic", (int) currentExperienceData.getTotalTravelledDistance());
        } catch (DatabaseException t) {
            // for now logging the error, it shouldn't happen though
            Log.e(TAG, "Error updating achievement data", t);
        }

        // Also calls stopSelf, so once no client stays bound the service can be destroyed.
        stopLocationUpdates(); // experience service stop
        stopForeground();

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        engineExperienceState = new EngineExperienceState(ConnectionState.connected, new ScreenState("stopped",null), null, engineExperienceState.isBackground());
        if (engineEventsListener != null) {
            engineEventsListener.experienceStopped(engineExperienceState);
        }

        if (packedExperienceDb != null) {
            packedExperienceDb.close();
            packedExperienceDb = null;
        }
        // Cleared last because the steps above still read the experience.
        currentExperienceData = null;
    }

    ///////////////////////////////////////////////////////////////////////
    // Interaction with the database
    ///////////////////////////////////////////////////////////////////////

    /**
     * Load experience as a deferred call, to make sure it is executed in a thread
     *
     * @param experienceId
     * @return
     */
    private Single<ExperienceData> deferredLoadExperience(String experienceId) {
        // defer postpones loadExperience until subscription, so it runs on the IO scheduler chosen
        // by startExperience, and any exception it throws reaches onError instead of the caller.
        return Single.defer(() -> Single.just(loadExperience(experienceId)));
    }

    /**
     * Saves a snapshot of the current experience state.
     *
     * This method reads the JSON from the current experience object which might change
     * during further use, so the snapshot is taken synchronously before it is handled
     * by another thread.
     *
     * In order to succeed, an experience must be loaded.
     */
    private void saveExperienceState() {
        // The snapshot is stored under the experience id, the same key loadStoredExperienceData
        // reads when the experience is loaded again.
        String id = currentExperienceData.getExperience().getId();
        JSONObject json = currentExperienceData.getExperienceStateData().asJsonObject();
        saveExperienceStateSubject.onNext(new ExperienceStateHolder(id, json));
    }

    /**
     * Saves an experience state. Blocking database call
     *
     * @param state
     * @throws DatabaseException
     */
    private void saveExperienceState(ExperienceStateHolder state) throws DatabaseException {
        // Blocking write on the IO scheduler; the experience snapshot and per-link states use the
        // same storeStateAsJson call, each keyed by its own id.
        getExperiencesUserStateDb().storeStateAsJson(state.getContentObjectId(), state.getContentObjectState());
    }

    /**
     * Opens the packed database for the experience, parses its content object, restores done flags
     * from earlier sessions, builds fresh game data and reads the stored experience state. The
     * previous packed database is closed first, so content-object loading from the old experience
     * stops working from here.
     */
    private ExperienceData loadExperience(String experienceId) throws ServiceException, DatabaseException, JSONException {
        if (packedExperienceDb != null) {
            packedExperienceDb.close();
        }

        packedExperienceDb = new PackedExperienceDb(getApplicationContext(), experienceId);
        String contentObjectJson = packedExperienceDb.loadContentObjectJson(experienceId);
        // The cast assumes the top content object of the packed database is a PackedExperience.
        PackedExperience experience = (PackedExperience) Parser.fromJson(contentObjectJson);
        loadOldData(experience);
        ExperienceStateData gameData = new ExperienceStateData();
        gameData.loadGameData(experience);
        JSONObject presetJson = loadStoredExperienceData(experience.getId());
        return new ExperienceData(experience, contentObjectJson, gameData, presetJson);
    }

    /**
     * Resolves a link id to its content object id through the state data, then loads that object's
     * JSON from the packed database.
     */
    public String loadContentObjectAsString(String contentObjectLinkId) throws ServiceException {
        if (packedExperienceDb == null) {
            throw new ServiceException("Error experience DB isn't loaded");
        }

        ContentObjectLinkData linkData = currentExperienceData.getExperienceStateData().getContentObjectLinkData(contentObjectLinkId);
        if (linkData == null) {
            throw new ServiceException("No content object link found with id " + contentObjectLinkId);
        }

        String contentObjectId = linkData.getContentObjectLink().getContentobjectid();
        return packedExperienceDb.loadContentObjectJson(contentObjectId);
    }

    public String loadContentObjectConfigAsString(String configurationId) throws ServiceException {
        if (packedExperienceDb == null) {
            throw new ServiceException("Error experience DB isn't loaded");
        }
        // Configurations are looked up by id directly, without going through link state data.
        return packedExperienceDb.loadContentObjectConfigJson(configurationId);
    }

    public String getContentObjectStateAsJson(String contentObjectLinkId) throws DatabaseException {
        // Reads the state stored by handleStoreStateAndResult for that link id.
        return getExperiencesUserStateDb().getStateAsJsonStr(contentObjectLinkId);
    }

    public AssignmentResult getTaskResults(String contentObjectLinkId) {
        // Assumes state data exists for the link id; an unknown id fails here.
        return currentExperienceData.getExperienceStateData().getContentObjectLinkData(contentObjectLinkId).getTaskResult();
    }

    /**
     * Unparseable stored text yields an empty object, so the experience then starts without preset
     * data.
     */
    public JSONObject loadStoredExperienceData(String experienceId) throws DatabaseException {
        String storedContentStr =  getExperiencesUserStateDb().getStateAsJsonStr(experienceId);
        try {
            return new JSONObject(storedContentStr);
        } catch (JSONException t) {
            // could not create a JSONObject
            return new JSONObject();
        }
    }

    /**
     * Collects the content object ids of all links and asks the database which are done. It
     * rebuilds the stored app state when present, or a fresh state from that done list when absent
     * or unparseable, then adds a path matcher from the route part points when none was restored
     * and the route has parts.
     */
    public ExperienceStoredState loadOldData(PackedExperience experience) throws DatabaseException {
        // Determine what has been done already in the previous session
        List<String> contentObjectIds = experience.getContentobjectlinks().stream().map(
                (contentObjectLink) -> contentObjectLink.getContentobjectid()
        ).collect(Collectors.toList());
        ExperiencesUserStateDb stateDb = getExperiencesUserStateDb();
        List<String> done = stateDb.checkDoneContentObjects(contentObjectIds);

        // states from previous session
        ExperienceStoredState oldState; // probably a bad variabble name
        try {
            String contentObjectState = stateDb.getContentObjectAppState(experience.getId());
            JSONObject stateJson = null;
            if (contentObjectState != null) {
                stateJson = new JSONObject(contentObjectState);
            }
            if (stateJson != null) {
                // LOAD ExperienceManager SPECIFIC STATE DB INFO
                oldState = ExperienceStoredState.fromJSONObject(stateJson, done);
            } else {
                oldState = new ExperienceStoredState(done);
            }

        } catch (JSONException t) {
            oldState = new ExperienceStoredState(done);
        }

        // TODO: should have a state-check to be able to recreate the pathmatcher

        if (oldState.getPathMatcher() == null && experience.getRoute() != null && experience.getRoute().getRouteparts() != null) {
            // setup path matcher if there is none already.
            // TODO: we can use the parts-property to only get the right parts for saving parsing tim
            List points = experience.getRoute().getRouteparts().stream().map(r -> r.getPoints()).collect(Collectors.toList());
            LogUtils.i(TAG, "Created path matcher for " + experience.getId());
            // The matcher takes one point list per route part, in the order the route lists them.
            oldState.setPathMatcher(PathMatcher.fromPointList(points, PathMatcher.DISTANCE_FACTOR * 5.0, 3, null, null, 0.0, null));
        }
        return oldState;
    }

    /**
     * Updates engine content object state, for no-modal content objects that
     * remain behind in the front-end state stack.
     *
     * Needed for when the user navigates back and clicks the button again before
     * an engine event came to close the current open content object.
     *
     * @param contentObjectLinkId
     */
    public void markNoModalAsDone(String contentObjectLinkId) {
        // Does nothing when no experience is loaded, the id is null or no state exists for it. The
        // snapshot is saved but the front-end is not re-synced.
        if (currentExperienceData != null && contentObjectLinkId != null) {
            ContentObjectLinkData datum = currentExperienceData.getExperienceStateData().getContentObjectLinkData(contentObjectLinkId);
            if (datum != null) {
                datum.markAsDone();
                saveExperienceState();
            }
        }
    }

    public void tick() {
    }

}
