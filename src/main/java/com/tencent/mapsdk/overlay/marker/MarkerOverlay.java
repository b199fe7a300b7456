/*
 * Places one marker on a map view: an icon view pinned to a latitude/longitude by an anchor, plus
 * an optional info window placed right after the icon in the map's child order so it draws above
 * it. The constructor copies every setting from the options, builds a gesture detector, then adds
 * the icon; touch handling is attached once any show animation has ended. A long press starts a
 * drag, move events keep the marker under the finger, and up or cancel ends it, with the drag
 * listener told at each stage. Rotation, anchor, icon and position changes re-lay out the info
 * window so it stays on the icon edge that ends up on top.
 */
package com.tencent.mapsdk.overlay.marker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tencent.mapsdk.region.MarkerListeners;
import com.tencent.mapsdk.region.OverlayManager;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * 标记物类
 */
public final class MarkerOverlay {

    /**
     * Shared by every marker; getId bumps it the first time an instance asks for its id, giving
     * "Marker1", "Marker2" and so on in order of first request.
     */
    private static int idCounter = 0;
    /**
     * Set when the window is shown and nulled only after the hide animation's posted removal;
     * whether it has a parent is what counts as showing.
     */
    View infoWindow;
    private Context context;
    /**
     * Played on the icon before it is removed or replaced; its listener is cleared after each use.
     */
    Animation hideAnimation;
    OverlayManager overlayManager;
    MapView mapView;
    MarkerListeners markerListeners;
    private GestureDetector gestureDetector;
    private String id;

    /**
     * 如果用户没有指定ICON才使用此默认Bitmap
     */
    private static BitmapDescriptor defaultIcon;

    private String title;
    private String snippet;
    private LatLng position;
    private boolean visible;
    private float rotation;
    private float alpha;
    private boolean draggable;
    private Object tag;
    private boolean gps;
    /**
     * True from a long press until up or cancel; only while it is set do move events move the
     * marker.
     */
    private boolean dragging;
    /**
     * Remembers whether the info window was open when a drag began, so it can be reopened when the
     * drag ends.
     */
    private boolean wasInfoWindowShown;
    /**
     * Vertical gap in pixels between the finger and the marker position while dragging; the 25 is
     * scaled by screen density in the constructor.
     */
    private int dragOffset;
    private Animation showAnimation;

    // View中心点水平方向锚点比例
    private float anchorU;

    // 当View中心点锚点比例为0.5时，iconView的中心点 将和 position点重合
    // View中心点垂直方向锚点比例
    private float anchorV;

    // infoWindow显示动画
    private Animation infoWindowShowAnimation;
    // infoWindow隐藏动画
    private Animation infoWindowHideAnimation;

    /**
     * Either the caller's view from the options or, when that is null, an ImageView that addToMap
     * builds from the icon.
     */
    View iconView;

    private BitmapDescriptor icon;

