/*
 * Fetches album art from a URL on one background thread, decodes it, and keeps two scaled copies
 * per URL in an in-memory LRU cache: a big image within 800x480 and an icon within 128x128. fetch
 * answers at once from the cache when it can. Otherwise the download, scaling and caching run on
 * the executor, and the result is posted to the main thread. getBigImage only reads the cache and
 * never starts a download; the one instance is shared through getInstance.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.brirobex.jimbo_experience_engine.audio.utils.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album art by URL, fetched in the background and kept in memory as a big image and an icon.
 */
public class AlbumArtCache {

    private static final String TAG = LogHelper.makeLogTag(AlbumArtCache.class);

    private static final int MAX_ART_WIDTH = 800;
    private static final int MAX_ART_HEIGHT = 480;
    private static final int MAX_ART_WIDTH_ICON = 128;
    private static final int MAX_ART_HEIGHT_ICON = 128;
    private static final int BIG_BITMAP_INDEX = 0;
    private static final int ICON_BITMAP_INDEX = 1;

    private static final AlbumArtCache instance = new AlbumArtCache();

    public static AlbumArtCache getInstance() {
        return instance;
    }

    public interface FetchListener {
        void onFetched(String artUrl, Bitmap bigImage, Bitmap iconImage);
    }

    /**
     * LruCache counts entries here, so it keeps the pairs of at most 20 URLs and drops the least
     * recently used first.
     */
    private final LruCache<String, Bitmap[]> cache = new LruCache<>(20);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AlbumArtCache() {
    }

    public Bitmap getBigImage(String artUrl) {
        Bitmap[] result = cache.get(artUrl);
        return result == null ? null : result[BIG_BITMAP_INDEX];
    }

    /**
     * The listener is called on the main thread, and not at all when the art cannot be read.
     */
    public void fetch(final String artUrl, final FetchListener listener) {
        Bitmap[] cached = cache.get(artUrl);
        if (cached != null) {
            // A hit calls the listener at once, on the calling thread.
            listener.onFetched(artUrl, cached[BIG_BITMAP_INDEX], cached[ICON_BITMAP_INDEX]);
            return;
        }
        executor.execute(() -> {
            try (InputStream in = new URL(artUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it cannot decode; throwing sends that case to
                // the same log-only catch, so the listener is not called.
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                Bitmap[] bitmaps = {scale(bitmap, MAX_ART_WIDTH, MAX_ART_HEIGHT),
                        scale(bitmap, MAX_ART_WIDTH_ICON, MAX_ART_HEIGHT_ICON)};
                cache.put(artUrl, bitmaps);
                mainHandler.post(() -> listener.onFetched(artUrl, bitmaps[BIG_BITMAP_INDEX], bitmaps[ICON_BITMAP_INDEX]));
            } catch (IOException e) {
                LogHelper.e(TAG, e, "Cannot fetch art ", artUrl);
            }
        });
    }

    /**
     * Shrinks to fit within maxWidth x maxHeight, keeping the aspect ratio; never enlarges.
     */
    private static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        double factor = Math.min(1.0, Math.min((double) maxWidth / bitmap.getWidth(), (double) maxHeight / bitmap.getHeight()));
        // Example: a 1600x960 image gives factor min(1, 0.5, 0.5) = 0.5, so 800x480, and for the
        // icon min(1, 0.08, 0.133) = 0.08, so 128x76; Math.max keeps each side at least 1 pixel.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
                Math.max(1, (int) (bitmap.getHeight() * factor)), false);
    }
}
