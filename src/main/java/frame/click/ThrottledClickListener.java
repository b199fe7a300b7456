/*
 * Wraps another click listener and passes a click on only if more than intervalMs milliseconds,
 * 300 by default, have passed since the last click that was passed on; clicks inside that window
 * are dropped.
 */
package frame.click;

import android.view.View;

/**
 * 点击节流过滤OnClick。
 * 传递一个onClickListener进来
 */
public class ThrottledClickListener implements View.OnClickListener{
    //默认300毫秒
    private int intervalMs=300;
    private long lastClickTime=0L;
    private View.OnClickListener listener;
    public ThrottledClickListener(View.OnClickListener onClickListener,int intervalMs){
        this.listener=onClickListener;
        this.intervalMs=intervalMs;
    }
    public ThrottledClickListener(View.OnClickListener onClickListener){
        this.listener=onClickListener;
    }

    @Override
    public void onClick(View v) {
        long now=System.currentTimeMillis();
        // lastClickTime changes only on clicks that are passed on, so a dropped click does not
        // extend the window. With 300 ms, clicks at t, t+200 and t+350 pass on only t and t+350.
        // abs also lets a click through if the clock moves backwards.
        if(Math.abs(now-lastClickTime)>intervalMs){
            lastClickTime=now;
            if(listener!=null) {
                listener.onClick(v);
            }
        }
    }
}
