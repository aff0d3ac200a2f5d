/*
 * Bridges a Flutter app to native experience services over one method channel and three event
 * channels. Dart calls arrive in onMethodCall, which routes each method name to a private handler.
 * Handlers read their arguments through getArgumentValue, call ExperienceServices,
 * LocationManagerImpl or PermissionUtils, and answer the Result either at once or from a service
 * callback. Traffic also flows from native code to Dart: install progress, location fixes and deep
 * links go to event sinks that exist only while Dart listens, and install completion and
 * permission status go out as Dart method calls on the same method channel. attachActivity and
 * detachActivity track the host activity, whose intent and permission prompts the deep-link and
 * permission paths use.
 */
package com.brirobex.jimbo_experience_engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.brirobex.jimbo_experience_engine.models.Achievement;
import com.brirobex.jimbo_experience_engine.models.LocationEvent;
import com.brirobex.jimbo_experience_engine.models.LocationMode;
import com.brirobex.jimbo_experience_engine.services.DatabaseException;
import com.brirobex.jimbo_experience_engine.services.ExperienceServices;
import com.brirobex.jimbo_experience_engine.services.LocationManager;
import com.brirobex.jimbo_experience_engine.services.LocationManagerImpl;
import com.brirobex.jimbo_experience_engine.utils.Callbacks;
import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LocationUtils;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;
import com.brirobex.jimbo_experience_engine.utils.PermissionUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ExperiencesServiceHandler delegates Flutter method channel requests to the experience services.
 */
public class ExperiencesServiceHandler implements MethodChannel.MethodCallHandler {
    private final String TAG = "ExperiencesServiceHandler";
    /**
     * Error code shared by every handler that goes through getArgumentValue, sent when a required
     * argument is missing or null.
     */
    private final static String INV_ARGS = "INV_ARGS";

    private final static String MISSING_EXPERIENCE_ID =
            "Expected non-null 'experienceId' in method call arguments";

    /**
     * Kept as given: the preferences, the install referrer client and the media path use it
     * directly, while the services and the location manager receive its application context.
     */
    private final Context context;
    /**
     * Null until attachActivity and again after detachActivity; deep-link delivery from the launch
     * intent and permission requests read it at call time.
     */
    private Activity activity;
    private final MethodChannel methodChannel;
    private EventChannel progressEventChannel;
    private EventChannel locationEventChannel;
    private final EventChannel deeplinkEventChannel;

    /**
     * Each sink is set in its channel's onListen and cleared in onCancel, so it is non-null only
     * while Dart listens; every sender checks it first and silently drops the event when it is
     * null.
     */
    private EventChannel.EventSink locationSink;
    private EventChannel.EventSink progressSink;
    private EventChannel.EventSink deeplinkSink;

    /**
     * Created once in the constructor and kept for the handler's life; PermissionUtils is built on
     * this same instance.
     */
    private final LocationManagerImpl locationManager;

    private PermissionUtils permissionUtils;

    private ExperienceServices experienceServices;


    /**
     * Wires every channel on the given messenger and starts the services; the location listener is
     * registered immediately, but its events go nowhere until Dart subscribes to the location
     * stream.
     */
    public ExperiencesServiceHandler(BinaryMessenger messenger, Context context) {
        this.context = context;
        this.methodChannel = new MethodChannel(messenger, "com.brirobex.jimbo_experiences_engine/methods");
        this.methodChannel.setMethodCallHandler(this);

        progressEventChannel = new EventChannel(messenger, "com.brirobex.jimbo_experiences_engine/progress");
        progressEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink eventSink) {
                LogUtils.d(TAG, "Progress eventSink [" + eventSink + "] set.");
                progressSink = eventSink;
            }