    /**
     * Defaults are assigned first and most are then overwritten from the options; dragOffset keeps
     * its 25 until it is scaled by density.
     */
    public MarkerOverlay(OverlayManager overlayManager, MarkerOptions markerOptions) {
        infoWindowShowAnimation = null;
        infoWindowHideAnimation = null;
        icon = null;
        draggable = false;
        gps = false;
        dragging = false;
        wasInfoWindowShown = false;
        anchorU = 0.5F;
        anchorV = 1.0F;
        visible = true;
        rotation = 0.0F;
        alpha = 1.0F;
        dragOffset = 25;
        this.overlayManager = overlayManager;
        context = OverlayManager.getContext();
        mapView = overlayManager.getMapView();
        markerListeners = overlayManager.getMarkerListeners();
        gps = markerOptions.isGps();
        // Without a position in the options, position stays null.
        if (markerOptions.getPosition() != null) {
            // GPS positions are converted; if conversion fails the raw option value is used.
            if (gps) {
                try {
                    double point[] = CoordinateConverter.convert(markerOptions.getPosition().getLongitude(),
                            markerOptions.getPosition().getLatitude());
                    // point[1] is used as latitude and point[0] as longitude, matching the
                    // longitude-first argument order.
                    position = new LatLng(point[1], point[0]);
                } catch (Exception ex) {
                    position = markerOptions.getPosition();
                }

            } else {
                position = markerOptions.getPosition();
            }
        }
        // iconView is still null here, so setIcon only stores the descriptor; addToMap turns it
        // into an ImageView later.
        setIcon(markerOptions.getIcon());
        iconView = markerOptions.getMarkerView();
        anchorU = markerOptions.getAnchorU();
        anchorV = markerOptions.getAnchorV();
        alpha = markerOptions.getAlpha();
        rotation = markerOptions.getRotation();
        visible = markerOptions.isVisible();
        snippet = markerOptions.getSnippet();
        title = markerOptions.getTitle();
        draggable = markerOptions.isDraggable();
        // getId generates and caches the id itself; this assignment stores that same string again.
        id = getId();
        infoWindowHideAnimation = markerOptions.getInfoWindowHideAnimation();
        infoWindowShowAnimation = markerOptions.getInfoWindowShowAnimation();
        showAnimation = markerOptions.getShowingAnination();
        hideAnimation = markerOptions.getHidingAnination();
        tag = markerOptions.getTag();
        // Example: at density 2.0 the offset becomes 50 pixels.
        dragOffset = (int) (dragOffset * (context.getResources().getDisplayMetrics()).density);
        final MarkerOverlay marker = this;
        // The detector only sees events that the icon's touch listener passes on; move events
        // during a drag are handled there and never reach it.
        gestureDetector = new GestureDetector(context, new android.view.GestureDetector.OnGestureListener() {

            // Returning true lets the touch listener consume ACTION_DOWN, so the icon keeps
            // receiving the rest of the gesture and can report long press and tap.
            public final boolean onDown(MotionEvent event) {
                return true;
            }

            public final boolean onFling(MotionEvent event, MotionEvent event1, float f, float f1) {
                return false;
            }

            // Only draggable markers start a drag: an open info window is hidden and remembered,
            // and the marker jumps to dragOffset pixels above the touch point so the finger does
            // not cover it.
            public final void onLongPress(MotionEvent event) {
                if (marker.draggable) {
                    float x = marker.markerListeners.getTouchPoint().getX();
                    float y = marker.markerListeners.getTouchPoint().getY();
                    marker.dragging = true;
                    marker.wasInfoWindowShown = marker.isInfoWindowShowing();
                    if (marker.wasInfoWindowShown) {
                        marker.hideInfoWindow();
                    }
                    marker.setPosition(marker.overlayManager.getProjection().toLatLng((int) x, (int) (y - (float) marker.dragOffset)));
                    if (marker.markerListeners.getDragListener() != null) {
                        marker.markerListeners.getDragListener().onMarkerDragStart(new Marker(marker));
                    }
                }
            }

            // While dragging, scrolls are consumed; otherwise the disallow-intercept request on
            // the map view and its ancestors is cleared, so the gesture can go to the map.
            public final boolean onScroll(MotionEvent event, MotionEvent event1, float f, float f1) {
                if (marker.draggable && marker.dragging) {
                    return true;
                } else {
                    marker.mapView.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }

            public final void onShowPress(MotionEvent event) {
            }

            // The icon is raised in every case; a click listener, when set, replaces the default
            // toggle of the info window and its result is returned.
            public final boolean onSingleTapUp(MotionEvent event) {
                marker.bringIconToFront();
                if (marker.markerListeners.getClickListener() != null) {
                    return marker.markerListeners.getClickListener().onMarkerClick(new Marker(marker));
                }
                if (!marker.isInfoWindowShowing()) {
                    marker.showInfoWindow();
                } else {
                    marker.hideInfoWindow();
                }
                return true;
            }

        });
        addToMap();
    }

    /**
     * Half-open range (low, high]: 45 is not in (45, 135], but 135 is.
     */
    private static boolean inRange(float f, float f1, float f2) {
        return f > f1 && f <= f2;
    }

    /**
     * Falls back to one shared default bitmap, created lazily, when neither a view nor an icon was
     * given. measure(0, 0) measures with unspecified size so the anchor math has the icon's size
     * before layout.
     */
    final void addToMap() {
        if (iconView == null) {
            if (icon == null) {
                if (defaultIcon == null) {
                    defaultIcon = BitmapDescriptorFactory.defaultMarker();
                }
                icon = defaultIcon;
            }
            ImageView imageView = new ImageView(context);
            iconView = imageView;
            imageView.setImageBitmap(icon.getBitmap());
        }
        iconView.measure(0, 0);
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Alpha and rotation are applied again because the icon view may be a new one.
        setAlpha(alpha);
        setRotation(rotation);
        MapView.LayoutParams layoutparams = createLayoutParams();
        mapView.addView(iconView, layoutparams);
        // Touch handling is attached only after the show animation ends, so the icon ignores
        // touches while it animates in; when it is hidden or has no animation, handling is
        // attached at once.
        if (visible && showAnimation != null) {
            iconView.clearAnimation();
            final MarkerOverlay marker = this;
            showAnimation.setAnimationListener(new AnimationEndListener() {
                public final void onAnimationEnd(Animation animation) {
                    marker.showAnimation.setAnimationListener(null);
                    marker.setTouchListener();
                }
            });
            iconView.startAnimation(showAnimation);
        } else {
            setTouchListener();
        }
    }

    /**
     * Drag moves and drag end are handled here first; every other event, and a move when not
     * dragging, goes on to the gesture detector, which sees the long press that starts a drag and
     * the tap.
     */
    private void setTouchListener() {
        final MarkerOverlay marker = this;
        iconView.setOnTouchListener(new android.view.View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;

                    // Ending a drag raises the icon before reopening the info window, so the
                    // window is inserted after the icon's new place in child order.
                    case 1: // ACTION_UP
                    case 3: // ACTION_CANCEL
                        if (marker.draggable && marker.dragging) {
                            marker.dragging = false;
                            marker.bringIconToFront();
                            new StringBuilder().append(marker.wasInfoWindowShown);
                            if (marker.wasInfoWindowShown) {
                                marker.showInfoWindow();
                                marker.wasInfoWindowShown = false;
                            }
                            if (marker.markerListeners.getDragListener() != null) {
                                marker.markerListeners.getDragListener().onMarkerDragEnd(new Marker(marker));
                            }
                        }
                        break;

                    case 2: // ACTION_MOVE
                        // Returning true keeps drag moves away from the detector, so they are not
                        // also handled as scrolls.
                        if (marker.draggable && marker.dragging) {
                            float x = marker.markerListeners.getTouchPoint().getX();
                            float y = marker.markerListeners.getTouchPoint().getY();
                            marker.setPosition(marker.overlayManager.getProjection().toLatLng((int) x, (int) (y - (float) marker.dragOffset)));
                            new StringBuilder().append(x).append(",").append(y);
                            if (marker.markerListeners.getDragListener() != null) {
                                marker.markerListeners.getDragListener().onMarkerDrag(new Marker(marker));
                            }
                            return true;
                        }
                        break;
                }
                return marker.gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Offsets are the negative anchor point so the anchor pixel lands on the position. Example: a
     * 40x60 icon with anchor (0.5, 1) gives offsets (-20, -60), so its bottom center sits on the
     * point.
     */
    private MapView.LayoutParams createLayoutParams() {
        PointF acnhorPoint = getIconAnchorPoint();
        return new MapView.LayoutParams(-2, -2, position, -(int) acnhorPoint.x, -(int) acnhorPoint.y, 0);
    }

    /**
     * Anchor in pixels from the icon's top-left, taken from the measured size, so the icon must
     * have been measured first.
     */
    private PointF getIconAnchorPoint() {
        PointF pf = new PointF();
        pf.x = (float) iconView.getMeasuredWidth() * anchorU;
        pf.y = (float) iconView.getMeasuredHeight() * anchorV;
        return pf;
    }

    // 根据旋转角度计算信息窗相对锚点的偏移
    private PointF computeInfoWindowOffset() {
        PointF pointf;
        PointF pointf1;
        float f;
        float f1;
        float f2;
        double d;
        // Picks the edge midpoint that ends up on top after a clockwise rotation: left edge for
        // (45, 135], bottom for (135, 225], right for (225, 315], otherwise the top edge.
        if (inRange(rotation, 45F, 135F)) {
            pointf = new PointF(0.0F, (float) iconView.getMeasuredHeight() * 0.5F);
        } else if (inRange(rotation, 135F, 225F)) {
            pointf = new PointF((float) iconView.getMeasuredWidth() * 0.5F, (float) iconView.getMeasuredHeight());
        } else if (inRange(rotation, 225F, 315F)) {
            pointf = new PointF(iconView.getMeasuredWidth(), (float) iconView.getMeasuredHeight() * 0.5F);
        } else {
            pointf = new PointF((float) iconView.getMeasuredWidth() * 0.5F, 0.0F);
        }
        pointf1 = getIconAnchorPoint();
        // Vector from the anchor to that point with y flipped to point up; d is its angle from
        // straight up toward the right, moved by pi when the vector points downward.
        f = pointf.x - pointf1.x;
        f1 = -pointf.y + pointf1.y;
        f2 = (float) Math.sqrt(f * f + f1 * f1);
        d = Math.atan(f / f1);
        if (f <= 0.0F || f1 >= 0.0F) {
            if (f < 0.0F && f1 < 0.0F) {
                d += 3.1415926535897931D;
            }
        } else {
            d += 3.1415926535897931D;
        }
        // Adds the rotation in radians and converts back, negating y for screen coordinates.
        // Example: 40x60 icon, anchor (0.5, 1). At 0 degrees the top midpoint gives offset (0,
        // -60); at 90 degrees the left midpoint gives f=-20, f1=30 and offset (30, -20).
        d += (rotation / 180.0F) * 3.1415926535897931D;
        return new PointF(
                (float) ((double) f2 * Math.sin(d)),
                -(float) ((double) f2 * Math.cos(d))
        );
    }

    /**
     * Re-inserts the window with fresh offsets just after the icon, so it follows the icon's
     * rotation, anchor and place in the stack; clearAnimation first stops any running show or hide
     * animation.
     */
    final void layoutInfoWindow() {
        if (isInfoWindowShowing()) {
            infoWindow.clearAnimation();
            mapView.removeView(infoWindow);
            PointF pointf = computeInfoWindowOffset();
            MapView.LayoutParams layoutparams = new MapView.LayoutParams(-2, -2, position, (int) pointf.x, (int) pointf.y, 81);
            int i = mapView.indexOfChild(iconView);
            mapView.addView(infoWindow, i + 1, layoutparams);
        }
    }

    /**
     * Only the built-in view is updated; an adapter's view keeps its content until it is shown
     * again.
     */
    private void refreshInfoWindowText() {
        if (isInfoWindowShowing() && (infoWindow instanceof InfoWindowView)) {
            ((InfoWindowView) infoWindow).titleView.setText(title);
            ((InfoWindowView) infoWindow).snippetView.setText(snippet);
        }
    }

    public final View getIconView() {
        return iconView;
    }

    /**
     * Normalizes inputs above -360 into [0, 360), e.g. -90 gives 270 and 370 gives 10. API 11+
     * rotates around the anchor pixel; older releases use a zero-duration rotate animation from
     * the old angle, held after it ends, pivoting at the anchor fractions.
     */
    @SuppressLint({"NewApi"})
    public final void setRotation(float rotation) {
        rotation = ((rotation + 360F) % 360F);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            PointF pointf = getIconAnchorPoint();
            iconView.setPivotX(pointf.x);
            iconView.setPivotY(pointf.y);
            iconView.setRotation(rotation);
        } else {
            RotateAnimation rotateanimation = new RotateAnimation(
                    this.rotation, rotation, 1, anchorU, 1, anchorV
            );
            rotateanimation.setFillAfter(true);
            rotateanimation.setDuration(0L);
            iconView.clearAnimation();
            iconView.startAnimation(rotateanimation);
        }
        // The field is updated before layoutInfoWindow because the offset math reads it.
        this.rotation = rotation;
        layoutInfoWindow();
    }

    /**
     * An unchanged anchor does nothing. Otherwise the layout offsets are rebuilt and the rotation
     * is applied again so its pivot follows the new anchor.
     */
    public final void setAnchor(float u, float v) {
        if (anchorU == u && anchorV == v) {
            return;
        }
        anchorU = u;
        anchorV = v;
        iconView.setLayoutParams(createLayoutParams());
        setRotation(rotation);
        layoutInfoWindow();
    }

    /**
     * With a hide animation, the swap waits until it ends and runs in a message posted to a
     * Handler; touch handling is removed meanwhile. Without one, the old icon is removed at once.
     * A null view makes addToMap build an ImageView from the icon.
     */
    public final void setIconView(final View view) {
        if (iconView != null) {
            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(new AnimationEndListener() {
                    public final void onAnimationEnd(Animation animation) {
                        new Handler().post(new Runnable() {

                            public final void run() {
                                mapView.removeView(iconView);
                                hideAnimation.setAnimationListener(null);
                                iconView = view;
                                addToMap();
                                layoutInfoWindow();
                            }

                        });
                    }
                });
                iconView.setOnTouchListener(null);
                iconView.startAnimation(hideAnimation);
                return;
            }
            mapView.removeView(iconView);
        }
        iconView = view;
        addToMap();
        layoutInfoWindow();
    }

