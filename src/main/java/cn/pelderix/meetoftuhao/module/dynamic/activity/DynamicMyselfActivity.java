/*
 * Hosts a DynamicMyselfFragment for the user id stored under "DynamicMyself_userid", with back,
 * refresh-on-tap top bar and publish controls. The public scroll listener compares the list's
 * first visible item and its screen Y across callbacks to infer direction. Once the net step count
 * passes 2, a change of direction fades out the publish bar when scrolling up and shows it at once
 * when scrolling down. The parent's upload-state bar is set up in onCreate, and each state check
 * refreshes the fragment only when the id is the logged-in user's own.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicMyselfFragment;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
    private FragmentTransaction ft;
    private DynamicMyselfFragment dynamicMyselfFragment;
    private LinearLayout backLy, topLy;
    private RelativeLayout publishRl;//发布按钮，底部隐藏
    private Animation alpAnimation;//底部发布布局隐藏动画
    /**
     * Time of the last accepted top-bar tap, used to debounce refreshes.
     */
    private long t1;
    private long userId;
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_myself_back_ly://返回
                    finish();
                    break;
                case R.id.yh_dynamic_myself_top_ly:
                    long t2 = System.currentTimeMillis();
                    long dur = Math.abs(t2 - t1);
                    // A tap within 500 ms of the last accepted one is ignored and does not move
                    // t1. With t1 = 1000, a tap at 1300 (dur 300) is dropped, and a tap at 1600
                    // (dur 600) refreshes and sets t1 = 1600.
                    if (dur > 500) {
                        t1 = t2;
                        if (dynamicMyselfFragment != null) {
                            dynamicMyselfFragment.reFresh();
                        }
                    }
                    break;
                case R.id.yh_dynamic_publish_rl://发现发布
                    // Without a logged-in user, goes to login and asks to come back here
                    // afterwards.
                    if (MyApplication.user == null) {
                        Jump.jumpForLoginToBack(getThis(), DynamicMyselfActivity.class, "goBackOnlyFinish", true);
                        return;
                    }
                    jump(PublishDynamicActivity.class, "PublishDynamic", "Dynamic");
                    break;
                default:
                    break;
            }
        }
    };
    private int mListViewFirstItem = 0;//用来记录最顶部item的index
    private int mScreenY = 0;//用来记录最顶部item在屏幕上的Y坐标
    private boolean mIsScrollToUp = false;
    /**
     * Net count of scroll steps since the last reset: up adds 1, down subtracts 1.
     */
    private int movepx = 0;
    /**
     * True while the fade-out is running, so showBottomBar knows to cancel it.
     */
    private boolean isAnimShown = false;
    /**
     * Set when showBottomBar cuts the fade short, so onAnimationEnd leaves the bar visible.
     */
    private boolean isForcedStop = false;

    public AbsListView.OnScrollListener onMyScrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                //取得第一个显示的view进行比较判断
                View firstView = view.getChildAt(0);
                if (firstView == null) {
                    return;
                }
                //获取坐标左上角Y点
                int[] location = new int[2];
                firstView.getLocationOnScreen(location);

                boolean isScrollUp = false;//true为向上滑动
                // A new first item means the list moved by at least one row; the index shows which
                // way, and the new item's Y becomes the baseline.
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem) {//上移
                        movepx++;
                        isScrollUp = true;
                    } else {//下移
                        movepx--;
                        isScrollUp = false;
                    }
                    mListViewFirstItem = firstVisibleItem;
                    mScreenY = location[1];
                } else {//判断是在当前item上下移动
                    // Same first item: the direction comes from its Y on screen. An unchanged Y
                    // leaves movepx alone and isScrollUp false.
                    if (mScreenY > location[1]) {//上移
                        movepx++;
                        isScrollUp = true;
                    } else if (mScreenY < location[1]) {//下移
                        movepx--;
                        isScrollUp = false;
                    }
                    mScreenY = location[1];
                }
                // Reacts only after the net count passes 2. For example, three up steps give
                // movepx 3, which resets to 0 and hides the bar, but only if the last known
                // direction was down.
                if (Math.abs(movepx) > 2) {
                    movepx = 0;
                    if (mIsScrollToUp != isScrollUp) {
                        onScrollDirectionChanged(isScrollUp);
                        //刷新移动状态
                        mIsScrollToUp = isScrollUp;
                    }
                }
            }
        }
    };

    private void hideBottomBar() {
        publishRl.startAnimation(alpAnimation);
    }

    private void onScrollDirectionChanged(boolean isScrollToUp) {
        if (isScrollToUp) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    private void setAnim() {
        // Fades from fully opaque to transparent over 500 ms; the view is set to GONE only in
        // onAnimationEnd.
        alpAnimation = new AlphaAnimation(1, 0);
        alpAnimation.setDuration(500);
        alpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isForcedStop = false;
                isAnimShown = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimShown = false;
                if (!isForcedStop) {
                    publishRl.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showBottomBar() {
        if (isAnimShown) {
            isForcedStop = true;
            // Cancels the running fade before making the bar visible again.
            publishRl.clearAnimation();
        }
        publishRl.setVisibility(View.VISIBLE);
    }

    //页面暂停时关闭键盘
    void closeKeyboard() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger.isActive()) {
            inputmanger.hideSoftInputFromWindow(topLy.getApplicationWindowToken(), 0);
        }
    }

    public void hideBtn() {
        // Updating the direction flag keeps the scroll listener from repeating a change already
        // applied here; showbtn does the same in reverse.
        mIsScrollToUp = true;
        publishRl.setVisibility(View.GONE);
    }

    public void showbtn() {
        mIsScrollToUp = false;
        publishRl.setVisibility(View.VISIBLE);
    }

    void init() {
        backLy = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
        topLy = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
        publishRl = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
        backLy.setOnClickListener(mOnClick);
        topLy.setOnClickListener(mOnClick);
        publishRl.setOnClickListener(mOnClick);
        // Viewing another user's dynamics hides the publish button.
        if (MyApplication.user.getUserId() != userId) {//看别人的，隐藏发布按钮
            publishRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user, goes to login and returns before the layout is set or anything reads
        // MyApplication.user.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), DynamicMyselfActivity.class);
            finish();
            return;
        }
        MyApplication.dynamic = null;
        MyApplication.deDynamic = null;
        setContentView(R.layout.yh_dynamic_myself);
        // The caller must store the target user id in SharedPrefs before starting this activity.
        userId = SharedPrefs.getLong("DynamicMyself_userid");
        init();
        ft = getSupportFragmentManager().beginTransaction();
        dynamicMyselfFragment = new DynamicMyselfFragment(userId);
        ft.replace(R.id.yh_dynamic_myself_content_rl, dynamicMyselfFragment);
        ft.commit();

        // setAnim must run before any scrolling reaches hideBottomBar. initStateView must run
        // after setContentView, because it looks up views in this layout.
        setAnim();
        initStateView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (DownLoadVideoProgress.videoView11 != null) {
            DownLoadVideoProgress.videoView11.stop();
        }
        // Uses topLy's window token, so it relies on init having run.
        closeKeyboard();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (dynamicMyselfFragment != null && dynamicMyselfFragment.adapter != null) {
            // Redraws the list with the data it already has when the user comes back to this
            // screen.
            dynamicMyselfFragment.adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void refreshData() {
        super.refreshData();
        if (MyApplication.user.getUserId() == userId) {
            dynamicMyselfFragment.refreshData();
        }
    }
}
