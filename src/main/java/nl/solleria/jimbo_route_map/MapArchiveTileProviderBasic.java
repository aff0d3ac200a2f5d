/*
 * Builds an osmdroid tile provider whose module chain looks up each tile first in one local SQLite
 * tile archive, then in the filesystem tile cache, then in file archives, and finally downloads
 * it. The constructor opens the archive from the given path, as an MBTilesArchive or as a
 * SqlLiteTileArchive depending on the flag, and keeps it in a field so that detach can close it.
 * If the archive cannot be opened, the error is logged and the chain is built without it.
 */
package nl.solleria.jimbo_route_map;

import android.content.Context;
import android.util.Log;

import java.io.File;

import nl.solleria.jimbo_route_map.modules.MBTilesArchive;
import nl.solleria.jimbo_route_map.modules.MapTileSqlLiteProvider;
import nl.solleria.jimbo_route_map.modules.SqlLiteTileArchive;

import org.osmdroid.tileprovider.IMapTileProviderCallback;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileFilesystemProvider;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.modules.TileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class MapArchiveTileProviderBasic extends MapTileProviderArray implements IMapTileProviderCallback {


    private SqlLiteTileArchive sqlLiteArchive;
    private MBTilesArchive mbTilesArchive;


    /**
     * Creates tile provider using the sqlite provider
     *
     * @param pContext
     * @param mbTiles
     */
    public MapArchiveTileProviderBasic(final Context pContext, final String mbTiles) {
        // Uses the default tile source and the SqlLiteTileArchive format.
        this(pContext, TileSourceFactory.DEFAULT_TILE_SOURCE, mbTiles, false);
    }

    /**
     * Creates tile provider using the sqlite provider
     *
     * @param pContext
     */
    public MapArchiveTileProviderBasic(final Context pContext, final String mbTiles, boolean useMBTiles) {
        this(pContext, TileSourceFactory.DEFAULT_TILE_SOURCE, mbTiles, useMBTiles);
    }

    /**
     * Creates tile provider using the sqlite provider
     *
     * @param pContext
     * @param pTileSource The tile source for highest resolution layer. Lower resolutions are determined by this source
     */
    public MapArchiveTileProviderBasic(final Context pContext,
                                       final ITileSource pTileSource, final String mbTiles, boolean useMBTiles) {
        // Wraps the context in a SimpleRegisterReceiver, which is passed on to the modules below.
        this(pContext, new SimpleRegisterReceiver(pContext), pTileSource, mbTiles, useMBTiles);
    }

    /**
     * Creates tile provider using the sqlite provider
     * @param pContext
     * @param pRegisterReceiver
     * @param pTileSource
     * @param useMBTiles
     */
    public MapArchiveTileProviderBasic(final Context pContext,
                                       final IRegisterReceiver pRegisterReceiver,
                                       final ITileSource pTileSource, final String mbTiles, boolean useMBTiles) {

        super(pTileSource, pRegisterReceiver);

		/* SqlLite Archive */
        try {
            // MapTileSqlLiteProvider takes an array of archives; this one holds only the single
            // archive opened from the path.
            IArchiveFile aFile[] = new IArchiveFile[1];
            if (useMBTiles) {
                // Only one of the two archive fields is set per instance and the other stays null,
                // which closeSources relies on.
                this.mbTilesArchive = MBTilesArchive.getDatabaseFileArchive(new File(mbTiles));
                aFile[0] = this.mbTilesArchive;
            } else {
                this.sqlLiteArchive = SqlLiteTileArchive.getDatabaseFileArchive(new File(mbTiles));
                aFile[0] = this.sqlLiteArchive;
            }
            final MapTileSqlLiteProvider archiveProvider = new MapTileSqlLiteProvider(pRegisterReceiver, pTileSource, aFile);
            // It is added first, so the archive is consulted before the caches and the network.
            mTileProviderList.add(archiveProvider);
        } catch (Exception e) {
            Log.e("MapArchiveTileProvider", "Error adding archive to tile provider list", e);
        }

        // The downloader saves fetched tiles through this writer into the local tile cache, which
        // the filesystem provider below reads on later requests.
        TileWriter tileWriter = new TileWriter();

		/* Create a file cache provider for offline providers */
        final MapTileFilesystemProvider mapTileFilesystemProvider = new MapTileFilesystemProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(mapTileFilesystemProvider);

		/* Create a file zip cache provider for offline use */
        final MapTileFileArchiveProvider fileArchiveProvider = new MapTileFileArchiveProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(fileArchiveProvider);

		/* download provider goes last */
        final MapTileDownloader downloaderProvider = new MapTileDownloader(pTileSource, tileWriter, new NetworkAvailabliltyCheck(pContext));
        mTileProviderList.add(downloaderProvider);
    }

    /**
     * Closes whichever archive the constructor opened; both null checks are needed because at most
     * one is set, and neither is set if opening failed.
     */
    public void closeSources() {
        if (sqlLiteArchive != null) {
            this.sqlLiteArchive.close();
        }
        if (mbTilesArchive != null) {
            this.mbTilesArchive.close();
        }
    }

    @Override
    public void detach() {
        super.detach();
        closeSources();
    }

}
