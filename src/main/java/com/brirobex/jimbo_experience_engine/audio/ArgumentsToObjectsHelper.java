/*
 * Translates media data between Flutter-channel values (maps, lists and JSON) and the compat media
 * classes. Incoming maps or JSON objects all funnel into the positional createMediaMetadata, which
 * writes metadata keys; mediaMetadata2JSONObject and mediaMetadata2raw read the same keys back.
 * The non-standard key "playable_long" and the "extra_long_", "extra_string_", "extra_boolean_"
 * and "extra_double_" prefixes are therefore a contract between both directions and must change
 * together. The map path tolerates missing keys, whereas the JSON path's getters throw
 * JSONException for any missing field.
 */
package com.brirobex.jimbo_experience_engine.audio;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArgumentsToObjectsHelper {
    // Methods to convert arguments passed in from Flutter into audio service objects.

    public static List<MediaMetadataCompat> raw2mediaMetadataList(List<Map<?, ?>> rawMediaList) {
        // Converts the maps in list order. An empty list gives an empty result, and a null list
        // throws.
        List<MediaMetadataCompat> mediaList = new ArrayList<>();
        for (Map<?, ?> rawMedia : rawMediaList) {
            mediaList.add(createMediaMetadata(rawMedia));
        }
        return mediaList;
    }

    public static List<MediaMetadataCompat> jsonArray2mediaMetadataList(JSONArray rawMediaList) throws JSONException {
        List<MediaMetadataCompat> mediaList = new ArrayList<>();
        // A non-object element at any index makes getJSONObject throw, and the partially built
        // list is discarded.
        for (int i = 0; i < rawMediaList.length(); i++) {
            mediaList.add(createMediaMetadata(rawMediaList.getJSONObject(i)));
        }
        return mediaList;
    }

    public static MediaMetadataCompat createMediaMetadata(JSONObject rawMedia) throws JSONException {
        // All twelve fields are required here, because JSONObject getters throw JSONException for
        // a missing key. Rating and extras are never read from JSON and are passed as null.
        return createMediaMetadata(
                rawMedia.getString("id"),
                rawMedia.getString("album"),
                rawMedia.getString("title"),
                rawMedia.getString("artist"),
                rawMedia.getString("genre"),
                rawMedia.getLong("duration"),
                rawMedia.getString("mediaUri"),
                rawMedia.getString("artUri"),
                rawMedia.getBoolean("playable"),
                rawMedia.getString("displayTitle"),
                rawMedia.getString("displaySubtitle"),
                rawMedia.getString("displayDescription"),
                null,
                null);
    }

    public static MediaMetadataCompat createMediaMetadata(Map<?, ?> rawMedia) {
        // A missing key yields null, which the builder skips for optional fields. A value of the
        // wrong type throws ClassCastException. Duration goes through getLong so that either an
        // Integer or a Long is accepted.
        return createMediaMetadata(
                (String)rawMedia.get("id"),
                (String)rawMedia.get("album"),
                (String)rawMedia.get("title"),
                (String)rawMedia.get("artist"),
                (String)rawMedia.get("genre"),
                getLong(rawMedia.get("duration")),
                (String)rawMedia.get("mediaUri"),
                (String)rawMedia.get("artUri"),
                (Boolean)rawMedia.get("playable"),
                (String)rawMedia.get("displayTitle"),
                (String)rawMedia.get("displaySubtitle"),
                (String)rawMedia.get("displayDescription"),
                raw2rating((Map<String, Object>)rawMedia.get("rating")),
                (Map<?, ?>)rawMedia.get("extras"));
    }

    public static RatingCompat raw2rating(Map<String, Object> rawRating) {
        // A null map means no rating. Otherwise "type" must be present, because it is unboxed in
        // every branch.
        if (rawRating == null) return null;

        Integer type = (Integer)rawRating.get("type");
        Object value = rawRating.get("value");
        if (value == null) {
            // A missing value gives an unrated rating of the given style, for example {type:
            // RATING_HEART} with no value.
            return RatingCompat.newUnratedRating(type);
        } else {
            switch (type) {
                case RatingCompat.RATING_HEART:
                    return RatingCompat.newHeartRating((Boolean)value);
                case RatingCompat.RATING_THUMB_UP_DOWN:
                    return RatingCompat.newThumbRating((Boolean)value);
                case RatingCompat.RATING_3_STARS:
                case RatingCompat.RATING_4_STARS:
                case RatingCompat.RATING_5_STARS:
                    // Star values must arrive as Integer; for example, {type: RATING_5_STARS,
                    // value: 4} gives a four-of-five star rating.
                    return RatingCompat.newStarRating(type, (Integer)value);
                case RatingCompat.RATING_PERCENTAGE:
                    // Any Number is accepted and converted to float, so 75 and 75.0 both become
                    // 75.0f.
                    return RatingCompat.newPercentageRating(((Number)value).floatValue());
                default:
                    return RatingCompat.newUnratedRating(type);
            }
        }
    }

    public static Long getLong(Object o) {
        // Flutter's standard codec sends integers that fit in 32 bits as Integer and larger ones
        // as Long, so both are accepted. A duration of 180000 arrives as Integer and is widened to
        // Long 180000. Any other type throws ClassCastException.
        return o == null || o instanceof Long ? (Long)o : new Long((Integer)o);
    }

    public static Integer getInt(Object o) {
        // The reverse of getLong. A Long is narrowed by casting, so values outside int range wrap;
        // for example, 4294967297L becomes 1.
        return o == null || o instanceof Integer ? (Integer)o : new Integer((int)((long)(Long)o));
    }

    public static MediaMetadataCompat createMediaMetadata(String raw_id,
                                                   String raw_album,
                                                   String raw_title,
                                                   String raw_artist,
                                                   String raw_genre,
                                                   Long raw_duration,
                                                   String raw_mediaUri,
                                                   String raw_artUri,
                                                   Boolean raw_playable,
                                                   String raw_displayTitle,
                                                   String raw_displaySubtitle,
                                                   String raw_displayDescription,
                                                   RatingCompat rating,
                                                   Map<?, ?> raw_extras) {
        // Media id, album and title are always written, even when null. Every later field is
        // written only when non-null, so it stays absent from the metadata.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, raw_id)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, raw_album)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, raw_title);
        if (raw_artist != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, raw_artist);
        }
        if (raw_genre != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, raw_genre);
        }
        if (raw_duration != null) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, raw_duration);
        }
        if (raw_artUri != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, raw_artUri);
        }
        if (raw_mediaUri != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, raw_mediaUri);
        }
        if (raw_playable != null) {
            // Metadata has no boolean type, so playable is stored as a long, 1 or 0. The readers
            // below turn it back into a boolean with != 0.
            builder.putLong("playable_long", raw_playable ? 1 : 0);
        }
        if (raw_displayTitle != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, raw_displayTitle);
        }
        if (raw_displaySubtitle != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, raw_displaySubtitle);
        }
        if (raw_displayDescription != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, raw_displayDescription);
        }
        if (rating != null) {
            builder.putRating(MediaMetadataCompat.METADATA_KEY_RATING, rating);
        }
        if (raw_extras != null) {
            // Each extra is stored under a type prefix so that readers can recover its type. For
            // example, {"track": 3} becomes "extra_long_track" = 3, and {"gain": 2.5} becomes
            // "extra_double_gain" = "2.5". Values of any other type, such as lists or maps, are
            // dropped. A key that is not a String throws ClassCastException.
            for (Object _key : raw_extras.keySet()) {
                String key = (String) _key;
                Object value = raw_extras.get(key);
                if (value instanceof Long) {
                    builder.putLong("extra_long_" + key, (Long) value);
                } else if (value instanceof Integer) {
                    builder.putLong("extra_long_" + key, (Integer) value);
                } else if (value instanceof String) {
                    builder.putString("extra_string_" + key, (String) value);
                } else if (value instanceof Boolean) {
                    builder.putLong("extra_boolean_" + key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double) {
                    builder.putString("extra_double_" + key, value.toString());
                }
            }
        }
        return builder.build();
    }

    // Methods to convert the audio service state to be sent back to Flutter.

    public static List<Map<?, ?>> queue2raw(List<MediaSessionCompat.QueueItem> queue) {
        // Only id, title and, when present, artUri are copied for each queue item. A null queue
        // maps to null.
        if (queue == null) return null;
        List<Map<?, ?>> rawQueue = new ArrayList<>();
        for (MediaSessionCompat.QueueItem item : queue) {
            MediaDescriptionCompat description = item.getDescription();
            Map<Object, Object> raw = new HashMap<>();
            raw.put("id", description.getMediaId());
            raw.put("title", description.getTitle() == null ? null : description.getTitle().toString());
            if (description.getIconUri() != null) {
                raw.put("artUri", description.getIconUri().toString());
            }
            rawQueue.add(raw);
        }
        return rawQueue;
    }

    private static String metadataToString(MediaMetadataCompat metadata, String key) {
        CharSequence value = metadata.getText(key);
        // An empty text value is treated the same as an absent one, so "" comes back as null.
        return value != null && value.length() > 0 ? value.toString() : null;
    }

    private static HashMap<String, Object> rating2raw(RatingCompat rating) {
        // "type" is always set. "value" is null for an unrated rating. The switch has no default,
        // so an unlisted style leaves no "value" key at all. Stars come back as float, so a rating
        // sent in as Integer 4 returns as 4.0.
        HashMap<String, Object> raw = new HashMap<>();
        raw.put("type", rating.getRatingStyle());
        if (rating.isRated()) {
            switch(rating.getRatingStyle()) {
                case RatingCompat.RATING_NONE:
                    raw.put("value", null);
                    break;
                case RatingCompat.RATING_3_STARS:
                case RatingCompat.RATING_4_STARS:
                case RatingCompat.RATING_5_STARS:
                    raw.put("value", rating.getStarRating());
                    break;
                case RatingCompat.RATING_HEART:
                    raw.put("value", rating.hasHeart());
                    break;
                case RatingCompat.RATING_PERCENTAGE:
                    raw.put("value", rating.getPercentRating());
                    break;
                case RatingCompat.RATING_THUMB_UP_DOWN:
                    raw.put("value", rating.isThumbUp());
                    break;
            }
        } else {
            raw.put("value", null);
        }
        return raw;
    }

    public static JSONObject rating2JSONObject(RatingCompat rating) throws JSONException {
        // Builds the same shape as rating2raw, but in JSON. JSONObject.put with a null value
        // removes the key, so an unrated rating has no "value" entry rather than a null one.
        JSONObject json = new JSONObject();
        json.put("type", rating.getRatingStyle());
        if (rating.isRated()) {
            switch(rating.getRatingStyle()) {
                case RatingCompat.RATING_NONE:
                    json.put("value", null);
                    break;
                case RatingCompat.RATING_3_STARS:
                case RatingCompat.RATING_4_STARS:
                case RatingCompat.RATING_5_STARS:
                    json.put("value", rating.getStarRating());
                    break;
                case RatingCompat.RATING_HEART:
                    json.put("value", rating.hasHeart());
                    break;
                case RatingCompat.RATING_PERCENTAGE:
                    json.put("value", rating.getPercentRating());
                    break;
                case RatingCompat.RATING_THUMB_UP_DOWN:
                    json.put("value", rating.isThumbUp());
                    break;
            }
        } else {
            json.put("value", null);
        }
        return json;
    }

    public static JSONObject mediaMetadata2JSONObject(MediaMetadataCompat mediaMetadata) throws JSONException {
        // Mirrors createMediaMetadata. Because JSONObject.put(name, null) removes the key, any
        // text field that metadataToString reports as null is simply left out of the JSON.
        if (mediaMetadata == null) return null;
        MediaDescriptionCompat description = mediaMetadata.getDescription();
        JSONObject json = new JSONObject();
        json.put("id", description.getMediaId());
        json.put("album", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_ALBUM));
        json.put("title", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_TITLE));
        if (description.getIconUri() != null) {
            json.put("artUri", description.getIconUri().toString());
        }
        json.put("artist", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_ARTIST));
        json.put("genre", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_GENRE));
        if (mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
            json.put("duration", mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
        // MediaMetadataCompat.getLong returns 0 for an absent key, so metadata built without
        // playable reads back as false.
        json.put("playable", mediaMetadata.getLong("playable_long") != 0L);
        json.put("displayTitle", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        json.put("displaySubtitle", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
        json.put("displayDescription", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION));
        if (mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_RATING)) {
            json.put("rating", rating2JSONObject(mediaMetadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING)));
        }
        // The extras are rebuilt by stripping the type prefix from each key, and they are attached
        // only when at least one prefixed key was found.
        JSONObject extras = new JSONObject();
        boolean hasExtras = false;
        for (String key : mediaMetadata.keySet()) {
            if (key.startsWith("extra_long_")) {
                extras.put(key.substring("extra_long_".length()), mediaMetadata.getLong(key));
                hasExtras = true;
            } else if (key.startsWith("extra_string_")) {
                extras.put(key.substring("extra_string_".length()), mediaMetadata.getString(key));
                hasExtras = true;
            } else if (key.startsWith("extra_boolean_")) {
                extras.put(key.substring("extra_boolean_".length()), mediaMetadata.getLong(key) != 0L);
                hasExtras = true;
            } else if (key.startsWith("extra_double_")) {
                // The stored string form is parsed back into a Double, for example "2.5" gives
                // 2.5.
                extras.put(key.substring("extra_double_".length()), new Double(mediaMetadata.getString(key)));
                hasExtras = true;
            }
        }
        if (hasExtras) {
            json.put("extras", extras);
        }
        return json;
    }

    private static Map<?, ?> mediaMetadata2raw(MediaMetadataCompat mediaMetadata) {
        // Produces the same fields as mediaMetadata2JSONObject, but as a map. Here null text
        // values remain as keys that map to null instead of being dropped.
        if (mediaMetadata == null) return null;
        MediaDescriptionCompat description = mediaMetadata.getDescription();
        Map<Object, Object> raw = new HashMap<>();
        raw.put("id", description.getMediaId());
        raw.put("album", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_ALBUM));
        raw.put("title", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_TITLE));
        if (description.getIconUri() != null) {
            raw.put("artUri", description.getIconUri().toString());
        }
        raw.put("artist", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_ARTIST));
        raw.put("genre", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_GENRE));
        if (mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
            raw.put("duration", mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
        raw.put("playable", mediaMetadata.getLong("playable_long") != 0L);
        raw.put("displayTitle", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        raw.put("displaySubtitle", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
        raw.put("displayDescription", metadataToString(mediaMetadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION));
        if (mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_RATING)) {
            raw.put("rating", rating2raw(mediaMetadata.getRating(MediaMetadataCompat.METADATA_KEY_RATING)));
        }
        Map<String, Object> extras = new HashMap<>();
        for (String key : mediaMetadata.keySet()) {
            if (key.startsWith("extra_long_")) {
                extras.put(key.substring("extra_long_".length()), mediaMetadata.getLong(key));
            } else if (key.startsWith("extra_string_")) {
                extras.put(key.substring("extra_string_".length()), mediaMetadata.getString(key));
            } else if (key.startsWith("extra_boolean_")) {
                extras.put(key.substring("extra_boolean_".length()), mediaMetadata.getLong(key) != 0L);
            } else if (key.startsWith("extra_double_")) {
                extras.put(key.substring("extra_double_".length()), new Double(mediaMetadata.getString(key)));
            }
        }
        // "extras" is added only when at least one prefixed key was found.
        if (extras.size() > 0) {
            raw.put("extras", extras);
        }
        return raw;
    }
}
