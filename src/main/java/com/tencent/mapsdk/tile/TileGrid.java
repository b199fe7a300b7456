/*
 * Represents one grid cell (tileX, tileY, zoom): the constructor creates a base-map tile whose
 * provider and URL follow the map type, then one Tile2 per overlay. tiles keeps insertion order
 * with the base tile first, while drawOrder holds the same objects and is re-sorted by z-index on
 * every draw. setOffset must be called before draw, which translates the canvas by that offset.
 * equals and hashCode use only x, y and zoom, so a grid rebuilt for the same cell matches an older
 * one, and TileOverlayRenderer moves bitmaps across with getTiles and replaceTiles.
 */
package com.tencent.mapsdk.tile;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.tencent.mapsdk.region.OverlayManager;
import com.tencent.mapsdk.overlay.marker.TileOverlayItem;
import com.tencent.mapsdk.core.tile.provider.TileProviderFactory;
import com.tencent.mapsdk.core.tile.url.TileUrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One cell of the tile grid: the base map tile plus one tile per tile overlay, drawn in z-order.
 */
public final class TileGrid {

    public enum MapType {
        TENCENT, GOOGLE, SATELLITE, TRAFFIC, CUSTOMER
    }

    /**
     * Overwritten in the constructor and read only by toString.
     */
    private MapType mapType = MapType.TENCENT;

    private final int zoom;
    private final int style;
    private final int tileX;
    private final int tileY;
    private final int variant;

    /**
     * Both lists reference the same Tile2 objects; only drawOrder is reordered, so tiles keeps the
     * base tile at index 0.
     */
    private List<Tile2> tiles = new ArrayList<Tile2>();

    private List<Tile2> drawOrder = new ArrayList<Tile2>();

    private PointF offset;
    private OverlayManager mapContext;

    /**
     * overlays may be null or empty, leaving only the base tile.
     */
    public TileGrid(OverlayManager mapContext,  int tileX, int tileY, int zoom, int style, int variant, MapType type,
            List<TileOverlayItem> overlays) {
        this.mapContext = mapContext;
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoom = zoom;
        this.style = style;
        this.variant = variant;
        mapType = type;

        // The provider comes from TileProviderFactory for this map type, and the URL from
        // TileUrlBuilder for type, style and variant.
        Tile2 mapTile = new Tile2(TileProviderFactory.create(mapContext, mapType), tileX, tileY,
                zoom, style, variant, type, TileUrlBuilder.build(type, style, variant));

        if (tiles.size() > 0) {
                tiles.set(0, mapTile);
                drawOrder.set(0, mapTile);
        } else {
            tiles.add(mapTile);
            drawOrder.add(mapTile);
        }

        if (overlays != null && !overlays.isEmpty()) {
            for (TileOverlayItem overlay : overlays) {
                addTile(overlay);
            }
        }
    }

    public final int getZoom() {
        return zoom;
    }

    //the relative location against the MapView
    public final void setOffset(PointF offset) {
        this.offset = offset;
    }

    /**
     * Appends to both lists; z-ordering is left to the sort in draw.
     */
    public final void addTile(TileOverlayItem overlayItem) {
        tiles.size();
            Tile2 tile = new Tile2(overlayItem, tileX, tileY, zoom,style, variant);
            tiles.add(tile);
            drawOrder.add(tile);
    }

    /**
     * Uses &= rather than &&, so every tile is still drawn after one fails; the result is true
     * only when all tiles drew a bitmap.
     */
    public final boolean draw(Canvas canvas) {
         boolean bret = true;

        if ((this.tiles != null) && (this.tiles.size() > 0)) {
            //sort tiles by z-order
            Collections.sort(drawOrder, Tile2.getComparator());
            // save/restore undoes the translation, so sibling grids each start from the
            // untranslated canvas.
            canvas.save();
            canvas.translate(offset.x, offset.y);
            for (Tile2 tile : drawOrder) {
                bret &= tile.draw(canvas);
            }
            canvas.restore();
        }

        return bret;
    }

    /**
     * Adopts another grid's tiles in place of its own and reports true if any adopted tile has no
     * bitmap yet; the renderer uses that result to queue the grid.
     */
    public final boolean replaceTiles(List<Tile2> newTiles) {
        tiles.clear();
        tiles.addAll(newTiles);

        drawOrder.clear();
        drawOrder.addAll(newTiles);

        for (Tile2 tile : tiles) {
            if (tile.getBitmap() == null)
                return true;
        }

        return false;
    }

    /**
     * Returns a copy, so callers can hold or alter the list without changing this grid.
     */
    public final List<Tile2> getTiles() {
        return new ArrayList<Tile2>(tiles);
    }


    //remove overlayed tiles
    public final void removeTile(TileOverlayItem overlayItem) {
        for (Iterator<Tile2> iterator = this.tiles.iterator(); iterator
                .hasNext();) {
            Tile2 tile = iterator.next();
            if (tile.isOwnedBy(overlayItem)) {
                    tile.recycle();
                    iterator.remove();
                    drawOrder.remove(tile);
                    return;
            }
        }
    }

    /**
     * Frees every tile's bitmap but leaves both lists filled.
     */
    public final void recycle() {
        for (Tile2 tile : this.tiles) {
            tile.recycle();
        }
    }

    /**
     * Ignores mapType, style and variant, so cells at the same position and zoom are equal across
     * a map-type change.
     */
    @Override
    public final boolean equals(Object other) {
        boolean bret = true;
        if (this != other) {
            if (other instanceof TileGrid) {
                TileGrid grid = (TileGrid) other;
                if ((this.tileX == grid.tileX)
                        && (this.tileY == grid.tileY)
                        && (this.zoom == grid.zoom)) {
                    bret = true;
                } else { bret = false; }
            } else {
                bret = false;
            }
        }
        return bret;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, since it uses the same three fields; for example, zoom 3, x 2, y 1
        // gives 39 + 14 + 11 = 64.
        return 13 * this.zoom + 7 * this.tileX + 11 * this.tileY;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
            builder.append("MapTile(").append(this.tileX).append(",")
                    .append(this.tileY).append(",").append(this.zoom)
                .append(",").append(mapType).append(")");

        return builder.toString();
    }

}
