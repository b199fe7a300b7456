/*
 * Lists the Goods gifts of one person under one category as a paged list. The type string is
 * parsed as an int and passed with personId and category to myGift. The response is converted to a
 * PageList of Goods, which is also kept in page. After the first load, it shows "此标签下没有礼物" when
 * the adapter's page list is empty.
 */
package cn.pelderix.meetoftuhao.module.user.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;

import frame.http.model.JsonResponse;
import frame.http.model.HttpRequest;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

/**
 * 他的背包
 *
 */
@SuppressLint("ValidFragment")
public class GiftFragment extends PageListfragment<Goods> {
	/**
	 * This is set only by the constructor that takes the adapter, personId and category.
	 */
	private Long personId;// 个人中心主页id
	/**
	 * Holds 0 unless that same constructor sets it.
	 */
	private int category;
	/**
	 * Keeps the most recently parsed response.
	 */
	private PageList<Goods> page;

	public GiftFragment() {
		super();

	}

	public GiftFragment(PackageAdapter packageAdapter, int layout, Long personId, int category) {
		super();
	}

	public GiftFragment(PageListAdapter<Goods> adapter, Long personId, int category) {
		super(adapter);
		this.personId = personId;
		this.category = category;
	}

	public GiftFragment(PageListAdapter<Goods> adapter, String nullText) {
		super(adapter, nullText);
	}

	@Override
	public HttpRequest getHttpRequestBean(String type) {
		// Integer.parseInt throws NumberFormatException if type is not a numeric string.
		return YhHttpInterface.myGift(Integer.parseInt(type), personId, category);
	}

	@Override
	public void doAfterFirstLoading() {
		// Only the empty-list text is updated here.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("此标签下没有礼物");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

	@Override
	public int layout() {
		return R.layout.yh_package_listview;
	}

	@Override
	public int listViewID() {
		return R.id.package_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.package_lv_nullTx;
	}

	public void kong() {
	}

	@Override
	public PageList<Goods> resultToPageList(JsonResponse jsonResponse) {
		// The result is kept in page and also returned to the caller.
		page = JsonToObj.jsonToPackageList(jsonResponse.toJsonObject());
		return page;
	}
}
