/*
 * Pages through the list returned by createDateList, filtered by an integer condition. The
 * PageListfragment base runs loading and paging, while this class supplies the request, the JSON
 * parser, the layout ids and the empty-state text.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.CreateDateList;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

@SuppressLint("ValidFragment")
public class CreateDateListFragment extends PageListfragment<CreateDateList> {
	private PageList<CreateDateList> page;

	private Handler mHandler;
	/**
	 * Sent with every page request; stays 0 unless the adapter-and-condition constructor set it.
	 */
	private int condition;

	public CreateDateListFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public CreateDateListFragment(PageListAdapter<CreateDateList> adapter,
			int condition) {

		super(adapter);
		this.condition = condition;
	}

	@SuppressLint("ValidFragment")
	public CreateDateListFragment(PageListAdapter<CreateDateList> adapter,
			String pageID) {
		super(adapter, pageID);
	}

	@Override
	public void doAfterFirstLoading() {
		dismissDialog();
		// Shows the empty text only when the first load returned no rows.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("没有发布相亲");
		} else {
			nullTx.setVisibility(View.GONE);
		}

	}

	@Override
	public PageList<CreateDateList> resultToPageList(JsonResponse result) {
		page = JsonToObj.jsonToCreateDateList(result.toJsonObject());

		return page;
	}

	@Override
	public HttpRequest getHttpRequestBean(String pageId) {

		// Page id "0" requests the first page by sending a null page id; any other id is passed on
		// as it is.
		if (pageId.equals("0"))
			return YhHttpInterface.createDateList(null, condition);
		else
			return YhHttpInterface.createDateList(pageId, condition);
	}

	@Override
	public int layout() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public int nullTxViewID() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int listViewID() {
		return R.id.date_lv;
	}

}
