package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.custom.OnRefreshPointListener;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.pay.view.LimitMoneyPromptDialog;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MediaManager;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;
import frame.cache.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,OnRefreshPointListener{
	private ViewPager viewPager;
	private RelativeLayout mComplaintsVoiceBtn;
	private boolean mIsInitialize = true;
	private LinearLayout moreMenuLy;
	private PopupWindow pop;
	private View view;
	private Fragment mConversationFragment;
	private NewFragPagerAdapter mFragPagerAdapter;
	private Button addNews;

    private int conversationTotalNum;
	private MyResultCallBack resultCallBack;

	class MyResultCallBack extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean aBoolean) {
        }
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }


	private void findView() {
		bottomMainView=new BottomMainView(getThis(),findViewById(R.id.yh_bottom));
		moreMenuLy = (LinearLayout) findViewById(R.id.news_title_more);
		viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
		mComplaintsVoiceBtn  = (RelativeLayout) findViewById(R.id.yh_news_complaints_voice_btn);
		mComplaintsVoiceBtn.setOnClickListener(this);
        mComplaintsVoiceBtn.setVisibility((MyApplication.isActualVip() && (MyApplication.dataConfig.getA_sth_cg() == 1))?View.VISIBLE:View.GONE);
	}

	private void initListener() {
		moreMenuLy.setOnClickListener(this);
	}

	private void initView() {
		moreMenuLy.setVisibility(View.VISIBLE);
		selectNavSelection(0);
		initListener();
	}

	private void initViewPger() {
		initView();
		viewPager.setOffscreenPageLimit(1);
		mFragPagerAdapter = new NewFragPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mFragPagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void resetPoint(int index) {
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
				@Override
				public void onError(RongIMClient.ErrorCode e) {
					handler.obtainMessage(120).sendToTarget();
				}
				@Override
				public void onSuccess(Integer integer) {
					handler.obtainMessage(120,integer).sendToTarget();
				}
			});
		}else{
			handler.obtainMessage(120).sendToTarget();
		}
	}
	private void selectNavSelection(int index) {
		resetPoint(index);
	}
	
	@Override
	public void refreshDataConfig() {
	}

	/**
	 * 联系客服
	 */
	private void showComplaintsDialog(String context){
		LimitMoneyPromptDialog dialog = new LimitMoneyPromptDialog(NewsActivity.this.getThis());
		dialog.setContent(context,20);
		dialog.setConfirmText("关闭");
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.news_title_more:
				showPopWindows();
				break;
			case R.id.yh_news_complaints_voice_btn:
				showComplaintsDialog("客服投诉电话:\n" + MyApplication.dataConfig.getA_sth_tele());
				break;
			case R.id.yh_user_news_lgnore_unread_ll:
				pop.dismiss();
				//获取会话列表，遍历调用clearMessagesUnreadStatus方法清除所有未读消息。
				if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}
						@Override
						public void onSuccess(List<Conversation> conversationList) {
							if (conversationList !=null && conversationList.size()>0){
								handler.obtainMessage(100,conversationList).sendToTarget();
							}

						}
					});
				}

				break;
			default:
				break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getUserId_2() == null) {
			Jump.jumpForLogin(getThis(), NewsActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_news);
		findView();
		initViewPger();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int idx) {
		Logger.log("xxx","onPageSelected");
		switch (idx) {
		case 0:
			MobclickAgentUtil.onEventChatEnterSubMessage();
			moreMenuLy.setVisibility(View.VISIBLE);
			selectNavSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaManager.release();
	}

	@Override
	protected void onResume() {
		 if(!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
			MyApplication.concet();
		}
		 super.onResume();
		 bottomMainView.checkBtn(bottomMainView.btn2);
		 reNews();
		mComplaintsVoiceBtn.setVisibility((MyApplication.isActualVip() && (MyApplication.dataConfig.getA_sth_cg() == 1))?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void reNews() {
		if(viewPager != null)
			resetPoint(viewPager.getCurrentItem());
	}
	@Override
	public void refresh(int i) {
			resetPoint(i);
	}
	
	protected void refreshRCPoint() {
		reRedPointNews();
	}
	
	/**会话页面适配器*/
	private class NewFragPagerAdapter extends FragmentPagerAdapter {
		public NewFragPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0://会话
				if(mConversationFragment == null){
					//会话列表显示的会话类型，以及各类型是否聚合显示
					ConversationListFragment fragment = new ConversationListFragment();
					Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
							.appendPath("conversationlist")
							.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")  //设置私聊会话非聚合显示
							.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")  //设置群组会话聚合显示
							.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")  //设置讨论组非聚合显示
							.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")  //设置公共服务号非聚合
							.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") //设置公共服务号非聚合
							.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")  //设置系统消息聚合显示
							.appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")  //设置kf消息非聚合显示
							.build();
					fragment.setUri(uri);
					return  fragment;
				}else{
					return mConversationFragment;
				}
			default:
				return null;
			}
		}
	}
	
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		closeApp();
		return true;
	}
	
	public String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			
			if (appProcess.pid == pid) {
				
				return appProcess.processName;
			}
		}
		return null;
	}
	
	
	private void showPopWindows() {
		Logger.log("xxx","showPopWindows");
		if (mIsInitialize) {
			mIsInitialize = false;
			view = LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
			LinearLayout yhUserFriendLl = (LinearLayout)view.findViewById(R.id.yh_user_news_lgnore_unread_ll);
			yhUserFriendLl.setOnClickListener(this);
			pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
				pop.setBackgroundDrawable(new BitmapDrawable());
		}
		if(pop == null) {
			mIsInitialize = true;
			return ;
		}
		if (pop.isShowing()) {
			pop.dismiss();
			return;
		}
		pop.showAsDropDown(moreMenuLy, 0, 0);
	}

	@Override
	public void successHC(JsonResponse resultCode, int requestCode) {
		JSONObject result = resultCode.toJsonObject();
		int ret = result.optInt("ret");
		switch (requestCode) {
			case 200:
				if (ret == 0) {//访问成功
					String newTime = result.optString("time1");
					//是否是同天时间作比较
					Tool.isSameDay(Tool.timeStrToDate(SharedPrefs.getString("jm_now_time_message"), "yyyy-MM-dd HH:mm:ss"),
							Tool.timeStrToDate(newTime, "yyyy-MM-dd HH:mm:ss"));
					SharedPrefs.putString("jm_now_time_message",newTime);
				} else {
					showToast(result.optString("msg"));
				}
				break;
		}
	}


	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100://忽略未读消息
					if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
						List<Conversation> list = (List<Conversation>) msg.obj;
						if (resultCallBack == null) {
							resultCallBack = new MyResultCallBack();
						}
						//会话数
						conversationTotalNum = list.size();
						for (int i = 0; i < conversationTotalNum; i++) {
							//遍历调用clearMessagesUnreadStatus方法清除所有未读消息。
							Conversation conversation = list.get(i);
							if (Conversation.ConversationType.PRIVATE == conversation.getConversationType()) {
								RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), resultCallBack);
							}else if(Conversation.ConversationType.SYSTEM == conversation.getConversationType()){
								RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(), resultCallBack);
							}
						}
						refreshRCPoint();
					}
					break;
				case 120:
					Integer integer = (Integer) msg.obj;
					if(integer != null){
						if(integer>0){
							bottomMainView.messageNewsTx.setVisibility(View.VISIBLE);
						}else{
							bottomMainView.messageNewsTx.setVisibility(View.GONE);
						}
					}else{
						bottomMainView.messageNewsTx.setVisibility(View.GONE);
					}
					;break;
			}
		};
	};
}
