/*
 * Pages through the user's ongoing dates on top of PageListfragment, which supplies the list,
 * paging and request handling. The base class calls getHttpRequestBean with a page marker, turns
 * each reply into a page with resultToPageList, and calls doAfterFirstLoading once the first page
 * is in. The userId and all_mark given to the first constructor are passed unchanged into every
 * request.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

@SuppressLint("ValidFragment")
public class PushListFragment extends PageListfragment<AppointmentMessage> {
    private PageList<AppointmentMessage> nearbyFrag;
    /**
     * Stays null, and all_mark stays false, when one of the other constructors is used.
     */
    private Long userId;
    private boolean all_mark = false;

    public PushListFragment(PageListAdapter<AppointmentMessage> listAdapter, String msgTag, Long userId,
                            boolean all_mark) {
        super(listAdapter, msgTag);
        this.userId = userId;
        this.all_mark = all_mark;
    }

    @SuppressLint("ValidFragment")
    public PushListFragment(PageListAdapter<AppointmentMessage> listAdapter, String msgTag) {
        super(listAdapter, msgTag);
    }

    public PushListFragment() {
    }

    @Override
    public HttpRequest getHttpRequestBean(String maxid) {
        // The base class's first-page marker "0" becomes "1" for the server; any other marker is
        // sent as it is, e.g. "3" stays "3".
        if ("0".equals(maxid)) {
            return YhHttpInterface.myUnderwayDate("1", userId, all_mark);
        }
        return YhHttpInterface.myUnderwayDate(maxid, userId, all_mark);
    }

    @Override
    public PageList<AppointmentMessage> resultToPageList(JsonResponse json) {
        // Kept in a field as well as returned to the base class.
        nearbyFrag = JsonToObj.jsonToRecommend(json.toJsonObject());
        return nearbyFrag;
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
        // An empty list after the first load shows the "no ongoing dates" placeholder; otherwise
        // the placeholder is hidden.
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("暂无进行中的约会");
        } else {
            nullTx.setVisibility(View.GONE);
        }
    }

    @Override
    public void successHC(JsonResponse json, int flag) {
        super.successHC(json, flag);
    }
}
