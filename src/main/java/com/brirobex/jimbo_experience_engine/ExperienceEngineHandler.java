/*
 * Connects a Flutter plugin to a bound Android service. Method-channel calls go to the service or
 * its audio player. Engine and audio callbacks become JSON payloads, are posted through one
 * Android Handler, and are pushed to a location or an events stream. The handler shares the
 * service reference, the bound flag, the audio player, the last configuration and the two stream
 * sinks. The channels exist from construction, the service is bound by attachActivity, and the
 * connect calls run only once a configuration, an events listener and a connected service are all
 * present, whichever of the three arrives last.
 */
package com.brirobex.jimbo_experience_engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.brirobex.jimbo_experience_engine.audio.ArgumentsToObjectsHelper;
import com.brirobex.jimbo_experience_engine.audio.AudioServicePlayer;
import com.brirobex.jimbo_experience_engine.audio.OnAudioStateUpdate;
import com.brirobex.jimbo_experience_engine.eventengine.model.AssignmentResult;
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData;
import com.brirobex.jimbo_experience_engine.models.EngineExperienceState;
import com.brirobex.jimbo_experience_engine.models.ExperienceNotification;
import com.brirobex.jimbo_experience_engine.models.LocationEvent;
import com.brirobex.jimbo_experience_engine.models.LocationMode;
import com.brirobex.jimbo_experience_engine.services.DatabaseException;
import com.brirobex.jimbo_experience_engine.services.EngineEvents;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;
import com.brirobex.jimbo_experience_engine.services.ServiceException;
import com.brirobex.jimbo_experience_engine.utils.Callbacks;
import com.brirobex.jimbo_experience_engine.utils.LocationUtils;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceEngineHandler implements MethodChannel.MethodCallHandler {
    private static final String TAG = "EE";
    private static final String INV_ARGS = "INV_ARGS";
    /**
     * Wall-clock time of device boot, computed once as current epoch millis minus elapsed realtime
     * since boot. Example: epoch 1,000,000 with elapsed realtime 200,000 gives 800,000.
     */
    private static final long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    /**
     * Set true only in onServiceConnected and false only in onServiceDisconnected; every call
     * routed through onlyCallAsEngineConnected is refused while it is false.
     */
    private boolean experienceEngineServiceBound = false;
    private ExperienceEngineService experienceEngineService;
    private Activity activity;
    /**
     * Returned by the service's attach call, so it is null before the connection and after a
     * disconnect; the audio methods that skip the bound check test it for null first.
     */
    private AudioServicePlayer audioServicePlayer;
    /**
     * Holds the most recent "configuration" object from engine#connect or engine#configuration;
     * notifyOnConnected needs it before any connect calls can run.
     */
    private JSONObject configuration;
    private EventChannel experienceEngineEventsEventChannel;
    private EventChannel locationEventChannel;
    private MethodChannel methodChannel;
    /**
     * Set when the Dart side listens and cleared on cancel; while it is null the message handler
     * drops every event, location events included.
     */
    private EventChannel.EventSink experienceEventsSink;

    private EventChannel.EventSink locationSink;
    /**
     * Both the engine listener and the audio adapter post into the same Handler, so all outgoing
     * events are delivered in one queue.
     */
    private final ExperienceEngineEventsListener engineEventsListener;
    private final AudioStateHandlerAdapter onAudioStateUpdateHandler;

    /**
     * Registers one method channel and two event channels, all using the JSON codec; the channel
     * names must match the ones used on the Dart side.
     */
    public ExperienceEngineHandler(BinaryMessenger messenger, Context context) {
        LogUtils.d(TAG, "** onAttachedToEngine, creating method and event channels.");
        methodChannel = new MethodChannel(messenger, "com.brirobex.jimbo_experience_engine/methods", JSONMethodCodec.INSTANCE);
        // Without this registration onMethodCall would never receive calls from Dart.
        methodChannel.setMethodCallHandler(this);
        LogUtils.d(TAG, "** methodChannel [" + methodChannel + "] created.");

        locationEventChannel = new EventChannel(messenger, "com.brirobex.jimbo_experience_engine/location", JSONMethodCodec.INSTANCE);
        locationEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink locationSink) {
                        LogUtils.d(TAG, "Location eventSink [" + locationSink + "] set.");
                        ExperienceEngineHandler.this.locationSink = locationSink;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        LogUtils.d(TAG, "Location eventSink cleared.");
                        ExperienceEngineHandler.this.locationSink = null;
                    }
                });

        experienceEngineEventsEventChannel = new EventChannel(messenger, "com.brirobex.jimbo_experience_engine/events", JSONMethodCodec.INSTANCE);
        experienceEngineEventsEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink experienceEventsSink) {
                LogUtils.d(TAG, "Experience events eventSink [" + experienceEventsSink + "] set.");
                // The events sink may be the last of the three connect prerequisites, so listening
                // immediately retries the connect calls.
                ExperienceEngineHandler.this.experienceEventsSink = experienceEventsSink;
                try {
                    ExperienceEngineHandler.this.notifyOnConnected();
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Connect calls failed: " + e.getMessage());
                }
            }

            @Override
            public void onCancel(Object arguments) {
                LogUtils.d(TAG, "Experience events  eventSink cleared.");
                ExperienceEngineHandler.this.experienceEventsSink = null;
            }
        });

        // The Handler is constructed without an explicit Looper, so it binds to the Looper of the
        // thread running this constructor; events posted from any thread are delivered to the
        // sinks on that thread.
        final Handler experienceEngineEventsHandler = new ExperienceEngineEventsMessageHandler(this);
        this.engineEventsListener = new ExperienceEngineEventsListener(experienceEngineEventsHandler);

        this.onAudioStateUpdateHandler = new AudioStateHandlerAdapter(experienceEngineEventsHandler);
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; the result arrives later
     * through experienceTrackingServiceConnection, which passes the stored activity to the
     * service's attach.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        activity.bindService(new Intent(activity, ExperienceEngineService.class), experienceTrackingServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Detaches from the service before unbinding with the same connection object, and assumes
     * attachActivity ran first because activity is dereferenced.
     */
    public void detachActivity() {
        if (experienceEngineService != null) experienceEngineService.detach();
        this.activity.unbindService(experienceTrackingServiceConnection);
        this.activity = null;
    }

    /**
     * Removes all handlers so no further method calls or stream subscriptions reach this object.
     */
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        locationEventChannel.setStreamHandler(null);
        locationEventChannel = null;
        experienceEngineEventsEventChannel.setStreamHandler(null);
        experienceEngineEventsEventChannel = null;
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    /**
     * Delegates to the service; any exception, including the NullPointerException thrown when no
     * service is connected, is logged and reported as false.
     */
    public boolean handleReceivedNotification(Intent intent) {
        try {
            return experienceEngineService.handleReceivedNotification(intent);
        } catch (Exception e) {
            Log.w(TAG, "Error handling received notification.", e);
        }
        return false;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "engine#configuration":
                configuration(call, result);
                break;
            case "engine#connect":
                connect(call, result);
                break;
            case "experience#start":
                startExperience(call, result);
                break;
            case "experience#stop":
                stopExperience(call, result);
                break;
            case "experience#sendCommand":
                sendCommand(call, result);
                break;
            case "audio#playFromMediaId":
                playFromMediaId(call, result);
                break;
            case "audio#play":
                play(call, result);
                break;
            case "audio#pause":
                pause(call, result);
                break;
            case "audio#stop":
                stop(call, result);
                break;
            case "audio#seekTo":
                seekTo(call, result);
                break;
            case "audio#updateQueue":
                updateQueue(call, result);
                break;
            case "map#startUserTracking":
                startUserTracking(call, result);
                break;
            case "map#stopUserTracking":
                stopUserTracking(call, result);
                break;
            case "contentObject#get":
                getContentObject(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }

    }

    /**
     * Runs the service's connect calls only when configuration, events sink and service are all
     * present. connect, onListen and onServiceConnected all call it, so the last prerequisite to
     * arrive triggers it, and a later call runs the connect calls again.
     */
    private void notifyOnConnected() throws JSONException {
        boolean experienceEventSinkConnected = this.experienceEventsSink != null;
        boolean experienceEngineServiceConnected = this.experienceEngineService != null;
        boolean configurationPresent = this.configuration != null;

        LogUtils.d(TAG, "Notify on connect, experienceEventSinkConnected[" + experienceEventSinkConnected
                + "], experienceEngineServiceConnected[" + experienceEngineServiceConnected + "]");

        if (configurationPresent && experienceEventSinkConnected && experienceEngineServiceConnected) {
            this.experienceEngineService.executeConnectCalls(this.configuration);
        }
    }

    /**
     * Not gated on the bound service, so it may arrive before binding. The configuration is stored
     * and success is returned even if the connect calls are deferred. A missing "configuration"
     * key throws JSONException, which becomes an INV_ARGS error.
     */
    private void connect(MethodCall call, MethodChannel.Result result) {
        handleJsonCall(call, result, (argsJson) -> {
            this.configuration = argsJson.getJSONObject("configuration");
            notifyOnConnected();
            result.success(null);
        });
    }

    /**
     * Requires a bound service, replaces the stored configuration and hands it to the service for
     * processing.
     */
    private void configuration(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            handleJsonCall(call, result, (argsJson) -> {
                this.configuration = argsJson.getJSONObject("configuration");
                this.experienceEngineService.processConfiguration(this.configuration);
                result.success(null);
            });
        });
    }


    /**
     * Requires a string "experienceId"; a missing key becomes an INV_ARGS error through
     * handleJsonCall.
     */
    private void startExperience(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            //noinspection ConstantConditions
            handleJsonCall(call, result, (argsJson) -> {
                String experienceId = argsJson.getString("experienceId");
                this.experienceEngineService.startExperience(experienceId);
                result.success(null);
            });
        });
    }

    /**
     * Stops the experience and then the audio player if one exists, so playback does not outlive
     * the stopped experience.
     */
    private void stopExperience(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            this.experienceEngineService.stopExperience();
            if(audioServicePlayer != null) audioServicePlayer.stop();
            result.success(null);
        });
    }

    /**
     * "name" is required; "data" is optional, and both an absent key and an explicit JSON null
     * pass null to the service.
     */
    private void sendCommand(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            handleJsonCall(call, result, (argsJson) -> {
                String command = argsJson.getString("name");
                JSONObject data = argsJson.has("data") && !argsJson.isNull("data") ? argsJson.getJSONObject("data") : null;
                this.experienceEngineService.sendCommand(command, data);
                result.success(null);
            });
        });
    }

    /**
     * Asks the service to keep the map centred on the user; the reply comes before any centring
     * happens.
     */
    private void startUserTracking(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            this.experienceEngineService.startCenteringUserOnMap();
            result.success(null);
        });
    }

    /**
     * All three of center_lat, center_lng and zoom must be present; if any is missing, an INV_ARGS
     * error carries the original arguments back to the caller.
     */
    private void stopUserTracking(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            Double centerLat = call.argument("center_lat");
            Double centerLng = call.argument("center_lng");
            Double zoom = call.argument("zoom");
            if (centerLat != null && centerLng != null && zoom != null) {
                this.experienceEngineService.stopCenteringUserOnMap(centerLat, centerLng, zoom);
                result.success(null);
            } else {
                result.error(INV_ARGS, "Invalid arguments; expected center_lat, center_lng and zoom", call.arguments);
            }
        });
    }

    /**
     * Ignored while the service is not bound, so background changes before the connection are not
     * forwarded.
     */
    public void setBackground(boolean isBackground) {
        if (experienceEngineServiceBound) {
            experienceEngineService.setBackground(isBackground);
        }
    }

    /**
     * Requires "mediaId" and "pauseAtStart" and always prepares from position 0; pauseAtStart true
     * prepares without starting playback.
     */
    private void playFromMediaId(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            handleJsonCall(call, result, (argsJson) -> {
                String mediaId = argsJson.getString("mediaId");
                boolean pauseAtStart = argsJson.getBoolean("pauseAtStart");
                this.audioServicePlayer.prepareAudio(mediaId, 0, pauseAtStart);
                result.success(null);
            });
        });
    }

    /**
     * Unlike the gated calls, this replies true rather than null and does so whether or not a
     * player exists.
     */
    private void play(MethodCall call, MethodChannel.Result result) {
        if (audioServicePlayer != null)
            audioServicePlayer.playAudio();
        result.success(true);
    }

    /**
     * "position" is read as an int and passed directly to the player's seek.
     */
    private void seekTo(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            handleJsonCall(call, result, (argsJson) -> {
                int position = argsJson.getInt("position");
                this.audioServicePlayer.seekAudio(position);
                result.success(null);
            });
        });
    }

    /**
     * Expects the call arguments to be a JSON array. Each element is converted to
     * MediaMetadataCompat and added to the player's queue. Conversion is skipped entirely when no
     * player exists, and a parse failure replies with the "invalid Json" error.
     */
    private void updateQueue(MethodCall call, MethodChannel.Result result) {
        JSONArray jsonArgs = (JSONArray) call.arguments;
        try {
            if (audioServicePlayer != null) {
                List<MediaMetadataCompat> mediaMetadataList = ArgumentsToObjectsHelper.jsonArray2mediaMetadataList(jsonArgs);
                audioServicePlayer.addMediaMetadataToQueue(mediaMetadataList);
            }
            result.success(true);
        } catch (JSONException e) {
            result.error("invalid Json", null, null);
        }
    }

    /**
     * Replies true even when there is no player to pause.
     */
    private void pause(MethodCall call, MethodChannel.Result result) {
        if (audioServicePlayer != null)
            audioServicePlayer.pauseAudio();
        result.success(true);
    }

    /**
     * Stops only the audio player; the experience keeps running, unlike experience#stop.
     */
    private void stop(MethodCall call, MethodChannel.Result result) {
        if (audioServicePlayer != null)
            audioServicePlayer.stop();
        result.success(true);
    }

    /**
     * Collects four items for one link id: the raw content-object JSON, its parsed state, its
     * optional parsed config and the assignment result serialised to a string. The state string
     * must parse as JSON, the config may be null, and any JSON, database or service failure
     * replies INV_CO.
     */
    private void getContentObject(MethodCall call, MethodChannel.Result result) {
        onlyCallAsEngineConnected(call, result, () -> {
            String contentObjectLinkId = call.argument("contentObjectLinkId");
            try {
                String contentObjectJson = experienceEngineService.loadContentObjectAsString(contentObjectLinkId);
                String contentObjectStateJson = experienceEngineService.getContentObjectStateAsJson(contentObjectLinkId);
                String contentObjectConfigJson = experienceEngineService.loadContentObjectConfigAsString(contentObjectLinkId);
                JSONObject contentObjectState = new JSONObject(contentObjectStateJson);
                JSONObject contentObjectConfig = contentObjectConfigJson != null ? new JSONObject(contentObjectConfigJson) : null;
                AssignmentResult assignmentResult = experienceEngineService.getTaskResults(contentObjectLinkId);

                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("contentObjectJson", contentObjectJson);
                jsonResponse.put("contentObjectConfig", contentObjectConfig);
                jsonResponse.put("contentObjectState", contentObjectState);
                jsonResponse.put("assignmentResult", assignmentResult.toJson().toString());
                result.success(jsonResponse);
            } catch (JSONException | DatabaseException | ServiceException e) {
                Log.e(TAG, "Error retrieving content object", e);
                result.error("INV_CO", "Error loading content object json", e.getLocalizedMessage());
            }
        });
    }

    /**
     * Casts the arguments to JSONObject, or passes null when there are none, and runs the
     * callback, which must send its own success reply. JSON and database errors from the callback
     * become INV_ARGS errors carrying the message and the original arguments.
     */
    private void handleJsonCall(MethodCall call, MethodChannel.Result result, Callbacks.JsonCallback jsonCallback) {
        JSONObject maybeJsonArgs = call.arguments != null ? (JSONObject) call.arguments : null;
        try {
            jsonCallback.callback(maybeJsonArgs);
        } catch (JSONException | DatabaseException e) {
            LogUtils.e(TAG, "Error handling call");
            result.error(INV_ARGS, e.getMessage(), call.arguments);
        }
    }

    /**
     * Logs the method, then either replies NO_SERVICE or runs the wrapped call; the bound flag,
     * not the service reference, decides which.
     */
    private void onlyCallAsEngineConnected(MethodCall call, MethodChannel.Result result, Callbacks.MethodCallWrapper mc) {
        LogUtils.d(TAG, "onMethodCall: " + call.method);
        if (!experienceEngineServiceBound) {
            LogUtils.e(TAG, "** Experience Engine Service is not started yet.");
            result.error("NO_SERVICE", "Experience Engine service isn't bound on call " + call.method, null);
        } else {
            mc.call();
        }
    }

    //Callbacks for service connection. The connection is made for a duration of the activity.
    private final ServiceConnection experienceTrackingServiceConnection = new ServiceConnection() {

        // Takes the service from the local binder and attaches the activity and both listeners to
        // obtain the audio player. It sets the bound flag and then retries the connect calls,
        // because the service may be the last prerequisite to arrive.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            LogUtils.d(TAG, "** onService connected.");
            ExperienceEngineService.LocalBinder binder = (ExperienceEngineService.LocalBinder) service;

            experienceEngineService = binder.getService();
            audioServicePlayer = experienceEngineService.attach(activity, engineEventsListener, onAudioStateUpdateHandler);
            experienceEngineServiceBound = true;

            try {
                notifyOnConnected();
            } catch (JSONException e) {
                LogUtils.e(TAG, "Connect calls failed: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(TAG, "** onService disconnected ");
            experienceEngineService = null;
            experienceEngineServiceBound = false;
            audioServicePlayer = null;
        }
    };

    /**
     * The weak reference keeps queued messages from holding the plugin alive, and messages are
     * dropped once it is collected. Messages are routed by the "name" in their Bundle:
     * locationChange goes to the location sink, the listed engine and audio names go to the events
     * sink, and anything else is logged.
     */
    static class ExperienceEngineEventsMessageHandler extends Handler {

        private final WeakReference<ExperienceEngineHandler> experienceEngineHandlerRef;

        ExperienceEngineEventsMessageHandler(ExperienceEngineHandler experienceEngineHandler) {
            this.experienceEngineHandlerRef = new WeakReference<>(experienceEngineHandler);
        }

        @Override
        public void handleMessage(Message msg) {
            ExperienceEngineHandler experienceEngineHandler = experienceEngineHandlerRef.get();
            // Location events are also gated on the events sink, so a location listener alone
            // receives nothing.
            if (experienceEngineHandler != null && experienceEngineHandler.experienceEventsSink != null) {
                // Both sendMessage helpers put the routing key under "name" in the Bundle; the
                // payload travels in msg.obj.
                String eventName = msg.getData().getString("name");

                // A message without a "name" entry makes eventName null, and switching on a null
                // String throws.
                switch (eventName) {
                    case "locationChange":
                        if (experienceEngineHandler.locationSink != null)
                            experienceEngineHandler.locationSink.success(msg.obj);
                        break;
                    case "engine#syncState":
                    case "engine#stopped":
                    case "engine#notification":
                    case "engine#stateChange":
                    case "engine#experienceStateChanged":
                    case "engine#recordedPathDelta":
                    case "audio#onMediaChanged":
                    case "audio#onPlaybackStateChanged":
                    case "engine#experienceUserDataChanged":
                        experienceEngineHandler.experienceEventsSink.success(msg.obj);
                        break;
                    default:
                        Log.w(TAG, "!! Unhandled message: " + eventName);
                        break;
                }
            }
        }
    }

    /**
     * Turns EngineEvents callbacks into JSON payloads whose "name" matches the routing name, and
     * posts them through the shared Handler so sink calls happen on that Handler's thread.
     */
    static class ExperienceEngineEventsListener implements EngineEvents {
        private static final String TAG = "IncomingMessageHndlAd";
        private final Handler handler;

        ExperienceEngineEventsListener(Handler handler) {
            this.handler = handler;
        }

        /**
         * Puts the routing name in the Bundle and the payload in obj; any object, not only JSON,
         * can be carried this way.
         */
        private void sendMessage(String eventName, Object obj) {
            Message message = new Message();
            message.obj = obj;
            Bundle bundle = new Bundle();
            bundle.putString("name", eventName);
            message.setData(bundle);
            handler.sendMessage(message);
        }


        /**
         * Builds the engine#syncState payload. The notification is added only when present, and
         * the path segments become a JSON array. packedExperience and panMode are not included in
         * the payload.
         */
        @Override
        public void experienceLoaded(EngineExperienceState engineExperienceState,
                                     PackedExperience packedExperience,
                                     String experienceJson,
                                     ExperienceStateData experienceStateData,
                                     ExperienceNotification experienceNotification,
                                     List<String> pathSegments,
                                     String headPath,
                                     String panMode) {

            try {
                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("name", "engine#syncState");
                jsonResponse.put("engineExperienceState", engineExperienceState.asJsonObject());
                if (experienceNotification != null)
                    jsonResponse.put("experienceNotification", experienceNotification.asJsonObject());
                jsonResponse.put("experienceJson", experienceJson);
                jsonResponse.put("experienceStateData", experienceStateData.asJsonObject());
                jsonResponse.put("trackedPathSegments", new JSONArray(pathSegments));
                jsonResponse.put("trackerHeadPath", headPath);
                sendMessage("engine#syncState", jsonResponse);
            } catch (JSONException e) {
                Log.e(TAG, "experienceLoaded error", e);
            }
        }

        @Override
        public void experienceStopped(EngineExperienceState engineExperienceState) {
            try {
                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("name", "engine#stopped");
                jsonResponse.put("engineExperienceState", engineExperienceState.asJsonObject());
                sendMessage("engine#stopped", jsonResponse);
            } catch (JSONException e) {
                Log.e(TAG, "experienceStopped error", e);
            }
        }

        @Override
        public void locationChange(Location location, boolean didApproach, double proximity, LocationMode observedLocationMode) {
            LocationEvent locationEvent = LocationUtils.buildLocationEvent(location, observedLocationMode);

            try {
                sendMessage("locationChange", locationEvent.asJsonObject());
            } catch (JSONException e) {
                Log.e(TAG, "experienceStopped error", e);
            }
        }

        @Override
        public void sendStateChange(EngineExperienceState engineExperienceState) {
            try {
                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("name", "engine#stateChange");
                jsonResponse.put("engineExperienceState", engineExperienceState.asJsonObject());
                sendMessage("engine#stateChange", jsonResponse);
            } catch (JSONException e) {
                Log.e(TAG, "sendStateChange error", e);
            }
        }

        @Override
        public void sendEngineNotification(ExperienceNotification experienceNotification) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "engine#notification");
                jsonObject.put("experienceNotification", experienceNotification != null ? experienceNotification.asJsonObject() : null);
                sendMessage("engine#notification", jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "sendEngineNotification error", e);
            }
        }

        @Override
        public void setMapTracking(Boolean isTracking) {
            sendMessage("setMapTracking", isTracking);
        }

        @Override
        public void sendExperienceStateData(ExperienceStateData experienceStateData) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "engine#experienceStateChanged");
                jsonObject.put("experienceStateData", experienceStateData.asJsonObject());
                sendMessage("engine#experienceStateChanged", jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "sendExperienceUserData error", e);
            }
        }

        @Override
        public void sendRecordedPathDelta(String newPathDelta, String head, double travelledDistance) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "engine#recordedPathDelta");
                jsonObject.put("newPathDelta", newPathDelta);
                jsonObject.put("head", head);
                jsonObject.put("travelledDistance", travelledDistance);
                sendMessage("engine#recordedPathDelta", jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "sendRecordedPath error", e);
            }
        }
    }

    /**
     * Adapts audio player callbacks into {"name", "value"} JSON events posted through the same
     * Handler as the engine events.
     */
    static class AudioStateHandlerAdapter implements OnAudioStateUpdate {
        private static String TAG = "AudioStateHandlerAdptr";
        private final Handler handler;

        AudioStateHandlerAdapter(Handler handler) {
            this.handler = handler;
        }

        private void sendMessage(String eventName, JSONObject jsonEvent) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("name", eventName);
            message.setData(bundle);
            message.obj = jsonEvent;
            handler.sendMessage(message);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Log.d(TAG, "onPlaybackStateChanged: " + state);
            long lastPositionUpdateTime = state.getLastPositionUpdateTime();
            long realtimeSinceEpoch = bootTime + lastPositionUpdateTime;
            try {
                JSONObject playbackState = new JSONObject();
                playbackState.put("processingStateValue", state.getState());
                playbackState.put("actionBits", state.getActions());
                playbackState.put("position", state.getPosition());
                playbackState.put("bufferedPosition", state.getBufferedPosition());
                playbackState.put("updateTimeSinceEpoch", realtimeSinceEpoch);
                playbackState.put("speed", state.getPlaybackSpeed());
                JSONObject jsonEvent = new JSONObject();
                jsonEvent.put("name", "audio#onPlaybackStateChanged");
                jsonEvent.put("value", playbackState);
                sendMessage("audio#onPlaybackStateChanged", jsonEvent);
            } catch (JSONException e) {
                Log.e(TAG, "onPlaybackStateChanged exception", e);
            }
        }


        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queueItems) {
            Log.d(TAG, "onQueueChanged");
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            Log.d(TAG, "onMetadataChanged: " + metadata);
            try {
                JSONObject mediaMetadataJson = ArgumentsToObjectsHelper.mediaMetadata2JSONObject(metadata);
                JSONObject jsonEvent = new JSONObject();
                jsonEvent.put("name", "audio#onMediaChanged");
                jsonEvent.put("value", mediaMetadataJson);
                sendMessage("audio#onMediaChanged", jsonEvent);
            } catch (JSONException e) {
                Log.e(TAG, "onMetadataChanged exception", e);
            }
        }
    }
}
