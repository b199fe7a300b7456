/*
 * Pages through date themes for a list screen. PageListfragment runs loading and paging, while
 * this class builds each page request, parses the reply into a PageList and names the layout and
 * view ids.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;

@SuppressLint("ValidFragment")
public class DateThemeListFragment extends PageListfragment<DateTheme> {
	private PageList<DateTheme> page;

	public DateThemeListFragment() {
		super();

	}

	@SuppressLint("ValidFragment")
	public DateThemeListFragment(PageListAdapter<DateTheme> adapter,
			String pageID) {
		super(adapter, pageID);
	}

	@Override
	public PageList<DateTheme> resultToPageList(JsonResponse result) {
		page = JsonToObj.jsonToDateTheme(result.toJsonObject());
		return page;
	}

	@Override
	public HttpRequest getHttpRequestBean(String pageId) {
		// The page id must be numeric, since Integer.parseInt throws NumberFormatException
		// otherwise.
		return YhHttpInterface.DateTheme(Integer.parseInt(pageId));
	}

	@Override
	public int layout() {
		return R.layout.yh_topics_listview;
	}

	@Override
	public int nullTxViewID() {
		return R.id.topics_lv_nullTx;
	}

	@Override
	public int listViewID() {
		return R.id.topics_lv;
	}

}
