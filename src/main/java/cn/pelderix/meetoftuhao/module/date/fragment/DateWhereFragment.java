/*
 * Shows a refreshable list of date themes inside DateListActivity, topped by an optional banner
 * that opens a WeChat mini program. The first onCreateView builds the list, adds the banner
 * header, shows any cached list and requests page 1. The reply with flag 21 replaces the list and
 * caches it, and the reply with flag 22 appends the next page. Row taps come back through the
 * handler, which notifies the host activity and opens a theme screen. A banner tap requests
 * mini-program data with flag 301, and a successful reply launches the mini program with the
 * returned ids.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DateWhereFragment extends BaseFragment implements View.OnClickListener {
    public RefreshListView listView;
    /**
     * Set by the cast in onAttach; initListView takes the list's scroll listener from it, so this
     * fragment must be attached to a DateListActivity or onAttach throws ClassCastException.
     */
    private DateListActivity mActivity;
    private ThemeListAdapter mAdapter;
    private TextView nullTx;
    private View view;
    /**
     * Starts empty so the adapter built in initView has a list before any data arrives; loadData
     * reassigns it from the cache, every successful refresh replaces it, and load-more grows it in
     * place.
     */
    private ThemeList themeList = new ThemeList();
    private CacheStore<ThemeList> cache;

    /**
     * The host activity cast in onAttach; the handler calls it with -1 before opening a theme.
     */
    private onRefreshWhereListener mCallback;

    private View headerView;
    private RelativeLayout headerRl;
    private ImageView headerIv;

    public static DateWhereFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        DateWhereFragment fragment = new DateWhereFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (DateListActivity) activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (onRefreshWhereListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_nearby_main_header_rl:
                AnalyticsEvents.clickWxMiniProgramBanner();
                initMiniProgram();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity; onAttach rethrows ClassCastException when the activity
     * does not implement it.
     */
    public interface onRefreshWhereListener {
        public void onRefresh(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflating, adding the header and the first load
        // happen once per fragment instance; later calls reuse the same view and its list state.
        if (view == null) {
            view = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initView();
            addHead();
            loadData();
        }
        // A reused view can still be attached to its previous container, and returning it without
        // detaching would fail when the framework adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown only when all three hold: the user is an actual VIP, mini diversion
        // is open, and mini_banner_config is nonzero; any failing check hides it. Because this
        // runs on every resume, a config change is applied when the user returns. headerRl exists
        // here because onCreateView runs addHead before the fragment resumes.
        headerRl.setVisibility((!MyApplication.isActualVip() || !MyApplication.isOpenMiniDiversionConfig()
                || (MyApplication.dataConfig.getMini_banner_config() == 0))
                ? View.GONE : View.VISIBLE);
    }

    private void addHead() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_nearby_main_header_layout, null);
        headerRl = (RelativeLayout) headerView.findViewById(R.id.yh_nearby_main_header_rl);
        headerIv = (ImageView) headerView.findViewById(R.id.yh_nearby_main_header_iv);
        // Tapping goes to onClick through ThrottledClickListener with an interval of 1000, so taps
        // in quick succession do not send several mini-program requests.
        headerRl.setOnClickListener(new ThrottledClickListener(this, 1000));
        listView.addHeaderView(headerView);
    }

    private void initView() {
        listView = (RefreshListView) view.findViewById(R.id.topics_lv);
        nullTx = (TextView) view.findViewById(R.id.topics_lv_nullTx);
        // Stays hidden until a successful refresh returns an empty list.
        nullTx.setText("抱歉，暂时没有数据，请稍后...");
        initListView();
        // The adapter gets the handler, so a tapped row comes back as message 666 carrying its
        // DateTheme.
        mAdapter = new ThemeListAdapter(getActivity(),
                themeList.getList(), handler);
        listView.setAdapter(mAdapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666: {
                    // The host is told first with -1, then the screen for the theme opens.
                    mCallback.onRefresh(-1);
                    DateTheme dateTheme = ((DateTheme) msg.obj);
                    // Themes with nodes open SingleThemeActivity and others open
                    // DateThemeDetailActivity; the id goes as a string extra, e.g. theme id 42 is
                    // sent as "42" under "theme_id".
                    if (dateTheme.getHas_nodes()) {
                        jumpBefore(SingleThemeActivity.class, "theme_id", dateTheme.getTheme_id() + "");
                    } else {
                        jumpBefore(DateThemeDetailActivity.class, "theme_id", dateTheme.getTheme_id() + "");
                    }
                    break;
                }
            }
        }
    };

    private void initListView() {
        // The refresh indicator stays visible until afterRefresh or nullResultHC closes it.
        listView.showRefreshing();
        listView.setOnRefreshListener(rf);
        listView.setOnMyScrollListener(mActivity.onMyScrollListener);
        listView.setCanRefresh(true);
        // Load-more stays off until a refresh reports that another page exists.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        cache = new CacheStore<ThemeList>();
        // A stored list for this key is shown at once; the request below always follows, so the
        // cached data is soon replaced by the server's page 1.
        themeList = cache.get("datelist_date_where");
        if (themeList != null) {
            mAdapter.notifyDataSetChanged(themeList.getList());
        }
        // Uses the same flag 21 and tag "refresh" as pull-to-refresh, so the reply takes the same
        // branch of successHC, and the tag lets onLoadMore stop it.
        YhHttpInterface.DateTheme(1).sendWithTag(getThis(), 21, "refresh");
    }

    public OnRefreshListener rf = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Stops any load-more request and closes its footer, so only one of the two requests
            // is running while the list is rebuilt from page 1.
            DateWhereFragment.this.stopRunThread("loadmore");
            listView.onLoadComplete();
            if (NetUtil.checkNetworkState(getActivity())) {
                YhHttpInterface.DateTheme(1).sendWithTag(getThis(), 21,
                        "refresh");
            } else {
                // When offline, the indicator closes after 200 ms and a toast says there is no
                // network; nothing is requested.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("rururuurur", "rurruuruu");
                        listView.onRefreshComplete();
                    }
                }, 200);
                showCenterToast("无网络连接");
            }
        }
    };

    OnLoadMoreListener lm = new OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Mirrors onRefresh: a running refresh is stopped before asking for the next page.
            DateWhereFragment.this.stopRunThread("refresh");
            listView.onRefreshComplete();
            if (NetUtil.checkNetworkState(getActivity())) {
                // Requests the page number that the last reply stored in themeList.
                YhHttpInterface.DateTheme(themeList.getNextPage()).sendWithTag(
                        getThis(), 22, "loadmore");
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onLoadComplete();
                    }
                }, 200);
                showCenterToast("无网络连接");
            }
        }
    };

    @Override
    public void successHC(JsonResponse json, int flag) {
        super.successHC(json, flag);
        // In every branch a ret of 0 marks success; otherwise the server's msg is shown as a
        // toast.
        JSONObject jsonObject = json.toJsonObject();
        switch (flag) {
            case 21: {
                if (jsonObject.optInt("ret") == 0) {
                    themeList = JsonToObj.jsonToThemeList(json
                            .toJsonObject());
                    // The placeholder appears only when the fresh first page has no items.
                    nullTx.setVisibility(themeList.getList().isEmpty() ? View.VISIBLE
                            : View.GONE);
                    afterRefresh();
                    // Stores the latest first page so the next loadData can show it before the
                    // network replies.
                    CacheStore.put("datelist_date_where",
                            themeList);
                } else {
                    listView.onRefreshComplete();
                    showToast(jsonObject.optString("msg"));
                }
                break;
            }
            case 22: {
                if (jsonObject.optInt("ret") == 0) {
                    ThemeList nearbyList = JsonToObj
                            .jsonToThemeList(json.toJsonObject());
                    // Appends to the current list and copies hasNext and nextPage from the new
                    // page, so the next onLoadMore asks for the page after this one.
                    themeList.getList().addAll(nearbyList.getList());
                    themeList.setHasNext(nearbyList.isHasNext());
                    themeList.setNextPage(nearbyList.getNextPage());
                    afterLoadMore();
                } else {
                    // On failure only the footer closes; the list already shown is kept.
                    listView.onLoadComplete();
                    showToast(jsonObject.optString("msg"));
                }
                break;
            }
            case 301: {
                if (jsonObject.optInt("ret") == 0) {
                    String appId = jsonObject.optString("app_id");
                    String mini_apps_id = jsonObject.optString("mini_apps_id");
                    String jump_url = jsonObject.optString("jump_url");
                    // The launch needs both app_id and mini_apps_id to be non-empty; jump_url may
                    // be empty. A failed reply launches nothing.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mini_apps_id)) {
                        // A WeChat API object is created for the returned appId on each launch.
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = mini_apps_id;
                        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.path = jump_url;
                        // 可选打开 开发版，体验版和正式版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                }
                break;
            }
        }
    }

    /**
     * When another page exists the load-more listener is set again; otherwise load-more is
     * switched off.
     */
    private void afterLoadMore() {
        mAdapter.notifyDataSetChanged(themeList.getList());
        listView.onLoadComplete();
        if (themeList.isHasNext()) {
            listView.setOnLoadListener(lm);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Resets load-more from the fresh first page: it is enabled with its listener only if hasNext
     * is true. Refresh always stays enabled.
     */
    private void afterRefresh() {
        mAdapter.notifyDataSetChanged(themeList.getList());
        listView.onRefreshComplete();
        if (themeList.isHasNext()) {
            listView.setOnLoadListener(lm);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    @Override
    public void nullResultHC(int flag) {
        super.nullResultHC(flag);
        // Either the refresh or the load-more request can end here, so both indicators are closed.
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * 跳转小程序
     */
    public void initMiniProgram() {
        // The request is sent only while mini diversion is open, with PayActivity1.getWay2pay(2),
        // 1 and the banner config; its reply is handled as flag 301 in successHC.
        if (MyApplication.isOpenMiniDiversionConfig()) {
            YhHttpInterface.GetWXMiniDiversion(PayActivity1.getWay2pay(2), 1,
                    MyApplication.dataConfig.getMini_banner_config())
                    .sendWithTag(getThis(), 301, "getWXAppID");
        }
    }
}
