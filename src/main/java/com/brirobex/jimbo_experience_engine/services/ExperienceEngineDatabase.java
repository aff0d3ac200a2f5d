/*
 * Abstract SQLiteOpenHelper base for the engine's databases that forwards each of its three
 * constructors to the matching SQLiteOpenHelper constructor. Subclasses still have to supply
 * onCreate and onUpgrade.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class ExperienceEngineDatabase extends SQLiteOpenHelper {

    public ExperienceEngineDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ExperienceEngineDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Takes OpenParams in place of a cursor factory and an error handler.
     */
    public ExperienceEngineDatabase(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }
}