            @Override
            public void onCancel(Object arguments) {
                LogUtils.d(TAG, "Progress eventSink cleared.");
                progressSink = null;
            }
        });

        // Only this stream uses JSONMethodCodec, which is why location events are sent as
        // JSONObject while progress and deep-link events are plain maps and strings on the default
        // codec.
        locationEventChannel = new EventChannel(messenger, "com.brirobex.jimbo_experiences_engine/location", JSONMethodCodec.INSTANCE);
        locationEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink eventSink) {
                LogUtils.d(TAG, "Location eventSink [" + eventSink + "] set.");
                locationSink = eventSink;
            }

            @Override
            public void onCancel(Object arguments) {
                LogUtils.d(TAG, "Location eventSink cleared.");
                locationSink = null;
            }
        });

        // This stream carries both the launch intent's data string and, on first run, an https
        // install referrer, so Dart cannot tell the two apart by channel.
        deeplinkEventChannel = new EventChannel(messenger, "com.brirobex.jimbo_experiences_engine/deeplinks");
        deeplinkEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink eventSink) {
                LogUtils.d(TAG, "Deeplink eventSink [" + eventSink + "] set.");
                deeplinkSink = eventSink;
                // The install check runs on every subscription. On the first one ever it flips the
                // stored flag, returns true and starts the referrer lookup, so the intent data is
                // not sent here. On later subscriptions it returns false, and the intent's data
                // string, which may be null, is sent if an activity is attached.
                if (!triggerRedirectAfterFirstInstall() && activity != null) {
                    String dataString = activity.getIntent().getDataString();
                    LogUtils.i(TAG, "Deeplink eventSink: Intent datastring: " + dataString);
                    deeplinkSink.success(dataString);
                }
            }

            @Override
            public void onCancel(Object arguments) {
                LogUtils.d(TAG, "Deeplink eventSink cleared.");
                deeplinkSink = null;
            }
        });

        experienceServices = new ExperienceServices(context.getApplicationContext());

        locationManager = new LocationManagerImpl(context.getApplicationContext());
        // Runs for each update with the fix and its mode; the event is dropped when nobody listens
        // or when converting it to JSON throws.
        locationManager.addLocationListener((location, mode) -> {
            if (locationSink != null) {
                LocationEvent locationEvent = LocationUtils.buildLocationEvent(location, mode);
                try {
                    locationSink.success(locationEvent.asJsonObject());
                } catch (JSONException ignore) {
                    // the event is dropped if it cannot be serialized
                }
            }
        });

        permissionUtils = new PermissionUtils(locationManager);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;

        // If Dart already listens, the launch intent's data string is sent now, so a link reaches
        // Dart whether the listen or the attach happens first.
        if (deeplinkSink != null) {
            String dataString = activity.getIntent().getDataString();
            LogUtils.i(TAG, "attach activity: Intent datastring: " + dataString);
            deeplinkSink.success(dataString);
        }

    }

    public void detachActivity() {
        this.activity = null;
    }

    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Stops location work and unhooks the progress and location streams; the method channel
        // handler and the deep-link stream stay registered.
        locationManager.onDestroy();
        progressEventChannel.setStreamHandler(null);
        progressEventChannel = null;
        locationEventChannel.setStreamHandler(null);
        locationEventChannel = null;
        experienceServices = null;
        permissionUtils = null;
    }

    /**
     * Send permissionstatus to the app.
     */
    public void onResume() {
        // The status is sent as its enum ordinal, so the Dart side must list the statuses in the
        // same order; unlike sendPermissionStatusResult, no explanation request follows.
        LocationManager.PermissionAndAccessStatus permissionStatus = locationManager.getPermissionAndAccess();
        HashMap<String, Object> statusMap = new HashMap<>(1);
        statusMap.put("status", permissionStatus.ordinal());
        methodChannel.invokeMethod("permission#status", statusMap);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Unknown method names get notImplemented; each case hands the Result to exactly one
        // handler, which is then responsible for answering it.
        switch (call.method) {
            case "experience#install":
                installExperience(call, result);
                break;
            case "experience#stopInstall":
                stopInstall(call, result);
                break;
            case "experience#uninstall":
                uninstallExperience(call, result);
                break;
            case "experience#deleteExperienceUserStateData":
                deleteExperienceUserStateData(call, result);
                break;
            case "experience#installedList":
                installedList(call, result);
                break;
            case "experience#installedIdVersionList":
                installedIdVersionList(call, result);
                break;
            case "experience#get":
                getExperience(call, result);
                break;
            case "experiences#getFavoriteExperiences":
                getFavoriteExperiences(call, result);
                break;
            case "experiences#getDoneExperiences":
                getDoneExperiences(call, result);
                break;
            case "experience#setOnWishList":
                setExperienceOnWishList(call, result);
                break;
            case "experience#setDone":
                setExperienceDone(call, result);
                break;
            case "app#getAchievements":
                getAchievements(call, result);
                break;
            case "app#cumulativeAchievement":
                cumulativeAchievement(call, result);
                break;
            case "app#addAchievement":
                addAchievement(call, result);
                break;
            case "app#updateAchievement":
                updateAchievement(call, result);
                break;

            case "permission#ensureLocationPermission":
                ensureLocationPermission(call, result);
                break;

            case "experience#mediaLocationPrefix":
                mediaLocationPrefix(call, result);
                break;

            case "location#start":
                startUpdates(call, result);
                break;
            case "location#stop":
                stopUpdates(call, result);
                break;

            default:
                result.notImplemented();
        }
    }

    private void installExperience(MethodCall call, MethodChannel.Result result) {
        // The reply carries the value installExperience returns; progress and completion are
        // reported separately through the two callbacks passed to it.
        getArgumentValue(call, result, "experienceJson", "Expected non-null 'experienceJson' in method call arguments", (String experienceJson) -> {
            try {
                result.success(experienceServices.installExperience(
                        context,
                        experienceJson,
                        (experienceId, action, current, total) -> {
                            // Progress goes to the progress stream as a map of experienceId,
                            // action, current and total, and is lost when nobody listens, since
                            // nothing is buffered.
                            HashMap<String, Object> argsMap = new HashMap<>(1);
                            argsMap.put("experienceId", experienceId);
                            argsMap.put("action", action);
                            argsMap.put("current", current);
                            argsMap.put("total", total);
                            if (progressSink != null) {
                                progressSink.success(argsMap);
                            }
                        },
                        (experience, error) -> {
                            // Completion is not sent on a stream but as a call to the Dart method
                            // experience#completed, carrying the experience id and the error value
                            // the callback received.
                            HashMap<String, Object> argsMap = new HashMap<>(1);
                            argsMap.put("experienceId", experience.getId());
                            argsMap.put("error", error);
                            methodChannel.invokeMethod("experience#completed", argsMap);
                        }));
            } catch (Exception exception) {
                // Any exception from the service, not only database ones, ends as INSTALL_ERROR
                // with the exception object itself as details.
                result.error("INSTALL_ERROR", "Error installing experience", exception);
            }
        });
    }

    private void stopInstall(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            // The reply is always true once cancellation is requested, so it says nothing about
            // whether an install was actually running.
            experienceServices.cancelInstallingExperience(experienceId);
            result.success(true);
        });
    }

    private void uninstallExperience(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            try {
                experienceServices.uninstallExperience(experienceId);
                result.success(true);
            } catch (SQLiteException | DatabaseException exception) {
                LogUtils.e(TAG, "Error uninstalling experience", exception);
                result.error("UNINSTALL_ERROR", "Error uninstalling experience", exception.getLocalizedMessage());
            }
        });
    }

    private void deleteExperienceUserStateData(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            try {
                experienceServices.deleteExperienceUserStateData(experienceId);
                result.success(true);
            } catch (SQLiteException | DatabaseException exception) {
                LogUtils.e(TAG, "Error deleting experience data", exception);
                result.error("DELETE_EXPERIENCE_DATA_ERROR", "Error deleting experience data", exception.getLocalizedMessage());
            }
        });
    }

    private void installedList(MethodCall call, MethodChannel.Result result) {
        try {
            // The service returns the installed experiences as a single string, which is passed
            // through unchanged.
            result.success(experienceServices.getInstalledExperiencesAsString());
        } catch (DatabaseException exception) {
            result.error("INV_EXPS", "Error loading experiences", exception.getLocalizedMessage());
        }
    }

    private void installedIdVersionList(MethodCall call, MethodChannel.Result result) {
        try {
            // The reply is sent from the callback rather than here. A DatabaseException thrown
            // before the callback and an error passed to it both map to INV_EXPS, but in the
            // callback case the error value itself becomes the details.
            experienceServices.loadStoredExperiencesIdVersions((idVersions, error) -> {
                if (error != null) {
                    result.error("INV_EXPS", "Error loading experiences", error);
                } else {
                    result.success(idVersions);
                }
            });
        } catch (DatabaseException exception) {
            LogUtils.e(TAG, "Error loading experiences", exception);
            result.error("INV_EXPS", "Error loading experiences", exception.getLocalizedMessage());
        }
    }

    private void getExperience(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            try {
                // A null error sends the experience string; any other error value replies INV_EXP
                // with that value as details, matching the code used when loading throws.
                experienceServices.loadStoredExperienceAsString(experienceId, (experience, error) -> {
                    if (error == null) result.success(experience);
                    else result.error("INV_EXP", "Error loading experience", error);
                });
            } catch (DatabaseException exception) {
                result.error("INV_EXP", "Error loading experience", exception.getLocalizedMessage());
            }
        });
    }

    private void getFavoriteExperiences(MethodCall call, MethodChannel.Result result) {
        try {
            // Both the favorite and the done lookups report failure as INV_UD with the localized
            // message.
            result.success(experienceServices.getFavoriteExperiences());
        } catch (DatabaseException exception) {
            result.error("INV_UD", "Error loading userdata", exception.getLocalizedMessage());
        }
    }

    private void getDoneExperiences(MethodCall call, MethodChannel.Result result) {
        try {
            result.success(experienceServices.getDoneExperiences());
        } catch (DatabaseException exception) {
            result.error("INV_UD", "Error loading userdata", exception.getLocalizedMessage());
        }
    }

    /**
     * Filter names and values are parallel lists matched by index, and only non-null arguments
     * become filters. For example, contentObjectId "a" and type "b" give names [contentObjectId,
     * achievementType] and values [a, b]. With no arguments both lists are empty. The reply is a JSON string,
     * not a list.
     */
    private void getAchievements(MethodCall call, MethodChannel.Result result) {
        try {
            List<String> filterNames = new ArrayList<>();
            List<String> filterValues = new ArrayList<>();
            String contentObjectId = call.argument("contentObjectId");
            if (contentObjectId != null) {
                filterNames.add("contentObjectId");
                filterValues.add(contentObjectId);
            }
            String action = call.argument("action");
            if (action != null) {
                filterNames.add("action");
                filterValues.add(action);
            }
            String unit = call.argument("unit");
            if (unit != null) {
                // Argument names and filter names differ for unit and type, which become
                // achievementUnit and achievementType, while contentObjectId and action keep their
                // names.
                filterNames.add("achievementUnit");
                filterValues.add(unit);
            }
            String type = call.argument("type");
            if (type != null) {
                filterNames.add("achievementType");
                filterValues.add(type);
            }

            JSONArray achievements = experienceServices.getAchievements(filterNames, filterValues);
            result.success(achievements.toString());
        } catch (DatabaseException | JSONException exception) {
            result.error("ERR_AC", "Error loading achievements", exception.getLocalizedMessage());
        }
    }

    private void cumulativeAchievement(MethodCall call, MethodChannel.Result result) {
        // Builds the same filters as getAchievements except that unit is never read, so a unit
        // argument has no effect; the reply is a JSON string, or null when the service returns no
        // object.
        try {
            List<String> filterNames = new ArrayList<>();
            List<String> filterValues = new ArrayList<>();
            String contentObjectId = call.argument("contentObjectId");
            if (contentObjectId != null) {
                filterNames.add("contentObjectId");
                filterValues.add(contentObjectId);
            }
            String action = call.argument("action");
            if (action != null) {
                filterNames.add("action");
                filterValues.add(action);
            }
            String type = call.argument("type");
            if (type != null) {
                filterNames.add("achievementType");
                filterValues.add(type);
            }

            JSONObject achievement = experienceServices.getCumulativeAchievement(filterNames, filterValues);
            result.success(achievement != null ? achievement.toString() : null);
        } catch (DatabaseException | JSONException exception) {
            result.error("ERR_AC", "Error loading achievements", exception.getLocalizedMessage());
        }
    }

    private void updateAchievement(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "achievement", "Expected argument 'achievement' not found", (String achievement) -> {
            try {
                // The argument is a JSON string parsed here into an Achievement; malformed JSON
                // and storage errors both reply ERR_SA.
                Achievement achievementObject = Achievement.fromJsonObject(new JSONObject(achievement));
                experienceServices.updateAchievement(achievementObject);
                result.success(true);
            } catch (DatabaseException | JSONException exception) {
                result.error("ERR_SA", "Error setting achievement", exception.getLocalizedMessage());
            }
        });
    }

    private void addAchievement(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "achievement", "Expected argument 'achievement' not found", (String achievement) -> {
            try {
                // Parses the same way as updateAchievement but stores through addAchievement and
                // reports failure as ERR_AA.
                Achievement achievementObject = Achievement.fromJsonObject(new JSONObject(achievement));
                experienceServices.addAchievement(achievementObject);
                result.success(true);
            } catch (DatabaseException | JSONException exception) {
                result.error("ERR_AA", "Error adding achievement", exception.getLocalizedMessage());
            }
        });
    }

    private void setExperienceDone(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            try {
                // Only experienceId is required; done is passed on as read, which may be null, and
                // success carries null rather than true.
                Boolean isDone = call.argument("done");
                experienceServices.setExperienceDone(experienceId, isDone);
                result.success(null);
            } catch (DatabaseException exception) {
                result.error("INV_AS", "Error setting app state", exception.getLocalizedMessage());
            }
        });
    }

    private void setExperienceOnWishList(MethodCall call, MethodChannel.Result result) {
        getArgumentValue(call, result, "experienceId", MISSING_EXPERIENCE_ID, (String experienceId) -> {
            try {
                // onWishList is read the same way as done in setExperienceDone, with no null check
                // before it reaches the service.
                Boolean onWishList = call.argument("onWishList");
                experienceServices.setExperienceOnWishList(experienceId, onWishList);
                result.success(null);
            } catch (DatabaseException exception) {
                result.error("INV_AS", "Error setting app state", exception.getLocalizedMessage());
            }
        });
    }

    /**
     * Reply the absolute base path under which experiences are stored.
     */
    private void mediaLocationPrefix(MethodCall call, MethodChannel.Result result) {
        File dir = FileSystemHelper.baseExperiencePath(this.context);
        result.success(dir.getAbsolutePath());
    }

    private void startUpdates(MethodCall call, MethodChannel.Result result) {
        try {
            // Call arguments are ignored: updates always start in coarse mode with the fixed
            // second argument, and a missing permission surfaces as SecurityException, which is
            // answered with START_FAILED.
            locationManager.startLocationUpdates(LocationMode.MODE_COARSE, 1);
            result.success(true);
        } catch (SecurityException exception) {
            LogUtils.e(TAG, "No location permission. Could not start location updates.", exception);
            result.error("START_FAILED", "No location permission. Could not start location updates.", exception);
        }
    }

    private void stopUpdates(MethodCall call, MethodChannel.Result result) {
        try {
            locationManager.stopLocationUpdates();
            result.success(true);
        } catch (SecurityException exception) {
            LogUtils.e(TAG, "No location permission. Could not start location updates.", exception);
            result.error("START_FAILED", "No location permission. Could not start location updates.", exception);
        }
    }

    /**
     * Sends the status ordinal to permission#status and then, for any status other than OK, sends
     * the same map to permission#explanationRequired, so on failure Dart receives two calls in
     * that order.
     */
    private void sendPermissionStatusResult(LocationManager.PermissionAndAccessStatus permissionStatus) {
        HashMap<String, Object> statusMap = new HashMap<>(1);
        statusMap.put("status", permissionStatus.ordinal());
        methodChannel.invokeMethod("permission#status", statusMap);

        if (permissionStatus != LocationManager.PermissionAndAccessStatus.OK) {
            methodChannel.invokeMethod("permission#explanationRequired", statusMap);
        }
    }

    /**
     * Asks for location through the attached activity unless it is granted, and replies true. The
     * status reaches Dart through "permission#status", at once or from passPermissionResults.
     */
    private void ensureLocationPermission(MethodCall call, MethodChannel.Result result) {
        LogUtils.i(TAG, "** Ensure location permission.");
        // The activity is passed as currently held, so a detached activity reaches PermissionUtils
        // as null; the true reply does not depend on the permission outcome.
        permissionUtils.ensurePermissionAndAccess(activity, this::sendPermissionStatusResult);
        result.success(true);
    }

    /**
     * Hands a permission result to PermissionUtils and returns its boolean unchanged; any status
     * it produces reaches Dart through sendPermissionStatusResult, as in ensureLocationPermission.
     */
    public boolean passPermissionResults(int requestCode, String[] permissions, int[] grantResults) {
        return permissionUtils.passPermissionResults(requestCode, permissions, grantResults, (status)-> {
            sendPermissionStatusResult(status);
        });
    }

    /**
     * Returns true only on the first call for the app's stored data: that call finds
     * installChecked unset, writes true and returns true. Every later call reads true from the
     * in-memory preferences, even before apply has finished writing to disk, and returns false.
     */
    protected boolean hasToggledJustInstallCheck(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("nl.solleria.brirobex.playinstall", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("installChecked", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("installChecked", true);
            editor.apply();
            return true;
        }
        return false;

    }

    /**
     * Returns the first-run flag at once; the referrer lookup finishes later in the listener, so
     * callers cannot wait on its outcome.
     */
    protected boolean triggerRedirectAfterFirstInstall() {
        boolean first = hasToggledJustInstallCheck(context);

        if (first) {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrerUrl = response.getInstallReferrer();
                                boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                                LogUtils.i(TAG, "Get play referrer url " + referrerUrl);
                                if (referrerUrl.startsWith("https://")) {
                                    if (deeplinkSink != null) {
                                        LogUtils.i(TAG, "Deeplinking to screen after install " + referrerUrl);
                                        deeplinkSink.success(referrerUrl);
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            LogUtils.i(TAG, "API not available on the current Play Store app.");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            LogUtils.i(TAG, "No connection to installreferrer service");
                            break;
                    }
                    // The connection is closed after every response code, including ones the
                    // switch does not list.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });

        } else {
            LogUtils.i(TAG, "Retrieved already install referrer");
        }
        return first;
    }

    /**
     * Reads a required argument. When it is missing or null, the call is answered with INV_ARGS
     * and the full arguments as details, and the callback never runs, so handlers reply only
     * inside their callback and each Result is answered once.
     */
    private <T> void getArgumentValue(MethodCall call, MethodChannel.Result result, String name, String notFoundMessage, Callbacks.Callback<T> callback) {
        T value = call.argument(name);
        if (value == null) {
            result.error(INV_ARGS, notFoundMessage, call.arguments);
        } else {
            callback.callback(value);
        }

    }
}