    public final void setInfoWindowShowAnimation(Animation value) {
        infoWindowShowAnimation = value;
    }

    /**
     * Only an ImageView icon shows the new bitmap at once; any other icon view is left unchanged.
     */
    public final void setIcon(BitmapDescriptor value) {
        icon = value;
        if (iconView != null && (iconView instanceof ImageView)) {
            ((ImageView) iconView).setImageBitmap(icon.getBitmap());
        }
    }

    /**
     * The icon must already be added by addToMap, since its layout params are cast to
     * MapView.LayoutParams; the info window, if any, is moved with it.
     */
    public final void setPosition(LatLng value) {
        position = value;
        ((MapView.LayoutParams) iconView.getLayoutParams()).setPoint(value);
        mapView.layout(iconView);
        if (infoWindow != null) {
            ((MapView.LayoutParams) infoWindow.getLayoutParams()).setPoint(value);
            mapView.layout(infoWindow);
        }
    }

    public final void setTag(Object value) {
        tag = value;
    }

    public final void setSnippet(String value) {
        snippet = value;
        refreshInfoWindowText();
    }

    /**
     * Hiding also closes an open info window; showing again does not reopen it.
     */
    public final void setVisible(boolean value) {
        iconView.setVisibility(value ? View.VISIBLE : View.GONE);
        if (!value && isInfoWindowShowing()) {
            hideInfoWindow();
        }
        visible = value;
    }

