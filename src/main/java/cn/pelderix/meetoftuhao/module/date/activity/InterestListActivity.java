/*
 * Shows a pull-to-refresh list of users interested in one theme, with a sliding filter panel and a
 * way to send a theme invitation as a RongIM private message. onCreate reads the theme id from
 * SharedPrefs and fills the adapter from a per-theme cache. It then requests the first page as
 * request 31, tagged "refresh"; "load more" requests use id 32 and tag "loadmore". For request 31,
 * successInThreadHC parses and caches the list, and successHC then hands that same interestList to
 * the adapter, so successHC depends on it having run first. The adapter reports taps through
 * mHandler messages 11 (open a profile) and 12 (open the invitation dialog), and the filter's
 * finish button posts 30 to restart the refresh.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestGirdViewListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ShareInvitationMsgDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;
import frame.cache.CacheStore;
import frame.view.RefreshListView;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity {
	// 控件
	private RefreshListView listView;
	// 适配器
	private InterestGirdViewListAdapter adapter;
	private LinearLayout select_ll;

	private TopmainView topmainView;

	/**
	 * True while the filter panel is open; showFloat sets it, dismissFloat clears it, and the back
	 * key, the left button and the finish text all branch on it.
	 */
	private boolean flag = false;

	// 标记是否有下一页
	private boolean has_next;
	// 标记结果最后一项的id
	private long last_id;
	// 缓存兴趣列表
	private CacheStore<InterestList> cache;
	private InterestList interestList;

	private RelativeLayout overflowRl;
	private RelativeLayout overflowBgRl;

	private TranslateAnimation showAnim;
	private TranslateAnimation dismissAnim;

	private RadioGroup sexRg;
	private RadioButton sexALL;
	private RadioButton sexMan;
	private RadioButton sexWoman;
	/**
	 * SharedPrefs key for the filter choice, where 2 means all, 1 means male and 0 means female.
	 */
	private String sexKey = "interest_list_sex";
    /**
     * Sex code sent with every getInterestList request; onCreate replaces this initial -1 before
     * the first request.
     */
    private Integer defaultValue=-1;
	private ShareInvitationMsgDialog siml;
	private String inviteContent;

	private String inviteImgUrl;
	private String inviteTitle;
	private long themeID;
	private User inviteUser;
	/**
	 * Messages 11 and 12 carry the User that was tapped in obj; 30 carries nothing and only
	 * restarts the refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				User user = (User) msg.obj;
				// Compares the long values, because comparing the two Long objects with == would
				// test identity.
				if (user.getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
					//跳转到我的主页
					jump(MeHomeActivity.class);
				} else {
					// Stores the target user id under a SharedPrefs key before the jump, not in
					// the intent.
					SharedPrefs.putLong("othersHome_userId", user.getUserId());
					//跳转到他的主页
					jump(OthersHomeActivity.class);
				}
				break;
			case 12:
				inviteUser = (User) msg.obj;
				if(inviteUser.getUserId().longValue() == MyApplication.getUserId_2().longValue()){
					showToast("抱歉，您不能约自己哦");
				}else{
					// The invitation texts come from SharedPrefs; if any of them is empty,
					// inviteMessage later returns without sending anything.
					inviteTitle = SharedPrefs.getString("yk_theme_detail_invite_title");
					inviteContent = SharedPrefs.getString("yk_theme_detail_invite_content");
					inviteImgUrl = SharedPrefs.getString("yk_theme_detail_invite_imgurl");
					siml = new ShareInvitationMsgDialog(getThis(),R.style.Dialog, inviteImgUrl,inviteContent);
					// Both dialog buttons share onClickListener, which tells them apart by view
					// id.
					siml.cancleBtn.setOnClickListener(onClickListener);
					siml.confirmBtn.setOnClickListener(onClickListener);
					siml.giveLy.setVisibility(View.GONE);
					siml.confirmBtn.setText("邀约");
					if(!siml.isShowing()){
						siml.show();
					}
				}
				break;
			case 30:// 刷新
				// Stops any fling before jumping to the top, so the refresh header is visible
				// while the list reloads.
				if (listView.getFirstVisiblePosition() > 0) {
					Tool.stopListFling(listView);
					listView.setSelectionFromTop(0, 0);
				}
				listView.startRefresh();
				// Uses the same request id and tag as onCreate, so successHC handles the result
				// the same way.
				YhHttpInterface.getInterestList(themeID, 0,defaultValue).sendWithTag(getThis(), 31, "refresh");
				break;
			}
		}

	};
	View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_main_left_ll:
                    // While the panel is open, the left button closes it instead of leaving the
                    // screen.
                    if (flag) {
                        dismissFloat(select_ll);
                    } else {
                        finish();
                    }
                    break;
                case R.id.top_main_finish_tx:
                    if (flag) {
                        dismissFloat(select_ll);
                        // Saves the radio choice before posting 30, so the refresh starts after
                        // the filter is stored.
                        setFiltrateCondition();
                        mHandler.obtainMessage(30).sendToTarget();
                    }
                    break;
                case R.id.yh_invite_share_msg_cancle_btn:
                    if(siml!=null&&siml.isShowing()){
                        siml.dismiss();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn:
				/*
				 * 发起邀约
				 */
                    String msg = null;
                    // A remark typed in the dialog takes precedence; otherwise the stored default
                    // invitation title is used.
                    if(siml!=null&&!TextUtils.isEmpty(siml.editTitleTx.getText().toString())){
                        msg = siml.editTitleTx.getText().toString();
                    }else{
                        msg = SharedPrefs.getString("yk_theme_detail_invite_title");
                    }
                    inviteMessage(msg);
                    siml.dismiss();
                    break;
            }
        }
    };

	private void initTop() {
		topmainView = new TopmainView(getThis(), findViewById(R.id.yh_top));
		topmainView.backLy.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topmainView.finishTx.setText("完成");

		topmainView.backLy.setOnClickListener(onClickListener);
		topmainView.finishTx.setOnClickListener(onClickListener);
	}

	private void initView() {
		listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
	}

	private void initListView() {
		// "Load more" stays off until a response reports has_next through refreshListView.
		listView.showRefreshing();
		listView.setOnRefreshListener(rf);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(null);
		listView.setCanLoadMore(false);
	}

	// 刷新监听
	public OnRefreshListener rf = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Stops the task tagged "loadmore" so that a pending page is not appended after the
			// list is replaced.
			stopRunThread("loadmore");
			listView.onLoadComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				YhHttpInterface.getInterestList(themeID, 0,defaultValue).sendWithTag(getThis(), 31, "refresh");
			} else {
				// With no network the refresh header is closed after 200 ms, and a toast is shown
				// instead of a request.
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

	private void refreshListView() {
		// "Load more" is enabled only while the server reports another page, and it is switched
		// off otherwise.
		if (interestList.isHas_next()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	// 加载更多的监听
	OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			stopRunThread("refresh");
			listView.onRefreshComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				// Requests the page after last_id, the cursor that the previous response stored.
				YhHttpInterface.getInterestList(themeID, last_id,defaultValue).sendWithTag(getThis(), 32, "loadmore");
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the login screen opens with this class as its return target,
		// and the rest of setup is skipped.
		if(MyApplication.user == null){
			Jump.jumpForLogin(getThis(),InterestListActivity.class);
			finish();
			return;
		}
		// Falls back to "0" when no id is stored; a stored value that is not a number would throw
		// NumberFormatException here.
		themeID = Long.parseLong(SharedPrefs.getString("interestlist_theme_id", "0"));
		setContentView(R.layout.yh_date_theme_interest_list);
		initTop();
		initView();
		cache = new CacheStore<InterestList>();
		// The cache key is per theme; for example, theme 7 reads "interest_list_7", and a hit
		// shows old results while the request runs.
		interestList = cache.get("interest_list_" + themeID);
		if (interestList != null) {
			adapter = new InterestGirdViewListAdapter(getThis(),interestList.getInterests(), mHandler);
		} else {
			adapter = new InterestGirdViewListAdapter(getThis(), null, mHandler);
		}
		
		listView.setAdapter(adapter);

		// Requests the opposite sex: user sex 0 sends 1, sex 1 sends 0, and any other value,
		// including null, sends 2.
		defaultValue = MyApplication.user==null?Integer.valueOf(2):MyApplication.user.getSex();
		if(defaultValue!=null&&defaultValue==0){
			defaultValue = 1;
		}else if(defaultValue!=null&&defaultValue==1){
			defaultValue = 0;
		}else{
			defaultValue=2;
		}
		YhHttpInterface.getInterestList(themeID,0,defaultValue).sendWithTag(getThis(), 31,  "refresh");
		initListView();
		initFloatView();
	}
	/**
	 * 
	*void
	*功能描述：向融云服务器发送邀约消息
	*@param remark 邀约附言
	*@return 返回类型void
	*@throws
	 */
	protected void inviteMessage(String remark) {
		/*邀约操作，对指定客户端发起私聊会话*/
		if(inviteUser==null){
			return ;
		}
		// All three invitation strings must be non-empty, because they fill the rich message.
		if(TextUtils.isEmpty(inviteTitle)||TextUtils.isEmpty(inviteContent)||TextUtils.isEmpty(inviteImgUrl)){
            return ;
		}
		// Sends only while RongIM reports CONNECTED; in any other state the method does nothing
		// and shows no toast.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			final long userid = inviteUser.getUserId();
			/*开启聊天界面*/
			RongIM.getInstance().startPrivateChat(getThis(), userid + "", inviteUser.getName() + "");

			// Longer content is cut to its first 61 characters; for example, content of 100
			// characters becomes 61, while content of 60 characters is kept whole.
			RichContentMessage message = RichContentMessage.obtain("这个地方很好，可以邀你一起去吗？  — "+remark, inviteContent.length()>60?inviteContent.substring(0, 61):inviteContent, inviteImgUrl);
			// The extra JSON attaches the theme id to the message, so the receiver can tell it is
			// a theme invitation.
			message.setExtra(formatJson(themeID));
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,userid + "", message, "", themeID+"", new RongIMClient.SendMessageCallback() {

				@Override
				public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					showToast("邀约失败");
				}

				@Override
				public void onSuccess(Integer arg0) {
					MobclickAgentUtil.onEventInviteTheme();
					showToast("邀约成功");
				}
			}, null);
		}
	}
	/**
	 * Builds the message extra; for example, id 5 gives {"themeid":5,"extratype":"invitetheme"}.
	 */
	private String formatJson(long id) {
		JSONObject object = new JSONObject();
		try {
			object.put("themeid", id);
			object.put("extratype", "invitetheme");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	private void initFloatView() {
		overflowRl = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
		overflowBgRl = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);

		select_ll = (LinearLayout) findViewById(R.id.interest_select_ll);
		sexRg = (RadioGroup) findViewById(R.id.interest_float_sex_rg);

		sexALL = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
		sexMan = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
		sexWoman = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);

		refreshFilter();

		// A tap on the dimmed background closes the panel.
		overflowBgRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag) {
					dismissFloat(select_ll);
				}
			}
		});
		select_ll.setOnClickListener(null);

		setAnimation();
	}

	private void refreshFilter() {
		// Falls back to 2 (all) when nothing is stored; any value other than 2 or 1 checks the
		// female button.
		int sex = SharedPrefs.getInt(sexKey, 2);
		if (sex == 2) {
			sexALL.setChecked(true);
		} else if (sex == 1) {
			sexMan.setChecked(true);
		} else {
			sexWoman.setChecked(true);
		}
	}

	public void setFiltrateCondition() {
		int sex = 2;// 默认为全部
		// Any other checked id, including none, keeps the value 2 (all).
		switch (sexRg.getCheckedRadioButtonId()) {
		case R.id.interest_float_sex_male_rb:
			sex = 1;
			break;
		case R.id.interest_float_sex_female_rb:
			sex = 0;
			break;
		}
		SharedPrefs.putInt(sexKey, sex);
	}

	private void setAnimation() {
		// The panel slides down from one parent height above its place in 200 ms; dismissAnim
		// reverses this in 150 ms.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,Animation.RELATIVE_TO_PARENT, 0.0f);
		showAnim.setDuration(200);
		dismissAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, -1.0f);
		dismissAnim.setDuration(150);
		dismissAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The container is hidden only once the slide-out ends, otherwise the animation
				// would not be seen.
				overflowRl.setVisibility(View.GONE);
			}
		});
	}

	void showFloat(View view) {
		flag = true;
		topmainView.finishTx.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.GONE);
		overflowRl.setVisibility(View.VISIBLE);
		view.startAnimation(showAnim);
	}

	public void dismissFloat(View view) {
		flag = false;
		topmainView.finishTx.setVisibility(View.GONE);
		topmainView.cratedateImg.setVisibility(View.VISIBLE);
		view.startAnimation(dismissAnim);
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// While the panel is open, the back key closes it instead of passing the key to
		// super.doback.
		if (flag) {
			dismissFloat(select_ll);
			return false;
		}
		return super.doback(keyCode, event);
	}
	
	@Override
	public void successHC(JsonResponse jsonResponse, int requestId) {
		JSONObject obj = jsonResponse.toJsonObject();
		switch(requestId){
		case 31://刷新
			listView.onRefreshComplete();
			// A "ret" of 0 means success; otherwise the server's "msg" text is shown.
			if(obj.optInt("ret")==0){
				// interestList was already replaced with the new page by successInThreadHC.
				adapter.notifyDataSetChanged(interestList.getInterests());
				refreshListView();
			}else{
				showToast(obj.optString("msg"));
			}
			break;
		case 32://加载更多
			listView.onLoadComplete();
			if(obj.optInt("ret")==0){
				// Parses the new page, copies its paging state onto interestList and appends its
				// items, so the adapter keeps one growing list.
				InterestList list = JsonToObj.jsonToInterestList(jsonResponse.toJsonObject());
				interestList.setHas_next(list.isHas_next());
				interestList.setLast_id(list.getLast_id());
				interestList.getInterests().addAll(list.getInterests());
				adapter.notifyDataSetChanged(interestList.getInterests());
				// Keeps the cursor for the next onLoadMore call.
				last_id = interestList.getLast_id();
				refreshListView();
			}else{
				showToast(obj.optString("msg"));
			}
			break;
		}
	}
	

	@Override
	public void successInThreadHC(JsonResponse jsonResponse, int requestId) {
		switch(requestId){
		case 31://刷新
			JSONObject obj = jsonResponse.toJsonObject();
			if(obj.optInt("ret")==0){
				
				interestList = JsonToObj.jsonToInterestList(jsonResponse.toJsonObject());
				last_id = interestList.getLast_id();
				has_next=interestList.isHas_next();
				// Caches under the same key that onCreate reads, so the next visit to this theme
				// starts with these results.
				CacheStore.put("interest_list_" + themeID, interestList);
			}
			break;
		}
	}

	@Override
	public void nullResultHC(int requestId) {
		super.nullResultHC(requestId);
		// Ends both spinners, because this callback does not tell refresh and "load more" apart.
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
}
