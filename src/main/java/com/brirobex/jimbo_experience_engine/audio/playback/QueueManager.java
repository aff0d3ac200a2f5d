package com.brirobex.jimbo_experience_engine.audio.playback;

import android.content.res.Resources;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.brirobex.jimbo_experience_engine.audio.model.MusicProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue: every item of the MusicProvider, in the order added, and the index of the
 * current one. Changes are reported to the MetadataUpdateListener.
 */
public class QueueManager {

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue);
    }

    private final MusicProvider musicProvider;
    private final MetadataUpdateListener listener;

    private List<MediaSessionCompat.QueueItem> playingQueue = new ArrayList<>();
    private int currentIndex = -1;

    /**
     * The resources are not needed: the queue title is the album of the current item.
     */
    public QueueManager(MusicProvider musicProvider, Resources resources, MetadataUpdateListener listener) {
        this.musicProvider = musicProvider;
        this.listener = listener;
    }

    /**
     * Queues all items with the given one current and publishes its metadata. An id the provider
     * does not hold leaves an empty queue and reports a metadata error.
     */
    public void setQueueFromMusic(String mediaId) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        int index = -1;
        String title = null;
        for (MediaMetadataCompat track : musicProvider.getAllMusic()) {
            if (track.getDescription().getMediaId().equals(mediaId)) {
                index = queue.size();
                title = track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
            }
            queue.add(new MediaSessionCompat.QueueItem(track.getDescription(), queue.size()));
        }
        if (index < 0) {
            queue.clear();
        }
        playingQueue = queue;
        currentIndex = index;
        listener.onQueueUpdated(title, queue);
        updateMetadata();
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        return currentIndex >= 0 && currentIndex < playingQueue.size() ? playingQueue.get(currentIndex) : null;
    }

    /**
     * Moves the current index by amount; false, changing nothing, past either end of the queue.
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (currentIndex < 0 || index < 0 || index >= playingQueue.size()) {
            return false;
        }
        currentIndex = index;
        listener.onCurrentQueueIndexUpdated(index);
        return true;
    }

    public void updateMetadata() {
        MediaSessionCompat.QueueItem current = getCurrentMusic();
        if (current == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        listener.onMetadataChanged(musicProvider.getMusic(current.getDescription().getMediaId()));
    }
}
