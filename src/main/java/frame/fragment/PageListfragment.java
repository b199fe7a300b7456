/*
 * Base fragment that shows a paged list in a RefreshListView, leaving the layout ids, the request
 * for a page flag and the conversion of a response into a PageList to subclasses. After
 * onCreateView inflates and wires the list, init either reads a cached list in the background and
 * hands it to CacheHandler, or requests the first page at once. Pull-to-refresh and load-more go
 * through RefreshListener and LoadMoreListener, which share this fragment's listView, adapter and
 * cachekey fields, and responses come back to successHC or nullResultHC, which act by request
 * code.
 */
package frame.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.net.NetUtil;

import com.lisangz.kvugnu.R;

import frame.base.FrameFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.cache.Logger;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;
import frame.view.RefreshListView;

public abstract class PageListfragment<T> extends FrameFragment {
    private TextView setNet;
    private TextView load_more;
    private TextView refresh_progress;
    public View view;
    public RefreshListView listView;
    public TextView nullTx;
    /**
     * Request code used by pull-to-refresh; successHC treats 2 like 1, and setting it to 5 makes
     * pull-to-refresh add rows at the top instead of replacing the list.
     */
    public int refreshCode = 2;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment; CacheReadThread posts the cached list here.
     */
    Handler handler = new CacheHandler(this);

    public PageListAdapter<T> adapter;

    public OnRefreshListener rf = new RefreshListener(this);
    OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);
    /**
     * When non-null, init shows the cached list before the first network request.
     */
    String cachekey;
    /**
     * Set only by the adapter-taking constructors; when true onCreateView calls init itself,
     * otherwise a subclass must call init once the view exists.
     */
    public boolean doInitFlag = false;

    public PageListfragment(PageListAdapter<T> adapter) {
        doInitFlag = true;
        this.adapter = adapter;
    }

    public PageListfragment(PageListAdapter<T> adapter, String cachekey) {
        doInitFlag = true;
        this.adapter = adapter;
        this.cachekey = cachekey;
    }

    public PageListfragment() {
    }

    public boolean isTest() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: listView must be found before initView and initList use it, and init runs
     * last because it starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(layout(), container, false);
        listView = (RefreshListView) view.findViewById(listViewID());
        nullTx = (TextView) view.findViewById(nullTxViewID());
        initView();
        addTopView();
        listView.setAdapter(adapter);
        initList();

        if (doInitFlag) {
            init(adapter, cachekey);
        }
        return view;
    }

    public void addTopView() {

    }

    public RefreshListView getListView() {
        if (listView == null) {
            return null;
        }
        return listView;
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        setNet = (TextView) listView.findViewById(R.id.fn);
        load_more = (TextView) listView.findViewById(R.id.fp);
        refresh_progress = (TextView) listView.findViewById(R.id.fo);
    }

    public abstract int listViewID();

    public abstract int layout();

    public abstract int nullTxViewID();

    /**
     * Shows the refresh spinner at once and keeps load-more off until refresh finds that more
     * pages exist.
     */
    public void initList() {
        Logger.log("initList", "initList");
        listView.showRefreshing();
        listView.setOnRefreshListener(rf);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    public void init(PageListAdapter<T> adapter) {
        init(adapter, null);
    }

    /**
     * listView must already exist, so this works only from or after onCreateView. With a cache key
     * the cache is read in the background and CacheHandler continues; without one the default page
     * is requested directly with code 1.
     */
    public void init(PageListAdapter<T> adapter, String cachekey) {
        this.adapter = adapter;
        this.cachekey = cachekey;
        listView.setAdapter(adapter);
        if (this.cachekey != null) {
            CacheReadThread t = new CacheReadThread(this);
            t.runWith(this, "getCache");
        } else {
            doBeforeFirstLoading();
            if (NetUtil.checkNetworkState(getActivity())) {
                startThread(adapter.getDefaulePageFlag(), "refresh", 1);
            } else {
                new Handler().postDelayed(new StopRefreshTask(this), 200);
                Logger.log("cccccccccccccccccccc", "cccccccccccccccccc");
                showCenterToast("无网络连接");
            }
        }
    }

    public abstract HttpRequest getHttpRequestBean(String flag);

    /**
     * cancelFlag names the request so each listener can cancel the other gesture's request by that
     * name with stopRunThread.
     */
    public void startThread(String flag, String cancelFlag, int requestCode) {
        HttpRequest bean = getHttpRequestBean(flag);
        bean.sendWithListener(this, requestCode, this, cancelFlag);
    }

    public abstract PageList<T> resultToPageList(JsonResponse result);

    /**
     * Appends the next page; when no more pages are reported the footer is disabled so load-more
     * cannot fire again.
     */
    private void loadmore(JsonResponse result) {
        PageList<T> pageList = resultToPageList(result);
        adapter.addPageList(pageList);
        listView.onLoadComplete();
        if (pageList.getHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }

    }

    public void setAdapter(PageListAdapter<T> adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    /**
     * Resets list state after a full page: load-more is enabled only when the page reports more
     * data.
     */
    public void refresh(PageList<T> pageList) {
        listView.onRefreshComplete();
        if (pageList.getHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    public PageListAdapter<T> getAdapter() {
        return adapter;
    }


    @Override
    public void successHC(JsonResponse result, int requestCode) {
        // Codes 1 and 2 replace the list, 3 appends a page and 5 adds rows at the top; any other
        // code is ignored.
        switch (requestCode) {
            case 1:
            case 2:
                // Any ret other than 0 shows the server message and stops the spinner.
                if (result.toJsonObject().optInt("ret") == 0) {
                    PageList<T> pageList = resultToPageList(result);
                    refreshHeader();
                    adapter.refreshPageList(pageList);
                    refresh(pageList);
                    doReFresh();
                    doAfterFirstLoading();
                } else {
                    listView.onRefreshComplete();
                    showToast(result.getString2("msg"));
                }
                break;
            case 3:
                loadmore(result);
                Logger.log("加载", result.toJsonObject().toString() + "");
                doLoadMore();
                break;
            //在最上方添加
            case 5:
                if (result.toJsonObject().optInt("ret") == 0) {
                    PageList<T> pageList = resultToPageList(result);
                    adapter.addPageListHead(pageList);
                    refresh(pageList);
                    doReFresh();
                    doAfterFirstLoading();
                } else {
                    listView.onRefreshComplete();
                    showToast(result.getString2("msg"));
                }
                break;
        }

    }

    public void refreshHeader() {

    }

    /**
     * On an empty response both header and footer are closed so neither spinner keeps running.
     */
    @Override
    public void nullResultHC(int reuquestCode) {
        super.nullResultHC(reuquestCode);
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    public void doReFresh() {

    }

    public void doLoadMore() {

    }

    public void doAfterFirstLoading() {

    }

    public void doBeforeFirstLoading() {

    }
}
