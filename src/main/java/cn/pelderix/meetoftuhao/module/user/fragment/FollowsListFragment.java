/*
 * Lists the people the person given by persoid follows, as a paged list of User. It supplies the
 * PageListfragment hooks: the request, the layout and view ids, and the JSON conversion. An
 * optional Goods, set only by the three-argument Goods constructor, is passed along with every
 * request. After the first load or an outside refresh, it shows "暂无关注" when the adapter's page
 * list is empty.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.JsonResponse;
import frame.http.model.HttpRequest;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

@SuppressLint("ValidFragment")
public class FollowsListFragment extends PageListfragment<User> {
	/**
	 * Boxes the long from the constructors.
	 */
	private Long persoid;
	/**
	 * Stays null unless the Goods constructor is used, and is passed as-is to followslist.
	 */
	private Goods good;

	public FollowsListFragment( PageListAdapter<User> adapter,  long personId) {
		super(adapter);
		persoid=personId;
	}

	public FollowsListFragment(PageListAdapter<User> adapter, long personId, String nullText) {
		super(adapter, nullText);
		persoid = personId;
	}

	@Override
	public HttpRequest getHttpRequestBean(String type) {
		// The type string goes through unchanged together with persoid and good.
		return YhHttpInterface.followslist(persoid, type, good);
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

	// 第一次加载完成
	@Override
	public void doAfterFirstLoading() {
		// The dialog is dismissed first, then the empty-list text is updated.
		this.dismissDialog();
		showNUll();
	}

	@Override
	public PageList<User> resultToPageList(JsonResponse jsonResponse) {
		return JsonToObj.jsonToPersonList(jsonResponse.toJsonObject());
	}

	/**
	 * This constructor uses the default empty text, since it calls super(adapter) without
	 * nullText.
	 */
	public FollowsListFragment(PageListAdapter<User> adapter, long personId, Goods goods) {
		super(adapter);
		persoid=personId;
		this.good = goods;
	}

	/**
	 * Lets a caller replace the data and update the empty-list text in a single call.
	 */
	public void refreshPageList(PageList<User> pageList) {
		getAdapter().refreshPageList(pageList);
		showNUll();
	}

	public void showNUll() {
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无关注");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}

}
