/*
 * Operations a player must provide to the audio code: queueing metadata, playback controls,
 * seeking, preparing a media item, setting the volume and stopping.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

public interface AudioServicePlayer {
    public void addMediaMetadataToQueue(List<MediaMetadataCompat> metadataList);
    public void playAudio();
    public void pauseAudio();
    public void seekAudio(long position);
    public void prepareAudio(String mediaId, int audioStartPosition, boolean pauseAfter);
    public void setVolume(float volume);
    public void stop();
}
