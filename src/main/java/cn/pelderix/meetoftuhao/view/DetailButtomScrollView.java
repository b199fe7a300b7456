/*
 * A horizontal swipe container with two children: the first fills the view and the second sits
 * just past its right edge, rightdistance wide. Touch dispatch tracks horizontal drags. Once the
 * finger moves more than moveFlag pixels from the down point, the children receive a cancel and
 * the content follows the finger, clamped between -leftdistance and rightdistance. On release, a
 * Scroller animates to open or closed depending on which side of halfway the content is, and
 * computeScroll advances that animation each frame. toLeftLy and toRightLy start the same
 * animation from code.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;
import frame.cache.Logger;

public class DetailButtomScrollView extends ViewGroup {

    private View mainView;
    private View rightView;

    private Scroller scroller;
    private boolean isSlide = true;
    /**
     * Horizontal pixels the finger must travel from the down point before the drag is taken from
     * the children.
     */
    private int moveFlag = 50;
    private PointF downP = new PointF();
    private PointF lastP = new PointF();

    private int leftdistance;
    private int rightdistance;
    /**
     * Read only in initView, so changing it affects only views constructed afterwards.
     */
    public static int distanceValue = 36;

    public DetailButtomScrollView(Context context) {
        super(context);
        initView(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int w_screen = d.getWidth();
        leftdistance = 0;
        // When the view spans the screen, a fully opened panel leaves a strip of the main view
        // this wide (distanceValue converted to pixels) still visible.
        rightdistance = w_screen - MyApplication.phoneInfo.getDensityInt(distanceValue);
    }

    @Override
    public void computeScroll() {
        // Keeps posting invalidates until the scroller finishes, so each frame applies the next x
        // position.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    boolean ismove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                SharedPrefs.put("xxOnScroll", true);
                ismove = false;
                downP.set(ev.getX(), ev.getY());
                lastP.set(ev.getX(), ev.getY());
                // The down is always passed to the children and consumed, which keeps the move and
                // up events coming to this view.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isSlide) {
                    if (Math.abs(downP.x - ev.getX()) > moveFlag) {
                        if (!ismove) {
                            // Sent only once, on the move that first crosses the threshold, so the
                            // children drop their pressed or click state.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        ismove = true;
                    }
                    // A finger moving left gives a positive dx, which raises scroll X and reveals
                    // the right view. lastP is updated on every move, so the first dragged step
                    // uses only the latest delta, not the whole travel since the down.
                    float dx = lastP.x - ev.getX();
                    lastP.x = ev.getX();
                    if (ismove) {
                        moveAll = (int) (dx + getScrollX());
                        // Example: leftdistance 0, rightdistance 1000, scroll X 990, finger moves
                        // 30 left. Then moveAll is 1020, clamped to 1000.
                        if (moveAll < -leftdistance) {
                            moveAll = -leftdistance;
                        }
                        if (moveAll > rightdistance) {
                            moveAll = rightdistance;
                        }
                        scrollTo(moveAll, 0);
                        setPressed(false);
                        invalidate();
                        return true;

                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPressed(false);
                    }
                }, ViewConfiguration.getPressedStateDuration());
                if (ismove) {
                    ismove = false;
                    // destX is a delta for startScroll, not a target position.
                    int destX = 0;
                    if (getScrollX() <= 0) {
                        // With the default leftdistance of 0, this branch always settles back to
                        // 0.
                        if (-getScrollX() > leftdistance / 2) {
                            destX = -getScrollX() - leftdistance;
                        } else {
                            destX = -getScrollX();
                        }

                    } else {
                        ismove = false;
                        // Example with rightdistance 1000: scroll X 600 is past 500, so destX is
                        // 400 and the panel opens. Scroll X 300 gives -300 and it closes.
                        if (getScrollX() > rightdistance / 2) {
                            destX = -getScrollX() + rightdistance;

                        } else {
                            destX = -getScrollX();
                        }

                    }
                    // Because a drag returns false, the up is not delivered to the children.
                    scroller.startScroll(getScrollX(), 0, destX, 0, 100);

                    invalidate();
                    return false;
                } else {
                    ismove = false;
                    invalidate();
                    return super.dispatchTouchEvent(ev);
                }
            default:
                return super.dispatchTouchEvent(ev);

        }
    }

    public boolean isOut() {
        // Uses the same 20-pixel margin that toLeftLy treats as already closed.
        return (getScrollX() > 20);
    }

    int moveAll;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At scroll 0 the right view lies off the right edge. It comes into view as scroll X
        // approaches rightdistance.
        mainView.layout(0, 0, getWidth(), getHeight());
        rightView.layout(getWidth(), 0, getWidth() + rightdistance, getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Expects at least two children, and the second must be a ViewGroup.
        mainView = getChildAt(0);
        mainView.setVisibility(View.VISIBLE);
        mainView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        rightView = (ViewGroup) getChildAt(1);
        rightView.setVisibility(View.VISIBLE);
        rightView.measure(MeasureSpec.makeMeasureSpec(rightdistance, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);

    }

    /**
     * Nothing is re-measured here. The right view takes its new width on the next measure pass.
     */
    public void setDistance(int leftdistance, int rightdistance) {
        this.leftdistance = leftdistance;
        this.rightdistance = rightdistance;
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public void toLeftLy() {
        int v = getScrollX();
        Logger.log("getScrollX()", "getScrollX():" + getScrollX() + "  v" + v);
        // Offsets within 20 pixels of zero, in either direction, are left as they are. Anything
        // else animates back to 0 over 500 ms.
        if (Math.abs(v) < 20) {
            return;
        }
        int time = 500;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, time);
        Logger.log("getScrollX()", "getScrollX():" + getScrollX() + "  v" + v + "getScrollY" + getScrollY());
        invalidate();
    }

    public void toRightLy() {
        int v = getScrollX();
        // This is a delta, so the scroll ends at rightdistance from any starting position.
        int move = -getScrollX() + rightdistance;
        int time = 500;
        scroller.startScroll(getScrollX(), 0, move, 0, time);
        Logger.log("getScrollX()", "getScrollX():" + getScrollX() + "   d:" + move + "getScrollY" + getScrollY());
        invalidate();
    }


}
