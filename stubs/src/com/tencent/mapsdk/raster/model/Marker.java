// Stand-in for the Tencent Map SDK (raster) class com.tencent.mapsdk.raster.model.Marker: the app's handle on a marker.
// The work is done by the project's copy of the SDK's marker engine, com.tencent.mapsdk.overlay.marker.MarkerOverlay,
// which lays the icon and its info window out as child views of the MapView.
package com.tencent.mapsdk.raster.model;

import com.tencent.mapsdk.overlay.marker.MarkerOverlay;

public class Marker {

    private final MarkerOverlay overlay;

    public Marker(MarkerOverlay overlay) {
        this.overlay = overlay;
    }

    public void setPosition(LatLng position) {
        overlay.setPosition(position);
    }

    public void setTitle(String title) {
        overlay.setTitle(title);
    }

    public boolean isInfoWindowShown() {
        return overlay.isInfoWindowShowing();
    }

    public void showInfoWindow() {
        overlay.showInfoWindow();
    }
}
