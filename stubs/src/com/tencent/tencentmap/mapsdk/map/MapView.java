// Stand-in for the Tencent Map SDK (raster) class com.tencent.tencentmap.mapsdk.map.MapView: the map widget. It draws
// no tiles, only a plain background; markers and info windows are its child views, placed at their coordinates through
// the map's centre and zoom (Web Mercator).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.region.OverlayManager;

public class MapView extends ViewGroup {

    private static final int BACKGROUND_COLOR = 0xFFEAE6DC;

    private OverlayManager overlayManager;
    private TencentMap map;
    private UiSettings uiSettings;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(BACKGROUND_COLOR);
        overlayManager = new OverlayManager(this);
        map = new TencentMap(this, overlayManager);
        uiSettings = new UiSettings();
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            layout(getChildAt(i));
        }
    }

    /**
     * Places one child at its point (the centre when it has none), moved by its offset and aligned to it by its
     * gravity. Every child has map LayoutParams: addView converts any other kind.
     */
    public void layout(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        Point p = params.point == null ? new Point(getWidth() / 2, getHeight() / 2)
                : overlayManager.getProjection().toScreenLocation(params.point);
        int left = p.x + params.x;
        int top = p.y + params.y;
        int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left -= width / 2;
        } else if (horizontal == Gravity.RIGHT) {
            left -= width;
        }
        if (vertical == Gravity.CENTER_VERTICAL) {
            top -= height / 2;
        } else if (vertical == Gravity.BOTTOM) {
            top -= height;
        }
        child.layout(left, top, left + width, top + height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        overlayManager.getMarkerListeners().setTouchPoint(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, 0);
    }

    /** Where a child of the map goes: a coordinate, a pixel offset from it and a Gravity alignment to it. */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        LatLng point;
        final int x;
        final int y;
        final int alignment;

        public LayoutParams(int width, int height, LatLng point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }

        public void setPoint(LatLng point) {
            this.point = point;
        }
    }
}
