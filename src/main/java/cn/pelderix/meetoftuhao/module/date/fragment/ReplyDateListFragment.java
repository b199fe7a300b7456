/*
 * Pages through reply entries using the PageListfragment base class, which calls
 * getHttpRequestBean for each page and resultToPageList for each reply. Every request sends the
 * condition given to the first constructor. The first page is requested with a null marker, and
 * doAfterFirstLoading closes the progress dialog and toggles the empty placeholder.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyDateList;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 我回应的人的列表
 */
@SuppressLint("ValidFragment")
public class ReplyDateListFragment extends PageListfragment<ReplyDateList> {
    private PageList<ReplyDateList> page;
    private Handler mHandler;

    /**
     * Stays 0 when the constructor that takes a message tag is used.
     */
    private int condition;

    public ReplyDateListFragment(PageListAdapter<ReplyDateList> listAda, int condition) {
        super(listAda);
        this.condition = condition;
    }

    public ReplyDateListFragment(PageListAdapter<ReplyDateList> al, String msgTag) {
        super(al, msgTag);
    }

    public ReplyDateListFragment() {
    }

    @Override
    public HttpRequest getHttpRequestBean(String maxid) {
        // The first-page marker "0" becomes null, so the first request sends no marker, while e.g.
        // "5" is sent as it is; maxid must not be null here.
        if (maxid.equals("0")) {
            maxid = null;
        }
        return YhHttpInterface.replyDateList(maxid, condition);
    }

    @Override
    public PageList<ReplyDateList> resultToPageList(JsonResponse json) {
        page = JsonToObj.jsonToReplyDateList(json.toJsonObject());
        return page;
    }

    @Override
    public int layout() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public int listViewID() {
        return R.id.date_lv;
    }

    @Override
    public int nullTxViewID() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public void doAfterFirstLoading() {
        // The progress dialog is closed before the placeholder is updated.
        dismissDialog();
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("暂无信息");
        } else {
            nullTx.setVisibility(View.GONE);
        }
    }
}
