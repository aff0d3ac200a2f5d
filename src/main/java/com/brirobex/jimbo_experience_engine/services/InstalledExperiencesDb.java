/*
 * Keeps a catalogue of installed experiences in a SQLite file, storing each experience's id,
 * version and raw JSON. insertExperience adds rows, existsExperience and the loaders read them,
 * and deleteExperience removes both the row and the experience's files on disk. The loaders report
 * through callbacks that receive either a result or an error message.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.brirobex.jimbo_experience_engine.utils.Callbacks;
import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;

public class InstalledExperiencesDb extends ExperienceEngineDatabase {

    private static final String TAG = "ESDB";
    private static final String DATABASE_NAME = "experiences.sqlite";
    /**
     * Any change to this number reaches onUpgrade, which discards every stored experience.
     */
    private static final int DATABASE_VERSION = 4;

    protected final SQLiteDatabase db;
    protected final Context context;

    public InstalledExperiencesDb(final @NonNull Context context) throws SQLiteException {
        super(context, new File(FileSystemHelper.getDocumentsDirectory(context), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
        LogUtils.i(TAG, "Creating new ExperienceService [" + context + "]");
        // onCreate or onUpgrade runs inside this call, before the context field is set.
        db = getWritableDatabase();
        this.context = context;
    }
    // Create and initialize
    @Override
    public void onCreate(final @NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS experiences (id TEXT PRIMARY KEY NOT NULL, version INTEGER NOT NULL, json TEXT NOT NULL, userDataJson TEXT)");
        LogUtils.i(TAG, "Database created.");
    }

    @Override
    public void onUpgrade(final @NonNull SQLiteDatabase db, int oldVer, int newVer) {
        // Upgrading drops the table instead of migrating it, so every installed experience must be
        // inserted again.
        db.execSQL("DROP TABLE IF EXISTS experiences");
        onCreate(db);
        LogUtils.i(TAG, "Database upgraded.");
    }

    @Override
    public synchronized void close() {
        db.close();
    }

    // Experience data support

    public interface ExperienceCallback extends Callbacks.Callback2<Experience, String> { }

    /**
     * A plain INSERT, so an id already stored fails the primary key and throws. userDataJson is
     * left NULL.
     */
    public void insertExperience(final @NonNull PublishedExperience experience, final @NonNull String json) throws SQLiteException {
        db.execSQL("INSERT INTO experiences (id, version, json) VALUES (?, ?, ?)",
                new Object[] {experience.getId(), experience.getMeta().getVersion(), json});
    }

    public boolean existsExperience(String experienceId) throws SQLiteException {
        final Cursor c = db.rawQuery("SELECT id FROM experiences WHERE id = ?", new String[] { experienceId });
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public void deleteExperience(String experienceId) throws SQLiteException {
        try {
            db.execSQL("DELETE FROM experiences WHERE id = ?", new Object[] { experienceId });
        } finally {
            // The files are removed in finally, so they are deleted even when the SQL delete
            // throws.
            FileSystemHelper.deleteRecursively(FileSystemHelper.experiencePath(context, experienceId));
        }
    }

    /**
     * Returns only the JSON column, in table order, and wraps any SQLiteException in
     * DatabaseException.
     */
    public List<String> getInstalledExperiencesAsString() throws DatabaseException {

        List<String> installedExperiences = new ArrayList<>();

        try (final Cursor c = db.rawQuery("SELECT id, json FROM experiences", null)) {
            Map<String, String> result = new HashMap<>(c.getCount());
            while (c.moveToNext()) {
                String experienceId = c.getString(0);
                installedExperiences.add(c.getString(1));

            }
        } catch (final SQLiteException e) {
            throw new DatabaseException(e.getLocalizedMessage(), e);
        }

        return installedExperiences;
    }


    public void loadStoredExperiencesIdVersions(final @NonNull ExperienceServices.ExperiencesIdVersionCallback callback) {
        try (final Cursor c = db.rawQuery("SELECT id, version FROM experiences", null)) {
            Map<String, Integer> result = new HashMap<String,Integer>(c.getCount());
            while (c.moveToNext()) {
                result.put(c.getString(0), c.getInt(1));
            }
            // Success passes the id-to-version map with a null error. An empty table gives an
            // empty map, not null.
            callback.callback(result, null);
        } catch (final SQLiteException e) {
            callback.callback(null, e.getLocalizedMessage());
        }
    }

    public void loadStoredExperienceAsString(String experienceId, final @NonNull ExperienceServices.JsonCallback experienceCallback) {
        try (final Cursor c = db.rawQuery("SELECT json FROM experiences WHERE id = ?", new String[] { experienceId })) {
            // An unknown id yields a null json together with a null error. Callers can only tell
            // "not installed" apart from a failure by the second argument.
            String json = c.moveToNext() ? c.getString(0) : null;
            experienceCallback.callback(json, null);
        } catch (final SQLiteException e) {
            experienceCallback.callback(null, e.getLocalizedMessage());
        }
    }
}
