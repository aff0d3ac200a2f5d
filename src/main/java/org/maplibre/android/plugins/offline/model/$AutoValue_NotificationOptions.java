/*
 * Holds an immutable set of notification settings: an icon resource, a return activity name,
 * title, content and cancel texts, and a flag for requesting a map snapshot. The nested Builder
 * keeps the values in nullable fields so that build can tell a value that was never set from one
 * that was. When all six are present, build passes them to AutoValue_NotificationOptions. The
 * constructor here rejects null strings. equals and hashCode cover all six fields, so two options
 * built from the same values match.
 */
package org.maplibre.android.plugins.offline.model;

abstract class $AutoValue_NotificationOptions extends NotificationOptions {
    /**
     * All fields are final and set once in the constructor; none of the strings can be null after
     * it returns.
     */
    private final String cancelText;
    private final String contentText;
    private final String contentTitle;
    private final boolean requestMapSnapshot;
    private final String returnActivity;
    private final int smallIconRes;

    static final class Builder extends NotificationOptions.Builder {
        private String cancelText;
        private String contentText;
        private String contentTitle;
        /**
         * Boxed rather than primitive so that null means the setter was never called.
         */
        private Boolean requestMapSnapshot;
        private String returnActivity;
        private Integer smallIconRes;

        Builder() {
        }

        public NotificationOptions.Builder smallIconRes(int smallIconRes) {
            // Any int is accepted, including 0; build checks only whether a value was set.
            this.smallIconRes = Integer.valueOf(smallIconRes);
            return this;
        }

        public NotificationOptions.Builder returnActivity(String returnActivity) {
            if (returnActivity != null) {
                this.returnActivity = returnActivity;
                return this;
            }
            // A null string fails at once in its setter rather than later in build.
            throw new NullPointerException("Null returnActivity");
        }

        public NotificationOptions.Builder contentTitle(String contentTitle) {
            if (contentTitle != null) {
                this.contentTitle = contentTitle;
                return this;
            }
            throw new NullPointerException("Null contentTitle");
        }

        public NotificationOptions.Builder contentText(String contentText) {
            if (contentText != null) {
                this.contentText = contentText;
                return this;
            }
            throw new NullPointerException("Null contentText");
        }

        public NotificationOptions.Builder cancelText(String cancelText) {
            if (cancelText != null) {
                this.cancelText = cancelText;
                return this;
            }
            throw new NullPointerException("Null cancelText");
        }

        public NotificationOptions.Builder requestMapSnapshot(boolean requestMapSnapshot) {
            this.requestMapSnapshot = Boolean.valueOf(requestMapSnapshot);
            return this;
        }

        public NotificationOptions build() {
            // Each unset property adds a space and its name; with smallIconRes and cancelText
            // unset the message reads "Missing required properties: smallIconRes cancelText". All
            // six are required, and the builder keeps its values, so it can build again.
            String missing = "";
            if (this.smallIconRes == null) {
                missing = missing + " smallIconRes";
            }
            if (this.returnActivity == null) {
                missing = missing + " returnActivity";
            }
            if (this.contentTitle == null) {
                missing = missing + " contentTitle";
            }
            if (this.contentText == null) {
                missing = missing + " contentText";
            }
            if (this.cancelText == null) {
                missing = missing + " cancelText";
            }
            if (this.requestMapSnapshot == null) {
                missing = missing + " requestMapSnapshot";
            }
            if (missing.isEmpty()) {
                return new AutoValue_NotificationOptions(this.smallIconRes.intValue(), this.returnActivity, this.contentTitle, this.contentText, this.cancelText, this.requestMapSnapshot.booleanValue());
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

    /**
     * Strings are checked in the order returnActivity, contentTitle, contentText, cancelText, so
     * only the first null is reported. smallIconRes and the flag are primitives and cannot be
     * null.
     */
    $AutoValue_NotificationOptions(int smallIconRes, String returnActivity, String contentTitle, String contentText, String cancelText, boolean requestMapSnapshot) {
        this.smallIconRes = smallIconRes;
        if (returnActivity != null) {
            this.returnActivity = returnActivity;
            if (contentTitle != null) {
                this.contentTitle = contentTitle;
                if (contentText != null) {
                    this.contentText = contentText;
                    if (cancelText != null) {
                        this.cancelText = cancelText;
                        this.requestMapSnapshot = requestMapSnapshot;
                        return;
                    }
                    throw new NullPointerException("Null cancelText");
                }
                throw new NullPointerException("Null contentText");
            }
            throw new NullPointerException("Null contentTitle");
        }
        throw new NullPointerException("Null returnActivity");
    }

    public int smallIconRes() {
        return this.smallIconRes;
    }

    /**
     * Package-private, unlike the other accessors, so only this package can read the return
     * activity.
     */
    String returnActivity() {
        return this.returnActivity;
    }

    public String contentTitle() {
        return this.contentTitle;
    }

    public String contentText() {
        return this.contentText;
    }

    public String cancelText() {
        return this.cancelText;
    }

    public boolean requestMapSnapshot() {
        return this.requestMapSnapshot;
    }

    public String toString() {
        return "NotificationOptions{smallIconRes=" + this.smallIconRes + ", returnActivity=" + this.returnActivity + ", contentTitle=" + this.contentTitle + ", contentText=" + this.contentText + ", cancelText=" + this.cancelText + ", requestMapSnapshot=" + this.requestMapSnapshot + "}";
    }

    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (o instanceof NotificationOptions) {
            NotificationOptions that = (NotificationOptions) o;
            // Reads the other side through its accessors, so any NotificationOptions with the same
            // six values counts as equal. The strings here are never null, so their equals is
            // called directly.
            if (!(this.smallIconRes == that.smallIconRes() && this.returnActivity.equals(that.returnActivity()) && this.contentTitle.equals(that.contentTitle()) && this.contentText.equals(that.contentText()) && this.cancelText.equals(that.cancelText()) && this.requestMapSnapshot == that.requestMapSnapshot())) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode gives for true and false, so the flag hashes as
        // a Boolean would.
        int snapshotHash = 1231;
        // Each field is XORed in and the sum multiplied by 1000003 before the next, so the same
        // texts in different fields give a different hash.
        int hashCode = (((((((((this.smallIconRes ^ 1000003) * 1000003) ^ this.returnActivity.hashCode()) * 1000003) ^ this.contentTitle.hashCode()) * 1000003) ^ this.contentText.hashCode()) * 1000003) ^ this.cancelText.hashCode()) * 1000003;
        if (!this.requestMapSnapshot) {
            snapshotHash = 1237;
        }
        return hashCode ^ snapshotHash;
    }
}
