/*
 * Plays queue items through one MediaPlayer at a time, which is built anew for each new media id
 * and released on change or stop. play asks for audio focus, then either resumes the loaded item
 * or builds a player and prepares it asynchronously. onPrepared applies any stored position, then
 * starts or stays paused according to playOnPrepared. Each state change goes through setState to
 * the Callback, except stop, which only stores STATE_STOPPED. Focus changes pause the player and,
 * after a transient loss, resume it on gain.
 */
package com.brirobex.jimbo_experience_engine.audio.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.brirobex.jimbo_experience_engine.audio.model.MusicProvider;
import com.brirobex.jimbo_experience_engine.audio.utils.LogHelper;

import java.io.IOException;

/**
 * Plays one queue item at a time with a MediaPlayer over the item's METADATA_KEY_MEDIA_URI, while
 * holding audio focus. The player prepares asynchronously; a pause or seek asked before it is
 * prepared is applied when it is.
 */
public class LocalPlayback implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = LogHelper.makeLogTag(LocalPlayback.class);

    public interface Callback {
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);
    }

    private final MusicProvider musicProvider;
    private final AudioManager audioManager;
    private final AudioFocusRequestCompat focusRequest;
    private Callback callback;

    private MediaPlayer mediaPlayer;
    private String currentMediaId;
    /**
     * True only from onPrepared until releasePlayer; calls the MediaPlayer allows only once
     * prepared, such as start and getCurrentPosition, are made only while it is set.
     */
    private boolean prepared;
    // false once a pause is asked, also while the player is still preparing
    private boolean playOnPrepared;
    /**
     * Set when focus is lost transiently while playing, so the next AUDIOFOCUS_GAIN starts play
     * again; a permanent loss or stop clears it.
     */
    private boolean resumeOnFocusGain;
    // the position to apply on prepare, and the position reported until then and while seeking
    private int position;
    private boolean seeking;
    private int state = PlaybackStateCompat.STATE_NONE;

    public LocalPlayback(Context context, MusicProvider musicProvider) {
        this.musicProvider = musicProvider;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusRequest = new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build())
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /**
     * True while playing, or preparing to play.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && playOnPrepared;
    }

    public long getCurrentStreamPosition() {
        // Before prepare and during a seek the player's own position is not read; the stored
        // target is reported instead, so a seek to 30000 shows 30000 at once.
        return prepared && !seeking ? mediaPlayer.getCurrentPosition() : position;
    }

    /**
     * Resumes the item already loaded, or loads and plays another one from its start.
     */
    public void play(MediaSessionCompat.QueueItem item) {
        // Focus is asked on every play, also for a resume; without it nothing changes and only an
        // error is reported.
        if (AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            callback.onError("Audio focus was not granted");
            return;
        }
        String mediaId = item.getDescription().getMediaId();
        playOnPrepared = true;
        if (mediaPlayer != null && mediaId.equals(currentMediaId)) {
            // While still preparing, setting playOnPrepared above is enough, because onPrepared
            // will start the player.
            if (prepared) {
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
            return;
        }
        releasePlayer();
        currentMediaId = mediaId;
        // A new item always starts from 0, dropping any position stored for the previous one.
        position = 0;
        MediaMetadataCompat track = musicProvider.getMusic(mediaId);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        try {
            mediaPlayer.setDataSource(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            mediaPlayer.prepareAsync();
            // BUFFERING is published only once prepareAsync has been accepted; onPrepared moves on
            // to PLAYING or PAUSED.
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException e) {
            LogHelper.e(TAG, e, "Cannot play ", mediaId);
            // The half-set player is released, so a later play for the same id builds a new one;
            // the state is left as it was.
            releasePlayer();
            callback.onError(e.getMessage());
        }
    }

    public void pause() {
        playOnPrepared = false;
        // Pausing an unprepared player is left to onPrepared, which sees playOnPrepared false and
        // stays paused.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    public void seekTo(int newPosition) {
        position = newPosition;
        if (prepared) {
            // reported in onSeekComplete
            seeking = true;
            mediaPlayer.seekTo(newPosition);
        } else {
            // Not prepared: the position waits for onPrepared, and republishing the current state
            // shows it now.
            callback.onPlaybackStatusChanged(state);
        }
    }

    /**
     * Releases the player and the audio focus. The new state is left for the caller to publish.
     */
    public void stop() {
        releasePlayer();
        currentMediaId = null;
        position = 0;
        resumeOnFocusGain = false;
        // Focus is given up only here, not on pause, so a paused player still receives
        // AUDIOFOCUS_GAIN.
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest);
        state = PlaybackStateCompat.STATE_STOPPED;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        seeking = false;
    }

    private void setState(int newState) {
        state = newState;
        callback.onPlaybackStatusChanged(newState);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (position > 0) {
            seeking = true;
            // A position stored by seekTo before preparing is applied here; start follows at once,
            // and onSeekComplete republishes when the seek ends.
            mp.seekTo(position);
        }
        if (playOnPrepared) {
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        } else {
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seeking = false;
        callback.onPlaybackStatusChanged(state);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion; the state is not changed here.
        return true;
    }

    /**
     * Another app took the focus: pause; after a transient loss, such as a call, play on when the
     * focus comes back.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (resumeOnFocusGain && prepared) {
                resumeOnFocusGain = false;
                playOnPrepared = true;
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        } else if (isPlaying()) {
            // Any other change, such as a transient loss or a duck request, pauses, and only
            // AUDIOFOCUS_LOSS gives up resuming. Example: a call brings a transient loss, which
            // sets the flag, and its end brings GAIN, which restarts play.
            resumeOnFocusGain = focusChange != AudioManager.AUDIOFOCUS_LOSS;
            pause();
        }
    }
}
