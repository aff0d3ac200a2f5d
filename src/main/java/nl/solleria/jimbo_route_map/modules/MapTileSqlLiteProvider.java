package nl.solleria.jimbo_route_map.modules;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileFileStorageProviderBase;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.util.StreamUtils;
import org.osmdroid.util.TileSystem;

/**
 * This is a tile provider for tiles stored in database archive files. This functions as a
 * singular source but ultimately resolves tiles using the first available resource in the
 * list provided.
 *
 */
public class MapTileSqlLiteProvider extends MapTileFileStorageProviderBase {

    private static final boolean DEBUGMODE = true;

    // ===========================================================
    // Constants
    // ===========================================================

    /**
     * Logging tag
     */
    private static final String TAG = "jimbo.tiles";

    // ===========================================================
    // Fields
    // ===========================================================

    private final ArrayList<IArchiveFile> mArchiveFiles = new
            ArrayList<IArchiveFile>();

    protected ITileSource mTileSource;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Creates an {@link MapTileSqlLiteProvider} using the given {@link
     * IArchiveFile} files with the given {@link ITileSource}.
     *
     * @param pRegisterReceiver A {@link IRegisterReceiver}.
     * @param pTileSource       The base tile source. This determines the tile size and style.
     * @param pArchiveFiles     The list files (address + path where to search for additional
     *                          details).
     */
    public MapTileSqlLiteProvider(final IRegisterReceiver pRegisterReceiver,
                                  final ITileSource pTileSource, final IArchiveFile[] pArchiveFiles) {
        // 64 worker threads, with at most 60 pending tile requests.
        super(pRegisterReceiver, 64, 60);
        this.mTileSource = pTileSource;
        // the archives are added in reverse order
        for (int i = pArchiveFiles.length - 1; i >= 0; i--) {
            mArchiveFiles.add(pArchiveFiles[i]);
        }
    }

    /**
     * Creates an empty {@link MapTileSqlLiteProvider}
     *
     * @param pRegisterReceiver
     * @param pTileSource
     */
    public MapTileSqlLiteProvider(final IRegisterReceiver pRegisterReceiver,
                                  final ITileSource pTileSource) {
        this(pRegisterReceiver, pTileSource, new IArchiveFile[0]);
    }

    @Override
    protected String getName() {
        return "File Archive Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "filearchive";
    }

    @Override
    public MapTileModuleProviderBase.TileLoader getTileLoader() {
        return new TileLoader();
    }

    @Override
    public int getMinimumZoomLevel() {
        // Without a tile source the range is inverted (the minimum is the maximum zoom and the
        // maximum is 0), so no zoom level falls inside it.
        return mTileSource != null ? mTileSource.getMinimumZoomLevel() : TileSystem.getMaximumZoomLevel();
    }

    @Override
    public int getMaximumZoomLevel() {
        return mTileSource != null ? mTileSource.getMaximumZoomLevel() : 0;
    }

    @Override
    public void setTileSource(ITileSource pTileSource) {
        mTileSource = pTileSource;
    }

    @Override
    public boolean getUsesDataConnection() {
        // Tiles come only from local archive files, so no network is required.
        return false;
    }

    /**
     * Runs on the provider's worker threads. Returning null for a missing tile or an error lets
     * the next provider in the chain try.
     */
    private class TileLoader extends MapTileModuleProviderBase.TileLoader {

        @Override
        public Drawable loadTile(final long pMapTileIndex) {
            // Without a tile source a tile cannot be decoded, so the request is passed on.
            if (mTileSource == null) {
                return null;
            }

            InputStream inputStream = null;
            Drawable drawable;
            try {
                inputStream = getInputStream(pMapTileIndex);

                // Check if our input stream is assigned, otherwise continue to the next source
                if (inputStream != null) {


                    Log.d(TAG, "Use tile from archive: " + pMapTileIndex);

                    // The stream is decoded before the return; the finally block still closes it
                    // afterwards.
                    drawable = mTileSource.getDrawable(inputStream);
                    // Akward but we've got to return to ensure the stream is closed
                    return drawable;
                }
            } catch (final Throwable e) {
                // Any error, including one thrown while decoding, is logged and the tile is
                // treated as missing.
                Log.e(TAG, "Error loading tile", e);
            } finally {
                if (inputStream != null) {
                    StreamUtils.closeStream(inputStream);
                }
            }

            return null;
        }
    }

    /**
     * Synchronized, so worker threads query the archives one at a time. The first archive that
     * returns a stream wins.
     */
    private synchronized InputStream getInputStream(final long pMapTileIndex) {
        // First try to read from all of our local sources
        for (final IArchiveFile fileArchive : mArchiveFiles) {
            final InputStream inputStream = fileArchive.getInputStream(mTileSource, pMapTileIndex);

            if (inputStream != null) {
                Log.d(TAG, "Found tile " + pMapTileIndex + " in " + fileArchive);
                return inputStream;
            }
        }

        return null;
    }


}
