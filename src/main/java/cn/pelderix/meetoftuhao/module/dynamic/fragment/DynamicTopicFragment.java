package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.base.bean.PageList;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 话题下的动态列表（DynamicTopicActivity），按页翻。
 */
@SuppressLint("ValidFragment")
public class DynamicTopicFragment extends DynamicListFragment {

	private long topicId;

	public DynamicTopicFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public DynamicTopicFragment(long topicId) {
		super(true);
		this.topicId = topicId;
	}

	@Override
	protected AbsListView.OnScrollListener scrollListener() {
		return ((DynamicTopicActivity) getActivity()).onMyScrollListener;
	}

	@Override
	public HttpRequest getHttpRequestBean(String flag) {
		return YhHttpInterface.topicDynamic(topicId, flag);
	}

	@Override
	public PageList<Dynamic> resultToPageList(JsonResponse result) {
		return JsonToObj.jsonToDynamicTopic(result.toJsonObject());
	}
}
