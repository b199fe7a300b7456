// Stand-in for the Tencent Map SDK (raster) class com.tencent.tencentmap.mapsdk.map.UiSettings: the map's UI options.
// The stand-in map draws no scale bar and handles no gestures; it only keeps what the app sets.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    private int scaleViewPosition;
    private boolean zoomGesturesEnabled;

    UiSettings() {
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
