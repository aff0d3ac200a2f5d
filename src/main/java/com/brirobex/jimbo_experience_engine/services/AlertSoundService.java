/*
 * Plays the bundled alert sound through a new MediaPlayer on each call. It uses the alarm stream
 * when the caller asks to change the volume and the notification stream otherwise. With a volume
 * change, the first of any overlapping requests saves the stream's current level, and each
 * prepared player raises the stream to its requested level. When the last pending player
 * completes, the saved level is written back. Callers share one instance, so the counter and the
 * saved level are shared too.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.brirobex.jimbo_experience_engine.jimbo_experience_engine.R;

import java.io.IOException;

public class AlertSoundService {

    private static final String TAG = "AlertSoundManager";
    private static AlertSoundService instance;

    /**
     * Stream volume saved by the first pending sound that changed it; it holds a level only while
     * volumeChanges is above 0.
     */
    private int oldVolume = -1;

    /**
     * Sounds that changed the volume and have not completed. The saved volume is restored when the
     * last of them completes.
     */
    private int volumeChanges = 0;

    private AlertSoundService() {
    }

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static AlertSoundService getInstance() {
        if (instance == null) {
            instance = new AlertSoundService();
        }

        return instance;
    }

    /**
     * volume is a fraction of the stream's maximum level; anything below 0.0001, negatives
     * included, returns without playing.
     */
    public void playSound(Context context, double volume, boolean changeVolume) {

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || volume < 0.0001) {
            return;
        }

        int streamType = changeVolume ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION;

        // The post-increment tests the old count, so only the first of overlapping volume-changing
        // calls saves the level; a later call would otherwise save the already raised level.
        if (changeVolume && volumeChanges++ == 0) {
            oldVolume = audio.getStreamVolume(streamType);
        }

        int streamMaxVolume = audio.getStreamMaxVolume(streamType);
        // Truncates toward zero, e.g. a maximum of 7 and volume 0.5 give 3.5, which becomes level
        // 3.
        final int value = (int) (streamMaxVolume * volume);

        final MediaPlayer player = new MediaPlayer();

        try {
            Uri res = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + R.raw.alert);
            player.setDataSource(context.getApplicationContext(), res);
            player.setAudioStreamType(streamType);
            player.setLooping(false);

            player.setOnPreparedListener(mp -> {
                Log.d(TAG, "OnPreparedListener prepared. Actually playing sound now");

                if (changeVolume) {
                    // The stream is raised only once this player is prepared, right before it
                    // starts.
                    audio.setStreamVolume(streamType, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }

                mp.start();
            });

            player.setOnCompletionListener(mp -> {
                Log.d(TAG, "Done playing sound now, releasing");

                // Pre-decrement restores only when this was the last pending change: with two
                // overlapping sounds the count goes 2→1 with no restore, then 1→0 and the saved
                // level is written back.
                if (changeVolume && --volumeChanges == 0) {
                    audio.setStreamVolume(streamType, oldVolume, 0);
                }

                player.release();
            });

            player.prepareAsync();

        } catch (IOException e) {
            Log.e(TAG, "Error setting datasource", e);
            // No completion callback will run for this player, so its increment is undone here to
            // keep the count balanced.
            if (changeVolume) {
                volumeChanges--;
            }
        }
    }
}
