/*
 * Holds one tile bitmap for a grid cell (x, y, zoom, with style and variant) and the TileProvider
 * that supplies its bytes through fetchData; setBitmap installs the decoded image that draw later
 * paints at the canvas origin. A tile built from a TileOverlayItem takes that item's visibility,
 * z-index and ownership, while a base-map tile has no item and sorts beneath every overlay through
 * the shared comparator. recycle frees the bitmap and sets a volatile flag, so a write in one
 * thread is seen by isRecycled in another.
 */
package com.tencent.mapsdk.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mapsdk.overlay.marker.TileOverlayItem;
import com.tencent.mapsdk.raster.model.Tile;
import com.tencent.mapsdk.raster.model.TileProvider;

import java.util.Comparator;

/**
 * A single bitmap tile of a {@link TileGrid} cell, either the base map or an overlay layer.
 */
public final class Tile2 {

    private final int x;

    private final int y;

    private final int zoom;
    
    private final int variant;

    private final int style;

    private Bitmap bitmap;

    private volatile boolean recycled = false;

    private TileOverlayItem overlayItem;

    private TileProvider provider;

    private TileGrid.MapType mapType;

    private String url;

    /**
     * Delegates with the item's provider and URL and the CUSTOMER map type, then records the item
     * and calls onTileCreated on it; the item must be non-null because getTileProvider is called
     * on it first.
     */
    public Tile2(TileOverlayItem overlayItem, int x, int y, int zoom, int style, int variant) {

        this(overlayItem.getTileProvider(), x, y, zoom, style, variant, TileGrid.MapType.CUSTOMER,
                overlayItem.getUrl());

        this.overlayItem = overlayItem;
        overlayItem.onTileCreated();
    }

    public Tile2(TileProvider provider, int x, int y, int zoom, int style, int variant, TileGrid.MapType mapType,
            String url) {
        
        this.provider = provider;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.style = style;
        this.url = url;
        this.mapType = mapType;
        this.variant = variant;

    }

    public final String getUrl() {
        return this.url;
    }
    
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns false for a hidden overlay or a missing or recycled bitmap; draws at (0,0) because
     * TileGrid.draw has already translated the canvas to the cell's offset.
     */
    public final boolean draw(Canvas canvas) {

        if ((overlayItem != null) && (!overlayItem.isVisible()))
            return false;

        if ((bitmap == null) || (bitmap.isRecycled())) {
            return false;
        }

        boolean bret = true;
        try {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        catch (Exception e) {
            // A failed draw drops the bitmap, so every later draw returns false until setBitmap
            // supplies a new one.
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
            bitmap = null;
            bret = false;

        }

        return bret;
    }

    /**
     * Base tiles have no item and so never match; overlay tiles match by the item's equals.
     */
    public final boolean isOwnedBy(TileOverlayItem tileOverlayItem) {
        boolean bret = false;
        if (this.overlayItem != null) {
            bret = this.overlayItem.equals(tileOverlayItem);
        }

        return bret;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getZoom() {
        return this.zoom;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Calls the provider synchronously with this tile's coordinates; yields null when the provider
     * returns no tile or throws, and the exception is swallowed.
     */
    public final byte[] fetchData() {
        byte[] data = null;
        try {
            Tile tile = this.provider.getTile(this.x, this.y, this.zoom, this.style,
                    this.variant);
            if (tile != null) {
                data = tile.getData();
            }
        } catch (Exception e) {
            new StringBuilder("get tile raises exception:").append(e.getMessage());
        }

        return data;
    }

    public final void recycle() {
        // The flag is set before the bitmap is freed, so a reader that sees isRecycled false may
        // still find the bitmap present.
        this.recycled = true;
        if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    public final boolean isRecycled() {
        return this.recycled;
    }

    /**
     * A base tile returns negative infinity, so Float.compare puts it before any finite overlay
     * z-index and it is drawn first, underneath: (-inf, 0.0) compares as negative.
     */
    public final float getZIndex() {
        float f = 0.0F;
        if (this.overlayItem == null) {
            f = Float.NEGATIVE_INFINITY;
        } else {
            f = this.overlayItem.getZIndex();
        }
        return f;
    }

    public final int getVariant() {
        return this.variant;
    }
    
    /**
     * Requires a non-null provider, since its class name is appended.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append(this.x).append("_").append(this.y)
                    .append("_").append(this.zoom)
                    .append("_").append(this.mapType)
                    .append("_").append(provider.getClass().getCanonicalName());

        return builder.toString();
    }

    private static final Comparator<Tile2> comparator = new TileComparator();

    public static Comparator<Tile2> getComparator() {
        return comparator;
    }

    /**
     * Orders tiles by ascending z-index; a null first argument yields -1, and a null second
     * argument with a non-null first yields 1.
     */
    static final class TileComparator implements Comparator<Tile2> {

        private TileComparator() {

        }

        @Override
        public int compare(Tile2 first,
                Tile2 second) {
            int i = 0;
            if (first != null) {
                if (second != null) {
                    i = Float.compare(first.getZIndex(),
                            second.getZIndex());
                } else {
                    i = 1;
                }
            } else {
                i = -1;
            }

            return i;
        }
    }
}
