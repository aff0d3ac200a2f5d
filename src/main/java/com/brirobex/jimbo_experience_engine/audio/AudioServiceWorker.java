/*
 * Builds a playback stack of a MusicProvider, QueueManager, LocalPlayback and PlaybackManager
 * behind a MediaSessionCompat, and drives it through that session's own MediaControllerCompat.
 * Commands such as prepareAudio or pauseAudio go out as transport controls, reach the
 * PlaybackManager's session callback, and come back as playback-state updates that the controller
 * callback forwards to whichever OnAudioStateUpdate is connected. A weakly held Handler re-arms a
 * thirty-second stop check on every start and stop. connectActivityAndContext must supply the
 * notification manager before playback asks for a notification, and the hosting Service must be an
 * ExperienceEngineService because completion is reported through a cast.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.session.MediaButtonReceiver;

import com.brirobex.jimbo_experience_engine.audio.model.MusicProvider;
import com.brirobex.jimbo_experience_engine.audio.playback.LocalPlayback;
import com.brirobex.jimbo_experience_engine.audio.playback.PlaybackManager;
import com.brirobex.jimbo_experience_engine.audio.playback.QueueManager;
import com.brirobex.jimbo_experience_engine.audio.utils.LogHelper;
import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;
import com.brirobex.jimbo_experience_engine.services.ExperienceEngineService;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioServiceWorker implements AudioServicePlayer {

    private static final String TAG = LogHelper.makeLogTag(AudioServiceWorker.class);

    // Delay before the delayed stop handler runs.
    private static final int STOP_DELAY = 30000;

    /**
     * start() pauses only when the intent has this action and CMD_NAME holds CMD_PAUSE; any other
     * action is handed to MediaButtonReceiver.
     */
    public static final String ACTION_CMD = "com.brirobex.jimbo_experience_engine.audio.ACTION_CMD";
    public static final String CMD_NAME = "CMD_NAME";
    public static final String CMD_PAUSE = "CMD_PAUSE";


    private MusicProvider musicProvider;
    private PlaybackManager playbackManager;

    private final Service service;

    private MediaSessionCompat mediaSession;

    private MediaNotificationManager mediaNotificationManager;


    private MediaControllerCompat mediaController;

    /**
     * Stays null while no activity is connected, so every forward of session state checks it
     * first.
     */
    private OnAudioStateUpdate stateUpdateCallback;

    /**
     * Set by prepareAudio and read by notifyContentDone when playback stops; it is never cleared
     * here, so a later stop reports the same id again.
     */
    private String currentMediaId;

    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);


    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Field initializers, including playbackServiceCallback and mediaControllerCallback, run
     * before this body, so both are already non-null when they are passed in below.
     */
    public AudioServiceWorker(final Service service) {
        LogHelper.d(TAG, "onCreate");

        this.service = service;

        musicProvider = new MusicProvider();
        QueueManager queueManager = new QueueManager(musicProvider, service.getResources(),
                new QueueManager.MetadataUpdateListener() {
                    // These listener methods read mediaSession and playbackManager when they fire,
                    // not when created, so they rely on both fields having been assigned by then.
                    @Override
                    public void onMetadataChanged(MediaMetadataCompat metadata) {
                        mediaSession.setMetadata(metadata);
                    }

                    @Override
                    public void onMetadataRetrieveError() {
                        playbackManager.updatePlaybackState(
                                service.getResources().getString(R.string.error_no_metadata));
                    }

                    @Override
                    public void onCurrentQueueIndexUpdated(int queueIndex) {
                        // A change of queue position immediately starts playing the item at the
                        // new index.
                        playbackManager.handlePlayRequest();
                    }

                    @Override
                    public void onQueueUpdated(String title,
                                               List<MediaSessionCompat.QueueItem> newQueue) {
                        mediaSession.setQueue(newQueue);
                        mediaSession.setQueueTitle(title);
                    }
                });

        LocalPlayback playback = new LocalPlayback(service, musicProvider);
        playbackManager = new PlaybackManager(playbackServiceCallback,
                service.getResources(), musicProvider, queueManager, playback);

        // Start a new MediaSession
        mediaSession = new MediaSessionCompat(service, "MusicService");
        // Routes transport controls sent to this session, including those from mediaController
        // below, into the PlaybackManager.
        mediaSession.setCallback(playbackManager.getMediaSessionCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);



        // The controller belongs to this same session, so the public playback methods loop back
        // through the session callback set above instead of calling the playback directly.
        mediaController = mediaSession.getController();
        mediaController.registerCallback(mediaControllerCallback);


        // Publishes an initial playback state with no error message, so the session has a state
        // before any playback begins.
        playbackManager.updatePlaybackState(null);



    }


    private MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onSessionReady() {
                    super.onSessionReady();
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                }

                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // Forwarded only while an activity is connected; updates arriving after a
                    // disconnect are dropped.
                    if (stateUpdateCallback != null) {

                        stateUpdateCallback.onPlaybackStateChanged(state);
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (stateUpdateCallback != null) {
                        stateUpdateCallback.onMetadataChanged(metadata);
                    }
                }

                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
                    if (stateUpdateCallback != null) {
                        stateUpdateCallback.onQueueChanged(queue);
                    }
                }

                @Override
                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                }

                @Override
                public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                }

                @Override
                public void onCaptioningEnabledChanged(boolean enabled) {
                    super.onCaptioningEnabledChanged(enabled);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeChanged(int shuffleMode) {
                    super.onShuffleModeChanged(shuffleMode);
                }

                @Override
                public void binderDied() {
                    super.binderDied();
                }
            };


    private PlaybackManager.PlaybackServiceCallback playbackServiceCallback =
            new PlaybackManager.PlaybackServiceCallback() {
                @Override
                public void onPlaybackStart() {
                    // Playback has resumed, so any pending delayed-stop check is cancelled.
                    mediaSession.setActive(true);
                    delayedStopHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onNotificationRequired() {
                    // mediaNotificationManager is assigned only in connectActivityAndContext, so
                    // that call must come before playback reaches this point.
                    mediaNotificationManager.startAudioNotification();
                }

                @Override
                public void onPlaybackStop() {
                    mediaSession.setActive(false);
                    // Reset the delayed stop handler, so it runs again after STOP_DELAY.
                    delayedStopHandler.removeCallbacksAndMessages(null);
                    delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
                    // Tells the hosting service that the most recently prepared item is finished.
                    notifyContentDone();
                }

                @Override
                public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
                    mediaSession.setPlaybackState(newState);
                }
            };

    /**
     * The stop timer is re-armed at the end even for a null intent, so every start call pushes the
     * check thirty seconds further out.
     */
    public void start(Intent startIntent) {
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    playbackManager.handlePauseRequest();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        // Reset the delay handler to enqueue a delayed stop message.
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);

    }

    /**
     * Playback is stopped before the session is released, because the stop request can report
     * state back through playbackServiceCallback into the session.
     */
    public void destroy() {
        LogHelper.d(TAG, "destroy");
        // Service is being killed, so make sure we release our resources
        playbackManager.handleStopRequest(null);

        if (mediaNotificationManager != null) {
            mediaNotificationManager.stopAudioNotification();
        }

        delayedStopHandler.removeCallbacksAndMessages(null);

        mediaSession.release();
    }

    @Override
    public void addMediaMetadataToQueue(List<MediaMetadataCompat> metadataList) {
        // Only fills the music provider; nothing is queued or played until an item is prepared by
        // media id.
        musicProvider.addItems(metadataList);
    }

    /**
     * Holds the worker through a WeakReference so that a pending delayed message does not keep the
     * worker reachable.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<AudioServiceWorker> mWeakReference;

        private DelayedStopHandler(AudioServiceWorker service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioServiceWorker service = mWeakReference.get();
            // The worker may have been collected, and the playback may be absent; in either case
            // the message is ignored.
            if (service != null && service.playbackManager.getPlayback() != null) {
                if (service.playbackManager.getPlayback().isPlaying()) {
                    LogHelper.d(TAG, "Ignoring delayed stop since the media player is in use.");
                    return;
                }
                // This path only logs; the handler takes no further action once it finds the
                // player idle.
                LogHelper.d(TAG, "Stopping service with delay handler.");
            }
        }
    }

    /**
     * The activity parameter is not stored; only the notification manager and the state callback
     * are kept.
     */
    public void connectActivityAndContext(Activity activity,
                                          MediaNotificationManager manager,
                                          OnAudioStateUpdate callback) {
        this.mediaNotificationManager = manager;
        this.stateUpdateCallback = callback;
    }

    /**
     * Pushes the session's current metadata and playback state to a newly connected callback, so
     * it need not wait for the next change; either value may be null if nothing has been set yet.
     */
    public void afterConnectActivityAndContext() {
        if (stateUpdateCallback != null) {
            MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
            stateUpdateCallback.onMetadataChanged(metadata);
            PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
            stateUpdateCallback.onPlaybackStateChanged(state);
        }
    }

    public void disconnectActivityAndContex() {
        Log.i(TAG, "in disconnectActivityAndContex().");
        // After this, controller updates are no longer forwarded to any listener.
        stateUpdateCallback = null;
    }

    public void notifyContentDone() {
        // The cast throws ClassCastException if the worker was built with any other kind of
        // Service.
        ExperienceEngineService eeService = (ExperienceEngineService) service;
        if (currentMediaId != null) {
            eeService.markNoModalAsDone(currentMediaId);
        }
    }

    @Override
    public void prepareAudio(String itemId, int audioStartPosition, boolean pauseAfter) {
        currentMediaId = itemId;
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        controls.playFromMediaId(itemId, null);
        if (audioStartPosition > 0) {
            controls.seekTo(audioStartPosition);
        }
        if (pauseAfter) {
            controls.pause();
        }
    }

    @Override
    public void playAudio() {
        mediaController.getTransportControls().play();
    }



    @Override
    public void pauseAudio() {
        mediaController.getTransportControls().pause();
    }

    @Override
    public void stop() {
        mediaController.getTransportControls().stop();
    }

    @Override
    public void seekAudio(long position) {
        mediaController.getTransportControls().seekTo(position);
    }

    @Override
    public void setVolume(float volume) {
        // Scales a fraction onto the stream's range; with a maximum of 15 and volume 0.5,
        // Math.round(7.5f) gives 8, and values outside 0 to 1 are scaled without clamping.
        int maxVolume = mediaController.getPlaybackInfo().getMaxVolume();
        int newVolume = Math.round(maxVolume * volume);
        // The flag asks the system to set the volume without playing a sound or vibrating.
        mediaController.setVolumeTo(newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
