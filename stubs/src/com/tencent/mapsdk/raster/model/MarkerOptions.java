// Stand-in for the Tencent Map SDK (raster) class com.tencent.mapsdk.raster.model.MarkerOptions: the description of a
// marker that TencentMap.addMarker places. The app sets position, title, anchor and icon; the other options that the
// copied MarkerOverlay reads keep their defaults (plain, visible, not draggable, no custom view or animation).
package com.tencent.mapsdk.raster.model;

import android.view.View;
import android.view.animation.Animation;

public class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    // The icon's bottom centre sits on the position unless the app sets another anchor.
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isGps() {
        return false;
    }

    public View getMarkerView() {
        return null;
    }

    public float getAlpha() {
        return 1.0f;
    }

    public float getRotation() {
        return 0f;
    }

    public boolean isVisible() {
        return true;
    }

    public String getSnippet() {
        return null;
    }

    public boolean isDraggable() {
        return false;
    }

    public Object getTag() {
        return null;
    }

    public Animation getInfoWindowHideAnimation() {
        return null;
    }

    public Animation getInfoWindowShowAnimation() {
        return null;
    }

    public Animation getShowingAnination() {
        return null;
    }

    public Animation getHidingAnination() {
        return null;
    }
}
