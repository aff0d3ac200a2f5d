package nl.solleria.jimbo_route_map.modules;

import android.database.sqlite.SQLiteException;

import java.io.File;

import org.osmdroid.tileprovider.modules.MBTilesFileArchive;

/**
 * Reads tile images from an MBTiles file: tiles(zoom_level, tile_column, tile_row, tile_data), rows
 * counted from the south (row = 2^zoom - 1 - y). osmdroid's MBTilesFileArchive does the reading.
 */
public class MBTilesArchive extends MBTilesFileArchive {

    /**
     * Opens the file read-only; a missing or unreadable file throws SQLiteException to the caller.
     */
    public static MBTilesArchive getDatabaseFileArchive(final File pFile) throws SQLiteException {
        final MBTilesArchive archive = new MBTilesArchive();
        try {
            archive.init(pFile);
        } catch (final Exception e) {
            throw new SQLiteException("Cannot open " + pFile, e);
        }
        return archive;
    }
}
