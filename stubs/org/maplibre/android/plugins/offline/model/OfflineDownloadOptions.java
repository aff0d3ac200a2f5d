package org.maplibre.android.plugins.offline.model;

import org.maplibre.android.offline.OfflineRegionDefinition;

/**
 * Stand-in for the MapLibre offline plugin's OfflineDownloadOptions, which no registry serves: the
 * options of one offline region download, built by {@link #builder()} and copied by
 * {@link #toBuilder()}; $AutoValue_OfflineDownloadOptions holds the values.
 */
public abstract class OfflineDownloadOptions {

    public static Builder builder() {
        return new $AutoValue_OfflineDownloadOptions.Builder();
    }

    public abstract OfflineRegionDefinition definition();

    public abstract NotificationOptions notificationOptions();

    public abstract String regionName();

    public abstract byte[] metadata();

    public abstract int progress();

    public abstract Long uuid();

    public abstract Builder toBuilder();

    public abstract static class Builder {

        public abstract Builder definition(OfflineRegionDefinition definition);

        public abstract Builder notificationOptions(NotificationOptions notificationOptions);

        public abstract Builder regionName(String regionName);

        public abstract Builder metadata(byte[] metadata);

        public abstract Builder progress(int progress);

        public abstract Builder uuid(Long uuid);

        public abstract OfflineDownloadOptions build();
    }
}
