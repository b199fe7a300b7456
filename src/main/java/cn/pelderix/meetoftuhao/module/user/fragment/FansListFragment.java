/*
 * Lists the fans of the person given by personId as a paged list of User. It supplies the
 * PageListfragment hooks: the request for a given type, the layout and view ids, and the
 * JSON-to-PageList conversion. After the first load, and after any outside refresh, it shows the
 * text "暂无粉丝" when the adapter's page list is empty.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.JsonResponse;
import frame.http.model.HttpRequest;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

/**
 * Lint is silenced for the non-default constructors below.
 */
@SuppressLint("ValidFragment")
public class FansListFragment extends PageListfragment<User> {

	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private long personId;

	public FansListFragment() {
		super();
	}

	public FansListFragment(PageListAdapter<User> adapter, long personId) {
		super(adapter);
		this.personId = personId;
	}

	public FansListFragment(PageListAdapter<User> adapter, long personId, String nullText) {
		super(adapter, nullText);
		this.personId = personId;
	}

	@Override
	public HttpRequest getHttpRequestBean(String type) {
		// The type string is passed through unchanged together with personId.
		return YhHttpInterface.fanslist(personId, type);
	}

	@Override
	public int layout() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public int listViewID() {
		return R.id.nearby_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public void doAfterFirstLoading() {
		// The dialog is dismissed before the empty-list check.
		this.dismissDialog();
		showNUll();
	}

	@Override
	public PageList<User> resultToPageList(JsonResponse jsonResponse) {
		return JsonToObj.jsonToPersonList(jsonResponse.toJsonObject());
	}

	/**
	 * Lets a caller push new data and update the empty-list text in a single call.
	 */
	public void refreshPageList(PageList<User> pageList) {
		getAdapter().refreshPageList(pageList);
		showNUll();
	}

	/**
	 * Relies on nullTx already being bound to nullTxViewID's view.
	 */
	public void showNUll() {
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无粉丝");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

}
