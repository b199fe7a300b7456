package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;

import frame.base.bean.PageList;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 某人的动态列表（DynamicMyselfActivity），按 last_id 翻页。
 */
@SuppressLint("ValidFragment")
public class DynamicMyselfFragment extends DynamicListFragment {

	private long userId;

	public DynamicMyselfFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public DynamicMyselfFragment(long userId) {
		super(true);
		this.userId = userId;
	}

	@Override
	protected AbsListView.OnScrollListener scrollListener() {
		return ((DynamicMyselfActivity) getActivity()).onMyScrollListener;
	}

	@Override
	public HttpRequest getHttpRequestBean(String flag) {
		return YhHttpInterface.userDynamic(userId, flag);
	}

	@Override
	public PageList<Dynamic> resultToPageList(JsonResponse result) {
		return JsonToObj.jsonToDynamicMyidol(result.toJsonObject());
	}
}
