package org.maplibre.android.plugins.offline.model;

/**
 * Stand-in for the MapLibre offline plugin's generated AutoValue_NotificationOptions, which no
 * registry serves: the final class that $AutoValue_NotificationOptions.Builder builds.
 */
final class AutoValue_NotificationOptions extends $AutoValue_NotificationOptions {

    AutoValue_NotificationOptions(int smallIconRes, String returnActivity, String contentTitle, String contentText, String cancelText, boolean requestMapSnapshot) {
        super(smallIconRes, returnActivity, contentTitle, contentText, cancelText, requestMapSnapshot);
    }
}
