/*
 * Reads map tile images from a read-only SQLite database with a "tiles" table whose "image" column
 * holds each tile's bytes, keyed by col, row and zoom. The static factory opens the file and wraps
 * the handle. getInputStream turns a tile index into a query and returns the image as an in-memory
 * stream, or null when the tile is absent or the query fails, so a caller can try another source.
 * close releases the handle.
 */
package nl.solleria.jimbo_route_map.modules;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Set;

import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.MapTileIndex;

public class SqlLiteTileArchive implements IArchiveFile {

    // Constants
    private static final String TAG = "sqliteTileArchive";
    public static final String TABLE_TILES = "tiles";
    public static final String COL_TILES_TILE_DATA = "image";

    private SQLiteDatabase mDatabase;

    /**
     * Private, so instances are created only through getDatabaseFileArchive.
     */
    private SqlLiteTileArchive(final SQLiteDatabase pDatabase) {
        this.mDatabase = pDatabase;
    }

    /**
     * Throws SQLiteException when the file cannot be opened as a database; no archive object is
     * created in that case.
     */
    public static SqlLiteTileArchive getDatabaseFileArchive(final File pFile)
            throws SQLiteException {
        SQLiteDatabase db = null;

        db = SQLiteDatabase.openDatabase(pFile.getAbsolutePath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        | SQLiteDatabase.OPEN_READONLY);

        return new SqlLiteTileArchive(db);
    }

    @Override
    public void init(final File pFile) throws Exception {
        this.mDatabase = SQLiteDatabase.openDatabase(pFile.getAbsolutePath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        | SQLiteDatabase.OPEN_READONLY);
    }

    /*
     * Returns an InputStream from sqlite db
     */
    @Override
    public InputStream getInputStream(final ITileSource pTileSource, final long pMapTileIndex) {
        InputStream stream = null;
        try {
            final String[] columns = new String[]{COL_TILES_TILE_DATA};
            // The tile's x maps to col and y to row without any flip: x 33, y 21, zoom 6 becomes
            // col='33' and row='21' and zoom='6'.
            final long x = MapTileIndex.getX(pMapTileIndex);
            final long y = MapTileIndex.getY(pMapTileIndex);
            final long z = MapTileIndex.getZoom(pMapTileIndex);
            String x_str = Long.toString(x);
            String y_str = Long.toString(y);
            String z_str = Long.toString(z);
            final String whereClause = "col=? and row=? and zoom=?";
            final String[] whereArgs = new String[]{x_str, y_str, z_str};
            Cursor cursor = this.mDatabase.query(TABLE_TILES, columns, whereClause, whereArgs, null, null, null);
            try {
                // An absent tile yields zero rows and a null result; if several rows match, only
                // the first is used.
                if (0 != cursor.getCount()) {
                    cursor.moveToFirst();
                    // The whole blob is read into memory, so the returned stream no longer depends
                    // on the cursor, which is closed below.
                    byte[] buffer = cursor.getBlob(0);
                    stream = new ByteArrayInputStream(buffer);
                }
            } finally {
                cursor.close();
            }

            if (stream != null) {
                return stream;
            }
        } catch (final Throwable e) {
            Log.w(TAG, "Error getting db stream: " + pMapTileIndex, e);
        }
        return null;
    }

    @Override
    public Set<String> getTileSources() {
		/* Not used */
        return null;
    }

    @Override
    public void close() {
        if (this.mDatabase != null) {
            this.mDatabase.close();
        }
    }

    @Override
    public void setIgnoreTileSource(boolean pIgnoreTileSource) {
        /* Not Used */
    }

    @Override
    public String toString() {
        return "DatabaseFileArchive [mDatabase=" + mDatabase.getPath() + "]";
    }

}
