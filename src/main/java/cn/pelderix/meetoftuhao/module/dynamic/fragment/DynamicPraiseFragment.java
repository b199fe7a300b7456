/*
 * Paged list of the users who praised one dynamic post, built on PageListfragment. It gives the
 * base class a layout, a list view id and an empty-text view id. It also builds the request for a
 * given page from the post id, and parses each response into a PageList of User.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;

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
 * 动态点赞
 * 
 * */
@SuppressLint("ValidFragment")
public class DynamicPraiseFragment extends PageListfragment<User> {
	/**
	 * Id of the post whose praises are listed. Only the adapter-and-id constructor sets it, so the
	 * other constructors leave it at 0 and their requests carry 0.
	 */
	long dynamic_id;

	@SuppressLint("ValidFragment")
	public DynamicPraiseFragment(PageListAdapter<User> adapter, long dynamic_id) {
		super(adapter);
		this.dynamic_id = dynamic_id;
	}

	public DynamicPraiseFragment() {
		super();
	}

	public DynamicPraiseFragment(PageListAdapter<User> adapter, String nullTxStr) {
		super(adapter, nullTxStr);
	}

	@Override
	public int layout() {
		return R.layout.yh_dynamic_praise_listview;
	}

	@Override
	public int listViewID() {
		return R.id.dynamic_praise_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.dynamic_praise_lv_nullTx;
	}

	private PageList<User> page;

	@Override
	public PageList<User> resultToPageList(JsonResponse rs) {
		page = JsonToObj.jsonToDynamicPraise(rs.toJsonObject());
		return page;
	}

	@Override
	public HttpRequest getHttpRequestBean(String curPage) {
		return YhHttpInterface.dynamicPraiseList(curPage, dynamic_id);
	}
}
