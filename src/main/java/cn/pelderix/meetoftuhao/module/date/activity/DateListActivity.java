/*
 * Hosts a two-page ViewPager: page 0 is a city date list, either CityDateFragment or
 * VipCityDateFragment, and page 1 is a DateWhereFragment. A top segment bar, a slide-down filter
 * panel inflated lazily from a ViewStub, and a publish button that fades away while a list scrolls
 * up surround the pager. onCreate either posts message 50 to build the header and pager at once,
 * or first forces a manual location dialog whose pick posts the same message. Handler messages 30,
 * 40 and 50 drive refresh, scroll-to-top and page setup. The flag, mState/childPage and the
 * scroll-tracking fields are shared across listeners, and a VIP sign-in request runs at most once
 * per day per user.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.base.view.TopSegmentView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListPagerAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateWhereFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateList_typeDialog;
import cn.pelderix.meetoftuhao.module.find.view.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.FilterCityDialog;
import cn.pelderix.meetoftuhao.module.user.view.LocationCityDialog;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;
import frame.imageloader.UrlImageLoader;
import frame.view.RefreshListView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives refresh callbacks from both fragments, the ViewStub inflate event and every click
 * routed through onClick.
 */
public class DateListActivity extends BaseWithRedActivity implements DateWhereFragment.onRefreshWhereListener,
        CityDateFragment.onRefreshCityListener, ViewStub.OnInflateListener, View.OnClickListener {

    /**
     * Paired by index with typeids; both arrays hold 13 entries, and refreshFilter and
     * DateList_typeDialog rely on equal lengths.
     */
    public static final String[] types = {"全部", "美食", "电影", "逛街", "游玩", "唱歌", "运动",
            "泡吧", "度假", "演出展览", "美容养生", "刺激冒险", "其他"};
    /**
     * Id for each label in types at the same index; -1 pairs with the first label and is the
     * default for dateTypeId. Example: id 13 sits at index 3, so refreshFilter shows types[3].
     */
    public static final int[] typeids = {-1, 1, 2, 13, 14, 3, 4, 6, 15, 9, 16, 17, 0};

    private TopSegmentView segmentView;
    /**
     * 悬浮框ViewStub
     */
    private ViewStub locationStub;
    /**
     * Filter panel container; showFloat makes it visible and the dismiss animation hides it when
     * it ends.
     */
    private RelativeLayout overflowRl;
    /**
     * Background of the filter panel; a tap on it closes the panel through onClick.
     */
    private RelativeLayout overflowBgRl;
    private LinearLayout myWantGO;
    private ViewPager pager;
    private DateListPagerAdapter pagerAdapter;
    /**
     * true展开悬浮框 else关闭悬浮框
     */
    private boolean flag = false;

    private LinearLayout typell;

    /**
     * Overwritten in onCreate, which resets the stored type to -1, so this initial read only lasts
     * until creation.
     */
    private int dateTypeId = SharedPrefs.getInt("date_type_local", -1);

    private TextView type_text;

    /**
     * Only its province is set, by the filter-city dialog callback.
     */
    private User user = new User();

    /**
     * 经纬度数据
     */
    private String[] lngLats;

    /**
     * 手动定位弹窗
     */
    private LocationCityDialog locationDialog;

    /**
     * 城市过滤弹窗
     */
    private FilterCityDialog hometownDialog;

    /**
     * 类型过滤弹窗
     */
    private DateList_typeDialog typeDialog;

    private View floatInflateView;
    /**
     * 发布约会
     */
    private RelativeLayout publishDateRl;

    /**
     * 动画
     */
    private Animation alpAnimation;

    private DateWhereFragment whereFrag;

    private int tag = 1;

    private CityDateFragment cityDateFragment;
    private VipCityDateFragment vipCityDateFragment;
    /**
     * Backs the pager adapter: index 0 is the city page and index 1 the where page. onResume may
     * replace index 0 in place.
     */
    private List<android.support.v4.app.Fragment> mFragments = new ArrayList<android.support.v4.app.Fragment>();

    /**
     * 已经定位成功
     */
    private boolean isLocationSuccess;

    /**
     * Mirrors the pager page from onPageSelected; used as the page argument of messages 30 and 40
     * and to decide whether the finish button saves the type filter.
     */
    private int childPage = 0;
    /**
     * Runs on the main thread. Code 30 refreshes the city list, 40 scrolls the page given in arg2
     * to top or refreshes it, and 50 fills the header and builds the pager.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            HomeListView listView = null;
            RefreshListView wantGoList = null;
            switch (msg.what) {
                // 刷新相亲列表
                case 30:
                    // The list is only touched when the plain city fragment exists, so in the VIP
                    // layout this message does nothing.
                    if (cityDateFragment != null
                            && cityDateFragment.listView != null) {
                        // If the list is scrolled down, stop its fling and jump to the top first,
                        // so the header refresh shows at the top.
                        if (cityDateFragment.listView
                                .getFirstVisiblePosition() > 0) {
                            Tool.stopListFling(cityDateFragment.listView);
                            cityDateFragment.listView.setSelectionFromTop(0, 0);
                        }
                        cityDateFragment.listView.showHeadAndRefresh();
                        // Shows the publish button again and resets the last reported direction,
                        // so the next upward scroll counts as a change and hides it.
                        onScrollDirectionChanged(false);
                        mIsScrollToUp = false;
                    }
                    break;
                // 当前页列表回到顶部
                case 40:
                    // arg2 is the page: 0 picks the city list, 1 the where list, and any other
                    // value leaves both null so nothing happens.
                    int pager = msg.arg2;
                    if (pager == 0) {
                        listView = cityDateFragment.listView;
                        onScrollDirectionChanged(false);
                        mIsScrollToUp = false;
                    } else if (pager == 1) {
                        wantGoList = whereFrag.listView;
                    }

                    // The whole action runs only when Tool.isMillisecond(500) returns true.
                    if (Tool.isMillisecond(500)) {
                        if (listView != null) {
                            // Already at the top: pull to refresh. Otherwise: stop the fling and
                            // jump to the first item without refreshing, so a second trigger is
                            // needed to refresh.
                            if (listView.getFirstVisiblePosition() == 0) {
                                listView.showHeadAndRefresh();
                            } else {
                                Tool.stopListFling(listView);
                                listView.setSelection(0);
                                listView.setSelectionFromTop(0, 0);
                            }
                        }

                        // The where list follows the same rule with its own refresh call.
                        if (wantGoList != null) {
                            if (wantGoList.getFirstVisiblePosition() == 0) {
                                wantGoList.startRefresh();
                            } else {
                                Tool.stopListFling(wantGoList);
                                wantGoList.setSelection(0);
                                wantGoList.setSelectionFromTop(0, 0);
                            }
                        }
                    }

                    break;
                // 初始化页面
                case 50:
                    // Sent from onCreate once a location is known, or from the manual location
                    // pick; a repeat run is handled by initPager clearing mFragments first.
                    fillTopLeftView();
                    initPager();
                    break;
            }
        }

    };
    private long startTime;

    private void fillTopLeftView() {
        // Shows the filter city without its trailing city suffix, or clears the label when no
        // filter city is set.
        if (!TextUtils.isEmpty(MyApplication.getFilterCity())) {
            segmentView.leftImgTextTx.setText(getLeftImgText());
        } else {
            segmentView.leftImgTextTx.setText("");
        }
    }

    /**
     * Result is the filter city with one trailing suffix removed by removeShi; the appended part
     * stays empty, so nothing follows the name. Example: a filter city "X市" yields "X".
     */
    private String getLeftImgText() {
        MyApplication.user.getSex();
        String city = removeShi(MyApplication.getFilterCity());
        String string = "";
        if (!TextUtils.isEmpty(string)) {
            string += "·";
        }
        return city + string;
    }

    /**
     * Forces the user to pick a location. A pick resolves coordinates from
     * MyApplication.lngAndLatMap, stores province, city, coordinates and the filter city in
     * SharedPrefs, and posts message 50. Back while the dialog is open closes the app instead.
     */
    private void handToLocation() {
        tag = 0;
        // Called before the dialog can deliver a pick that reads MyApplication.lngAndLatMap.
        MyApplication.getLngAndLatOfCityMap();
        locationDialog = new LocationCityDialog(this, R.style.Dialog, "直辖市");
        locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed, and it closes the app. Other keys
                // return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 当是按键抬起的时候触发
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        closeApp();
                        return true;
                    }
                }
                return false;
            }

        });

        locationDialog.setCityClickListener(new LocationCityDialog.CityClickListener() {

            @Override
            public void onHometown(String province, String city) {
                // For the two special province labels the map is keyed by city; for any other
                // province it is keyed by province, and that same key is stored as jm_province.
                if (province.equals("直辖市") || province.equals("特别行政区")) {
                    lngLats = MyApplication.lngAndLatMap.get(city);
                    SharedPrefs.putString("jm_province", city);
                } else {
                    lngLats = MyApplication.lngAndLatMap.get(province);
                    SharedPrefs.putString("jm_province", province);
                }
                // Index 1 is stored as latitude and index 0 as longitude. The chosen key must have
                // an entry in the map for these reads to work.
                SharedPrefs.putString("jm_latitude", lngLats[1]);
                SharedPrefs.putString("jm_longitude", lngLats[0]);
                // Appends the city suffix once. Example: "X" becomes "X市", while "X市" stays as it
                // is.
                if (!city.endsWith("市")) {
                    city += "市";
                }
                SharedPrefs.putString("jm_city", city);
                // Clears the district, since a manual pick gives none, and makes the picked city
                // the filter city too.
                SharedPrefs.putString("jm_district", "");
                SharedPrefs.putString("jm_filter_city", city);

                // Uploads the new location only when a user id exists; the reply arrives in
                // successHC with code 666.
                if (MyApplication.getUserId_2() != null) {
                    YhHttpInterface.uploadGeo().send(getThis(), 666);
                }

                handler.obtainMessage(50).sendToTarget();
            }
        });
        locationDialog.show();

    }

    /**
     * 隐藏底部悬浮框
     */
    private void hideBottomBar() {
        // Fades the button out; onAnimationEnd sets it GONE unless showBottomBar interrupted the
        // fade.
        publishDateRl.startAnimation(alpAnimation);
    }

    /**
     * Runs once, from getLocationStubInflateView, after the floating panel view exists. It wires
     * the background, type row and city row clicks.
     */
    private void initFloat() {
        overflowBgRl.setOnClickListener(this);
        String city = "";

        if (!TextUtils.isEmpty(MyApplication.getFilterCity())) {
            city = MyApplication.getFilterCity();
        } else {
            city = MyApplication.getCity();
        }
        if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }

        typell.setOnClickListener(this);
        findViewById(R.id.dateList_float_city_ll).setOnClickListener(this);
    }

    private void initListener() {
        locationStub.setOnInflateListener(this);
    }

    /**
     * Looks up views inside the inflated stub, so it must run after locationStub.inflate(); before
     * that these lookups return null.
     */
    private void initLocationStub() {
        type_text = (TextView) findViewById(R.id.dateList_float_type_text);
        typell = (LinearLayout) findViewById(R.id.dateList_float_type_ll);

    }

    /**
     * Clears mFragments first so a repeated message 50 does not add pages twice. Page 0 is the VIP
     * fragment only when dataConfig exists, enables the VIP list and the user is an actual VIP,
     * and that case hides the publish button. Page 1 is always a new DateWhereFragment.
     */
    private void initPager() {
        mFragments.clear();
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.isVipOpenH5DateList() && MyApplication.isActualVip()) {
            vipCityDateFragment = VipCityDateFragment.newInstance(0);
            mFragments.add(vipCityDateFragment);
            segmentView.firstWithRedRb.setText("约见面");
            publishDateRl.setVisibility(View.GONE);
        } else {
            cityDateFragment = CityDateFragment.newInstance(0);
            mFragments.add(cityDateFragment);
        }

        whereFrag = DateWhereFragment.newInstance(1);
        mFragments.add(whereFrag);
        pagerAdapter = new DateListPagerAdapter(getSupportFragmentManager(), mFragments);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(onPageChangeListener);
        pager.setCurrentItem(0);
    }

    /**
     * Configures the top segment: the location label on the left, two red-dot radio buttons in the
     * centre sharing onChangeListener, and the right text and image routed to onClick.
     */
    private void initTop() {
        segmentView = new TopSegmentView(this, findViewById(R.id.yh_top));

        segmentView.leftImgTextLy.setVisibility(View.VISIBLE);
        segmentView.leftImgTextImg.setImageResource(R.drawable.icon_positioning);
        // Reads the filter city now; message 50 fills it again after a manual location pick.
        fillTopLeftView();
        segmentView.leftLy.setVisibility(View.GONE);
        segmentView.rightLy.setVisibility(View.VISIBLE);

        segmentView.firstWithRedRb.setText("相亲");
        segmentView.secondWithRedRb.setText("约哪");

        segmentView.centerControlRg.setVisibility(View.GONE);
        segmentView.centerControlRedLy.setVisibility(View.VISIBLE);
        segmentView.centerLy.setVisibility(View.VISIBLE);

        segmentView.leftImgTextLy.setOnClickListener(this);
        segmentView.rightTx.setOnClickListener(this);
        segmentView.rightImg.setOnClickListener(this);
        segmentView.firstWithRedRb.setOnCheckedChangeListener(onChangeListener);
        segmentView.secondWithRedRb.setOnCheckedChangeListener(onChangeListener);
        myWantGO = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        myWantGO.setOnClickListener(this);
    }

    /**
     * Binds the main views and must run before initTop and initPager, which use publishDateRl,
     * pager and bottomMainView.
     */
    private void initView() {
        pager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
        overflowRl = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        overflowBgRl = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
        locationStub = (ViewStub) findViewById(R.id.yh_date_float_include);

        publishDateRl = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // Publish taps go through ThrottledClickListener with a 500 value and then reach onClick's
        // publish case.
        publishDateRl.setOnClickListener(new ThrottledClickListener(this, 500));

        bottomMainView = new BottomMainView(this, findViewById(R.id.yh_bottom));
        bottomMainView.setOnMyClick(new BottomMainView.OnMyClick() {

            @Override
            public void onMyClick() {
                // Sends message 40 with the current page in arg2; it is skipped entirely when no
                // plain city fragment exists, as in the VIP layout.
                if (cityDateFragment != null) {
                    handler.obtainMessage(40, 0, childPage).sendToTarget();
                }
            }
        });

        // Registers the inflate listener before any inflate, so inflateFloat is set on the first
        // inflate.
        initListener();
    }

    /**
     * Up hides the publish button with the fade; down shows it at once.
     */
    private void onScrollDirectionChanged(boolean isScrollUp) {
        Logger.log("isScrollToUp", isScrollUp ? "上滑" : "下滑!!!");
        if (isScrollUp) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    /**
     * Linear scan over typeids; when no id matches dateTypeId, the label keeps its current text.
     */
    private void refreshFilter(int float_type) {
        int length = typeids.length;
        for (int i = 0; i < length; i++) {
            if (dateTypeId == typeids[i]) {
                type_text.setText(types[i]);
            }
        }

    }

    /**
     * Strips one trailing city suffix; null or empty input is returned unchanged.
     */
    private String removeShi(String city) {
        if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    private void setAnim() {
        // Fade from fully opaque to transparent over 500 ms. The listener tracks whether it is
        // running through isAnimShown and isForcedStop.
        alpAnimation = new AlphaAnimation(1, 0);
        alpAnimation.setDuration(500);
        alpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Resets the forced-stop mark so an earlier interrupted fade does not block this
                // one from hiding the button.
                isForcedStop = false;
                isAnimShown = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimShown = false;
                // When showBottomBar cleared the fade early, the button was already made visible,
                // so setting it GONE is skipped.
                if (isForcedStop) {
                    return;
                }
                publishDateRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Offsets are fractions of the parent size. Callers pass 0,0,0,-1, which slides the view up by
     * one parent height over 200 ms. overflowRl is hidden only when the slide ends.
     */
    private void setDismissAnimation(View view, float f1, float f2, float f3, float f4) {
        dismissAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, f1, Animation.RELATIVE_TO_PARENT, f2, Animation.RELATIVE_TO_PARENT, f3,
                Animation.RELATIVE_TO_PARENT, f4);
        dismissAnim.setDuration(200);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowRl.setVisibility(View.GONE);
            }
        });
        view.startAnimation(dismissAnim);
    }

    /**
     * Callers pass 0,0,-1,0, which slides the view down from one parent height above into place
     * over 300 ms.
     */
    private void setShowAnimation(View view, float f1, float f2, float f3, float f4) {
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, f1, Animation.RELATIVE_TO_PARENT, f2, Animation.RELATIVE_TO_PARENT, f3,
                Animation.RELATIVE_TO_PARENT, f4);
        showAnim.setDuration(300);
        view.startAnimation(showAnim);
    }

    /**
     * 显示底部悬浮框
     */
    private void showBottomBar() {
        // Cancels a fade in progress and marks it forced, so its end callback leaves the button
        // visible.
        if (isAnimShown) {
            isForcedStop = true;
            publishDateRl.clearAnimation();
        }
        publishDateRl.setVisibility(View.VISIBLE);
    }

    /**
     * The sign key is the yyyy-MM-dd form of today followed by the user id. For example, today's
     * date followed by id 42 equals the stored sign_day only after that user signed today, and
     * then this returns false. Also returns false when no user is loaded.
     */
    private Boolean time() {
        if (MyApplication.user != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String day = sdf.format(new Date()) + MyApplication.user.getUserId();
            String signDay = SharedPrefs.getString("sign_day");
            if (day.equals(signDay)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Sends the sign-in request only for a loaded user who is an actual VIP; the reply arrives in
     * successHC as code 88.
     */
    private void vipSignin() {
        if (MyApplication.user != null && MyApplication.isActualVip()) {
            YhHttpInterface.Sign().send(getThis(), 88);
        }
    }

    /***********************************************************************************************
     *
     * LISTENER SECTION
     */
    CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
            if (!isChecked) {
                return;
            }

            switch (bt.getId()) {
                case R.id.top_center_segment_red_first_rb:
                    switchState(0);

                    segmentView.leftImgTextLy.setVisibility(View.VISIBLE);
                    // Creates a CityDateFragment only when neither city fragment exists.
                    if (vipCityDateFragment == null && cityDateFragment == null) {
                        cityDateFragment = CityDateFragment.newInstance(0);
                    }
                    pager.setCurrentItem(0);
                    break;
                case R.id.top_center_segment_red_second_rb:
                    MobclickAgent.onEvent(getThis(), "yuehui_yuena_01");
                    switchState(1);
                    // Leaving for the where page closes the filter panel if it is open and hides
                    // the location label.
                    if (flag) {
                        flag = false;
                        dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    }
                    segmentView.leftImgTextLy.setVisibility(View.GONE);
                    if (whereFrag == null) {
                        whereFrag = DateWhereFragment.newInstance(1);
                    }
                    pager.setCurrentItem(1);
                    break;
            }

        }

    };

    /**
     * Keeps the segment buttons and childPage in step when the user swipes pages.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int page) {
            switchState(page);
            childPage = page;
        }
    };

    /**
     * mState is the segment shown. mListViewFirstItem and mScreenY hold the last observed first
     * item and its screen Y, and mIsScrollToUp is the last reported direction.
     */
    private int mState = 0;
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;

    /**
     * Net count of upward minus downward scroll events. A direction is reported only when its
     * magnitude exceeds 2, then it resets to 0.
     */
    private int movepx = 0;

    private TranslateAnimation showAnim, dismissAnim;

    /**
     * Detects scroll direction on a HomeListView. If the first visible index changed, a larger
     * index means up. Otherwise a smaller screen Y of the first child means up and a larger Y
     * means down, and an equal Y changes nothing. Example: three upward events move movepx to 1, 2
     * and 3; at 3 it resets to 0, and if the last report was down, onScrollDirectionChanged(true)
     * hides the publish button.
     */
    public HomeListView.OnMyScroll onMyHomeScrollListener = new HomeListView.OnMyScroll() {

        @Override
        public void onMyScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView == null) {
                    return;
                }

                int screenY[] = new int[2];
                // Index 1 of the array is the Y coordinate on screen.
                firstVisibleItemView.getLocationOnScreen(screenY);

                boolean isScrollToUp = false;
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem) {
                        isScrollToUp = true;
                        movepx++;
                    } else {
                        isScrollToUp = false;
                        movepx--;
                    }

                    mListViewFirstItem = firstVisibleItem;
                    mScreenY = screenY[1];
                } else {
                    if (mScreenY > screenY[1]) {
                        isScrollToUp = true;
                        movepx++;
                    } else if (mScreenY < screenY[1]) {
                        isScrollToUp = false;
                        movepx--;
                    }
                    mScreenY = screenY[1];
                }

                // The threshold filters small jitters. The callback fires only when the direction
                // differs from the last one reported, so repeated up scrolls start only one fade.
                if (Math.abs(movepx) > 2) {
                    movepx = 0;
                    if (mIsScrollToUp != isScrollToUp) {
                        onScrollDirectionChanged(isScrollToUp);
                        mIsScrollToUp = isScrollToUp;
                    }
                }
            }
        }
    };

    /**
     * Same direction algorithm for a standard AbsListView. It shares mListViewFirstItem, mScreenY,
     * movepx and mIsScrollToUp with onMyHomeScrollListener.
     */
    public AbsListView.OnScrollListener onMyScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView == null) {
                    return;
                }

                int screenY[] = new int[2];
                firstVisibleItemView.getLocationOnScreen(screenY);

                boolean isScrollToUp = false;
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem) {
                        isScrollToUp = true;
                        movepx++;
                    } else {
                        isScrollToUp = false;
                        movepx--;
                    }

                    mListViewFirstItem = firstVisibleItem;
                    mScreenY = screenY[1];
                } else {
                    if (mScreenY > screenY[1]) {
                        isScrollToUp = true;
                        movepx++;
                    } else if (mScreenY < screenY[1]) {
                        isScrollToUp = false;
                        movepx--;
                    }
                    mScreenY = screenY[1];
                }

                if (Math.abs(movepx) > 2) {
                    movepx = 0;
                    if (mIsScrollToUp != isScrollToUp) {
                        onScrollDirectionChanged(isScrollToUp);
                        mIsScrollToUp = isScrollToUp;
                    }
                }
            }
        }
    };

    /**
     * 动画开关
     */
    private boolean isAnimShown = false;

    /**
     * 强制停止动画
     */
    private boolean isForcedStop = false;

    /**
     * Built once in onCreate and filled by setDialog before each show after a successful sign-in.
     */
    private SignDialog dialog;

    private Sign sign;


    /**
     * Without a loaded user it redirects to login and finishes before setContentView, so no view
     * setup runs. The location test groups as: passed success flag, or (latitude or longitude set,
     * and city set). Example: a longitude with an empty city and no flag opens the manual location
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.user == null) {// 没有用户信息跳转到登录页面
            Jump.jumpForLogin(getThis(), DateListActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_activity_date_list);

        initView();
        initTop();
        setAnim();
        // Created after initView and initTop; successHC code 88 uses it.
        dialog = new SignDialog(R.style.Dialog, this);
        isLocationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);
        if (isLocationSuccess || (!TextUtils.isEmpty(MyApplication.getLatitude()) || !TextUtils.isEmpty(MyApplication.getLongitude()))
                && !TextUtils.isEmpty(MyApplication.getCity())) {
            handler.obtainMessage(50).sendToTarget();
        } else {
            handToLocation();
        }
        // Each creation restarts the type filter at -1 and persists that value.
        dateTypeId = -1;
        SharedPrefs.putInt("date_type_local", dateTypeId);
    }

    /**
     * Inflates the stub at most once, guarded by inflateFloat, which onInflate sets; a second
     * inflate of a ViewStub throws. The view lookup, click wiring and type label fill also run
     * once. onPause, doback and the close paths call this too, so the panel gets inflated even
     * when it was never opened.
     */
    public View getLocationStubInflateView() {
        if (!inflateFloat) {
            locationStub.inflate();
            initLocationStub();
        }

        if (floatInflateView == null) {
            floatInflateView = findViewById(R.id.yh_date_float_inflate_id);
            initFloat();
            refreshFilter(0);
        }

        return floatInflateView;
    }

    /**
     * 已Inflate
     */
    private boolean inflateFloat;

    /**
     * Stores the new intent so onResume reads tab_tag from it and not from the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    protected void onPause() {
        // Reports stay time in whole seconds with integer division; for example 12,345 ms since
        // onResume gives 12.
        MobclickAgent.onEventValue(getThis(), "yuehui_tingliu_01", null, Integer.parseInt("" + (System.currentTimeMillis() - startTime) / 1000));
        // Closes the filter panel on every pause, whether or not it was open.
        flag = false;
        dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts a page-0 view only when the pager already exists.
        if (pager != null && pager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getThis(), "yuehui_01");
        }
        // Starts the stay-time clock that onPause measures.
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("tab_tag"))) {
            segmentView.firstRb.setChecked(true);
        }
        bottomMainView.checkBtn(bottomMainView.btn1);
        reNews();
        // Attempts VIP sign-in on each resume until a reply with ret 0 or 2 stores today's
        // sign_day.
        if (time()) {
            vipSignin();
        }
        // One-shot flag, cleared before use so the swap runs once per purchase.
        if (SharedPrefs.getBoolean("BuyVipSuccessOfDate")) {
            SharedPrefs.putBoolean("BuyVipSuccessOfDate", false);
            if (MyApplication.dataConfig != null && MyApplication.dataConfig.isVipOpenH5DateList()) {
                // Replaces page 0 with a VIP fragment only if it is not one already. Nulling
                // cityDateFragment makes the city-only handlers skip, and the publish button is
                // hidden as in initPager.
                if (mFragments != null && !mFragments.isEmpty() && !(mFragments.get(0) instanceof VipCityDateFragment)) {
                    vipCityDateFragment = VipCityDateFragment.newInstance(0);
                    mFragments.set(0, vipCityDateFragment);
                    pagerAdapter.notifyDataSetChanged();
                    segmentView.firstWithRedRb.setText("约见面");
                    publishDateRl.setVisibility(View.GONE);
                    cityDateFragment = null;
                }
            }
        }
    }

    @Override
    public void refreshDataConfig() {
    }

    /**
     * With the panel open it closes the panel and returns false; otherwise it closes the app and
     * returns true.
     */
    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        if (flag) {
            flag = false;
            dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
            return false;
        } else {
            closeApp();
            return true;
        }
    }

    /**
     * Marks the stub as inflated so getLocationStubInflateView never inflates it again.
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.yh_date_float_include:
                inflateFloat = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dateList_float_type_ll:
                // A new type dialog is built on each tap. A choice updates the label and
                // dateTypeId in memory only; the finish button persists it when page 0 is shown.
                typeDialog = new DateList_typeDialog(this, R.style.Dialog, types, typeids);
                typeDialog.settypeClickListener(new DateList_typeDialog.typeClickListener() {

                    @Override
                    public void ontype(String content, int typeId) {
                        type_text.setText(content);
                        dateTypeId = typeId;

                    }

                });
                typeDialog.show();

                break;

            case R.id.dateList_float_city_ll:
                // The city dialog is created once. Later taps reshow it after 100 ms if it is not
                // already showing. A pick stores the city as jm_filter_city, keeps the province on
                // user, and logs an analytics event.
                if (hometownDialog == null) {
                    hometownDialog = new FilterCityDialog(this, R.style.Dialog, "直辖市");
                    hometownDialog.setHometownClickListener(new FilterCityDialog.hometownClickListener() {

                        @Override
                        public void onHometown(String province, String city) {
                            user.setProvince(province);
                            SharedPrefs.putString("jm_filter_city", city);

                            countOKSwitchCity();
                        }
                    });
                    hometownDialog.show();
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!hometownDialog.isShowing()) {
                                hometownDialog.show();
                            }
                        }
                    }, 100);
                }
                break;
            case R.id.dateList_overflow_float_bg_rl:
                flag = false;
                dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
                break;
            case R.id.top_segment_left_img_text_ll:
                // Toggles the filter panel only when the plain city fragment exists, so the VIP
                // layout ignores this tap.
                if (cityDateFragment != null) {
                    if (!flag) {
                        flag = true;
                        showFloat(getLocationStubInflateView(), 0.0f, 0.0f, -1.0f, 0.0f);
                    } else {
                        flag = false;
                        dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    }

                }

                break;
            case R.id.top_segment_finish_tx:
                // Acts only with the panel open. It closes the panel and saves the type on page 0.
                // The 250 ms delay for message 30 is longer than the 200 ms dismiss slide, so the
                // refresh starts after the slide ends.
                if (flag) {
                    flag = false;
                    dismissFloat(getLocationStubInflateView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    if (childPage == 0) {
                        SharedPrefs.putInt("date_type_local", dateTypeId);
                    }
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.obtainMessage(30, childPage, 0).sendToTarget();
                        }
                    }, 250);
                }
                break;
            // 我想去
            case R.id.datelist_right_mywantgo:
                MobclickAgent.onEvent(getThis(), "yuehui_yuena_wodexiangqu_01");
                jump(WantGoActivity.class);
                break;
            case R.id.datelist_publish_date_yue_rl:
                // Clears five stored theme values before opening the create screen.
                SharedPrefs.putString("date_theme_adress", null);
                SharedPrefs.putString("date_theme_latitude", null);
                SharedPrefs.putString("date_theme_longitude", null);
                SharedPrefs.putString("date_theme_id", null);
                SharedPrefs.putString("date_theme_img_url", null);
                jump(CreateDateActivity.class);
                break;
        }

    }

    /**
     * The early return for an unchanged state also ends the recursion caused by setChecked
     * re-entering onChangeListener. State 0 hides the want-go entry; state 1 shows it and clears
     * the new-theme red point.
     */
    protected void switchState(int state) {
        if (mState == state) {
            return;
        }

        this.mState = state;
        segmentView.firstWithRedRb.setChecked(false);
        segmentView.secondWithRedRb.setChecked(false);
        switch (mState) {
            case 0:
                segmentView.firstWithRedRb.setChecked(true);
                myWantGO.setVisibility(View.GONE);
                break;

            case 1:
                if (MyApplication.redPointNews.getHasNewTheme()) {
                    MyApplication.redPointNews.setHasNewTheme(false);
                    segmentView.newThemeRedImg.setVisibility(View.GONE);
                }

                segmentView.secondWithRedRb.setChecked(true);
                myWantGO.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only logs the city-switch analytics event; the new filter city was already stored by the
     * caller.
     */
    protected void countOKSwitchCity() {
        // 点击确定,切换城市
        MobclickAgent.onEvent(getThis(), "yuehui_chengshi_01");
    }

    /**
     * Makes the container visible before the slide so the animation can be seen, and turns the
     * right text into the finish button.
     */
    void showFloat(View view, float f1, float f2, float f3, float f4) {
        overflowRl.setVisibility(View.VISIBLE);
        segmentView.rightTx.setText("完成");
        segmentView.rightTx.setVisibility(View.VISIBLE);
        setShowAnimation(view, f1, f2, f3, f4);
    }

    /**
     * Hides the finish text at once; the container itself is hidden when the slide ends.
     */
    public void dismissFloat(View view, float f1, float f2, float f3, float f4) {
        segmentView.rightTx.setVisibility(View.GONE);
        setDismissAnimation(view, f1, f2, f3, f4);
    }

    @Override
    public void successHC(JsonResponse jsonResponse, int httpConfig) {
        // Code 666 is the location upload reply and 88 the VIP sign-in reply; any other code is
        // ignored.
        switch (httpConfig) {
            case 666:
                dismissDialog();
                JSONObject object = jsonResponse.toJsonObject();
                object.optInt("ret");
                break;
            case 88:
                dismissDialog();
                JSONObject signObj = jsonResponse.toJsonObject();
                // ret 0 shows the reward dialog and stores today's sign key. ret 2 stores the key
                // without a dialog. Any other ret shows the message and stores nothing, so the
                // next onResume tries again.
                if (signObj.optInt("ret") == 0) {
                    sign = JsonToObj.jsonToSign(signObj);
                    setDialog(sign);
                    dialog.show();
                    if (!MyApplication.redPointNews.getIsSignup()) {
                        MyApplication.redPointNews.setIsSignup(true);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String day = sdf.format(new Date()) + MyApplication.user.getUserId();
                    SharedPrefs.putString("sign_day", day);
                } else if (signObj.optInt("ret") == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String day = sdf.format(new Date()) + MyApplication.user.getUserId();
                    SharedPrefs.putString("sign_day", day);
                } else {
                    showToast(signObj.optString("msg"));
                }
                break;
        }
    }

    protected void setDialog(Sign sign) {
        // Gift kind -1 shows a coin amount plus a name, 0 shows only the coin amount, and any
        // other kind shows the name and a gift image loaded from its URL. The amount is cast to
        // int, so 5.0 shows as 5.
        if (sign.getGiftkind() == -1) {
            dialog.added_ll.setVisibility(View.VISIBLE);
            dialog.nameTx.setVisibility(View.VISIBLE);
            dialog.addedTx.setText((int) sign.getGiftnum() + "银币");
            dialog.nameTx.setText(sign.getGiftname() + "");
            dialog.cionImg.setVisibility(View.VISIBLE);
            dialog.goodsImg.setVisibility(View.GONE);
        } else if (sign.getGiftkind() == 0) {
            dialog.added_ll.setVisibility(View.VISIBLE);
            dialog.nameTx.setVisibility(View.GONE);
            dialog.addedTx.setText((int) sign.getGiftnum() + "银币");
            dialog.cionImg.setVisibility(View.VISIBLE);
            dialog.goodsImg.setVisibility(View.GONE);
        } else {
            dialog.added_ll.setVisibility(View.GONE);
            dialog.nameTx.setVisibility(View.VISIBLE);
            dialog.nameTx.setText(sign.getGiftname() + "");
            dialog.cionImg.setVisibility(View.GONE);
            dialog.goodsImg.setVisibility(View.VISIBLE);
            new UrlImageLoader(sign.getGift_img(), null).display(dialog.goodsImg, 300);
        }

    }

    /*************************************************************************
     * onRefreshWhereListener
     **************************************************************/

    @Override
    public void onRefresh(int refrefreshType) {
        // 0 hides the new-theme red point, 1 shows it, -1 logs an analytics event, and other
        // values are ignored.
        switch (refrefreshType) {
            case 0:
                segmentView.newThemeRedImg.setVisibility(View.GONE);
                break;

            case 1:
                segmentView.newThemeRedImg.setVisibility(View.VISIBLE);
                break;

            case -1:
                MobclickAgent.onEvent(getThis(), "yuehui_yuena_zhuti_01");
                break;
        }

    }

    /*************************************************************************
     * onRefreshCityListener
     **************************************************************************/
    @Override
    public void onRefreshFromCity(int refrefreshType) {
        // Only -1 is handled, by logging an analytics event.
        switch (refrefreshType) {
            case -1:
                MobclickAgent.onEvent(getThis(), "yuehui_chakan_01");
                break;
        }

    }

    @Override
    public void reNews() {
        Logger.log("xxx", MyApplication.redPointNews.getHasNewTheme() + "  haha");
        // The red point shows only when there is a new theme and the where tab is not checked.
        // Otherwise the global flag is cleared, so viewing the tab counts as seeing the theme.
        if (MyApplication.redPointNews.getHasNewTheme() && !segmentView.secondWithRedRb.isChecked()) {
            segmentView.newThemeRedImg.setVisibility(View.VISIBLE);
        } else {
            MyApplication.redPointNews.setHasNewTheme(false);
            segmentView.newThemeRedImg.setVisibility(View.GONE);
        }
    }
}
