/*
 * Shows one person's package of Goods under one category as a paged list. The type string is
 * parsed as an int and passed with personId and category to myPackage. The response is converted
 * to a PageList of Goods, which is also kept in page. After the first load, an empty page list
 * shows a prompt to complete the profile page for a better chance of receiving gifts.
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
 * 背包
 *
 */
@SuppressLint("ValidFragment")
public class PackageFragment extends PageListfragment<Goods> {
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
	public PackageFragment() {
		super();

	}

	public PackageFragment(PackageAdapter packageAdapter, int layout, Long personId, int category) {
		super();
	}

	public PackageFragment(PageListAdapter<Goods> adapter, Long personId, int category) {
		super(adapter);
		this.personId = personId;
		this.category = category;
	}

	public PackageFragment(PageListAdapter<Goods> adapter, String nullText) {
		super(adapter, nullText);
	}

	@Override
	public HttpRequest getHttpRequestBean(String type) {
		// Integer.parseInt throws NumberFormatException if type is not a numeric string.
		return YhHttpInterface.myPackage(Integer.parseInt(type), personId, category);
	}

	@Override
	public void doAfterFirstLoading() {
		// Only the empty-list text changes here.
		if (getAdapter().getPageList().size()==0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("完善个人主页才能更有机会获得礼物");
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

	@Override
	public PageList<Goods> resultToPageList(JsonResponse jsonResponse) {
		// The result is kept in page and also returned to the caller.
		page = JsonToObj.jsonToPackageList(jsonResponse.toJsonObject());
		return page;
	}
}
