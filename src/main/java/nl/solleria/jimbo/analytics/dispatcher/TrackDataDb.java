/*
 * Keeps packets in a SQLite table as JSON text while they cannot be sent, so the dispatcher can
 * send them later. The connection is opened lazily on first use and released by close().
 * writePacketToDb adds a row unless the store is over its limit. getNextPacket returns one row as
 * a Packet that carries its row id, and removePacket deletes that row by id once the packet has
 * been posted.
 */
package nl.solleria.jimbo.analytics.dispatcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class TrackDataDb {

    private static final String LOGGER_TAG = "JA:Db";
    /**
     * The check below stores a packet while the count is at most 5000. With 5000 rows the insert
     * still happens, giving 5001, and only the next packet is dropped.
     */
    private static final int MAX_STORED_PACKAGES = 5000;

    private Context context;
    /**
     * Null until first use and again after close(); getDb() then reopens it through a new helper.
     */
    private SQLiteDatabase db = null;

    public TrackDataDb(Context context) {
        this.context = context;
    }

    private SQLiteDatabase getDb() {
        if (db == null) {
            PacketStoreDbHelper dbHelper = new PacketStoreDbHelper(context);
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private int newStoredPackages = 0;

    protected int getNrOfStoredPackets() {
        int numRows;

        // COUNT(*) always returns exactly one row, so moveToFirst succeeds and column 0 holds the
        // count.
        String sqlGetCount = String.format("SELECT COUNT(*) FROM %s", PacketStoreDbHelper.TABLE_NAME);
        Cursor cursor = getDb().rawQuery(sqlGetCount, null);
        cursor.moveToFirst();
        numRows = cursor.getInt(0);
        cursor.close();
        return numRows;
    }

    protected void writePacketToDb(Packet packet) {

        JSONArray eventsData = packet.getEventsJsonArray();
        // A packet without an events array is not stored at all.
        if (eventsData == null) return;

        int pending = getNrOfStoredPackets();
        // Storing stops once the stored rows exceed 5000; the packet is then dropped while
        // dispatch still returns true.
        if (pending > MAX_STORED_PACKAGES) {
            Timber.tag(LOGGER_TAG).d("Don't store packets max limit reached");
            return;
        }
        newStoredPackages ++;

        ContentValues values = new ContentValues();
        // Saved as the array's JSON text; getNextPacket parses it back with new JSONArray.
        values.put(PacketStoreDbHelper.COLUMN_NAME_PACKET, eventsData.toString());
        getDb().insert(PacketStoreDbHelper.TABLE_NAME, null, values);

        Timber.tag(LOGGER_TAG).d("Stored package in db");
    }

    protected void removePacket(long itemId) {

        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(itemId) };
        // Issue SQL statement.
        getDb().delete(PacketStoreDbHelper.TABLE_NAME, selection, selectionArgs);
    }


    protected Packet getNextPacket() {

        String[] projection = {
                BaseColumns._ID,
                PacketStoreDbHelper.COLUMN_NAME_PACKET
        };

        // No sort order is given, so the first row is whichever row SQLite returns first, not
        // necessarily the oldest.
        Cursor cursor = getDb().query(
                PacketStoreDbHelper.TABLE_NAME,     // The table to query
                projection,                         // The columns to return
                null,                               // The columns for the WHERE clause
                null,                               // The values for the WHERE clause
                null,                               // don't group the rows
                null,                               // don't filter by row groups
                null                                // The sort order
        );

        // Returns null for an empty table.
        if (cursor.moveToFirst()) {
            long packageId = cursor.getLong(
                    cursor.getColumnIndexOrThrow(BaseColumns._ID));

            String packageString = cursor.getString(
                    cursor.getColumnIndexOrThrow(PacketStoreDbHelper.COLUMN_NAME_PACKET));
            try {
                JSONArray json = new JSONArray(packageString);
                // Closed here because the return skips the close at the end of the method.
                cursor.close();
                return new Packet(json, packageId);

            } catch (JSONException e) {
                // A row that cannot be parsed is deleted and null is returned. The dispatcher's
                // stored-packet loop stops on null, so the remaining rows wait for the next pass.
                removePacket(packageId);
            }
        }
        cursor.close();
        return null;
    }
}
