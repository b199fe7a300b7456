/*
 * Shows one date theme. It reads the theme id from the intent, or from the saved state, and draws
 * any cached detail at once. It then requests the detail from the server under what-code 211. The
 * reply is parsed and cached in successInThreadHC, then drawn in successHC through initHeadView
 * and the content adapter. Clicks and the header view post messages to the shared handler. The
 * handler opens the map, a user's home page or the interest list, or sends the want-to-go request
 * under what-code 201. A per-user want-to-go flag in SharedPrefs carries a pending interest across
 * the trip to CreateDateActivity, and setCallBackResult returns the final interest state to the
 * caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeDetailHeadView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;
import frame.cache.CacheStore;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 约会主题详情界面
 *
 */
public class DateThemeDetailActivity extends BaseActivity {

	private ImageView wantGoImg;
	/**
	 * successHC case 201 reads operation back to decide whether the interest count goes up or
	 * down, so it must be set before the request is sent.
	 */
	private Integer operation;// 1表示我想去 0表示取消想去
	private int itemPosition;
	/**
	 * Assigned in getCacheOrLoadData; entries are keyed "themeDetail_" plus the theme id, the same
	 * key successInThreadHC writes through the static CacheStore.put.
	 */
	private CacheStore<DateThemeDetail> cache;

	private LinearLayout backLy, wantGoL;
	private TextView topTx;
	private RelativeLayout topClickRl, mapBtn, createDateRl;
	private DetailListView dListView;
	private LinearLayout bottomLl;
	private DateThemeDetailHeadView headView;
	private DateThemeDetailAdapter tdAdapter;

	private DateThemeDetail dtDetail;// 对应的主题详情

	private String themeId;// 主题ID
	/**
	 * Row position passed by the caller, -1 when the extra is absent. After a successful cancel it
	 * is written to SharedPrefs under "wantGoPositiob"; after a successful want-to-go that key is
	 * set to -1.
	 */
	private int wantGoPositiob;
	private int mapBtnW;// 地图图片按钮的宽
	private int height;// 顶背景图片高度

	/**
	 * showBottomBar acts only when this is 2 and hideBottomBar only when it is 1; hideBottomBar
	 * sets 2 only once its fade has ended.
	 */
	private int lastStep = 1;// 1显示,2隐藏

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the map with the same extras as the map button in mOnClick, but reads dtDetail
			// without a null check, so the detail must already be loaded.
			case 16:
				Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent.putExtra("addressLongitude", dtDetail.getLocLongitude());
				intent.putExtra("addressLatitude", dtDetail.getLocLatitude());
				intent.putExtra("address", dtDetail.getLocAddress());
				intent.putExtra("place", dtDetail.getThemeTitle());
				intent.putExtra("title", "查看地图");
				startActivity(intent);
				break;
			case 10:// 修改想去的状态1=>想去,0=>取消
				// msg.obj must be an Integer. The value sent is the inverse of operation:
				// operation 1 sends 0 and operation 0 sends 1, which matches case 111 setting
				// operation 1 and sending 0.
				operation = (Integer) msg.obj;
				int operat = 1;
				if (operation == 1) {
					operat = 0;
				} else if (operation == 0) {
					operat = 1;
				}

				showMyProgressDialog("date_theme_detail_interest");
				// Long.parseLong throws if themeId is not numeric; the reply comes back in
				// successHC with what 201.
				YhHttpInterface.dateThemeDetailInterest(Long.parseLong(themeId), operat).sendWithTag(getThis(), 201,
						"date_theme_detail_interesst");

