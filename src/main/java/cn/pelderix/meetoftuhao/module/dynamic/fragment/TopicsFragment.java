/*
 * Paged list of topics built on PageListfragment. It names the topics layout, list view and
 * empty-text view, builds the request for a page with YhHttpInterface.Topics, and parses each
 * response into a PageList of Topics.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.JsonResponse;
import frame.http.model.HttpRequest;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

@SuppressLint("ValidFragment")
public class TopicsFragment extends PageListfragment<Topics> {

	public TopicsFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public TopicsFragment(PageListAdapter<Topics> adapter, String nullTxStr) {
		super(adapter, nullTxStr);
	}

	@Override
	public int layout() {
		return R.layout.yh_topics_listview;
	}

	@Override
	public int listViewID() {
		return R.id.topics_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.topics_lv_nullTx;
	}

	/**
	 * Holds the most recently parsed page and is replaced on each call to resultToPageList.
	 */
	private PageList<Topics> page;

	@Override
	public PageList<Topics> resultToPageList(JsonResponse rs) {
		page = JsonToObj.jsonToTopics(rs.toJsonObject());
		return page;
	}

	@Override
	public HttpRequest getHttpRequestBean(String curPage) {
		// The page number arrives as a string and is parsed to an int here, so any value that is
		// not a decimal integer throws NumberFormatException.
		return YhHttpInterface.Topics(Integer.parseInt(curPage));
	}
}
