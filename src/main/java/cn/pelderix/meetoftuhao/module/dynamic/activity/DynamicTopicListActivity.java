/*
 * Lists topics page by page. On start it shows the cached list, if any, and then requests page 1.
 * Responses arrive in successHC by request id: 10 replaces the list and caches it, and 11 appends
 * the next page. Pull-to-refresh and load-more each cancel the other's request by tag and close
 * the other's indicator. When a topic is chosen, the adapter sends message 100. The handler stores
 * the topic's id and text in SharedPrefs and opens DynamicTopicActivity, which reads them back.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.cache.CacheStore;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DynamicTopicListActivity extends BaseActivity{
	private RefreshListView listView;
	private TextView nullTx;
	private TopicList topicList=new TopicList();
	private boolean isPrepared;
	private TopDefaultView mTopDefaultView;
	private TopicListAdapter mAdapter;
	private CacheStore<TopicList> cache;
	private Topic topic;
	/**
	 * The adapter posts to this handler. For what 100, msg.obj must be a Topic.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				topic=(Topic) msg.obj;
				// These keys must match the ones DynamicTopicActivity.onCreate reads.
				SharedPrefs.putLong("newhome_topicsId", topic.getTopicID());
				SharedPrefs.putString("newhome_topic_content", topic.getTopicContent());
				jump(DynamicTopicActivity.class);
				break;}};};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topics_listview);
		initTop();
		initView();
		// Set before loadDate so that its isPrepared check lets the network request go out.
		isPrepared = true;
		loadDate();
	}
	private void initTop() {
		mTopDefaultView = new TopDefaultView(this, findViewById(R.id.yh_dynamic_topics_list_top));
		mTopDefaultView.initTop(R.drawable.button_back_b, "话题");
		mTopDefaultView.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		listView=(RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
		nullTx=(TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		nullTx.setText("抱歉，暂时没有话题，请稍后...");
		initListView();
		// The adapter starts with the empty initial list. Later data reaches it through
		// notifyDataSetChanged(list).
		mAdapter=new TopicListAdapter(this, topicList.getList(),handler);
		listView.setAdapter(mAdapter);
	}

	private void loadDate() {
		cache=new CacheStore<TopicList>();
		// Same key that successHC writes to. This returns null when nothing is cached, and then
		// only the network request fills the list.
		topicList=cache.get("home_title_topics");
		if (topicList!=null) {
			mAdapter.notifyDataSetChanged(topicList.getList());
		}
		if (!isPrepared) {
			return;
		}
		// Id 10 routes the response to successHC case 10. The tag "refresh" lets stopRunThread
		// cancel it.
		YhHttpInterface.Topics(1).sendWithTag(getThis(), 10, "refresh");
	}
	public OnRefreshListener rf = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Cancels any running load-more and closes its footer, so that only one kind of
			// request is in flight.
			stopRunThread("loadmore");
			listView.onLoadComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				YhHttpInterface.Topics(1).sendWithTag(getThis(), 10, "refresh");
			} else {
				// Without a network, the header is closed after 200 ms instead of sending a
				// request.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		}
	};
	OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			stopRunThread("refresh");
			listView.onRefreshComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				// Requests the page that the last response gave as next page, with id 11 and tag
				// "loadmore".
				YhHttpInterface.Topics(topicList.getNextPage()).sendWithTag(getThis(), 11, "loadmore");
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		}
	};
	
	private void initListView() {
		listView.showRefreshing();
		listView.setOnRefreshListener(rf);
		listView.setCanRefresh(true);
		// Load-more stays off until afterRefresh sees that the server has another page.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}
	@Override
	public void successHC(JsonResponse response, int id) {
		super.successHC(response, id);
		JSONObject jsonObject = response.toJsonObject();
		switch (id) {
		case 10:
			// ret 0 marks success. Any other value shows the server's msg text.
			if (jsonObject.optInt("ret") == 0) {
				topicList=JsonToObj.jsonToTopicList(response.toJsonObject());
				dismissDialog();
				afterRefresh();
				// Cached after display, so the next time the screen opens the list shows before
				// the network answers.
				CacheStore.put("home_title_topics", topicList);
			} else {
				this.showToast(jsonObject.optString("msg"));
			}
			break;
		case 11:
			if (jsonObject.optInt("ret") == 0) {
				TopicList tmpList=JsonToObj.jsonToTopicList(response.toJsonObject());
				// The empty-list text is shown when a loaded extra page has no items.
				nullTx.setVisibility(tmpList.getList().isEmpty()?View.VISIBLE:View.GONE);
				// The page's items are appended to the current list. The paging state is taken
				// from the new page.
				topicList.getList().addAll(tmpList.getList());
				topicList.setHasNext(tmpList.isHasNext());
				topicList.setNextPage(tmpList.getNextPage());
				afterLoadMore();
			} else {
				this.showToast(jsonObject.optString("msg"));
			}
			break;}}
	@Override
	public void nullResultHC(int id) {
		super.nullResultHC(id);
		// When a request returns no result, both the refresh header and the load-more footer are
		// closed.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	private void afterLoadMore() {
		mAdapter.notifyDataSetChanged(topicList.getList());
		listView.onLoadComplete();
		// Load-more is re-armed only if another page exists. It relies on afterRefresh having
		// enabled it.
		if (topicList.isHasNext()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}
	/**
	 * Shows the fresh list, closes the header, and enables load-more only when the server reports
	 * a next page.
	 */
	private void afterRefresh() {
		mAdapter.notifyDataSetChanged(topicList.getList());
				listView.onRefreshComplete();
		if (topicList.isHasNext()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
}
