// Stand-in for the Tencent Map SDK (raster) class com.tencent.tencentmap.mapsdk.map.TencentMap: the map of one
// MapView. It keeps the centre and zoom that place the markers on the view; no tile is drawn.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.overlay.marker.MarkerOverlay;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.region.OverlayManager;

public class TencentMap {

    private static final int DEFAULT_ZOOM = 10;

    private final MapView mapView;
    private final OverlayManager overlayManager;
    private LatLng center = new LatLng(0, 0);
    private int zoom = DEFAULT_ZOOM;

    TencentMap(MapView mapView, OverlayManager overlayManager) {
        this.mapView = mapView;
        this.overlayManager = overlayManager;
    }

    public Marker addMarker(MarkerOptions options) {
        MarkerOverlay overlay = new MarkerOverlay(overlayManager, options);
        overlayManager.getOverlayLayer().addOverlay(overlay);
        return new Marker(overlay);
    }

    public void setCenter(LatLng point) {
        center = point;
        mapView.requestLayout();
    }

    /** Moves the centre at once: with nothing drawn there is no movement to animate. */
    public void animateTo(LatLng point) {
        setCenter(point);
    }

    public void setZoom(int level) {
        zoom = level;
        mapView.requestLayout();
    }

    public LatLng getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }
}
