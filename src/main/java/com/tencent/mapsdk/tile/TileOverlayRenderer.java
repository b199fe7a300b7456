/*
 * Lays out TileGrid cells covering the viewport and draws them, keeping three lists: currentGrid
 * at the camera zoom, nextGrid two levels lower (clamped to the minimum zoom), and prevGrid
 * holding an earlier zoom's grids after a one-level step. refresh picks the map type, reassigns
 * the lists when the zoom changes, rebuilds each list with buildGrid and transferGrids so cells
 * reuse the tiles of equal older cells, then hands grids still lacking bitmaps to TileRecycler.
 * draw paints next, prev, then current, each scaled to the camera, and empties prevGrid once
 * current draws completely. addOverlay and removeOverlay update the overlay list and all three
 * grid lists.
 */
package com.tencent.mapsdk.tile;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;

import com.tencent.mapsdk.region.ChinaBoundary;
import com.tencent.mapsdk.core.geometry.GeoPoint;
import com.tencent.mapsdk.core.geometry.MercatorUtil;
import com.tencent.mapsdk.region.MapViewport;
import com.tencent.mapsdk.region.OverlayManager;
import com.tencent.mapsdk.overlay.marker.TileOverlayItem;
import com.tencent.mapsdk.raster.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TileOverlayRenderer {
    /**
     * Passed to every new TileGrid, so each grid built later carries a tile for each overlay.
     */
    private List<TileOverlayItem> overlays;
    private OverlayManager mapContext;
    private MapViewport viewport;
    private PaintFlagsDrawFilter drawFilter;

    private int style;

    private int tileCount = 0;

    /**
     * Each list holds grids of a single zoom; drawGrids and refresh read that zoom from the first
     * element.
     */
    ArrayList<TileGrid> nextGrid = null;

    ArrayList<TileGrid> currentGrid = null;

    ArrayList<TileGrid> prevGrid = null;

    TileRecycler recycler;

    private int variant;

    /**
     * The viewport is fetched once here and reused for all later layout and scaling.
     */
    public TileOverlayRenderer(OverlayManager mapContext, int style, int variant) {

        this.mapContext = mapContext;
        viewport = this.mapContext.getViewport();
        recycler = new TileRecycler(mapContext);
        overlays = new ArrayList<TileOverlayItem>();
        this.style = style;
        this.variant = variant;
    }

    /**
     * Frees every grid's bitmaps and empties the list, but keeps the list object.
     */
    private static void releaseGrids(ArrayList<TileGrid> tileGrids) {
        if (tileGrids != null) {
            for (TileGrid grid : tileGrids)
                grid.recycle();

            tileGrids.clear();
        }
    }

    /**
     * For each new grid, finds the equal old grid (same x, y, zoom), takes its tiles and removes
     * it from the old list. A new grid goes into recycles when no match exists or its adopted
     * tiles lack a bitmap; a null recycles collects nothing. Old grids left unmatched are then
     * recycled. Example: old (5,5),(6,5) and new (6,5),(7,5): (6,5) adopts tiles, (7,5) is queued,
     * and old (5,5) is freed.
     */
    private static void transferGrids(ArrayList<TileGrid> mapTiles,
            ArrayList<TileGrid> mapTileLists, ArrayList<TileGrid> recycles) {
        if (mapTiles == null || mapTiles.size() == 0)
            return;

        for (int i = 0; i < mapTiles.size(); i++) {
            TileGrid newGrid = mapTiles.get(i);
            if (newGrid != null) {

                List<Tile2> tiles = null;
                if ((mapTileLists != null) && (mapTileLists.size() > 0)) {
                    for (int j = 0; j < mapTileLists.size(); j++) {
                        TileGrid prevGrid = mapTileLists.get(j);
                        if (prevGrid.equals(newGrid)) {
                            tiles = prevGrid.getTiles();
                            // matched grids are taken out so that only the
                            // unmatched ones are recycled below
                            mapTileLists.remove(j);
                            break;
                        }
                    }
                }

                if ((tiles == null) || (newGrid.replaceTiles(tiles))) {
                    if (recycles != null)
                        recycles.add(newGrid);
                }
            }
        }

        if (mapTileLists != null) {
            Iterator<TileGrid> iterator = mapTileLists.iterator();
            while (iterator.hasNext()) {
                TileGrid mapTile = iterator.next();
                if ((mapTile != null) && (mapTile.getTiles() != null)) {
                        // Failures while freeing a leftover grid are ignored, so one bad grid does
                        // not stop the rest.
                        try {
                            mapTile.recycle();
                        } catch (Exception e) {
                        }
                }
            }
        }
    }

    private static void addOverlayItem(List<TileGrid> tileGrids,
            TileOverlayItem tileOverlayItem) {
        if (tileGrids != null) {
            for (TileGrid grid : tileGrids)
                grid.addTile(tileOverlayItem);

        }
    }

    /**
     * Scale is camera scale × 2^(cameraZoom − gridZoom), with camera zoom lowered by one for large
     * tiles. Example: camera zoom 10, scale 1.0, grid zoom 8 gives 4, so each tile is drawn four
     * times larger around the screen center. Returns false when any grid had a tile that failed to
     * draw.
     */
    private boolean drawGrids(Canvas canvas, ArrayList<TileGrid> tileGrids) {
        boolean bret = true;
        double scale = viewport.getCameraState().getScale();
        PointF center = viewport.getScreenCenter();

        if ((tileGrids != null) && (tileGrids.size() > 0)) {
            int i = tileGrids.get(0).getZoom();
            int j = viewport.getCameraState().getZoomLevel();
            if (mapContext.getMapParams().isLargeTile()) {
                j--;
            }
            scale *= Math.pow(2.0D, j - i);

            Matrix matrix = null;
            // The canvas is saved only when a matrix is applied, and the restore below checks the
            // same condition, so save and restore stay paired.
            if (scale != 1.0) {
                matrix = new Matrix();
                canvas.save();
                matrix.reset();
                matrix.postScale((float) scale, (float) scale, center.x,
                        center.y);
                canvas.concat(matrix);
            }

            for (TileGrid grid : tileGrids) {
                // grid.draw is evaluated before bret, so every grid is drawn even after a failure.
                bret = grid.draw(canvas) && bret;
            }

            if (scale != 1.0) {
                canvas.restore();
            }
        }

        return bret;
    }

    private static void removeOverlayItem(List<TileGrid> tileGrids,
            TileOverlayItem tileOverlayItem) {
        if (tileGrids != null) {
            for (TileGrid grid : tileGrids) {
                grid.removeTile(tileOverlayItem);
            }
        }
    }

    /**
     * Uses the viewport's center and size and the tile size that refresh stored in the map
     * parameters.
     */
    private ArrayList<TileGrid> createGrid(int zoom) {
        return buildGrid(this.viewport.getCenter(), zoom,
                this.viewport.getWidth(), this.viewport.getHeight(),
                this.mapContext.getMapParams().getTileSize());
    }

    // screen position of a tile, or null when it lies outside the world or the view
    PointF projectTile(int tx, int ty, int centerX, int centerY,
            PointF origin, int width, int height, int size, int zoom) {
        // Rejects indices outside [0, 2^zoom), then places the cell at origin + (index − center
        // index) × size and keeps it only if that square overlaps the width × height view.
        // Example: size 256, origin x 100, tx one past the center gives x 356, which is null when
        // width is 320.
        PointF pf;
        PointF pos = new PointF();
        if ((tx >= 0) && (ty >= 0)
                && (tx < Math.pow(2.0D, zoom))
                && (ty < Math.pow(2.0D, zoom)) ) {
        
            pos.x = (origin.x + (tx - centerX) * size);
            pos.y = (origin.y + (ty - centerY) * size);

            if ((pos.x + size > 0)
                        && (pos.x < width)
                        && (pos.y + size > 0)
                    && (pos.y < height)) {
                    
                    pf = pos;
                } else {
                    pf = null;
                }
        } else {
            pf = null;
        }
        return pf;
    }

    /**
     * The new item gets a tile in every existing grid, so it shows before the next refresh, and it
     * is stored so grids built later include it too.
     */
    public TileOverlayItem addOverlay(TileOverlayOptions tileOverlayOptions) {
        TileOverlayItem overlayItem = new TileOverlayItem(mapContext, tileOverlayOptions);

        overlays.add(overlayItem);

        addOverlayItem(currentGrid, overlayItem);
        addOverlayItem(nextGrid, overlayItem);
        addOverlayItem(prevGrid, overlayItem);

        mapContext.requestRefresh(false);
        return overlayItem;
    }

    public ArrayList<TileGrid> buildGrid(GeoPoint centerPoint, int zoom,
            int mapWidth, int mapHeight, int canvasTileSize) {
        ArrayList<TileGrid> mapTiles = null;

        // The resolution is taken one level higher for large tiles, matching the decremented zoom
        // and the 512 tile size that refresh sets.
        double tileResolution = MercatorUtil.getResolution(zoom
                + (mapContext.getMapParams().isLargeTile() ? 1 : 0));

        TileGrid.MapType mapType = mapContext.getMapParams().getMapType();

        GeoPoint ptCenter = centerPoint;

        // tile indices are counted from the top-left corner of the Mercator plane
        int tileX = (int) ((ptCenter.getX() - -2.003750834E07)
                / (canvasTileSize * tileResolution));

        // The int cast truncates, giving the index of the tile that contains the center point.
        int tileY = (int) ((2.003750834E07 - ptCenter.getY())
                / (canvasTileSize * tileResolution));

        // Holds the center tile's corner in map units; its screen position becomes the center
        // grid's offset below.
        GeoPoint centerOrigin = new GeoPoint(
                2.003750834E07 - tileY * canvasTileSize * tileResolution,
                tileX * canvasTileSize * tileResolution + -2.003750834E07);

        PointF mapCenter = this.viewport.getScreenCenter();

        PointF centerOffset = new PointF();
        centerOffset.x = (float) (mapCenter.x + (centerOrigin
                .getX() - ptCenter.getX())
                / tileResolution);

        // The y term is subtracted because map y grows upward while screen y grows downward.
        centerOffset.y = (float) (mapCenter.y - (centerOrigin
                .getY() - ptCenter.getY())
                / tileResolution);

        // The center cell is added without a visibility check; ring cells below must pass
        // projectTile.
        TileGrid centerTileGrid = new TileGrid(this.mapContext, tileX, tileY, zoom, style,
                variant, mapType, overlays);

        centerTileGrid.setOffset(centerOffset);

        mapTiles = new ArrayList<TileGrid>();
        mapTiles.add(centerTileGrid);

        // add rings of grids around the center until a ring has no visible grid
        int round = 1;
        // Ring r visits the top and bottom rows from tileX − r to tileX + r, and the left and
        // right columns excluding corners, so ring 1 checks 8 cells. The loop ends at the first
        // ring with no visible cell.
        while (true) {
            boolean touched = false;

            for (int i = tileX - round; i <= tileX + round; i++) {
                PointF pos;
                TileGrid grid;

                pos = projectTile(i, tileY + round, tileX, tileY, centerOffset,
                        mapWidth, mapHeight, canvasTileSize,
                        zoom);
                if (pos != null) {
                    if (!touched)
                        touched = true;

                    grid = new TileGrid(this.mapContext, i, tileY + round, zoom,
                            style, variant, mapType,
                            overlays);

                    grid.setOffset(pos);
                    mapTiles.add(grid);
                }

                pos = projectTile(i, tileY - round, tileX, tileY, centerOffset,
                        mapWidth, mapHeight, canvasTileSize, zoom);
                if (pos != null) {
                    if (!touched)
                        touched = true;

                    grid = new TileGrid(this.mapContext, i, tileY - round, zoom,
                            style, variant, mapType,
                            overlays);

                    grid.setOffset(pos);
                    mapTiles.add(grid);
                }
            }

            // Runs from tileY + r − 1 down to tileY − r + 1, because the row loop above has
            // already covered the corner cells.
            for (int j = tileY + round - 1; j > tileY - round; j--) {
                PointF pos;
                TileGrid grid;

                pos = projectTile(tileX + round, j, tileX, tileY, centerOffset,
                        mapWidth, mapHeight, canvasTileSize, zoom);
                if (pos != null) {
                    if (!touched)
                        touched = true;

                    grid = new TileGrid(this.mapContext,
                            tileX + round, j, zoom, style, variant,
                            mapType, overlays);

                    grid.setOffset(pos);
                    mapTiles.add(grid);
                }

                pos = projectTile(tileX - round, j, tileX, tileY, centerOffset,
                        mapWidth, mapHeight, canvasTileSize, zoom);
                if (pos != null) {
                    if (!touched)
                        touched = true;

                    grid = new TileGrid(this.mapContext,
                            tileX - round, j, zoom, style, variant,
                            mapType, overlays);

                    grid.setOffset(pos);
                    mapTiles.add(grid);
                }
            }

            if (!touched)
                break;

            round = round + 1;
        }

        return mapTiles;
    }

    /**
     * Frees all three lists and then the recycler; the list fields themselves stay non-null if
     * they were set.
     */
    public void releaseAll() {
        releaseGrids(nextGrid);
        releaseGrids(currentGrid);
        releaseGrids(prevGrid);
        recycler.release();
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * When inside is false, chooses the map type: SATELLITE when getMapStyle() returns 2, GOOGLE
     * when Google tiles are enabled and either isInChina() holds or the zoom is above 6 and the
     * center lies outside ChinaBoundary, and otherwise TENCENT.
     */
    public void refresh(boolean inside) {
        if (!inside) {
            TileGrid.MapType curType = TileGrid.MapType.TENCENT;

            int mapStyle = mapContext.getMapStyle();
            if (mapStyle == 2) {
                curType = TileGrid.MapType.SATELLITE;
            } else if (OverlayManager.isGoogleTileEnabled()
                && ChinaBoundary.isInChina()) {
                curType = TileGrid.MapType.GOOGLE;
            } else if (OverlayManager.isGoogleTileEnabled()
                    && viewport.getCameraState().getZoomLevel() > 6
                    && !ChinaBoundary.isInside(
                            viewport.getCenter().getX(), viewport.getCenter()
                                    .getY())) {
                curType = TileGrid.MapType.GOOGLE;
            } else {
                curType = TileGrid.MapType.TENCENT;
            }

            // A type change empties all three lists, so every grid is rebuilt below with the new
            // type's provider and no older tiles carry over.
            if (mapContext.getMapParams().getMapType() != curType) {
                mapContext.getMapParams().setMapType(curType);
                if (nextGrid != null) {
                    nextGrid.clear();
                }

                if (currentGrid != null)
                    currentGrid.clear();

                if (prevGrid != null)
                    prevGrid.clear();
            }
        }
        // Large tiles use 512 pixels with the zoom one lower, matching the adjustment in drawGrids
        // and buildGrid.
        if (!mapContext.getMapParams().isLargeTile()) {
            mapContext.getMapParams().setTileSize(256);
        } else {
            mapContext.getMapParams().setTileSize(512);
        }
        int zoom = viewport.getCameraState().getZoomLevel();
        if (mapContext.getMapParams().isLargeTile()) {
            zoom--;
        }

        // Example: zoom 4 with a minimum of 3 gives 2, which is clamped to 3.
        int nextZoom = zoom - 2;
        if (nextZoom < mapContext.getController().getZoomBounds().getMinZoom()) {
            nextZoom = mapContext.getController().getZoomBounds().getMinZoom();
        }

        ArrayList<TileGrid> crtTileGrid = null;
        int curGridZoom = -1;

        if ((currentGrid != null) && (currentGrid.size() > 0)) {
            crtTileGrid = currentGrid;
            curGridZoom = crtTileGrid.get(0).getZoom();
        }

        // Lists are reassigned only when the current list's zoom differs from the camera zoom; an
        // empty current list gives −1. Example: current 10, next 8, camera at 11: neither 11 nor 9
        // matches, and prevGrid takes the zoom-10 list because the step is one level.
        if ((curGridZoom - zoom) != 0) {
            ArrayList<TileGrid> nextTileGrid = null;
            int nextGridZoom = -1;

            if ((nextGrid != null) && (nextGrid.size() > 0)) {
                nextTileGrid = nextGrid;
                nextGridZoom = nextTileGrid.get(0).getZoom();
            }

            ArrayList<TileGrid> prevTileGrid = null;
            int prevGridZoom = -1;

            if ((prevGrid != null) && (prevGrid.size() > 0)) {
                prevTileGrid = prevGrid;
                prevGridZoom = prevTileGrid.get(0).getZoom();
            }

            // reuse grids already laid out for the new zoom levels
            if ((zoom == prevGridZoom)
                    && (prevGridZoom != -1)) {
                currentGrid = prevTileGrid;
            } else if ((zoom == nextGridZoom)
                    && (nextGridZoom != -1)) {
                currentGrid = nextTileGrid;
            }

            if ((nextZoom == prevGridZoom)
                    && (prevGridZoom != -1)) {
                nextGrid = prevTileGrid;
            } else if ((nextZoom == curGridZoom)
                    && (curGridZoom != -1)) {
                nextGrid = crtTileGrid;
            }

            if (Math.abs(curGridZoom - zoom) == 1) {
                prevGrid = crtTileGrid;
            }
        }

        // grids whose tiles still lack bitmaps
        ArrayList<TileGrid> recycles = new ArrayList<TileGrid>();

        // When clamping makes nextZoom equal to zoom, the next list is left as it is.
        if (nextZoom != zoom) {
            ArrayList<TileGrid> newtile = createGrid(nextZoom);
            transferGrids(newtile, nextGrid, recycles);
            nextGrid = newtile;
        }

        if ((prevGrid != null) && (prevGrid.size() > 0)) {
            ArrayList<TileGrid> newtile = createGrid(prevGrid.get(0).getZoom());
            // A null recycles means prevGrid only reuses bitmaps it already has; its cells are
            // never queued for loading.
            transferGrids(newtile, prevGrid, null);
            prevGrid = newtile;
        }

        // Current is rebuilt last, so its missing tiles join recycles after the next list's.
        ArrayList<TileGrid> newtile = createGrid(zoom);
        transferGrids(newtile, currentGrid, recycles);
        currentGrid = newtile;

        recycler.submit(recycles);

        // Invalidates the viewport so the rebuilt grids are drawn.
        mapContext.getViewport().invalidate();
    }

    /**
     * Draws next and prev first so current covers them; bitmap filtering is enabled only for the
     * scaled current grids. prevGrid stays as a fallback until current draws completely, and is
     * then emptied.
     */
    public boolean draw(Canvas canvas) {
        boolean bret = true;

        drawGrids(canvas, nextGrid);
        drawGrids(canvas, prevGrid);

        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        }

        canvas.setDrawFilter(drawFilter);

        bret = drawGrids(canvas, currentGrid);

        canvas.setDrawFilter(null);

        if (!bret)
            return false;

        if (prevGrid != null)
            prevGrid.clear();

        return true;
    }

    /**
     * Grids change only when the item was in the overlay list, but a refresh is requested either
     * way.
     */
    public boolean removeOverlay(TileOverlayItem tileOverlayItem) {
        boolean bret = overlays.remove(tileOverlayItem);
        if (bret) {
            removeOverlayItem(currentGrid, tileOverlayItem);
            removeOverlayItem(nextGrid, tileOverlayItem);
            removeOverlayItem(prevGrid, tileOverlayItem);
        }

        mapContext.requestRefresh(false);
        return bret;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }
    

}