    /**
     * Removal goes through the overlay layer, keyed by this marker's id.
     */
    public final void remove() {
        overlayManager.getOverlayLayer().removeOverlay(getId());
    }

    /**
     * Clamps to [0, 1], e.g. 1.5 becomes 1 and -0.2 becomes 0. Older releases use a zero-duration
     * alpha animation from the previous value, held after it ends.
     */
    public final void setAlpha(float value) {
        if (value < 0F) {
            value = 0F;
        } else if (value > 1F) {
            value = 1F;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            iconView.setAlpha(value);
        } else {
            AlphaAnimation alphaanimation = new AlphaAnimation(alpha, value);
            alphaanimation.setFillAfter(true);
            alphaanimation.setDuration(0L);
            iconView.clearAnimation();
            iconView.startAnimation(alphaanimation);
        }
        alpha = value;
    }

    public final void setInfoWindowHideAnimation(Animation value) {
        infoWindowHideAnimation = value;
    }

    public final void setTitle(String value) {
        title = value;
        refreshInfoWindowText();
    }

    public final void setDraggable(boolean value) {
        draggable = value;
    }

    /**
     * Icon and info window are removed together, after the hide animation when one is set; the
     * icon stops taking touches while it plays.
     */
    public final void removeWithAnimation() {
        if (hideAnimation == null) {
            mapView.removeView(iconView);
            mapView.removeView(infoWindow);
        } else {
            hideAnimation.setAnimationListener(new AnimationEndListener() {

                public final void onAnimationEnd(Animation animation) {
                    new Handler().post(new Runnable() {

                        public final void run() {
                            mapView.removeView(iconView);
                            mapView.removeView(infoWindow);
                            hideAnimation.setAnimationListener(null);
                        }

                    });
                }
            });
            iconView.setOnTouchListener(null);
            iconView.clearAnimation();
            iconView.startAnimation(hideAnimation);
        }
    }

