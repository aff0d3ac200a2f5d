/*
 * Wraps two app databases, one for installed experiences and one for per-user state, behind one
 * service, and drives experience installs through a downloader. installExperience parses the
 * published JSON and removes any stored copy of that experience. It then starts an
 * ExperienceDownloader kept in a map by experience id, and on completion stores the JSON, records
 * an analytics event and forwards the result. Most other methods fetch a database through the
 * application context on every call and delegate to it, so the context's application must be an
 * ExperienceEngineApplication.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brirobex.jimbo_experience_engine.ExperienceEngineApplication;
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateDataKt;
import com.brirobex.jimbo_experience_engine.models.Achievement;
import com.brirobex.jimbo_experience_engine.models.ContentObjectType;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.analytics.TrackData;
import nl.solleria.jimbo.analytics.Tracker;
import nl.solleria.jimbo.analytics.TrackingBuilder;
import nl.solleria.jimbo.objects.Parser;
import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceServices {
    private static final String TAG = "ES";
    protected Context context;
    /**
     * Downloaders keyed by experience id, filled by installExperience and read by
     * cancelInstallingExperience; installing the same id again overwrites the earlier entry.
     */
    protected HashMap<String, ExperienceDownloader> downloaders = new HashMap<>(1);

    public enum InstallAction {
        downloading, unpacking, finished
    }

    /**
     * Passed unchanged to the downloader, which reports bytes processed against the total for the
     * packed experience.
     */
    public interface ProgressCallback {
        void updateProgress(String packedExperienceId, String action, long bytesProcessed, long bytesTotal);
    }

    public interface ExperiencesCallback {
        void callback(Map<String, Pair<String, String>> experienceUserStates,
                      String error);
    }

    public interface ExperiencesListCallback {
        void callback(List<Pair<String, String>> experienceUserStates, String error);
    }

    public interface ContentObjectAppStatesCallback {
        void callback(Map<String, String> appStateLists, String error);
    }

    public interface ExperiencesIdVersionCallback {
        void callback(Map<String, Integer> experiences, String error);
    }

    public interface JsonCallback {
        void callback(String json, String error);
    }

    public interface ExperienceCallback {
        void callback(Experience experience, String error);
    }

    public ExperienceServices(Context context) {
        LogUtils.i(TAG, "Creating new ExperiencesService [" + context + "]");
        this.context = context;
    }

    /**
     * The cast fails with ClassCastException if the application is not an
     * ExperienceEngineApplication; the database instance is looked up by its class on each call.
     */
    private InstalledExperiencesDb getInstalledExperiencesDb(Context context) throws DatabaseException {
        return ((ExperienceEngineApplication) context.getApplicationContext()).getDatabase(InstalledExperiencesDb.class, context);
    }

    private ExperiencesUserStateDb getExperiencesUserStateDb(Context context) throws DatabaseException {
        return ((ExperienceEngineApplication) context.getApplicationContext()).getDatabase(ExperiencesUserStateDb.class, context);
    }

    protected Tracker getAnalyticsTracker(@NonNull Context context) {
        return ((ExperienceEngineApplication) context.getApplicationContext()).getAnalyticsTracker();
    }

    @WorkerThread
    public String installExperience(@NonNull Context context, String contentObjectsStr, ProgressCallback progressCallback,
                                    ExperienceCallback experienceCallback) throws JSONException, DatabaseException {
        // The parsed object is cast to PublishedExperience, so JSON describing another content
        // object type throws ClassCastException here.
        PublishedExperience publishedExperience = (PublishedExperience) Parser.fromJson(contentObjectsStr);
        LogUtils.i(TAG, "Installing experience " + publishedExperience.getId());

        // Reinstalling replaces the stored copy: the old row is deleted first so the insert in the
        // completion callback starts from a clean slate. The delete goes through the field
        // context, not the context parameter.
        if (getInstalledExperiencesDb(context).existsExperience(publishedExperience.getId())) {
            LogUtils.i(TAG, "remove existing experience " + publishedExperience.getId());
            uninstallExperience(publishedExperience.getId());
        }

        // The tracker and event are built before the download so the callback can reuse them; the
        // event is tracked whether the download succeeded or failed.
        final Tracker analyticsTracker = getAnalyticsTracker(context);
        final TrackData trackData = TrackingBuilder.track()
                .setContentObjectDownload()
                .setContentObjectData(publishedExperience.getId(), publishedExperience.getName(), "experience", "content_objects.model.PackedExperience")
                .setPublisher(publishedExperience.getOrganisation().getId())
                .build();
        ExperienceDownloader downloader = new ExperienceDownloader(context,
                publishedExperience, progressCallback,
                (experience, error) -> {
                    // The JSON is stored only after a successful download. A database failure is
                    // turned into an error string, so a null error becomes the exception message
                    // and the caller sees the install as failed.
                    if (error == null) {
                        try {
                            getInstalledExperiencesDb(context).insertExperience(publishedExperience, contentObjectsStr);
                        } catch (SQLiteException | DatabaseException exc) {
                            error = exc.getLocalizedMessage();
                        }
                    }
                    analyticsTracker.track(trackData);

                    if (experienceCallback != null)
                        experienceCallback.callback(publishedExperience, error);
                });
        // The downloader is registered before it starts, so cancelInstallingExperience can find it
        // as soon as downloading begins.
        downloaders.put(publishedExperience.getId(), downloader);
        downloader.start();
        // Returns at once with the id; the install outcome arrives later through
        // experienceCallback.
        return publishedExperience.getId();
    }

    /**
     * If no downloader is registered for the id, only a warning is logged and nothing is
     * cancelled.
     */
    public void cancelInstallingExperience(String experienceId) {
        ExperienceDownloader downloader = downloaders.get(experienceId);
        if (downloader != null) {
            LogUtils.i(TAG, "Cancelling install of experience " + experienceId);
            downloader.cancel(experienceId);
        } else
            LogUtils.w(TAG, "!! No downloader found for experience " + experienceId);
    }

    @WorkerThread
    public void uninstallExperience(String experienceId) throws SQLiteException, DatabaseException {
        getInstalledExperiencesDb(context).deleteExperience(experienceId);
    }

    @WorkerThread
    public void deleteExperienceUserStateData(String experienceId) throws SQLiteException, DatabaseException {
        // The state JSON is read before anything is deleted, because the linked content object ids
        // are taken from it.
        String experienceJson = getExperiencesUserStateDb(context).getStateAsJsonStr(experienceId);

        try {
            getExperiencesUserStateDb(context).deleteUserStateData(experienceId);
            // If the stored JSON does not parse, the exception is swallowed; by then the
            // experience's own row is already gone, and only the linked rows remain.
            final List<String> contentObjectLinkIds = ExperienceStateDataKt.getContentObjectLinkIdsFromStoredData(new JSONObject(experienceJson));
            for (String contentObjectLinkId : contentObjectLinkIds) {
                getExperiencesUserStateDb(context).deleteUserStateData(contentObjectLinkId);
            }
        } catch (JSONException exc) {/* noop */}
    }

    @WorkerThread
    public List<String> getInstalledExperiencesAsString() throws DatabaseException {
        // The result is discarded; obtaining the user-state database here means a
        // DatabaseException from it surfaces before the installed list is read.
        getExperiencesUserStateDb(context);
        return getInstalledExperiencesDb(context).getInstalledExperiencesAsString();
    }

    /**
     * The database delivers id-to-version pairs through the callback rather than a return value.
     */
    public void loadStoredExperiencesIdVersions(ExperiencesIdVersionCallback callback) throws DatabaseException {
        getInstalledExperiencesDb(context).loadStoredExperiencesIdVersions(callback);
    }

    @WorkerThread
    public List<String> getFavoriteExperiences() throws DatabaseException {
        return getExperiencesUserStateDb(context).getFavoriteExperiences();
    }

    @WorkerThread
    public List<String> getDoneExperiences() throws DatabaseException {
        // Done experiences come from the generic done-content-object store, filtered to the
        // experience type.
        return getExperiencesUserStateDb(context).getDoneContentObjects(ContentObjectType.experience);
    }

    @WorkerThread
    public void setExperienceDone(String experienceId, @NonNull Boolean done) throws DatabaseException {
        // Uses the same generic done flag that getDoneExperiences reads back.
        getExperiencesUserStateDb(context).setContentObjectDone(experienceId, done, ContentObjectType.experience);
    }

    @WorkerThread
    public void setExperienceOnWishList(String experienceId, @NonNull Boolean onWishList) throws DatabaseException {
        getExperiencesUserStateDb(context).setExperienceOnWishList(experienceId, onWishList);
    }

    @WorkerThread
    public void loadStoredExperienceAsString(String experienceId, JsonCallback callback) throws DatabaseException {
        // The stored JSON is handed to the callback, not returned.
        getInstalledExperiencesDb(context).loadStoredExperienceAsString(experienceId, callback);
    }

    @WorkerThread
    public JSONArray getAchievements(List<String> experienceId, List<String> contentObjectIds) throws JSONException, DatabaseException {
        // Both id lists are passed straight to the user-state database, which builds the JSON
        // array.
        return getExperiencesUserStateDb(context).getAchievements(experienceId, contentObjectIds);
    }
    @WorkerThread
    public JSONObject getCumulativeAchievement(List<String> experienceId, List<String> contentObjectIds) throws JSONException, DatabaseException {
        // Delegates to cumulativeAchievement, which combines achievements for the given ids into
        // one JSON object.
        return getExperiencesUserStateDb(context).cumulativeAchievement(experienceId, contentObjectIds);
    }

    @WorkerThread
    public void updateAchievement(@NonNull Achievement achievement) throws JSONException, DatabaseException {
        getExperiencesUserStateDb(context).updateAchievement(achievement);
    }

    @WorkerThread
    public void addAchievement(@NonNull Achievement achievement) throws DatabaseException {
        // Adds a new achievement record; changing an existing one goes through updateAchievement.
        getExperiencesUserStateDb(context).addAchievement(achievement);
    }
}
