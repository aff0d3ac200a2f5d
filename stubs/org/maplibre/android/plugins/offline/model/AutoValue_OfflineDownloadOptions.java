package org.maplibre.android.plugins.offline.model;

import org.maplibre.android.offline.OfflineRegionDefinition;

/**
 * Stand-in for the MapLibre offline plugin's generated AutoValue_OfflineDownloadOptions, which no
 * registry serves: the final class that $AutoValue_OfflineDownloadOptions.Builder builds.
 */
final class AutoValue_OfflineDownloadOptions extends $AutoValue_OfflineDownloadOptions {

    AutoValue_OfflineDownloadOptions(OfflineRegionDefinition definition, NotificationOptions notificationOptions, String regionName, byte[] metadata, int progress, Long uuid) {
        super(definition, notificationOptions, regionName, metadata, progress, uuid);
    }
}
