/*
 * Turns media session commands into calls on the QueueManager and LocalPlayback, and turns
 * playback events back into PlaybackStateCompat updates for the service. It registers itself as
 * the playback's Callback, so each state change and error ends in updatePlaybackState, and a
 * completion in handleStopRequest. Play reads the current queue item; skips only move the queue
 * and publish its metadata.
 */
package com.brirobex.jimbo_experience_engine.audio.playback;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.brirobex.jimbo_experience_engine.audio.model.MusicProvider;

/**
 * Carries the media session's transport controls to the queue and the playback, and publishes the
 * playback state to the service.
 */
public class PlaybackManager implements LocalPlayback.Callback {

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }

    private final PlaybackServiceCallback serviceCallback;
    private final QueueManager queueManager;
    private final LocalPlayback playback;
    private final MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();

    /**
     * The items are reached through the queue manager, so the resources and provider are not kept.
     */
    public PlaybackManager(PlaybackServiceCallback serviceCallback, Resources resources,
                           MusicProvider musicProvider, QueueManager queueManager, LocalPlayback playback) {
        this.serviceCallback = serviceCallback;
        this.queueManager = queueManager;
        this.playback = playback;
        playback.setCallback(this);
    }

    public LocalPlayback getPlayback() {
        return playback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /**
     * Plays the current queue item; nothing when the queue has none.
     */
    public void handlePlayRequest() {
        MediaSessionCompat.QueueItem current = queueManager.getCurrentMusic();
        if (current != null) {
            // The service hears of the start before play publishes its first state.
            serviceCallback.onPlaybackStart();
            playback.play(current);
        }
    }

    public void handlePauseRequest() {
        // isPlaying is also true while preparing, so a pause then still lands and the item opens
        // paused.
        if (playback.isPlaying()) {
            playback.pause();
        }
    }

    public void handleStopRequest(String withError) {
        // stop comes first: it stores STOPPED and releases the player, so the update below reports
        // STOPPED at position 0, or ERROR when a message is given.
        playback.stop();
        serviceCallback.onPlaybackStop();
        updatePlaybackState(withError);
    }

    /**
     * Publishes the playback's state and position, or STATE_ERROR with the message when error is
     * not null. Playing and paused need the media notification.
     */
    public void updatePlaybackState(String error) {
        int state = playback.getState();
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | (playback.isPlaying() ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY));
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
            // An error replaces the playback's state only in what is published; the playback keeps
            // its own state.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        builder.setState(state, playback.getCurrentStreamPosition(), 1.0f);
        MediaSessionCompat.QueueItem current = queueManager.getCurrentMusic();
        if (current != null) {
            builder.setActiveQueueItemId(current.getQueueId());
        }
        serviceCallback.onPlaybackStateUpdated(builder.build());
        // Uses the published state, so STATE_ERROR and STOPPED ask for no notification.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.onNotificationRequired();
        }
    }

    @Override
    public void onCompletion() {
        // The end of a track stops playback and releases the player; nothing here moves on to the
        // next queue item.
        handleStopRequest(null);
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        // The state argument is not used; the state is read back from the playback, which has
        // already stored it.
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            handlePlayRequest();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // An id the provider does not hold leaves an empty queue, and the play request below
            // then does nothing.
            queueManager.setQueueFromMusic(mediaId);
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }

        @Override
        public void onSeekTo(long position) {
            // Positions arrive in milliseconds as a long and are narrowed to the int the
            // MediaPlayer takes.
            playback.seekTo((int) position);
        }

        @Override
        public void onSkipToNext() {
            if (queueManager.skipQueuePosition(1)) {
                // Only the queue index and the session metadata change; the player keeps the
                // earlier item until a play request. At either end of the queue nothing happens.
                queueManager.updateMetadata();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (queueManager.skipQueuePosition(-1)) {
                queueManager.updateMetadata();
            }
        }
    }
}
