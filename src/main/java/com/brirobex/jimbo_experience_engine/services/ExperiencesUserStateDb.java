/*
 * Persists per-user progress for experiences and their content objects in a local SQLite file
 * under the documents directory. Free-form JSON state per content object lives in
 * ExperienceDataState, done flags and wish-list membership live in two key-only tables, and
 * achievement rows live in ExperienceUserActions, where progress is both inserted and updated. The
 * constructor opens a writable handle, which can trigger onCreate or onUpgrade first. Those hooks
 * and their migration helpers therefore work on the handle they are passed rather than the field.
 * Every query closes its cursor in a finally block or try-with-resources.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.brirobex.jimbo_experience_engine.models.Achievement;
import com.brirobex.jimbo_experience_engine.models.ContentObjectType;
import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SameParameterValue")
public class ExperiencesUserStateDb extends ExperienceEngineDatabase {

    private static final String TAG = "EUDB";

    /**
     * Each onUpgrade case number is one schema step, so raising this value needs a matching case
     * that brings an older file up to the new layout.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "experiencesUserState.sqlite";

    /**
     * Assigned only after getWritableDatabase returns, so it is still null while onCreate and
     * onUpgrade run inside the constructor.
     */
    protected final SQLiteDatabase db;
    protected Context context;

    public ExperiencesUserStateDb(final @NonNull Context context) throws SQLiteException {
        super(context, new File(FileSystemHelper.getDocumentsDirectory(context), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
        LogUtils.i(TAG, "Creating new ExperiencesUserStateDb [" + context + "]");
        this.context = context;
        // Opening the writable database is the moment SQLiteOpenHelper runs onCreate or onUpgrade,
        // before this handle is stored.
        db = getWritableDatabase();
        LogUtils.i(TAG, "ExperiencesUserStateDb  version [" + db.getVersion() + "]");
    }


    /**
     * Drops every table except ExperienceUserState. onCreate then recreates them empty, and
     * onUpgrade(1, 3) runs cases 2 and 3. Case 2 refills DoneContentObjects and
     * ExperiencesWishList from the surviving appContentObjectState JSON. ExperienceDataState and
     * the achievement rows start empty.
     */
    public void developerRecreate() {
        db.execSQL("DROP TABLE IF EXISTS 'ExperienceUserActions' ");
        db.execSQL("DROP TABLE IF EXISTS 'ExperiencesWishList' ");
        db.execSQL("DROP TABLE IF EXISTS 'DoneContentObjects' ");
        db.execSQL("DROP TABLE IF EXISTS 'ExperienceDataState'");
        onCreate(db);
        onUpgrade(db, 1, 3);
    }

    /**
     * Uses the device's default time zone and locale. A new formatter is built on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    // Create and initialize
    @Override
    public void onCreate(final @NonNull SQLiteDatabase db) {

        // One row per achievement record. id is either the achievement's own id or a generated
        // UUID, and several rows can share a contentObjectId or containerObjectId.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperienceUserActions' " +
                "('id' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                "'sessionId' varchar(64)" + ", " +
                "'createdAt' datetime NOT NULL" + ", " +
                "'modifiedAt' datetime" + ", " +
                "'syncedAt' datetime" + ", " +
                "'version' integer NOT NULL" + ", " +
                "'contentObjectId' varchar(64) NOT NULL" + ", " +
                "'containerObjectId' varchar(64)" + ", " +
                "'done' bool NOT NULL" + ", " +
                "'action' varchar(24)" + ", " +
                "'achieved' integer" + ", " +
                "'maxToAchieve' integer" + ", " +
                "'progress' integer" + ", " +
                "'achievementUnit' varchar(24)" + ", " +
                "'achievementType' varchar(24)" + ")");

        // Holds the legacy per-object done flag and JSON states. checkDoneContentObjects and the
        // version-2 migration still read from it, but nothing in this class writes to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperienceUserState' " +
                "('id' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                "'sessionId' varchar(64)" + ", " +
                "'contentObjectId' varchar(64) NOT NULL" + ", " +
                "'done' bool NOT NULL" + ", " +
                "'createdAt' datetime NOT NULL" + ", " +
                "'modifiedAt' datetime" + ", " +
                "'syncedAt' datetime" + ", " +
                "'userContentObjectState' text" + ", " +
                "'appContentObjectState' text" + ")");

        // These indexes back the lookups by contentObjectId and achievementType that the queries
        // below make.
        db.execSQL("CREATE INDEX IF NOT EXISTS 'ExperienceUserActions_contentObjectId_b9dbd476' "
                + "ON 'ExperienceUserActions' ('contentObjectId')");

        db.execSQL("CREATE INDEX IF NOT EXISTS  'ExperienceUserActions_achievementType_f41a81f5' "
                + "ON 'ExperienceUserActions' ('achievementType')");

        db.execSQL("CREATE INDEX IF NOT EXISTS 'ExperienceUserState_contentObjectId_410255e5' "
                + "ON 'ExperienceUserState' ('contentObjectId')");

        // ExperiencesWishList
        db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperiencesWishList' " +
                "('contentObjectId' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                "'createdAt' datetime NOT NULL" + ", " +
                "'syncedAt' datetime" + ")");

        // DoneContentObjects
        db.execSQL("CREATE TABLE IF NOT EXISTS 'DoneContentObjects' " +
                "('contentObjectId' varchar(60) NOT NULL PRIMARY KEY" + "," +
                "'contentObjectType' varchar(60) NOT NULL" + ", " +
                "'createdAt' datetime NOT NULL" + ", " +
                "'syncedAt' datetime" + ")");

        //ExperienceDataState
        db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperienceDataState' " +
                "('id' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                "'createdAt' datetime NOT NULL" + ", " +
                "'modifiedAt' datetime" + ", " +
                "'syncedAt' datetime" + ", " +
                "'state' text" + ")");

        LogUtils.i(TAG, "Database created.");
    }

    /**
     * Applies each schema step after oldVersion up to newVersion. Because every step uses CREATE
     * IF NOT EXISTS and insert-or-ignore, running a step on tables that already exist is harmless.
     */
    @Override
    public void onUpgrade(final @NonNull SQLiteDatabase db, int oldVersion, final int newVersion) {
        LogUtils.i(TAG, "Must be implemented.");

        // Pre-increment means the step for oldVersion itself is skipped. For example, oldVersion 1
        // and newVersion 3 run case 2 and then case 3. oldVersion 2 and newVersion 3 run only case
        // 3.
        while(++oldVersion <= newVersion) {
            switch (oldVersion) {

                case 2: {
                    db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperiencesWishList' " +
                            "('contentObjectId' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                            "'createdAt' datetime NOT NULL" + ", " +
                            "'syncedAt' datetime" + ")");

                    // DoneContentObjects
                    db.execSQL("CREATE TABLE IF NOT EXISTS 'DoneContentObjects' " +
                            "('contentObjectId' varchar(60) NOT NULL PRIMARY KEY" + "," +
                            "'contentObjectType' varchar(60) NOT NULL" + ", " +
                            "'createdAt' datetime NOT NULL" + ", " +
                            "'syncedAt' datetime" + ")");

                    // Must run after the two CREATE statements above, because it inserts into the
                    // tables they create.
                    migrateData2(db); // isDone, onWishList
                    break;
                }
                // This is the last case, so control leaving it simply ends the switch.
                case 3: {
                    db.execSQL("CREATE TABLE IF NOT EXISTS 'ExperienceDataState' " +
                            "('id' varchar(60) NOT NULL PRIMARY KEY" + ", " +
                            "'createdAt' datetime NOT NULL" + ", " +
                            "'modifiedAt' datetime" + ", " +
                            "'syncedAt' datetime" + ", " +
                            "'state' text" + ")");
                }

            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Migrate data to version 2.
    // We are going to put data of the appContentObjectState ("isDone" and "onWishList") into the tables DoneContentObjects and ExperiencesWishList.
    private void migrateData2(SQLiteDatabase db) {

        // Read app state from db and store values into the new tables.
        Map<String, String> fullAppStates = getContentObjectAppStatesForMigrationData(db);
        // Each key is a contentObjectId and each value is its raw appContentObjectState text.
        for (final Map.Entry<String, String> entry : fullAppStates.entrySet()) {
            String id = entry.getKey();
            String jsonString = entry.getValue();

             // Read isDone and put into the new table.
            try {
                // A row whose text is not valid JSON throws here, and the catch skips only that
                // row.
                JSONObject json = new JSONObject(jsonString);
                if (json.has("isDone")) {
                    // getBoolean throws when the value is neither a boolean nor "true"/"false". In
                    // that case the onWishList check for the same row is skipped as well.
                    if(json.getBoolean("isDone")) {
                        addContentObjectDoneMigrate(db, id, ContentObjectType.experience);
                    }
                }
                if (json.has("onWishList")) {
                    if (json.getBoolean("onWishList")) {
                        addExperienceOnWishListMigrate(db, id);
                    }
                }
            } catch (JSONException e) {
                // if exception, state can not be deserialized, continue.
            }
        }
    }


    @Override
    public synchronized void close() {
        db.close();
    }

    //  --------------------------------------------------------------------------------------------

    // Store content object's state
    protected void storeStateAsJson(String contentObjectId, final @NonNull JSONObject json) {

        // Store the state
        storeStateAsJsonStr(contentObjectId, json.toString());
    }

    /**
     * Upsert keyed on id, which is the contentObjectId. createdAt is written only on insert, where
     * it is NOT NULL. modifiedAt is written only on update, so createdAt is never overwritten.
     */
    private void storeStateAsJsonStr(String id, final @NonNull String json) {

        // Update the row or insert a new row
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("state", json);
        final Cursor c = db.rawQuery("SELECT id FROM ExperienceDataState WHERE id = ?", new String[] { id });
        try {
            // A count above zero means a row with this id already exists, since id is the primary
            // key.
            if (c.getCount() > 0 && c.moveToNext()) {
                values.put("modifiedAt", getDateTime());
                final String experienceId = c.getString(0);
                db.update("ExperienceDataState", values, "id=?", new String[] { experienceId });
            } else {
                values.put("createdAt", getDateTime());
                db.insert("ExperienceDataState", null, values);
            }
        } finally {
            c.close();
        }
    }

    // delete content object's state
    public int deleteUserStateData(String contentObjectId) {
        // Returns the number of rows removed: 0 when no state was stored, otherwise 1.
        return db.delete("ExperienceDataState", "id=?", new String[] { contentObjectId });
    }

    // Get content object's state
    public String getStateAsJsonStr(String contentObjectId) {
        // Returns the empty JSON object text when there is no row or the state column is NULL, so
        // callers can always parse the result as JSON.
        final Cursor c = db.rawQuery("SELECT state FROM ExperienceDataState WHERE id = ?", new String[] { contentObjectId });
        try {
            if (c.getCount() > 0 && c.moveToNext() && !c.isNull(0)) {
                return c.getString(0);
            } else {
                return "{}";
            }
        } finally {
            c.close();
        }
    }

    //  --------------------------------------------------------------------------------------------

    public void setContentObjectDone(String contentObjectId, Boolean isDone, ContentObjectType contentObjectType) {
        // Unboxes the Boolean, so a null argument throws NullPointerException.
        if (isDone) {
            // Insert into table; ignored if the record already exists.
            ContentValues values = new ContentValues();
            values.put("contentObjectId", contentObjectId);
            values.put("createdAt", getDateTime());
            values.put("contentObjectType", contentObjectType.name());
            // contentObjectId is the sole primary key. A second call keeps the first row's
            // createdAt and contentObjectType.
            db.insertWithOnConflict("DoneContentObjects",null,values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // Delete row if present
            db.delete("DoneContentObjects","contentObjectId=?",new String[] { contentObjectId });
        }
    }

    public void setExperienceOnWishList(String contentObjectId, Boolean onWishList) {
        // Same insert-or-delete toggle as setContentObjectDone, but with no type column. A null
        // argument throws on unboxing.
        if (onWishList) {
            // Insert into table; ignored if the record already exists.
            ContentValues values = new ContentValues();
            values.put("contentObjectId", contentObjectId);
            values.put("createdAt", getDateTime());
            db.insertWithOnConflict("ExperiencesWishList",null,values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // Delete row if present
            db.delete("ExperiencesWishList","contentObjectId=?",new String[] { contentObjectId });
        }
    }

    /**
     * Takes the database as a parameter because it runs from onUpgrade while the db field is still
     * unset.
     */
    public void addContentObjectDoneMigrate(SQLiteDatabase db, String experienceId, ContentObjectType contentObjectType) {
        // Insert into table; ignored if the record already exists.
        ContentValues values = new ContentValues();
        values.put("contentObjectId", experienceId);
        values.put("createdAt", getDateTime());
        values.put("contentObjectType", contentObjectType.name());
        db.insertWithOnConflict("DoneContentObjects",null,values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addExperienceOnWishListMigrate(SQLiteDatabase db, String experienceId) {
        // Insert into table; ignored if the record already exists.
        ContentValues values = new ContentValues();
        values.put("contentObjectId", experienceId);
        values.put("createdAt", getDateTime());
        db.insertWithOnConflict("ExperiencesWishList",null,values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<String> getFavoriteExperiences() {
        // Returns every wish-listed id in whatever order SQLite yields. The list is empty, never
        // null, when the table is empty.
        final Cursor c = db.rawQuery("SELECT contentObjectId FROM ExperiencesWishList",null);
        try {
            List<String> result = new ArrayList<>(20);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
            }
            return result;
        } finally {
            c.close();
        }
    }

    public List<String> getDoneContentObjects(ContentObjectType contentObjectType) {
        // The filter compares the stored enum name. For example, rows inserted by the migration
        // carry the name of ContentObjectType.experience.
        final Cursor c = db.rawQuery("SELECT contentObjectId FROM DoneContentObjects" +
                " WHERE contentObjectType = ?",
                new String[] { contentObjectType.name() });
        try {
            List<String> result = new ArrayList<>(20);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
            }
            return result;
        } finally {
            c.close();
        }
    }

    public String getContentObjectAppState(String contentObjectId) {
        // Returns null both when no row exists and when the column is NULL. If several rows share
        // the contentObjectId, the first one returned wins.
        final Cursor c = db.rawQuery("SELECT appContentObjectState FROM ExperienceUserState" +
                        " WHERE contentObjectId = ?",
                                     new String[] { contentObjectId });
        try {
            if (c.getCount() > 0 && c.moveToNext() && !c.isNull(0)) {
                return c.getString(0);
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    /**
     * Takes the database as a parameter for the same reason as the migrate helpers. Rows with NULL
     * state are excluded in SQL.
     */
    public Map<String,String> getContentObjectAppStatesForMigrationData(SQLiteDatabase db) {
        @SuppressLint("Recycle") final Cursor c = db.rawQuery("SELECT contentObjectId, appContentObjectState" +
                        " FROM ExperienceUserState WHERE appContentObjectState IS NOT NULL",
                        null);
        try {
            Map<String,String> result = new HashMap<String,String>(1);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // contentObjectId is not unique in ExperienceUserState, so a later row with
                    // the same id replaces an earlier one in the map.
                    result.put(c.getString(0), c.getString(1));
                }
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts a new row and never updates. The version is always 1, and only createdAt is set
     * among the timestamps.
     */
    public void storeUserAction(String containerOid, Achievement achievement) {
        final ContentValues values = new ContentValues();
        values.put("contentObjectId", achievement.getContentObjectId());
        values.put("containerObjectId", containerOid);
        values.put("done", achievement.isDone() ? 1 : 0);
        values.put("action", achievement.getAction());
        values.put("achieved", achievement.getAchieved());
        values.put("maxToAchieve", achievement.getMaxToAchieve());
        values.put("progress", achievement.getProgress());
        values.put("achievementUnit", achievement.getAchievementUnit());
        values.put("achievementType", achievement.getAchievementType());
        String id = achievement.getId();
        // A missing id gets a random UUID. When the achievement supplies an id that is already
        // stored, insert returns -1 and no row is added.
        if (id == null)
            id = UUID.randomUUID().toString();
        values.put("id", id);
        values.put("version", 1);
        values.put("createdAt", getDateTime());
        db.insert("ExperienceUserActions", null, values);
    }

    /**
     * Reads the done column of ExperienceUserState, not DoneContentObjects. Ids with no row, or
     * with done 0, are left out of the result.
     */
    public List<String> checkDoneContentObjects(List<String> contentObjectIds) throws SQLiteException  {

        List<String> result = new ArrayList<>();
        // An empty input returns an empty list without querying, because "in ()" is not valid SQL.
        if (!contentObjectIds.isEmpty()) {

             String query =
                "SELECT contentObjectId, done " +
                "FROM ExperienceUserState " +
                "WHERE contentObjectId in (";

             Iterator<String> iterator = contentObjectIds.iterator();
             List<String> args = new ArrayList<>();

            while (iterator.hasNext()) {
                String coId = iterator.next();

                // Bind each id as a parameter instead of quoting it into the SQL
                query = query + "?";
                args.add(String.valueOf(coId));

                 if (iterator.hasNext())
                     query = query + ",";
            }

            query = query + ")";

            @SuppressLint("Recycle") Cursor c = db.rawQuery(query, args.toArray(new String[0]));
            try {
                while (c.getCount() > 0 && c.moveToNext()) {
                    String contentObjectId = c.getString(0);
                    String isDone = c.getString(1);

                    // A bool column holds 1 or 0, which getString reads as "1" or "0".
                    if (isDone.equals("1"))
                        result.add(contentObjectId);
                }
            } finally {
                c.close();
            }
        }
        return result;
    }


    /**
     * Returns every achievement row stored under this container, as JSON objects in the shape
     * built by getAchievements.
     */
    public JSONArray getAchievementsForContainer(String containerOid) throws JSONException {

        return getAchievements(
                Collections.singletonList("containerObjectId"),
                Collections.singletonList(containerOid));
    }


    // return userContentObjectState against contentObjectId
    public String getContentObjectUserDataAsJson(String contentObjectId) {
        // Returns null when there is no row and also when the column is NULL, because getString
        // yields null for NULL.
        final Cursor c = db.rawQuery("SELECT userContentObjectState FROM ExperienceUserState" +
                        " WHERE contentObjectId = ?",
                new String[] { contentObjectId });
        try {
            if (c.getCount() > 0 && c.moveToNext()) {
                return c.getString(0);
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }


    //return multiple achievements
    public JSONArray getAchievements(List<String> column, List<String> columnVal) throws JSONException {


        // Column names are pasted into the SQL and only the values are bound. The two lists must
        // match in length and order. For example, ["containerObjectId", "action"] gives
        // "containerObjectId=? AND action=?".
        final String selection = column.stream().map(columnName -> columnName+"=?").collect(Collectors.joining(" AND "));
        final String[] selectionArgs = columnVal.toArray(new String[0]);

        final Cursor c = db.query(
                "ExperienceUserActions",
                new String[]{"id", "contentObjectId", "done", "action", "achieved", "maxToAchieve","progress","achievementUnit", "achievementType"},
                selection, selectionArgs,
                null, null, null);
        try {
            JSONArray result = new JSONArray();
            while (c.getCount() > 0 && c.moveToNext()) {
                JSONObject entry = new JSONObject();

                entry.put("id",c.getString(0));
                entry.put("contentObjectId", c.getString(1));
                // Matches rows written with the int 1 and with the string "1", since a bool column
                // stores both as the integer 1.
                entry.put("done", c.getString(2).equals("1"));
                entry.put("action", c.getString(3));
                entry.put("achieved", c.getInt(4));
                entry.put("maxToAchieve", c.getInt(5));
                entry.put("progress", c.getInt(6));
                entry.put("achievementUnit", c.getString(7));
                entry.put("achievementType", c.getString(8));


                result.put(entry);
            }
            return result;
        } finally {
            c.close();
        }
    }

    public JSONObject cumulativeAchievement(List<String> column, List<String> columnVal) throws JSONException {


        final String selection = column.stream().map(columnName -> columnName+"=?").collect(Collectors.joining(" AND "));
        final String[] selectionArgs = columnVal.toArray(new String[0]);
        // Sorting by achieved descending makes the first row the one with the largest achieved
        // value among the matching rows.
        final Cursor c = db.query(
                "ExperienceUserActions",
                new String[]{"id", "contentObjectId", "done", "action", "achieved", "maxToAchieve","progress","achievementUnit", "achievementType"},
                selection, selectionArgs,
                null, null, "achieved DESC");
        try {
            // Returns null when no row matches. Otherwise the body below reads only that first
            // row.
            while (!(c.getCount() > 0 && c.moveToNext())) {
                return null;
            }
            JSONObject entry = new JSONObject();

            entry.put("id",c.getString(0));
            entry.put("contentObjectId", c.getString(1));
            entry.put("done", c.getString(2).equals("1"));
            entry.put("action", c.getString(3));
            entry.put("achieved", c.getInt(4));
            entry.put("maxToAchieve", c.getInt(5));
            entry.put("progress", c.getInt(6));
            entry.put("achievementUnit", c.getString(7));
            entry.put("achievementType", c.getString(8));

            return entry;
        } finally {
            c.close();
        }
    }

    /**
     * Rewrites every progress field of the row whose id matches and sets modifiedAt. createdAt,
     * version and containerObjectId are left as they were.
     */
    public void updateAchievement(Achievement currentAchievement) {
        final ContentValues values = new ContentValues();

        values.put("achieved", currentAchievement.getAchieved());
        values.put("achievementUnit", currentAchievement.getAchievementUnit());
        values.put("achievementType", currentAchievement.getAchievementType());
        values.put("contentObjectId", currentAchievement.getContentObjectId());
        values.put("done", currentAchievement.isDone() ? "1" : "0");
        values.put("action", currentAchievement.getAction());
        values.put("maxToAchieve", currentAchievement.getMaxToAchieve());
        values.put("progress" , currentAchievement.getProgress());
        values.put("modifiedAt", getDateTime());

        // An id with no stored row updates nothing, and the call still returns normally.
        db.update("ExperienceUserActions", values, "id=?", new String[]{currentAchievement.getId()});
    }

    public void addAchievement(Achievement achievementObj) {
        // The achievement is stored with a NULL containerObjectId, so getAchievementsForContainer
        // will not find it.
        storeUserAction(null,achievementObj);
    }

    //add cumulative achievement (achievementUnit = cumulative)
    public void addCumulativeAchievement(String containerObjectId, String contentObjectId, String action, String achievementType, int achieved) {
        // The running total is taken across every container and content object that shares the
        // action, the unit "cumulative" and the achievementType.
        final String[] selectionArgs = new String[]{action,"cumulative",achievementType};
        final ContentValues values = new ContentValues();
        final Cursor c = db.rawQuery(
                "SELECT MAX(achieved) FROM ExperienceUserActions WHERE action = ? AND achievementUnit = ? AND achievementType = ?",
                selectionArgs);
        try {
            // MAX always yields one row, so this branch is taken. With no earlier rows, MAX is
            // NULL and getInt reads 0. For example, a previous maximum of 5 and achieved 3 give a
            // new row with achieved 8 and progress 3.
            if (c.getCount() > 0 && c.moveToNext()) {
                values.put("achieved", c.getInt(0) + achieved);
            } else {
                values.put("achieved", achieved);
            }
        } finally {
            c.close();
        }
        values.put("containerObjectId", containerObjectId);
        values.put("contentObjectId", contentObjectId);
        values.put("done", 0);
        // -1 marks the row as having no target, and done stays 0.
        values.put("maxToAchieve", -1);
        values.put("action", action);
        values.put("achievementUnit", "cumulative");
        values.put("achievementType",achievementType);
        values.put("progress",achieved);

        values.put("id", UUID.randomUUID().toString());
        values.put("version", 1);
        values.put("createdAt", getDateTime());

        // Each call appends a new row with a fresh UUID, so the history of increments is kept and
        // never merged.
        db.insert("ExperienceUserActions", null, values);
    }
}
