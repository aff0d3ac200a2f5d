package org.maplibre.android.plugins.offline.model;

/**
 * Stand-in for the MapLibre offline plugin's NotificationOptions, which no registry serves: the
 * options of a download's notification, built by {@link #builder()}; $AutoValue_NotificationOptions
 * holds the values.
 */
public abstract class NotificationOptions {

    public static Builder builder() {
        return new $AutoValue_NotificationOptions.Builder();
    }

    public abstract int smallIconRes();

    abstract String returnActivity();

    public abstract String contentTitle();

    public abstract String contentText();

    public abstract String cancelText();

    public abstract boolean requestMapSnapshot();

    public abstract static class Builder {

        public abstract Builder smallIconRes(int smallIconRes);

        public abstract Builder returnActivity(String returnActivity);

        public abstract Builder contentTitle(String contentTitle);

        public abstract Builder contentText(String contentText);

        public abstract Builder cancelText(String cancelText);

        public abstract Builder requestMapSnapshot(boolean requestMapSnapshot);

        public abstract NotificationOptions build();
    }
}
