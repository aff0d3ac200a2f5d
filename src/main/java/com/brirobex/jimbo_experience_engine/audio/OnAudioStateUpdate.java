/*
 * Callback contract for receiving the playing queue, the current track's metadata and the playback
 * state whenever they change, using the media session compat types.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public interface OnAudioStateUpdate {
    void onQueueChanged(List<MediaSessionCompat.QueueItem> playingQueue);
    void onMetadataChanged(MediaMetadataCompat mediaData);
    void onPlaybackStateChanged(PlaybackStateCompat playbackState);
}
