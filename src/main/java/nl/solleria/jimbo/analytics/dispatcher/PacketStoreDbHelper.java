package nl.solleria.jimbo.analytics.dispatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * setup the packet store db
 */
public class PacketStoreDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "PacketStore.db";
    /**
     * Changing this version drops every stored packet; see onUpgrade.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME = "anpacket";
    public static final String COLUMN_NAME_PACKET = "packet";

    private static final String TEXT_TYPE = " TEXT";
    /**
     * _ID is an INTEGER PRIMARY KEY, so SQLite assigns the row ids that removePacket deletes by.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_PACKET + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public PacketStoreDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only called the first time the database is created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This database is only a cache for online data, so its upgrade policy is
        // to simply to discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    /**
     * A downgrade also drops and recreates the table instead of failing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
