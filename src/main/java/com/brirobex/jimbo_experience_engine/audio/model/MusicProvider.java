package com.brirobex.jimbo_experience_engine.audio.model;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The media items that can be played, by their METADATA_KEY_MEDIA_ID, in the order they were
 * added. An item added again under the same id replaces the earlier one and keeps its place.
 */
public class MusicProvider {

    private final Map<String, MediaMetadataCompat> musicById = new LinkedHashMap<>();

    public synchronized void addItems(List<MediaMetadataCompat> items) {
        for (MediaMetadataCompat item : items) {
            musicById.put(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), item);
        }
    }

    /**
     * Null when no item has this id.
     */
    public synchronized MediaMetadataCompat getMusic(String mediaId) {
        return musicById.get(mediaId);
    }

    public synchronized List<MediaMetadataCompat> getAllMusic() {
        return new ArrayList<>(musicById.values());
    }
}
