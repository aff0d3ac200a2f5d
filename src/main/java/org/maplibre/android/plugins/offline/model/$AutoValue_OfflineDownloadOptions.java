/*
 * Holds an immutable description of an offline map download: the region definition, notification
 * settings, an optional region name, metadata bytes, a progress value and a uuid. The nested
 * Builder gathers the values, and build refuses to finish while a required one is missing.
 * toBuilder copies an instance back into a Builder, so a caller can change one field, such as
 * progress, and build a new object. equals, hashCode and toString treat metadata by its contents,
 * not by array identity.
 */
package org.maplibre.android.plugins.offline.model;

import java.util.Arrays;

import org.maplibre.android.offline.OfflineRegionDefinition;

abstract class $AutoValue_OfflineDownloadOptions extends OfflineDownloadOptions {
    private final OfflineRegionDefinition definition;
    /**
     * The array is stored and returned as given, with no copy, so changes to it show through every
     * object that holds it.
     */
    private final byte[] metadata;
    private final NotificationOptions notificationOptions;
    private final int progress;
    private final String regionName;
    private final Long uuid;

    static final class Builder extends OfflineDownloadOptions.Builder {
        private OfflineRegionDefinition definition;
        private byte[] metadata;
        private NotificationOptions notificationOptions;
        /**
         * Boxed so that null means unset; regionName is the only field that may stay null and
         * still build.
         */
        private Integer progress;
        private String regionName;
        private Long uuid;

        Builder() {
        }

        /**
         * Copies every field of an existing instance, so a Builder made by toBuilder passes build
         * with no further calls; the metadata array is shared, not cloned.
         */
        private Builder(OfflineDownloadOptions source) {
            this.definition = source.definition();
            this.notificationOptions = source.notificationOptions();
            this.regionName = source.regionName();
            this.metadata = source.metadata();
            this.progress = Integer.valueOf(source.progress());
            this.uuid = source.uuid();
        }

        public OfflineDownloadOptions.Builder definition(OfflineRegionDefinition definition) {
            if (definition != null) {
                this.definition = definition;
                return this;
            }
            throw new NullPointerException("Null definition");
        }

        public OfflineDownloadOptions.Builder notificationOptions(NotificationOptions notificationOptions) {
            if (notificationOptions != null) {
                this.notificationOptions = notificationOptions;
                return this;
            }
            throw new NullPointerException("Null notificationOptions");
        }

        public OfflineDownloadOptions.Builder regionName(String regionName) {
            // The one setter without a null check, since a region name is optional.
            this.regionName = regionName;
            return this;
        }

        public OfflineDownloadOptions.Builder metadata(byte[] metadata) {
            if (metadata != null) {
                this.metadata = metadata;
                return this;
            }
            throw new NullPointerException("Null metadata");
        }

        public OfflineDownloadOptions.Builder progress(int progress) {
            // Any int is accepted; no range is enforced here.
            this.progress = Integer.valueOf(progress);
            return this;
        }

        public OfflineDownloadOptions.Builder uuid(Long uuid) {
            if (uuid != null) {
                this.uuid = uuid;
                return this;
            }
            throw new NullPointerException("Null uuid");
        }

        public OfflineDownloadOptions build() {
            // Each missing required field adds a space and its name; with metadata and uuid unset
            // the message ends with " metadata uuid". regionName is never listed.
            String missing = "";
            if (this.definition == null) {
                missing = missing + " definition";
            }
            if (this.notificationOptions == null) {
                missing = missing + " notificationOptions";
            }
            if (this.metadata == null) {
                missing = missing + " metadata";
            }
            if (this.progress == null) {
                missing = missing + " progress";
            }
            if (this.uuid == null) {
                missing = missing + " uuid";
            }
            if (missing.isEmpty()) {
                return new AutoValue_OfflineDownloadOptions(this.definition, this.notificationOptions, this.regionName, this.metadata, this.progress.intValue(), this.uuid);
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

    /**
     * Only the first null among definition, notificationOptions, metadata and uuid is reported, in
     * that order; regionName and progress are stored unchecked.
     */
    $AutoValue_OfflineDownloadOptions(OfflineRegionDefinition definition, NotificationOptions notificationOptions, String regionName, byte[] metadata, int progress, Long uuid) {
        if (definition != null) {
            this.definition = definition;
            if (notificationOptions != null) {
                this.notificationOptions = notificationOptions;
                this.regionName = regionName;
                if (metadata != null) {
                    this.metadata = metadata;
                    this.progress = progress;
                    if (uuid != null) {
                        this.uuid = uuid;
                        return;
                    }
                    throw new NullPointerException("Null uuid");
                }
                throw new NullPointerException("Null metadata");
            }
            throw new NullPointerException("Null notificationOptions");
        }
        throw new NullPointerException("Null definition");
    }

    public OfflineRegionDefinition definition() {
        return this.definition;
    }

    public NotificationOptions notificationOptions() {
        return this.notificationOptions;
    }

    public String regionName() {
        return this.regionName;
    }

    public byte[] metadata() {
        return this.metadata;
    }

    public int progress() {
        return this.progress;
    }

    public Long uuid() {
        return this.uuid;
    }

    public String toString() {
        // Arrays.toString prints the metadata bytes, for example [1, 2], instead of the array's
        // identity.
        return "OfflineDownloadOptions{definition=" + this.definition + ", notificationOptions=" + this.notificationOptions + ", regionName=" + this.regionName + ", metadata=" + Arrays.toString(this.metadata) + ", progress=" + this.progress + ", uuid=" + this.uuid + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OfflineDownloadOptions) {
            OfflineDownloadOptions that = (OfflineDownloadOptions) o;
            // Metadata is compared by content. When the other object is of this class its field is
            // read directly, otherwise through metadata(). regionName is the one comparison that
            // allows null on both sides.
            if (this.definition.equals(that.definition()) && this.notificationOptions.equals(that.notificationOptions()) && (this.regionName != null ? this.regionName.equals(that.regionName()) : that.regionName() == null) && Arrays.equals(this.metadata, that instanceof $AutoValue_OfflineDownloadOptions ? (($AutoValue_OfflineDownloadOptions) that).metadata : that.metadata()) && this.progress == that.progress() && this.uuid.equals(that.uuid())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        int h = ((this.definition.hashCode() ^ 1000003) * 1000003) ^ this.notificationOptions.hashCode();
        // A null regionName contributes 0, and metadata contributes Arrays.hashCode, so equal
        // contents give equal hashes, as equals requires.
        return (((((((h * 1000003) ^ (this.regionName == null ? 0 : this.regionName.hashCode())) * 1000003) ^ Arrays.hashCode(this.metadata)) * 1000003) ^ this.progress) * 1000003) ^ this.uuid.hashCode();
    }

    /**
     * Returns a Builder preloaded with this instance's values; building it unchanged gives an
     * object equal to this one.
     */
    public OfflineDownloadOptions.Builder toBuilder() {
        return new Builder(this);
    }
}
