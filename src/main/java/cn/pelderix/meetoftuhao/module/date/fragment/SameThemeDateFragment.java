/*
 * Pages through dates that share one theme, using the PageListfragment base class. Each request
 * sends the theme id and the sex filter from the constructor, plus the page marker converted to an
 * int. Replies are parsed into pages by resultToPageList.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 相同主题约会
 */
@SuppressLint("ValidFragment")
public class SameThemeDateFragment extends PageListfragment<AppointmentMessage> {
	private PageList<AppointmentMessage> nearbyFrag;
	private String themeid;
	/**
	 * Filter sent with every request; defaults to 0 unless the first constructor or setQuery_sex
	 * sets it.
	 */
	private int query_sex;

	public SameThemeDateFragment(PageListAdapter<AppointmentMessage> listAda, String msgTag,
			String maintypeid, int level) {
		super(listAda, msgTag);
		this.themeid = maintypeid;
		setQuery_sex(level);
	}

	@SuppressLint("ValidFragment")
	public SameThemeDateFragment(PageListAdapter<AppointmentMessage> listAda, String msgTag) {
		super(listAda, msgTag);
	}

	public SameThemeDateFragment() {
	}

	@Override
	public HttpRequest getHttpRequestBean(String maxid) {
		// maxid must be a numeric string, e.g. the first-page marker "0" is sent as 0.
		return YhHttpInterface.sameThemeDate(themeid, query_sex,
				Integer.parseInt(maxid));
	}

	@Override
	public PageList<AppointmentMessage> resultToPageList(JsonResponse json) {
		nearbyFrag = JsonToObj.jsonToSameThemeDate(json.toJsonObject());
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
	public void successHC(JsonResponse json, int flag) {
		super.successHC(json, flag);
	}

	/**
	 * Later requests use the new value, so the filter can change without building a new fragment.
	 */
	public void setQuery_sex(int query_sex) {
		this.query_sex = query_sex;
	}
}