				break;
			case 11:
				// msg.obj must be a User; a logged-out viewer is sent to login and this message
				// goes no further.
				User u = (User) msg.obj;
				if(MyApplication.user==null){
					Jump.jumpForLoginToBack(getThis(), DateThemeDetailActivity.class,"goBackOnlyFinish",true);
					return;
				}
				// The viewer's own avatar opens MeHomeActivity; any other user's id is stored
				// under othersHome_userId before jumping to OthersHomeActivity.
				if (u.getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
					jump(MeHomeActivity.class);
				} else {// 点击别人的头像
					SharedPrefs.putLong("othersHome_userId", u.getUserId());
					DateThemeDetailActivity.this.jump(OthersHomeActivity.class);
				}
				break;
			case 12:
				// The theme id is handed over through SharedPrefs rather than as an intent extra.
				SharedPrefs.putString("interestlist_theme_id", themeId);
				jump(InterestListActivity.class);
				break;
			case 111:
				// Posted from onResume to finish a pending want-to-go. It skips the icon toggling
				// done in mOnClick; refreshImg in successHC updates the icon once the reply
				// arrives.
				operation = 1;// 表示想去
				showMyProgressDialog("date_theme_detail_interest");
				YhHttpInterface.dateThemeDetailInterest(Long.parseLong(themeId), 0).sendWithTag(getThis(), 201,
						"date_theme_detail_interesst");
				break;
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Sets the result before the back key finishes the activity, so hasInterest is returned
		// here as well as from the back button.
		setCallBackResult();
		return super.doback(keyCode, event);
	}
	
	@Override
	public void nullResultHC(int what) {
		super.nullResultHC(what);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wantGoPositiob = getIntent().getIntExtra("wantGoPositiob", -1);
		themeId = getIntent().getStringExtra("theme_id");
		// On re-creation without the extra, the id comes from the value written in
		// onSaveInstanceState.
		if(themeId==null){
			themeId=savedInstanceState.getString("bundle_themeId");
		}
		setContentView(R.layout.yh_date_theme_detail_list);
		PhoneInfo phoneInfo = MyApplication.phoneInfo;
		// The header image height scales with screen width at 312:720; for example, a
		// 1080-pixel-wide screen gives 1080*312/720 = 468 pixels.
		height = phoneInfo.screenW * 312 / 720;
		mapBtnW = phoneInfo.getDensityInt(89);
		// height and mapBtnW must be set before findView and initHeadView read them. findView must
		// run before initListView and setListener, which use the views it finds.
		findView();
		initListView();
		setListener();
		getCacheOrLoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the user left for CreateDateActivity with the pending flag set and the theme is still
		// not marked, the want-to-go request is sent on return through message 111.
		if (MyApplication.user != null) {
			if (SharedPrefs.getBoolean("interest_" + MyApplication.getUserId_2(), false)) {
				if (dtDetail != null && !dtDetail.isHasInterest()) {
					handler.obtainMessage(111).sendToTarget();
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the intent carries no theme_id.
		outState.putString("bundle_themeId", themeId);
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are told apart by comparing ids with the views found in findView.
			if (v.getId() == backLy.getId()) {
				setCallBackResult();
				DateThemeDetailActivity.this.finish();
			} else if (v.getId() == topClickRl.getId()) {
				dListView.smoothScrollToPosition(0);
			} else if (v.getId() == mapBtn.getId() && dtDetail != null) {
				Intent intent = new Intent(DateThemeDetailActivity.this, DateMapActivity.class);
				intent.putExtra("addressLongitude", dtDetail.getLocLongitude());
				intent.putExtra("addressLatitude", dtDetail.getLocLatitude());
				intent.putExtra("address", dtDetail.getLocAddress());
				intent.putExtra("place", dtDetail.getThemeTitle());
				intent.putExtra("title", "查看地图");
				startActivity(intent);
			} else if (v.getId() == createDateRl.getId()) {
				if (dtDetail != null) {
					// Id, title, coordinates, image and type are passed to CreateDateActivity
					// through SharedPrefs; a null coordinate is stored as null, not as text.
					SharedPrefs.putString("date_theme_id", themeId + "");
					SharedPrefs.putString("date_theme_adress", dtDetail.getThemeTitle());
					SharedPrefs.putString("date_theme_latitude",
							dtDetail.getLocLatitude() == null ? null : dtDetail.getLocLatitude() + "");
					SharedPrefs.putString("date_theme_longitude",
							dtDetail.getLocLongitude() == null ? null : dtDetail.getLocLongitude() + "");
					SharedPrefs.putString("date_theme_img_url", dtDetail.getTitleBgImg() + "");
					SharedPrefs.putString("date_theme_type_id", dtDetail.getDateTypeId() + "");

					if (MyApplication.user != null) {
						if (!dtDetail.isHasInterest()) {
							// Marks a pending want-to-go for this user; onResume sends it on
							// return if the theme is still not marked.
							SharedPrefs.putBoolean("interest_" + MyApplication.getUserId_2(), true);
						}
					}
					
					jump(CreateDateActivity.class);
				}
			} else if (v.getId() == wantGoL.getId()) {// 想去...
				if(MyApplication.user==null){
					Jump.jumpForLoginToBack(DateThemeDetailActivity.this, DateThemeDetailActivity.class,
							"goBackOnlyFinish", true);
					return;
				}	
				// The image tag set by refreshImg is the current state: "0" means not wanted and
				// "1" means wanted. Icon and tag flip at once, before the server replies, and
				// message 10 carries the new state as operation.
				if ("0".equals(wantGoImg.getTag())) {
					wantGoImg.setImageResource(R.drawable.place_icon_collect);
					wantGoImg.setTag("1");
					handler.obtainMessage(10, 1).sendToTarget();
				} else {
					wantGoImg.setImageResource(R.drawable.place_icon_uncollect);
					wantGoImg.setTag("0");
					handler.obtainMessage(10, 0).sendToTarget();
				}
			}
		}
	};

	private void findView() {
		backLy = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickRl = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topTx = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		mapBtn = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
		// mapBtnW is already computed in onCreate before this runs.
		mapBtn.getLayoutParams().width = mapBtnW;
		dListView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
		createDateRl = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
		bottomLl = (LinearLayout) findViewById(R.id.yh_theme_detail_bottom_ll);
		wantGoL = (LinearLayout) findViewById(R.id.yh_theme_detail_wantgo_ll);
		wantGoImg = (ImageView) findViewById(R.id.yh_theme_detail_wantgo_img);
	}

	private void initListView() {
		headView = new DateThemeDetailHeadView(this, handler);
		dListView.addHeaderView(headView.view);
		List<LongContentSection> ls = new ArrayList<LongContentSection>();
		tdAdapter = new DateThemeDetailAdapter(this, ls);
		// When the content-audit flag is on, no adapter is set, so the content sections are not
		// listed even though tdAdapter is still updated.
		dListView.setAdapter(
				MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit() ? null : tdAdapter);
		// Pull-to-refresh and load-more are turned off; the detail is loaded once, by loadData.
		dListView.setCanLoadMore(false);
		dListView.setCanRefresh(false);
		dListView.setOnRefreshListener(null);
		dListView.setOnLoadListener(null);
		dListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					mPosX = event.getX();
					mPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:// 移动
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				case MotionEvent.ACTION_UP:// 抬起
					// A downward drag of more than 25 pixels shows the bottom bar on release; for
					// example, down at y=100 and the last move at y=140 gives 40 > 25. Returning
					// false leaves the event to the list's own scrolling.
					if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
						showBottomBar();
					}
					break;
				}
				return false;
			}
		});
	}

	private void getCacheOrLoadData() {
		cache = new CacheStore<DateThemeDetail>();
		// A cached detail is drawn immediately, and loadData still runs to refresh it from the
		// server.
		dtDetail = cache.get("themeDetail_" + themeId);
		if (dtDetail != null) {
			initHeadView();
			tdAdapter.notifyDataSetChanged(dtDetail.getThemeContents());
		}
		loadData();
	}

	/**
	 * 隐藏底部
	 */
	private void hideBottomBar() {
		if (lastStep == 1) {
			if (bottomLl != null && bottomLl.getVisibility() == View.VISIBLE) {
				// Fades the bar over 300 ms and sets it GONE with lastStep 2 only in
				// onAnimationEnd.
				Animation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(300);
				bottomLl.startAnimation(alpha);
				alpha.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						bottomLl.setVisibility(View.GONE);
						lastStep = 2;
					}
				});
			}
		}
	}

	private void initHeadView() {
		// Called only after dtDetail is set, from getCacheOrLoadData and successHC.
		topTx.setText(dtDetail.getThemeTitle());

		if (dtDetail != null) {
			headView.refreshLocation(dtDetail);
		}
		// The map button is hidden for a missing or NaN latitude, or a longitude that is missing,
		// exactly 0.0 or NaN.
		if (dtDetail.getLocLatitude() == null || dtDetail.getLocLatitude().isNaN()
				|| dtDetail.getLocLongitude() == null
				|| dtDetail.getLocLongitude() == 0.0 || dtDetail.getLocLongitude().isNaN()) {
			mapBtn.setVisibility(View.GONE);
		}
		// The bottom bar and the create-date button show unless the caller passes isShowPublish as
		// false.
		if (getIntent().getBooleanExtra("isShowPublish", true)) {
			bottomLl.setVisibility(View.VISIBLE);
			createDateRl.setVisibility(View.VISIBLE);
		} else {
			bottomLl.setVisibility(View.GONE);
			createDateRl.setVisibility(View.GONE);
		}

		headView.picImg.getLayoutParams().height = height;
		headView.picImg.setImageURI(Uri.parse(Tool.checkUrl(dtDetail.getTitleBgImg())));

		List<User> heads = dtDetail.getInterestList();
		long reportNum = dtDetail.getInterestNum();
		// Avatars from an earlier call, such as the cached draw before the server draw, are
		// removed before setValue adds the new list.
		if (headView.headLy.getChildCount() > 0) {
			Logger.log("头像有缓存", "头像有缓存");
			headView.headLy.removeAllViews();
		}
		headView.setValue(dtDetail.getThemeTitle(), heads, dtDetail.isHasInterest(), reportNum);
		refreshImg();
	}

	/**
	 * The tag written here is what the want-to-go click reads as the current state.
	 */
	private void refreshImg() {
		if (dtDetail.isHasInterest()) {
			wantGoImg.setImageResource(R.drawable.place_icon_collect);
			wantGoImg.setTag("1");
		} else {
			wantGoImg.setImageResource(R.drawable.place_icon_uncollect);
			wantGoImg.setTag("0");
		}
	}

	private void loadData() {
		showMyProgressDialog("date_theme_detail");
		// The reply arrives first in successInThreadHC and then in successHC, both with what 211.
		YhHttpInterface.dateThemeDetail(Long.parseLong(themeId)).sendWithTag(this, 211, "date_theme_detail");
	}

	private void setListener() {
		backLy.setOnClickListener(mOnClick);
		topClickRl.setOnClickListener(mOnClick);
		mapBtn.setOnClickListener(mOnClick);
		createDateRl.setOnClickListener(mOnClick);
		wantGoL.setOnClickListener(mOnClick);
	}

	private float mCurPosX;
	private float mCurPosY;
	private float mPosX;
	private float mPosY;

	/**
	 * 显示底部
	 */
	public void showBottomBar() {
		// Shows the bar at once without animation, and only after hideBottomBar has finished
		// hiding it.
		if (lastStep == 2) {
			if (bottomLl != null && bottomLl.getVisibility() == View.GONE) {
				lastStep = 1;
				bottomLl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void successInThreadHC(JsonResponse response, int what) {
		switch (what) {
		case 211:
			JSONObject jso = response.toJsonObject();
			if (jso.optInt("ret") == 0) {
				dtDetail = JsonToObj.jsonToDateThemeDetail(response.toJsonObject());
				CacheStore.put("themeDetail_" + themeId, dtDetail);
				List<LongContentSection> ls = dtDetail.getThemeContents();

				SharedPrefs.putString("yk_theme_detail_invite_title", dtDetail.getThemeTitle());
				// The invite content is the first content section's text, or null when there are
				// no sections.
				String content = ls.size() == 0 ? null : ls.get(0).getContent();
				SharedPrefs.putString("yk_theme_detail_invite_content", content);
				SharedPrefs.putString("yk_theme_detail_invite_imgurl", dtDetail.getTitleBgImg());
			}
			break;
		}
	}

	@Override
	public void successHC(JsonResponse response, int what) {
		JSONObject jso = response.toJsonObject();
		switch (what) {
		case 211:

			if (jso.optInt("ret") == 0) {
				Logger.log("xxx", dtDetail.getShareReward() + "");
				initHeadView();
				tdAdapter.notifyDataSetChanged(dtDetail.getThemeContents());
			} else {
				showToast(jso.optString("msg"));
			}
			dismissDialog();
			break;
		case 201:
			dismissDialog();
			if (jso.optInt("ret") == 0) {
				// Adds or removes the user's avatar according to operation; the count, the stored
				// interest, the pending flag and both icons then follow it.
				headView.addReportHead(operation, MyApplication.user, 0);
				if (1 == operation) {
					headView.interestNum += 1;
					if (dtDetail != null) {
						dtDetail.setHasInterest(true);
					}
					// The pending flag is cleared after either outcome, so onResume does not send
					// the request again.
					SharedPrefs.putBoolean("interest_" + MyApplication.getUserId_2(), false);
				} else if (operation == 0) {
					headView.interestNum -= 1;
					if (dtDetail != null) {
						dtDetail.setHasInterest(false);
					}
					SharedPrefs.putBoolean("interest_" + MyApplication.getUserId_2(), false);
				}
				headView.refreshWanGoNum(headView.interestNum);
				headView.refreshReportImg(operation);
				refreshImg();
				if (operation == 0) {// 取消想去
					if (wantGoPositiob != -1) {
						SharedPrefs.putInt("wantGoPositiob", wantGoPositiob);
					}
				} else if (operation == 1) {// 我想去
					if (wantGoPositiob != -1) {
						SharedPrefs.putInt("wantGoPositiob", -1);
					}
				}
			} else {
				showToast(jso.optString("msg"));
			}
			break;
		}
	}

	protected void setCallBackResult() {
		// No result is set if the detail never loaded, so the caller then gets the default result.
		if (dtDetail != null) {
			Intent data = new Intent();
			data.putExtra("hasInterest", dtDetail.isHasInterest());
			setResult(RESULT_OK, data);
		}
	}
}
