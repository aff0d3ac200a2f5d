/*
 * Opens the SQLite database of one packed experience, stored as content_objects.sqlite in that
 * experience's folder, and reads content object JSON from it by id. The constructor opens the
 * database writable and checks once whether a contentObjectConfigs table exists. That flag then
 * decides whether config lookups query at all. The schema creation and upgrade hooks do nothing,
 * so the tables are expected to be in the file already.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.io.File;

public class PackedExperienceDb extends SQLiteOpenHelper {

    private static final String TAG = "COS";
    private static final String DATABASE_NAME = "content_objects.sqlite";
    private static final int DATABASE_VERSION = 1;

    private final String containerObjectId;
    private final SQLiteDatabase codb;
    /**
     * Set once in the constructor, so a table added later is not seen by this instance.
     */
    private boolean hasContentObjectConfigTable;

    public PackedExperienceDb(Context context, String containerObjectId) throws android.database.sqlite.SQLiteException {

        super(
            context,
            new File(
                FileSystemHelper.experiencePath(context, containerObjectId),
                DATABASE_NAME
            ).getAbsolutePath(),
            null,
            DATABASE_VERSION
        );
        this.containerObjectId = containerObjectId;
        // Opened here so that both lookups share one connection, which close() later closes.
        codb = getWritableDatabase();

        LogUtils.i(TAG, "ContentObjectsService created.");

        // A query error here is treated the same as a missing table.
        try (Cursor c = codb.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name= 'contentObjectConfigs'", new String[0])) {
            hasContentObjectConfigTable = c.moveToNext();
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "Error loading content object", e);
            hasContentObjectConfigTable = false;
        }
        
    }

    public String getContainerObjectId() {
        return containerObjectId;
    }

    /**
     * Returns null both when the table is absent and when no row has this id. SQLite errors are
     * turned into ServiceException.
     */
    public String loadContentObjectConfigJson(String contentObjectId) throws ServiceException {
        if (!hasContentObjectConfigTable) {
            return null;
        }
        try (Cursor c = codb.rawQuery("SELECT json FROM contentObjectConfigs WHERE id = ?", new String[] { contentObjectId })) {
            String json = null;
            if (c.moveToNext()) {
                json = c.getString(0);
            }
            return json;
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "Error loading content object", e);
            throw new ServiceException("Error loading " + e.getMessage());
        }
    }

    /**
     * Unlike the config lookup, a missing row counts as an error and throws ServiceException
     * instead of returning null.
     */
    public String loadContentObjectJson(String contentObjectId) throws ServiceException {
        try (Cursor c = codb.rawQuery("SELECT json FROM contentObjects WHERE id = ?", new String[] { contentObjectId })) {
            if (!c.moveToNext()) {
                throw new ServiceException("no content found");
            }
            return c.getString(0);
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "Error loading content object", e);
            throw new ServiceException("Error loading " + e.getMessage());
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Closes the connection opened in the constructor.
     */
    @Override
    public synchronized void close() {
        codb.close();
    }
}