    public final boolean isDraggable() {
        return draggable;
    }

    /**
     * A window that is still animating out stays attached, so it counts as showing until the
     * posted removal runs.
     */
    public final boolean isInfoWindowShowing() {
        return infoWindow != null && infoWindow.getParent() != null;
    }

    /**
     * Equality is by id; hashCode is the id's hash, so equal ids always pass the hash check first.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (!(obj instanceof MarkerOverlay)) {
                return false;
            }
            if (obj.hashCode() == hashCode()) {
                if (((MarkerOverlay) obj).getId().equals(getId())) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Uses the adapter's view, falling back to the built-in view when there is no adapter or it
     * returns null. The default animation grows the window from 0 to 1.1 over 150 ms, then a 100
     * ms scale toward 0.9 starts at 150 ms, both pivoting at the bottom center.
     */
    public final void showInfoWindow() {
        if (!isInfoWindowShowing()) {
            View view;
            if (markerListeners.getInfoWindowAdapter() == null) {
                view = new InfoWindowView(context, title, snippet);
            } else {
                Marker marker = new Marker(this);
                view = markerListeners.getInfoWindowAdapter().getInfoWindow(marker);
                if (view == null) {
                    view = new InfoWindowView(context, title, snippet);
                }
            }
            infoWindow = view;
            PointF infoWindowOffset;
            Animation animation;
            AnimationSet animationSet;
            ScaleAnimation zoomOutAnimation;
            ScaleAnimation zoomInAnimation;

            getIconAnchorPoint();
            infoWindowOffset = computeInfoWindowOffset();
            new StringBuilder().append(infoWindowOffset.x).append(", ").append(infoWindowOffset.y);
            MapView.LayoutParams layoutparams = new MapView.LayoutParams(-2, -2, position, (int) infoWindowOffset.x, (int) infoWindowOffset.y, 81);
            int i = mapView.indexOfChild(iconView);
            mapView.addView(infoWindow, i + 1, layoutparams);
            if (infoWindowShowAnimation == null) {
                animationSet = new AnimationSet(false);
                zoomOutAnimation = new ScaleAnimation(
                        0F, 1.1F, 0F, 1.1F, 1, 0.5F, 1, 1.0F
                );
                zoomOutAnimation.setDuration(150L);
                zoomOutAnimation.setInterpolator(new AccelerateInterpolator());
                zoomInAnimation = new ScaleAnimation(
                        1.0F, 0.9F, 1.0F, 0.9F, 1, 0.5F, 1, 1.0F
                );
                zoomInAnimation.setDuration(100L);
                zoomInAnimation.setInterpolator(new DecelerateInterpolator());
                zoomInAnimation.setStartOffset(150L);
                animationSet.addAnimation(zoomOutAnimation);
                animationSet.addAnimation(zoomInAnimation);
                animation = animationSet;
            } else {
                animation = infoWindowShowAnimation;
            }
            infoWindow.startAnimation(animation);
            final MarkerOverlay marker = this;
            // Clicks on the window go only to the info window listener, if one is set.
            infoWindow.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View clickedView) {
                    if (marker.markerListeners.getInfoWindowListener() != null) {
                        marker.markerListeners.getInfoWindowListener().onInfoWindowClick(new Marker(marker));
                    }
                }

            });
        }
    }

    /**
     * The default animation fades and shrinks toward the bottom center over 100 ms. Removal, the
     * adapter's detach notice and nulling infoWindow run in a message posted after the animation
     * ends.
     */
    public final void hideInfoWindow() {
        if (isInfoWindowShowing()) {
            Animation animation;
            infoWindow.clearAnimation();
            if (infoWindowHideAnimation == null) {
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new AccelerateInterpolator());
                animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
                animationSet.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 1.0F));
                animationSet.setDuration(100L);
                animation = animationSet;
            } else {
                animation = infoWindowHideAnimation;
            }
            animation.setAnimationListener(new AnimationEndListener() {

                public final void onAnimationEnd(Animation animation) {
                    new Handler().post(new Runnable() {

                        public final void run() {
                            mapView.removeView(infoWindow);
                            if (markerListeners.getInfoWindowAdapter() != null) {
                                overlayManager.getMarkerListeners().getInfoWindowAdapter().onInfoWindowDettached(new Marker(MarkerOverlay.this), infoWindow);
                            }
                            infoWindow = null;
                        }

                    });
                }
            });
            infoWindow.startAnimation(animation);
        }
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final int hashCode() {
        return getId().hashCode();
    }

    public final String getSnippet() {
        return snippet;
    }

    public final float getRotation() {
        return rotation;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final LatLng getPosition() {
        return position;
    }

    /**
     * The id is made on the first call and cached, so it stays the same for the marker's lifetime.
     */
    public final String getId() {
        if (id == null) {
            idCounter++;
            id = (new StringBuilder("Marker")).append(idCounter).toString();
        }
        return id;
    }

    /**
     * Re-adding puts the icon last in child order, above other markers; layoutInfoWindow then
     * re-inserts the window right after it. Older releases first clear any animation on the icon.
     */
    public final void bringIconToFront() {
        if (Build.VERSION.SDK_INT < 11) {
            iconView.clearAnimation();
        }
        mapView.removeView(iconView);
        mapView.addView(iconView);
        layoutInfoWindow();
    }

    public final float getAlpha() {
        return alpha;
    }

    public final Object getTag() {
        return tag;
    }
}
