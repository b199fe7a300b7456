/*
 * Shows a paged list of "want to go" entries for the signed-in user or for another user, and opens
 * a theme's detail page when a row is tapped. The first page is requested shortly after start-up.
 * Pull-to-refresh reloads page 1 under tag 444, and load-more fetches the next page under tag 445.
 * successHC either replaces or extends the shared glist and hands it to the adapter. Only the
 * user's own list is cached, and that cached copy is shown before the first response arrives.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheStore;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {

	private RefreshListView listview;
	private WantGoAdapter adapter;
	private Vector<WantGo> glist = new Vector<WantGo>();
	private TextView titleTx,lvNullTx;
	private LinearLayout backLy;

	private int otherSex;//只有在不是自己点进去的时候才会用
	private int position;
	/**
	 * Id of the user whose list is shown. It defaults to the signed-in user's id when the intent
	 * carries none, and every comparison with getUserId_2() decides the own-list behaviour.
	 */
	private long value;

	private CacheStore<Vector<WantGo>> cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_user_wantgo_main);

		//====未登录直接跳转登录===
		if (null == MyApplication.user) {
			Jump.jumpForLogin(getThis(), WantGoActivity.class);
			finish();
			return;
		}

		// -1 means no entry is waiting to be removed. Resetting it on each create keeps onResume
		// from acting on an index left over from an earlier visit.
		SharedPrefs.put("wantGoPositiob", -1);

		// Must run before find and before glist is replaced below, because it builds the adapter
		// around the current, still-empty glist. find must then run before titleTx is used.
		initListView();
		find();
		Intent intent=getIntent();
		value=intent.getLongExtra("wantgo_person_id", MyApplication.getUserId_2());
		otherSex=intent.getIntExtra("wantgo_sex", 1);

		if(value==MyApplication.getUserId_2()){
			titleTx.setText("我的想去");

			cache = new CacheStore<Vector<WantGo>>();
			// The cache may return null; glist then starts as an empty list until the first request succeeds.
			glist = cache.get("myWantGoCache_" + value);
			if (glist == null) {
				glist = new Vector<WantGo>();
			}

			// Only a non-empty cached list is pushed to the adapter, so an empty cache leaves the
			// refreshing indicator as the only feedback.
			boolean notNull = glist != null ? !glist.isEmpty() : false;

			if (notNull) {
				adapter.notifyDataSetChanged(glist);
			}
		}else{
			if(otherSex==0){
				titleTx.setText("她的想去");
			}else{
				titleTx.setText("他的想去");
			}
		}

		// The first page-1 request goes through the handler with a 500 ms delay. onDestroy removes
		// it if the screen closes first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				connectReq(value, 1, 444);
			}
		}, 500);
	}

	/**
	 * The tag picks the branch in successHC: 444 replaces the list, 445 appends to it. It is also
	 * folded into the request name, e.g. "rankList444".
	 */
	private void connectReq(long value, int page, int tag) {
		YhHttpInterface.getWantGolist(value, page).sendWithTag(getThis(), tag, "rankList"+tag);
	}

	private void doAfterFirstLoading(Vector<WantGo> glist) {
		if(glist.size()>0){
			lvNullTx.setVisibility(View.GONE);
		}else{
			lvNullTx.setText("没有添加想去的地方");
			lvNullTx.setVisibility(View.VISIBLE);
		}
	}

	private void find() {
		titleTx=(TextView)findViewById(R.id.wantgo_top_title_tx);
		backLy=(LinearLayout)findViewById(R.id.wantgo_top_back_ly);
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvNullTx=(TextView)findViewById(R.id.wantgo_lv_nullTx);
	}

	private void initListView() {
		listview = (RefreshListView) this.findViewById(R.id.wantgo_listview);
		listview.showRefreshing();
		listview.setOnRefreshListener(refreshListener);
		listview.setOnLoadListener(loadMoreListener);
		listview.setCanLoadMore(true);
		listview.setCanRefresh(true);

		adapter = new WantGoAdapter(getThis(), glist, handler);
		listview.setAdapter(adapter);
		
	}

	/**
	 * Next page to request on load-more. It starts at 1 and is set only by setPageTag.
	 */
	private int nextPage = 1;

	public OnRefreshListener refreshListener = new OnRefreshListener() {
		public void onRefresh() {
			// A refresh first stops any load-more in progress and clears its indicator, so the two
			// requests don't both drive the list.
			stopRunThread("loadmore");
			listview.onLoadComplete();
			connectReq(value, 1, 444);

		}
	};

	OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		public void onLoadMore() {
			stopRunThread("refresh");
			listview.onRefreshComplete();
			connectReq(value, nextPage, 445);
		}
	};

	private void setPageTag(JSONObject jobj) {
		boolean hasNext = jobj.optBoolean("has_next", false);
		if (hasNext) {
			// The next page is taken from the server's page number, not from a local count: a
			// response with page 2 and has_next true makes the next load-more ask for page 3.
			nextPage = jobj.optInt("page") + 1;
			listview.setOnLoadListener(loadMoreListener);
		} else {
			listview.setCanLoadMore(false);
		}
	}

	@Override
	public void nullResultHC(int tag) {
		super.nullResultHC(tag);
		listview.onRefreshComplete();
		listview.onLoadComplete();

	}

	@Override
	public void successHC(JsonResponse jsonResponse, int tag) {
		dismissDialog();
		JSONObject jobj = jsonResponse.toJsonObject();
		// Any non-zero ret is a server-side failure. Its msg is toasted and both indicators are
		// stopped, leaving the list unchanged.
		if (jobj.optInt("ret") != 0) {
			showToast(""+jobj.optString("msg"));
			listview.onRefreshComplete();
			listview.onLoadComplete();
		} else {

			if(tag==444){
				setPageTag(jobj);
				listview.onRefreshComplete();
				glist=JsonToObj.jsonToWantGos(jobj);
				adapter.notifyDataSetChanged(glist);

				doAfterFirstLoading(glist);

				// Only the user's own list is written back, under the same key that onCreate
				// reads.
				if(value==MyApplication.getUserId_2()){
					CacheStore.put("myWantGoCache_" + value, glist);
				}

			}else if(tag==445){
				setPageTag(jobj);
				listview.onLoadComplete();
				Vector<WantGo> list = JsonToObj.jsonToWantGos(jobj);
				// Appends to the list set by the last refresh, or to the cached or empty list set
				// in onCreate.
				glist.addAll(list);
				adapter.notifyDataSetChanged(glist);
			}

		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					// The row position arrives in arg2. It indexes glist and is also passed on
					// under "wantGoPositiob" to the detail screen.
					position=msg.arg2;
					jump(DateThemeDetailActivity.class, "theme_id",""+glist.get(position).getTheme_id(),"wantGoPositiob",position);
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		//本人查看自己 并且删除了数据 才需要刷新数据
		if(SharedPrefs.getInt("wantGoPositiob")!=-1 && value==MyApplication.getUserId_2()){

			glist.remove(SharedPrefs.getInt("wantGoPositiob"));
			adapter.notifyDataSetChanged(glist);

			SharedPrefs.put("wantGoPositiob", -1);
		}

	}

	@Override
	protected void onDestroy() {
		// Drops pending messages and the delayed first request so nothing runs against a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
