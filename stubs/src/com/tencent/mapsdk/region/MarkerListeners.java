// Stand-in for an internal of the Tencent Map SDK (raster) that the project's copy of its marker engine
// (MarkerOverlay) uses: the map's marker listeners and the last touch on the map. The app registers no marker
// listener, so each getter answers null and MarkerOverlay uses its own behaviour (a tap toggles the info window).
package com.tencent.mapsdk.region;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.Marker;

public class MarkerListeners {

    public interface ClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface DragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View infoWindow);
    }

    public interface InfoWindowListener {
        void onInfoWindowClick(Marker marker);
    }

    private MotionEvent touchPoint;

    /** Called by the MapView for every touch it dispatches; keeps a copy of the latest one. */
    public void setTouchPoint(MotionEvent event) {
        if (touchPoint != null) {
            touchPoint.recycle();
        }
        touchPoint = MotionEvent.obtain(event);
    }

    public MotionEvent getTouchPoint() {
        return touchPoint;
    }

    public ClickListener getClickListener() {
        return null;
    }

    public DragListener getDragListener() {
        return null;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    public InfoWindowListener getInfoWindowListener() {
        return null;
    }
}
