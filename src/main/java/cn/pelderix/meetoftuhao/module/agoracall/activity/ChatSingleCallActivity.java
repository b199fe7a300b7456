/*
 * Runs a one-to-one paid voice call screen, either for an invitation this user received or for a
 * call this user places, chosen by the KEY_SIGNALING extra. A signaling API
 * (SignalingService.m_agoraAPI, whose callbacks arrive through SignalEngineManager) carries
 * invite, accept, refuse and end, while an RtcEngine carries the audio. An accepted invite leads
 * to joinChannel, and leaving the RTC channel leads through signaling channelLeave and
 * onChannelLeaved to finish. Clicks and one-second timer ticks are posted as numbered messages to
 * a single Handler, and callbacks that touch state repost to the main thread, so flags such as
 * isJoinChannel, mAudioHangUpFlag and isEndCall change only there. Progress is reported to the
 * server with requestAgoraState, and the fcoin balance limits both call length and gift sending.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.SignalEngineManager;
import cn.pelderix.meetoftuhao.module.agoracall.dynamickeyutil.DynamicKey4;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, SignalEngineManager.OnSignalListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra read in function(); ON_INVITE_RECEIVED and ON_ACTIVE_CALL pick the flow, and
	 * the default of -1 matches neither case, so no flow starts.
	 */
	public static final String KEY_SIGNALING = "key_signaling";
	public static final int ON_INVITE_RECEIVED = 1001;
	public static final int ON_ACTIVE_CALL = 1002;

	// 聊天类型
	public static final int ON_CALL_TYPE_VOICE = 1;
	/**
	 * function() acts only on ON_CALL_TYPE_VOICE; ON_CALL_TYPE_FULL is matched but does nothing.
	 */
	public static final int ON_CALL_TYPE_FULL = 2;

	/**
	 * Asset file names opened through getAssets().openFd in startMediaPlayer.
	 */
	private static final String VIDEO_CALL_MP3 = "video_call.mp3";
	private static final String VIDEO_CALL_REFUSE_MP3 = "video_call_refuse.mp3";

	private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
	// 获取权限
	private static final String[] REQUESTED_PERMISSIONS = {
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Obtained in onCreate; stopVibrator cancels it and sets it to null.
	 */
	private Vibrator vibrator;

	/**
	 * Rows for the in-call list of sent gifts; each map holds "txt" and "img" keys, matching the
	 * from-array of presentAdapter, and rows are appended when a gift message is sent
	 * successfully.
	 */
	private List<Map<String, String>> datas = new LinkedList<Map<String, String>>();
	/**
	 * Built during field initialization with the application context; the constructor installs the
	 * ViewBinder that decides how each row value is shown.
	 */
	private SimpleAdapter presentAdapter = new SimpleAdapter(MyApplication.getInstance(), datas,
			R.layout.jm_conversation_present_list_item, new String[]{"txt", "img"},
			new int[]{R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});

	/**
	 * Set from the intent for an incoming call, or from callAgoraInfo for an outgoing one;
	 * signaling callbacks compare their channel with this value and ignore events for any other
	 * channel.
	 */
	private String channelID;// 频道Id
	/**
	 * Peer signaling account, used as the target of refuse, accept and end calls on an incoming
	 * invite.
	 */
	private String accountFrom;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	private TextView mCallHangUp;
	private TextView mCallTimeTv;
	private RelativeLayout mCallHandFree;
	private RelativeLayout mCallMute;
	private ImageView mCallMuteIv;
	private ImageView mCallHandFreeIv;
	private TextView mCallRemindInfo;
	private TextView mBottomCallIncomingTips;
	private SimpleDraweeView mCallHeaderImg;
	private TextView mCallHeaderNickName;
	/**
	 * Current local mute state; it is toggled by handler message 101 and applied again in
	 * onJoinChannelSuccess, so a mute chosen before joining takes effect.
	 */
	private boolean mAudioMutedFlag;
	private boolean mAudioHandFreeFlag;
	/**
	 * Becomes true in onJoinChannelSuccess; from then on hang-up and inviteEndCall go through
	 * leaving the RTC channel instead of only ending the signaling invite.
	 */
	private boolean mAudioHangUpFlag;

	private RelativeLayout mBottomCallConnected;
	private RelativeLayout mBottomCallIncoming;
	private TextView mBottomCallConnectedTips;
	private TextView mCallAnswer;
	private TextView mCallRefuse;

	private Drawable mCallHangUpDrawableTop;
	private Drawable mCallHangUpDrawableTopNormal;

	private RtcEngine mRtcEngine;
	private MediaPlayer mMediaPlayer;

	private Timer timer;
	private TimerTask timerTask;

	private ImageView presentView;
	private ListView PresentListView;

	private int functionType;
	/**
	 * Replaced by server responses 110 and 331, so later reads see the newest call state.
	 */
	private Agora callAgoraInfo;// 聊天信息
	private User callUserInfo;// 对方信息
	/**
	 * Read and set through isEndCall(), a test-and-set that lets toasts and end reports run once
	 * even when several end paths fire.
	 */
	private boolean isEndCall;
	/**
	 * Set to true by inviteEndCall; when it is true, a later onJoinChannelSuccess or
	 * onInviteAcceptedByPeer tears the call down at once, and handler 105 refuses instead of
	 * joining.
	 */
	private boolean isJoinChannel;
	/**
	 * When true, onLeaveChannel writes no local duration message and reports a duration of 0.
	 */
	private boolean isInsertMessage;
	/**
	 * Set in onLeaveChannel; inviteEndCall then finishes directly instead of leaving again, and
	 * onError sends no end report.
	 */
	private boolean isLeaveChannel;
	private boolean isQueryUserNum;
	/**
	 * Lets onRequestPermissionsResult choose between joining the channel (peer already accepted)
	 * and sending the invite.
	 */
	private boolean isOtherAcceptCall;
	/**
	 * Seconds of waiting, counted by the 444 ticks from beginTime, before the invite is ended or
	 * refused.
	 */
	private int duration = 30;// 主动呼叫时长
	private boolean isTalkDelay;// 是否是语音通话延迟
	/**
	 * Seconds counted by the 555 ticks during a connected call; stopTimer resets it to 0.
	 */
	private int callBeginTime;
	/**
	 * Seconds left in the low-balance warning shown by the 555 ticks; the call ends when it
	 * reaches 0, and onResume sets it back to 60 after a purchase.
	 */
	private int minuteDuration = 60;
	/**
	 * Copy of callBeginTime after each 555 tick; used by the balance estimate, the gift check and
	 * the user-count check in onRtcStats.
	 */
	private int agoraCallDuration;//语音通话时长
	/**
	 * Affordable call seconds: whole price units the balance covers times 60. Example: fcoin 250
	 * and audio_talk_pay_fcoin 100 give 2.5, cast to 2, so 120 seconds.
	 */
	private int durationTalk;
	/**
	 * 1 for a delayed call, otherwise 0; passed with every server report and with the call
	 * request.
	 */
	private int isAuto;
	/**
	 * Turns on the seconds countdown in the 444 waiting text; set only once the outgoing invite
	 * flow starts.
	 */
	private boolean countDownFlag;
	/**
	 * Counted down once per 444 tick while countDownFlag is set; at 0 the waiting text changes and
	 * hang-up becomes enabled.
	 */
	private int countDownSecond = 10;//主动语音通话,呼叫对方,直到接通的等待倒计时

	// 礼物
	private int enableGift;
	/**
	 * Gift currently selected in the popup; set by initPresentPopup, updatePresentPopup and
	 * onItemClick, and cleared to null when sending fails.
	 */
	private Present present;
	private PopupWindow presentPopup;
	private PresentAdapter adapter;

	/**
	 * beginTime is reset by each startTimer; endTime is taken at each 444 tick, and their
	 * difference gives the waiting time.
	 */
	private long beginTime;
	private long endTime;

	public ChatSingleCallActivity(){
		// The binder writes the row string as text into a TextView and as a parsed URI into a
		// SimpleDraweeView; returning true stops SimpleAdapter from binding the value itself.
		presentAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object o, String s) {
				if (view instanceof TextView) {
					((TextView) view).setText(s);
				}
				if (view instanceof SimpleDraweeView) {
					((SimpleDraweeView) view).setImageURI(Uri.parse(s));
				}
				return true;
			}
		});

		// Repeats the field initializers; enableGift comes from the app's gift config at
		// construction time.
		mAudioMutedFlag = false;
		mAudioHandFreeFlag = false;
		mAudioHangUpFlag = false;
		isEndCall = false;
		isJoinChannel = false;
		isInsertMessage = false;
		isLeaveChannel = false;
		isQueryUserNum = false;
		isOtherAcceptCall = false;
		duration = 30;
		isTalkDelay = false;
		callBeginTime = 0;
		minuteDuration = 60;
		agoraCallDuration = 0;
		isAuto = 0;
		countDownFlag = false;
		countDownSecond = 10;
		enableGift = MyApplication.isOpenPresentConfig() ? 1 : 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The login and network checks run before any layout, ringtone or engine is set up, and
		// each returns right after finish so nothing below runs.
		super.onCreate(savedInstanceState);

		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), ChatSingleCallActivity.class);
			finish();
			return;
		}

		if (!NetUtil.checkNetworkState(this)) {
			showToast("当前网络不可用，请检查你的网络设置");
			finish();
			return;
		}

		// The ringtone and the 444 timer start before function(), so both the incoming flow and
		// the outgoing flow begin ringing.
		setContentView(R.layout.yh_voip_call_video_voice);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// 开始播放铃声
		startMediaPlayer(VIDEO_CALL_MP3, true, null, null);
		// Ticks once a second posting 444, which drives the waiting countdown and the timeout at
		// duration seconds.
		startTimer(false);

		// 初始化页面
		initView();
		// 信号监听器
		SignalEngineManager.getInstance().setOnSignalListener(this);
		// Sdk初始化
		initializeAgoraEngine();
		// 业务流程
		Intent mIntent = getIntent();
		// initializeAgoraEngine creates the engine on its own thread, so mRtcEngine may still be
		// null when function() begins.
		function(mIntent);

		// Example: fcoin 90 with a unit price of 100 gives 0, so the low-balance warning shows
		// from the first 555 tick.
		if (AgoraUtil.isOpenTalkConfig()) {//服务器开启语音通话
			durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin()) * 60;
		}

	}

	@Override
	protected void onResume() {
		// acquireWakeLock runs on each resume, but it creates and acquires a lock only when none
		// is held.
		super.onResume();
		acquireWakeLock();
		// When the shared TalkBuyCoinSuccess flag is set, this recomputes durationTalk from the
		// new balance, restarts the warning countdown, and clears the flag so the update happens
		// once.
		if (SharedPrefs.getBoolean("TalkBuyCoinSuccess", false) && AgoraUtil.isOpenTalkConfig()) {
			durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin()) * 60;
			minuteDuration = 60;
			SharedPrefs.putBoolean("TalkBuyCoinSuccess", false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posts a call notification when the screen is left; onDestroy cancels it with the same
		// id.
		NotificationUtil.sendNotification(this, null, "语音通话", NotificationUtil.AGORA_CALL_NOTIFICATION_ID, 1);
	}

	/**
	 * ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the keyguard is
	 * disabled only when the device is currently locked, so releaseWakeLock re-enables only what
	 * was disabled here.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.SCREEN_DIM_WAKE_LOCK,
				this.getClass().getCanonicalName());
			wakeLock.acquire();
		}

		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			if (keyguardManager.inKeyguardRestrictedInputMode()) {
				keyguardLock = keyguardManager.newKeyguardLock(this.getClass().getCanonicalName());
				keyguardLock.disableKeyguard();
			}
		}
	}

	/**
	 * Called from finish(); both handles are set to null so a later acquire creates fresh ones.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
	}

	/**
	 * Formats seconds as mm:ss, or hh:mm:ss from one hour up, with a day prefix. Example: 125
	 * gives 02:05; 3725 gives hour 1, min 2, sec 5, so 01:02:05; 90000 gives "1 day 01:00:00".
	 */
	public String timeCalculate(long value) {
		String time = "";
		long day = Math.round(value) / (60 * 60 * 24);
		long hour = Math.round(value) / (60 * 60) - (day * 24);
		long min = Math.round(value) / (60) - (day * 24 * 60) - (hour * 60);
		long sec = Math.round(value) % (60);

		if (day == 1) time = String.format("%d day ", day);
		if (day > 1) time = String.format("%d days ", day);
		if (hour < 1) {
			time += String.format("%02d:%02d", min, sec);
		} else {
			time += String.format("%02d:%02d:%02d", hour, min, sec);
		}
		return time;
	}

	private void function(Intent intent) {

		// For an incoming invite this reads channel, account and the caller data from the extra
		// JSON, then vibrates. For an outgoing call it either shows an answer screen (delayed
		// call) or starts inviting right away.
		functionType = intent.getIntExtra(KEY_SIGNALING, -1);
		Logger.log("add", "-----------------------start-----------------------");
		switch (functionType) {
			case ON_INVITE_RECEIVED:// 受邀用户

				channelID = intent.getStringExtra("channelID");
				accountFrom = intent.getStringExtra("account");

				try {
					JSONObject extraObject = new JSONObject(intent.getStringExtra("extra"));
					callUserInfo = JsonToObj.jsonToAgoraExtra(extraObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//  开启震动
				startVibrator();

				// The (1, 2) pair is reported when an invitation arrives; onRtcStats sends the
				// same pair.
				requestAgoraState(1, 2, System.currentTimeMillis(), 0, isAuto);

				// Only the voice type fills the screen; other call types leave the default layout.
				switch (callUserInfo.getVip_call_type()) {
					case ON_CALL_TYPE_VOICE:
						AnalyticsEvents.audioTalkCallBack();
						showCallInUI();
						initValue(callUserInfo);
						break;
				}

				break;
			case ON_ACTIVE_CALL:// 呼叫用户

				callUserInfo = (User) intent.getSerializableExtra("showCallUserInfo");
				isTalkDelay = intent.getBooleanExtra("bool_audio_talk_delay", false);
				// isAuto follows isTalkDelay, so every later report for a delayed call carries 1.
				isAuto = isTalkDelay ? 1 : 0;

				if (callUserInfo != null) {
					switch (callUserInfo.getVip_call_type()) {
						case ON_CALL_TYPE_VOICE:

							initValue(callUserInfo);

							// In a delayed call the local user gets the incoming-style screen and
							// must tap answer; handler 105 then asks the server for the call
							// (response 331), which continues like the else branch.
							if (isTalkDelay) {// voice(延迟呼叫)

								AnalyticsEvents.audioTalkAutoCall();
								startVibrator();
								showCallInUI();

							} else {// 语音通话

								AnalyticsEvents.audioTalkActiveCall();

								showWaitCallUI();
								// Lets the 444 ticks show the seconds countdown while the peer is
								// reached.
								countDownFlag = true;

								callAgoraInfo = (Agora) intent.getSerializableExtra("showCallAgoraInfo");
								channelID = callAgoraInfo.getAgora_channel();
								accountFrom = callAgoraInfo.getAgora_person_account();

								// After the (2, 1) report, the status query's answer in
								// onQueryUserStatusResult either sends the invite or asks the
								// server to wake the peer first.
								requestAgoraState(2, 1, System.currentTimeMillis(), 0, isAuto);

								// 查询对方状态
								SignalingService.m_agoraAPI.queryUserStatus(callAgoraInfo.getAgora_person_account());
							}
							break;
						case ON_CALL_TYPE_FULL:// fullView
							break;
					}
				}
				break;
		}
	}

	//值的初始化
	private void initValue(User mShowCallUserInfo) {
		// Tool.checkUrl is applied to the head URL before it is parsed and given to the image
		// view.
		mCallHeaderImg.setImageURI(Uri.parse(Tool.checkUrl(mShowCallUserInfo.getHeadUrl())));
		mCallHeaderNickName.setText(mShowCallUserInfo.getName());
	}

	// 页面的初始化
	private void initView() {
		mCallHeaderImg = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
		mCallHeaderNickName = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
		mCallRemindInfo = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
		mCallTimeTv = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
		mBottomCallIncomingTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
		mCallMuteIv = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
		mCallMute = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
		mCallHangUp = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
		mCallHandFreeIv = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
		mCallHandFree = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
		mBottomCallIncoming = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
		mBottomCallConnectedTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
		mCallAnswer = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
		mCallRefuse = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
		mBottomCallConnected = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
		presentView = (ImageView) findViewById(R.id.yh_chat_voip_present);
		PresentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

		// Each control gets a ThrottledClickListener with its own interval in milliseconds;
		// hang-up uses 2000, the gift tip 500.
		mCallMute.setOnClickListener(new ThrottledClickListener(this, 1000));
		mCallHangUp.setOnClickListener(new ThrottledClickListener(this, 2000));
		mCallHandFree.setOnClickListener(new ThrottledClickListener(this, 1000));

		mCallAnswer.setOnClickListener(new ThrottledClickListener(this, 1000));
		mCallRefuse.setOnClickListener(new ThrottledClickListener(this, 1000));

		mBottomCallIncomingTips.setOnClickListener(new ThrottledClickListener(this, 500));

		presentView.setOnClickListener(new ThrottledClickListener(this, 1000));

		// Binds the sent-gift rows built in the datas list.
		PresentListView.setAdapter(presentAdapter);

		//视图
		mCallHangUpDrawableTop = getResources().getDrawable(R.drawable.btn_drop);
		mCallHangUpDrawableTopNormal = getResources().getDrawable(R.drawable.btn_drop_normal);

		// setCompoundDrawables draws with each drawable's bounds, so bounds are set here once and
		// the two hang-up images can then be swapped freely.
		mCallHangUpDrawableTop.setBounds(0, 0, mCallHangUpDrawableTop.getMinimumWidth(), mCallHangUpDrawableTop.getMinimumHeight());
		mCallHangUpDrawableTopNormal.setBounds(0, 0, mCallHangUpDrawableTopNormal.getMinimumWidth(), mCallHangUpDrawableTopNormal.getMinimumHeight());

		// The gift icon is visible only for an actual VIP with the gift config on; showCallUI
		// applies the same rule.
		presentView.setVisibility(MyApplication.isActualVip() && MyApplication.isOpenPresentConfig() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Waiting state of an outgoing call: mute, hands-free and hang-up are disabled and hidden, and
	 * the remind text is visible; the 444 ticks enable hang-up again after the countdown.
	 */
	private void showWaitCallUI() {//等待呼叫对方
		// 设置控件
		mBottomCallIncoming.setVisibility(View.VISIBLE);
		mBottomCallConnected.setVisibility(View.INVISIBLE);
		// 设置可点击
		mCallMute.setEnabled(false);
		mCallHandFree.setEnabled(false);
		mCallHangUp.setEnabled(false);
		// 设置控件隐藏
		mCallMute.setVisibility(View.INVISIBLE);
		mCallHandFree.setVisibility(View.INVISIBLE);
		mCallRemindInfo.setVisibility(View.VISIBLE);
		mCallTimeTv.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);

		mCallHangUp.setCompoundDrawables(null, mCallHangUpDrawableTopNormal, null, null);
	}

	/**
	 * Connected state: controls enabled, call time shown, and the gift icon restored under the VIP
	 * and config rule.
	 */
	private void showCallUI() {
		// 设置控件
		mBottomCallIncoming.setVisibility(View.VISIBLE);
		mBottomCallConnected.setVisibility(View.INVISIBLE);
		// 设置可点击
		mCallMute.setEnabled(true);
		mCallHandFree.setEnabled(true);
		mCallHangUp.setEnabled(true);
		// 设置控件隐藏
		mCallMute.setVisibility(View.VISIBLE);
		mCallHandFree.setVisibility(View.VISIBLE);
		mCallRemindInfo.setVisibility(View.INVISIBLE);
		mCallTimeTv.setVisibility(View.VISIBLE);
		presentView.setVisibility(MyApplication.isActualVip() && MyApplication.isOpenPresentConfig() ? View.VISIBLE : View.INVISIBLE);

		mCallHangUp.setCompoundDrawables(null, mCallHangUpDrawableTop, null, null);
	}

	/**
	 * Ringing state with answer and refuse enabled; handlers 104 and 105 disable each button once
	 * it is used.
	 */
	private void showCallInUI() {
		// 设置控件
		mBottomCallIncoming.setVisibility(View.INVISIBLE);
		mBottomCallConnected.setVisibility(View.VISIBLE);
		// 设置控件隐藏
		mCallRemindInfo.setText("正在邀请你进行语音聊天...");
		mCallRemindInfo.setVisibility(View.VISIBLE);
		mCallTimeTv.setVisibility(View.INVISIBLE);
		presentView.setVisibility(View.INVISIBLE);
		// 设置可点击
		mCallAnswer.setEnabled(true);
		mCallRefuse.setEnabled(true);
	}

	/**
	 * If this permission is missing, the whole REQUESTED_PERMISSIONS array is requested and false
	 * is returned; the outcome then arrives in onRequestPermissionsResult. Callers chain two
	 * checks with &&, so a missing first permission skips the second check.
	 */
	public boolean checkSelfPermission(String permission, int requestCode) {
		Logger.log("add", "checkSelfPermission " + permission + " " + requestCode);
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// An empty grantResults array leaves granted true.
		boolean granted = true;
		for (int result : grantResults) {
			granted = (result == PackageManager.PERMISSION_GRANTED);
			if (!granted) break;
		}
		if (granted) {
			// Resumes whichever step was waiting on the permission: answering an invite (join plus
			// accept), joining after the peer accepted, or sending the invite.
			if (functionType == ON_INVITE_RECEIVED) {
				joinChannel(channelID);
				SignalingService.m_agoraAPI.channelInviteAccept(channelID, accountFrom, 0, "");
			} else if (functionType == ON_ACTIVE_CALL) {
				if (isOtherAcceptCall) {
					joinChannel(channelID);
				} else {
					if (callUserInfo != null && callAgoraInfo != null) {
						CallTalk(callUserInfo, callAgoraInfo);
					}
				}
			}
		} else {
			// On denial the call ends only where audio is needed at once; an outgoing call the
			// peer has not yet accepted stays as it is.
			if (functionType == ON_INVITE_RECEIVED || (functionType == ON_ACTIVE_CALL && isOtherAcceptCall)) {
				endCall();
				showToast("请在应用设置中打开录音权限");
			}
		}
	}

	private void CallTalk(User mShowCallUserInfo, Agora mShowCallAgoraInfo) {
		// Packs the call type, both users' profiles and enableGift into the JSON extra sent with
		// the invite.
		String extra = JsonUtils.createCallAgoraJson(mShowCallUserInfo.getVip_call_type(),
			MyApplication.user.getUserId(),
			MyApplication.user.getName(),
			MyApplication.user.getSex(),
			MyApplication.user.getAge(),
			MyApplication.user.getHeadUrl(),
			MyApplication.getCity(),
			mShowCallUserInfo.getUserId(),
			mShowCallUserInfo.getName(),
			mShowCallUserInfo.getSex(),
			mShowCallUserInfo.getAge(),
			mShowCallUserInfo.getHeadUrl(),
			MyApplication.getCity(),
			enableGift);
		callPhone(mShowCallAgoraInfo.getAgora_channel(), mShowCallAgoraInfo.getAgora_person_account(), extra);
	}

	/**
	 * channelInviteUser2 sends the invite; the peer's answer comes back through the onInvite*
	 * callbacks, filtered by channelID.
	 */
	private void callPhone(String channel, String account, String extra) {
		SignalingService.m_agoraAPI.channelInviteUser2(channel, account, extra);
	}

	// 通过实际录音检测是否拥有录音权限
	private boolean hasRecordPermission() {
		// 8000Hz, 单声道(16), 16位PCM(2)
		int minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
		// Probes the microphone by starting a recorder and reading one 640-byte chunk; every exit
		// stops or releases the recorder before returning.
		byte[] buffer = new byte[640];
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(0, 8000, 16, 2, minBufferSize);
			audioRecord.startRecording();
		} catch (Exception e) {
			// Construction can succeed while startRecording throws, so a recorder that was created
			// is released before returning false.
			if (audioRecord != null) {
				audioRecord.release();
			}
			return false;
		}
		// 3: 正在录音
		if (audioRecord.getRecordingState() != 3) {
			audioRecord.stop();
			audioRecord.release();
			return false;
		}
		if (audioRecord.read(buffer, 0, 640) <= 0) {
			audioRecord.stop();
			audioRecord.release();
			return false;
		}
		audioRecord.stop();
		audioRecord.release();
		return true;
	}

	private void startMediaPlayer(String path, boolean isLoop, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
		// Releases any previous player first, so mMediaPlayer holds at most one player.
		stopMediaPlayer();
		mMediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd(path);
			// openFd gives an offset and length inside the APK, so all three values are needed to
			// play only this asset.
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mMediaPlayer.setLooping(isLoop);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setOnErrorListener(onErrorListener);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * With isCalculate false each tick posts 444 (waiting); with true it posts 555 (call time).
	 * The first tick fires at once, and posting to the handler moves the work from the timer
	 * thread to the main thread.
	 */
	private void startTimer(final boolean isCalculate) {
		// Resetting beginTime here makes the 444 timeout count from the latest start, such as a
		// delayed answer.
		beginTime = System.currentTimeMillis();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isCalculate) {
					handler.sendEmptyMessage(444);
				} else {
					handler.sendEmptyMessage(555);
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Resetting callBeginTime means a restarted 555 timer shows the call time from 00:00 again.
	 */
	private void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		callBeginTime = 0;//重置
	}

	private void startVibrator() {
		// The pattern waits 1000 ms, vibrates 750, waits 1500, vibrates 750, and repeat index 0
		// loops it until cancel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (vibrator.hasVibrator()) {
				long[] pattern = {1000, 750, 1500, 750};
				vibrator.vibrate(pattern, 0);
			}
		} else {
			long[] pattern = {1000, 750, 1500, 750};
			vibrator.vibrate(pattern, 0);
		}
	}

	private void stopVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	/**
	 * Silences ringing once a call is answered or ended: ringtone, ticks and vibration.
	 */
	private void stopMediaRing() {
		stopMediaPlayer();
		stopTimer();
		stopVibrator();
	}

	/**
	 * finish() runs first; the ringtone player is stopped later through onDestroy's stopMediaRing.
	 */
	private void stopCallRefuseMedia() {
		finish();
		stopTimer();
		stopVibrator();
	}

	//声网
	private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

		// Each engine callback that touches views or flags reposts its work with runOnUiThread and
		// returns early once the activity is finishing.
		@Override
		public void onAudioRouteChanged(final int routing) {
			Logger.log("add","通信 语音路由已切换至听筒，外放(扬声器)，耳机或蓝牙"+routing);
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
					}
				});
		}

		@Override
		public void onConnectionInterrupted() {
			Logger.log("add","通信"+" 连接中断回调");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					showToast("网络不稳定");
					endCall();
				}
			});
		}

		@Override
		public void onConnectionLost() {
			Logger.log("add","通信"+" 连接丢失回调");
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						leaveChannelRtc();
					}
				});
		}

		@Override
		public void onError(final int errorCode) {
			Logger.log("add","通信onError(int err)"+errorCode);
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						if (!isLeaveChannel) {
							requestAgoraState(2, 4, System.currentTimeMillis(), isInsertMessage ? 0 : agoraCallDuration, isAuto);
						}
						mCallHangUp.setEnabled(true);
						stopCallRefuseMedia();
					}
				});	
		}

		// 加入频道成功
		@Override
		public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
			 // From here on, hang-up and inviteEndCall go through leaving the channel.
			 Logger.log("add","通信 加入频道成功的回调");
			 runOnUiThread(new Runnable() {
					 @Override
					 public void run() {
						 if (isFinishing()) {
							 return;
						 }
						 mAudioHangUpFlag = true;
						 SignalingService.m_agoraAPI.channelJoin(channel);
						 mRtcEngine.muteLocalAudioStream(mAudioMutedFlag);
						 // isJoinChannel true means inviteEndCall already ran while media was
						 // still joining, so the call is torn down at once and the duration
						 // message is skipped.
						 if (isJoinChannel) {
							 Logger.log("add","通信 加入频道成功的回调(结束通话)对方已挂断");
							 isInsertMessage = true;
							 inviteEndCall(null);
						 } else {
							 if (functionType == ON_INVITE_RECEIVED) {//呼入通话(被呼通话)
								 AnalyticsEvents.audioTalkCallBackAnswer();
							 } else if (functionType == ON_ACTIVE_CALL) {//呼出通话(主呼通话)
								 if (isTalkDelay) {//延迟通话
									 AnalyticsEvents.audioTalkAutoCallAnswerSuccess();
								 } else {//语音通话
									 AnalyticsEvents.audioTalkActiveCallAnswer();
								 }
							 }
							 Logger.log("add","通信 加入频道成功的回调(开始通话)");
							 showCallUI();
							 // Switches the ticks to 555; removeMessages drops 444 ticks already
							 // queued so the waiting text cannot overwrite the connected screen.
							 startTimer(true);
							 handler.removeMessages(444);
							 requestAgoraState(2, 2, System.currentTimeMillis(), 0, isAuto);
						 }
					 }
				 });
		}

		//离开频道，通话结束
		@Override
		public void onLeaveChannel(final RtcStats rtcStats) {
			// Signaling channelLeave leads to onChannelLeaved, which finishes. Unless
			// isInsertMessage is set, this writes a local chat line with the formatted
			// rtcStats.totalDuration (125 shows 02:05), sets everAudioCall, which handlers 105 and
			// 106 read for VIP gating, and reports that duration.
			Logger.log("add","通信离开频道回调 (onLeaveChannel)");
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						SignalingService.m_agoraAPI.channelLeave(channelID);
						isLeaveChannel = true;
						stopTimer();
						if (!isInsertMessage) {
							SharedPrefs.putBoolean("everAudioCall",true);
							insertMessage("/AudioTalk", TextMessage.obtain("聊天时长:" + timeCalculate(rtcStats.totalDuration)),
								String.valueOf(callUserInfo.getUserId()), String.valueOf(callUserInfo.getUserId()));
							requestAgoraState(2, 4, System.currentTimeMillis(), rtcStats.totalDuration, isAuto);
						} else {
							requestAgoraState(2, 4, System.currentTimeMillis(), 0, isAuto);
						}
					}
				});
		}

		@Override
		public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
		}

		// On each stats callback this re-reports (1, 2); once agoraCallDuration passes 10 seconds,
		// a user count other than 2 ends the call, guarded by the isEndCall field.
		@Override //更新聊天人数
		public void onRtcStats(final RtcStats rtcStats) {
			Logger.log("add","通信 更新聊天人数："+rtcStats.users);
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						requestAgoraState(1, 2, System.currentTimeMillis(), 0, isAuto);
						if (agoraCallDuration > 10 && rtcStats.users != 2) {
							if (!isEndCall) {
								endCall();
							}
						}
					}
				});
		}

		//其他用户加入频道
		@Override
		public void onUserJoined(final int uid, int elapsed) {
			Logger.log("add","通信 其他用户加入当前频道回调(onUserJoined)");	
		}

		@Override
		public void onUserMuteAudio(final int uid, final boolean muted) {
			Logger.log("add","通信 用户静音回调 (onUserMuteAudio)");
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
					}
				});
		}

		//用户uid离线时的回调
		@Override
		public void onUserOffline(int uid, final int reason) {
			// Any other reason only logs here.
			Logger.log("add","通信 用户uid离线时的回调(onUserOffline)");
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						if (reason == 1) {//对方掉线时
							endCall();
						}
					}
				});
		}
	};

	/**
	 * The pairs sent in this class are (1,2), (2,1), (2,2), (2,3) and (2,4), and only (2,4) logs
	 * the duration; the response is handled under code 110 in successHC, and an empty response
	 * ends the call in nullResultHC.
	 */
	private void requestAgoraState(int agora_type, int agora_state, long time_operate, int call_duration, int isAuto) {
		if (agora_type == 2 && agora_state == 4) {
			Logger.log("add","当前通话时长： " + call_duration);
		}
		YhHttpInterface.requestAgoraState(agora_type, agora_state, time_operate, call_duration, isAuto).sendWithTag(getThis(), 110, "requestAgoraState");
	}

	private void requestCallTalk(int callType, int isAuto) {
		// The answer arrives under code 331; when signaling is not online, this only logs in again
		// and sends no request.
		if (AgoraUtil.AgoraOnline()) {
			YhHttpInterface.requestCallTalk(callUserInfo.getUserId(), callType, isAuto).sendWithTag(getThis(), 331, "requestCallTalk");
		} else {
			AgoraUtil.loginAgoraSign(getThis(), MyApplication.dataConfig.getAgora_account());
		}
	}

	// 结束通话
	private void endCall() {
		// Ends the signaling invite, and teardown continues in the signaling callbacks
		// (onInviteEndByMyself calls inviteEndCall). The outgoing side needs callAgoraInfo, the
		// incoming side uses channelID and accountFrom, and any other functionType does nothing.
		if (functionType == ON_ACTIVE_CALL && callAgoraInfo != null) {
			SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
		} else if (functionType == ON_INVITE_RECEIVED) {
			SignalingService.m_agoraAPI.channelInviteEnd(channelID, accountFrom, 0);
		}
	}

	private void requestSendPresent(long AnchorId, String AnchorAccount, int presentId) {
		// The response is handled under 502; successHC dismisses the progress dialog in both
		// outcomes.
		showMyProgressDialog("present_send");
		YhHttpInterface.requestSendPresent(AnchorId, AnchorAccount, presentId).sendWithTag(getThis(), 502, "present_send");
	}

	private void requestPresentConfig(int type, int requestCode) {
		// Used with requestCode 501 by showPresentWindow, whose success branch builds and shows
		// the popup.
		showMyProgressDialog("present_config");
		YhHttpInterface.requestPresentConfig(type).sendWithTag(getThis(), requestCode, "present_config");
	}

	@Override
	public void successHC(JsonResponse jsonResp, int requestCode) {
		// Dispatches on the request codes given to sendWithTag elsewhere in this class.
		JSONObject mJsonObject = jsonResp.toJsonObject();
		switch (requestCode) {
			case 110://开始/中止通话
				if (mJsonObject.optInt("ret") == 0) {
					callAgoraInfo = JsonToObj.jsonToAgoraState(jsonResp.toJsonObject());
					// States 3, 4 and 5 end the call, once, through isEndCall(); states 1 and 5
					// refresh the balance under 120. A non-zero ret ends the call.
					int mState = callAgoraInfo.getAgora_state();
					if (mState == 3 || mState == 4 || mState == 5) {
						if (!isEndCall()) {
							endCall();
						}
					}
					if (mState == 1 || mState == 5) {
						YhHttpInterface.refreshBalanceReqBean().sendWithTag(getThis(), 120, "refresh_balance");
					}
				} else {
					endCall();
				}
				break;
			case 120://刷新余额
				if (mJsonObject.optInt("ret") == 0) {
					MyApplication.refreshCurrentBalance(mJsonObject.optDouble("coin"), mJsonObject.optDouble("fcoin"));
					if (AgoraUtil.isOpenTalkConfig()) {
						// Keeps durationTalk in step with the refreshed balance, using the same
						// formula as onCreate.
						durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin()) * 60;//刷新余额后同步分钟通话时长
					}
				}
				break;
			case 331://语音发起呼叫
				if (mJsonObject.optInt("ret") == 0) {
					// agora_operation 1 means the server matched a call and returned its channel
					// and accounts; any other value shows a toast and finishes after one second.
					if (mJsonObject.optInt("agora_operation") == 1) {
						callAgoraInfo = JsonToObj.jsonToAgoraTalk(jsonResp.toJsonObject());
						// When both accounts are equal there is no peer to call, so the screen
						// closes through 666 after one second.
						if (TextUtils.equals(callAgoraInfo.getAgora_user_account(), callAgoraInfo.getAgora_person_account())) {//主呼和被呼帐号不能相同
							showToast("对方已挂断,聊天结束");
							handler.sendEmptyMessageDelayed(666, 1000);
							return;
						}

						AnalyticsEvents.audioTalkMatchSuccessed();

						showWaitCallUI();
						countDownFlag = true;
						// 获取聊天参数
						channelID = callAgoraInfo.getAgora_channel();
						accountFrom = callAgoraInfo.getAgora_person_account();
						requestAgoraState(2, 1, System.currentTimeMillis(), 0, isAuto);
						// 查询对方状态
						SignalingService.m_agoraAPI.queryUserStatus(callAgoraInfo.getAgora_person_account());
					} else {

						AnalyticsEvents.audioTalkMatchFailed();
						countDownFlag = false;
						showToast("对方已挂断,聊天结束");
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					// The balance is updated whenever the response carries fcoin, even after a
					// failed match.
					if (!mJsonObject.isNull("fcoin")) {
						MyApplication.refreshCurrentBalance(null, mJsonObject.optDouble("fcoin"));
					}
				} else {
					showToast("当前通话出现异常,请稍后重试");
					requestAgoraState(2, 4, System.currentTimeMillis(), 0, isAuto);
					handler.sendEmptyMessageDelayed(666, 1000);
				}
				break;
			case 332://语音唤醒
				// && short-circuits, so permissions are checked only after a successful wake-up,
				// and a missing one defers the invite to onRequestPermissionsResult.
				if (mJsonObject.optInt("ret") == 0 && checkSelfPermission(REQUESTED_PERMISSIONS[0], 7) && checkSelfPermission(REQUESTED_PERMISSIONS[1], 7)) {
					if (callUserInfo != null && callAgoraInfo != null) {
						CallTalk(callUserInfo, callAgoraInfo);
					}
				}
				break;
			case 501://获取礼物配置
				dismissDialog();
				if (mJsonObject.optInt("ret") == 0) {
					// A disabled gift config hides the icon and sets enableGift to 0 for later
					// invites.
					if (mJsonObject.optBoolean("is_enable")) {
						enableGift = 1;
						List<Present> mPresents = JsonToObj.jsonToListPresent(mJsonObject);
						if (mPresents != null && mPresents.size() > 0) {
							// The popup now exists, so showPresentWindow shows it instead of
							// requesting the config again.
							initPresentPopup(mPresents);
							showPresentWindow();
						}
					} else {
						enableGift = 0;
						presentView.setVisibility(View.INVISIBLE);
					}
				} else {
					showToast(jsonResp.toJsonObject().optString("msg"));
				}
				break;
			case 502:
				dismissDialog();
				if (mJsonObject.optInt("ret") == 0) {
					// present can be null here if handler 108 hit an exception after the request
					// was sent.
					if (present != null) {
						sendPresentMessage(present.getId(), present.getName(), present.getImgUrl(), present.getType(), present.getfCoin());
					}

					MyApplication.refreshCurrentBalance(null, mJsonObject.optDouble("user_fcoin"));

					if (AgoraUtil.isOpenTalkConfig()) {
						durationTalk = (int) (MyApplication.user.getFcoin() / MyApplication.dataConfig.getAudio_talk_pay_fcoin()) * 60;//送完礼物后同步分钟通话时长
					}

				} else {
					showToast(jsonResp.toJsonObject().optString("msg"));
					present = null;
				}
				break;
		}
	}

	private void initPresentPopup(List<Present> mPresents) {
		// The first gift is preselected; the balance TextView is stored as the content view's tag
		// so updatePresentFcoin can reach it without a field.
		presentPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		View popupWidow = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView mListView = (HorizontalListView) popupWidow.findViewById(R.id.jm_conversation_presents_hlv);
		TextView mCurrentBalanceText = (TextView) popupWidow.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout mRecharge = (LinearLayout) popupWidow.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button mGiveBtn = (Button) popupWidow.findViewById(R.id.jm_conversation_presents_give_btn);

		// 设置默认选项
		present = mPresents.get(0);
		present.setSelect(true);

		adapter = new PresentAdapter(this, handler, mPresents);
		mListView.setAdapter(adapter);
		mListView.setDividerWidth(Tool.dp2px(this, 10));
		mListView.setOnItemClickListener(this);

		mRecharge.setOnClickListener(this);
		mGiveBtn.setOnClickListener(this);

		popupWidow.setTag(mCurrentBalanceText);

		presentPopup.setContentView(popupWidow);
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches dismiss the popup together with
		// setOutsideTouchable.
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Vertical offset for the gift popup; computed once and reused on each later opening.
	 */
	private int windowOffY;

	private void showPresentWindow() {
		// The first opening only requests the config (501); its success builds the popup and calls
		// this method again.
		if (presentPopup == null) {
			requestPresentConfig(2, 501);
		} else {
			updatePresentPopup();
			if (windowOffY == 0) {
				presentPopup.getContentView().measure(0, 0);
				// Example: content height 200 px, icon 48 px, 12 dp as 36 px gives 284, and the
				// negative offset places the popup above the icon instead of under it.
				windowOffY = presentPopup.getContentView().getMeasuredHeight() + presentView.getMeasuredHeight() + Tool.dp2px(this, 12);
			}
			if (!isFinishing()) {
				presentPopup.showAsDropDown(presentView, 0, -windowOffY);
			}
		}
	}

	private void updatePresentPopup() {
		// Each opening refreshes the balance text and resets the selection to the first gift.
		updatePresentFcoin();

		present = adapter.getItem(0);
		adapter.setSelect(0);
		adapter.notifyDataSetChanged();
	}

	private double getCurrentFcoin() {
		// Balance minus the cost of the time units started so far, with a part unit rounded up.
		// Example: fcoin 100, 61 seconds, unit 60, price 10 gives ceil(1.017) = 2, so 100 - 20 =
		// 80.
		return MyApplication.user.getFcoin() - Math.ceil(agoraCallDuration * 1.f / MyApplication.dataConfig.getAudio_talk_pay_timeunit().intValue()) * MyApplication.dataConfig.getAudio_talk_pay_fcoin();
	}

	private void updatePresentFcoin() {//计算当前硬币
		// Writes the estimate into the TextView stored as the popup content's tag; the 555 ticks
		// call this while the popup is showing.
		String fcoinText = Tool.doubleTrans(getCurrentFcoin());
		((TextView) presentPopup.getContentView().getTag()).setText(fcoinText);
	}

	@Override
	public void nullResultHC(int requestCode) {
		// An empty answer to a state report ends the call.
		if (requestCode == 110) {
			endCall();
		}
	}

	private void sendPresentMessage(int presentId, String name, final String presentSrc, int presentType, int presentPrice) {
		// Sends an empty text message whose extra JSON carries the gift; on success a row with
		// fixed text and the gift image is added to the in-call list, and errors are ignored.
		TextMessage mTextMessage = TextMessage.obtain("");

		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(String.valueOf(callUserInfo.getUserId()), Conversation.ConversationType.PRIVATE, mTextMessage);

		//设置礼物私有信息
		JSONObject object = null;
		try {
			object = new JSONObject().put("extratype", "chat_gift").put("presentId", presentId)//礼物ID
				.put("presentName", name)//礼物名称
				.put("presentSrc", presentSrc)//礼物图路径
				.put("presentType", presentType)//礼物类型
				.put("presentPrice", presentPrice);//礼物价格

			mTextMessage.setExtra(object.toString());
			message.setContent(mTextMessage);
			RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(io.rong.imlib.model.Message message) {

					}

					@Override
					public void onSuccess(io.rong.imlib.model.Message message) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("txt", "你送给她一个");
						map.put("img", presentSrc);
						datas.add(map);
						presentAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

					}
				});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Drawable createPresentMessage(String url) {//创建礼物消息

		// Looks for the image in three steps: a drawable named after the last URL path segment up
		// to its first dot (".../rose.png" gives "rose"), then the image cache at 150 by 150, then
		// the default gift drawable. Returns null if all three fail.
		Bitmap mBitmap = null;
		try {
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				List<String> pathSegments = uri.getPathSegments();
				String name = pathSegments.get(pathSegments.size() - 1);
				// A segment with no dot makes indexOf return -1 and substring throw; the catch
				// then falls through to the cache lookup.
				name = name.substring(0, name.indexOf("."));
				mBitmap = ImageUtils.getBitmapByDrawable(name, this);
			}
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}

		if (mBitmap == null) {
			mBitmap = ImageUtils.getCacheBitmap(url, 150, 150);
		}

		if (mBitmap == null) {
			try {
				mBitmap = ImageUtils.getBitmapByDrawable("present_icon_def", this);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		}

		return mBitmap != null ? new BitmapDrawable(mBitmap) : null;
	}

	@Override
	public void onClick(View view) {
		// Each click only posts a message code, so the Handler holds all click behaviour.
		switch (view.getId()) {
			case R.id.jm_conversation_presents_recharge_ll:
				jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatSingleCallActivity.class);
				break;
			case R.id.jm_conversation_presents_give_btn:
				handler.sendEmptyMessage(108);
				break;
			//拒绝接听
			case R.id.yh_chat_voip_call_refuse:
				handler.sendEmptyMessage(104);
				break;
			//接听
			case R.id.yh_chat_voip_call_answer:
				handler.sendEmptyMessage(105);
				break;
			case R.id.yh_chat_voip_bottom_call_incoming_tips:
				handler.sendEmptyMessage(106);
				break;
			case R.id.yh_chat_voip_call_mute:
				handler.sendEmptyMessage(101);
				break;
			case R.id.yh_chat_voip_call_hang_up:
				handler.sendEmptyMessage(102);
				break;
			case R.id.yh_chat_voip_call_hand_free:
				handler.sendEmptyMessage(103);
				break;
			case R.id.yh_chat_voip_present:
				handler.sendEmptyMessage(107);
				break;
		}
	}

	@Override
	public void onInviteFailed(final String channelID, String account, int uid, int error, String extra) {
		// Reports (2, 4) only when the failure belongs to this channel.
		Logger.log("add","呼叫失败回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
						requestAgoraState(2, 4, System.currentTimeMillis(), 0, isAuto);
					}
				}
			});
	}

	@Override    //对方拒绝呼叫
	public void onInviteRefusedByPeer(final String channelID, String account, int uid, String extra) {
		// The toast shows once through isEndCall(); then (2, 3) is reported and 666 finishes after
		// one second.
		Logger.log("add","对方已拒绝呼叫回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
						if (!isEndCall()) {
							showToast("对方已拒绝");
						}
						requestAgoraState(2, 3, System.currentTimeMillis(), 0, isAuto);
						handler.sendEmptyMessageDelayed(666, 1000);
					}
				}
			});
	}

	//呼叫已被接收
	@Override
	public void onInviteAcceptedByPeer(final String channelID, String account, int uid, String extra) {
		// If inviteEndCall has already set isJoinChannel, the acceptance comes too late and the
		// call is torn down without a duration message. Otherwise ringing stops and the channel is
		// joined, either now or after the permission result.
		Logger.log("add","远端已接受呼叫回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
						if (!isJoinChannel) {
							stopMediaRing();
							showToast("对方已接通");
							isOtherAcceptCall = true;
							if (checkSelfPermission(REQUESTED_PERMISSIONS[0], 7) && checkSelfPermission(REQUESTED_PERMISSIONS[1], 7)) {
								joinChannel(channelID);
							}
						} else {
							Logger.log("add","远端已接受呼叫回调（结束通话）");
							isInsertMessage = true;
							inviteEndCall(null);
						}
					}
				}
			});
	}

	@Override//本地已成功结束呼叫
	public void onInviteEndByMyself(final String channelID, String account, int uid) {
		// Only events for this channel reach inviteEndCall with their toast.
		Logger.log("add","本地已结束呼叫回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
						inviteEndCall("已挂断,聊天结束");
					}
				}
			});
	}

	@Override   //对方已结束呼叫
	public void onInviteEndByPeer(final String channelID, String account, int uid, String extra) {
		Logger.log("add","对方已结束呼叫回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals(channelID, ChatSingleCallActivity.this.channelID)) {
						inviteEndCall("对方已挂断,聊天结束");
					}
				}
			});
	}

	@Override
	public void onChannelJoinFailed(String channel, int ecode) {
		Logger.log("add","加入频道失败回调");
	}

	@Override
	public void onChannelJoined(String channel) {
		Logger.log("add","加入频道回调");
	}

	@Override
	public void onChannelLeaved(String channel, int uid) {
		// Last step of the teardown chain that starts with leaving the RTC channel: hang-up is
		// disabled and the activity finishes.
		Logger.log("add","离开频道回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					mCallHangUp.setEnabled(false);
					stopCallRefuseMedia();
				}
			});
	}

	@Override
	public void onChannelUserJoined(String account, int uid) {
		Logger.log("add","其他用户加入频道回调");
	}

	@Override
	public void onChannelUserLeaved(String account, int uid) {
		Logger.log("add","其他用户离开频道回调");
	}

	@Override  //查询频道用户数量
	public void onChannelQueryUserNumResult(String channelID, int error, int num) {
		Logger.log("add","num="+num);
	}

	@Override   //查询用户状态
	public void onQueryUserStatusResult(String account, final String status) {
		// 状态为 1 时在线
		Logger.log("add","status="+status);
		// Status "1" sends the invite once both permissions are granted; any other status asks the
		// server to wake the peer, and its 332 response sends the invite.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.equals("1", status)) {
						if (checkSelfPermission(REQUESTED_PERMISSIONS[0], 7) && checkSelfPermission(REQUESTED_PERMISSIONS[1], 7)) {
							if (callUserInfo != null && callAgoraInfo != null) {
								CallTalk(callUserInfo, callAgoraInfo);
							}
						}
					} else {
						requestWakeUp();
					}
				}
			});
	}

	private void requestWakeUp() {
		// Needs callAgoraInfo for the peer account; without it nothing is sent.
		if (callAgoraInfo != null) {
			YhHttpInterface.requestWakeUp(callAgoraInfo.getAgora_person_account()).sendWithTag(getThis(), 332, "requestWakeUp");
		}
	}

	//声网登录不成功
	@Override
	public void onLoginFailed(int ecode) {
		Logger.log("add","登录失败回调");
		// Login failure, logout and reconnecting all leave the RTC channel, so a joined call ends
		// through onLeaveChannel.
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leaveChannelRtc();
				}
			});
	}

	@Override
	public void onLoginSuccess(int uid, int fd) {
	}

	@Override
	public void onLogout(int ecode) {
		Logger.log("add","退出登录回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leaveChannelRtc();
				}
			});
	}

	@Override
	public void onReconnecting(int nretry) {
		Logger.log("add","连接丢失回调");
		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leaveChannelRtc();
				}
			});
	}

	@Override
	public void onReconnected(int fd) {
	}

	@Override
	public void onMessageInstantReceive(String account, int uid, String msg) {
	}

	@Override
	public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
	}

	@Override
	public void onMessageSendError(String messageID, int ecode) {
	}

	@Override
	public void onMessageAppReceived(String msg) {
	}

	@Override
	public void onMessageSendSuccess(String messageID) {
	}


	@Override
	public void onInviteMsg(String channelID, String account, int uid, String msg, String msgID, String extra) {

	}

	//收到呼叫邀请
	@Override
	public void onInviteReceived(String channelID, String account, int uid, String extra) {
		Logger.log("add","收到呼叫邀请回调");
	}

	@Override//远端被呼成功
	public void onInviteReceivedByPeer(String channelID, String account, int uid) {
		Logger.log("add","远端已收到呼叫回调");
	}

	// 首次调用时标记通话已结束并返回 false
	private boolean isEndCall() {
		if (isEndCall) {
			return true;
		} else {
			isEndCall = true;
			return false;
		}
	}

	// 取消通话/通话已结束
	private void inviteEndCall(String toast) {
		// Setting isJoinChannel makes later join or accept callbacks tear down at once. Before
		// media is joined, this reports (2, 4) once and finishes after one second. After joining,
		// it leaves the RTC channel so onLeaveChannel reports the duration, or finishes directly
		// when the channel was already left.
		isJoinChannel = true;
		stopMediaRing();
		if (!mAudioHangUpFlag) {
			if (!isEndCall()) {
				showToast(toast);
				requestAgoraState(2, 4, System.currentTimeMillis(), 0, isAuto);
			}
			handler.sendEmptyMessageDelayed(666, 1000);
		} else {
			if (!isEndCall())
				showToast(toast);
			if (!isLeaveChannel) {
				leaveChannelRtc();
			} else {
				handler.sendEmptyMessageDelayed(666, 1000);
			}
		}
	}

	//声网创建引擎
	private void initializeAgoraEngine() {
		// Destroys any previous engine before creating one; because this runs on its own thread,
		// mRtcEngine can still be null when joinChannel runs, which then ends the call.
		new Thread(){
			@Override
			public void run() {
				RtcEngine.destroy();
				try {
					mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mRtcEngine != null) {
					mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
				}
			}
		}.start();
	}

	private void joinChannel(String channel) {
		// An empty channel returns without joining or ending anything.
		if (TextUtils.isEmpty(channel)) {
			return;
		}
		long wid = MyApplication.getUserId_2();
		String token = "";
		try {
			// The key is built for each join from the current time in seconds and a random int;
			// the same wid is passed to joinChannel as the uid.
			int ts = (int) (System.currentTimeMillis() / 1000);
			int r = new SecureRandom().nextInt();

			token = DynamicKey4.generateMediaChannelKey("YOUR_AGORA_APP_ID", "YOUR_AGORA_APP_CERTIFICATE", channel, ts, r, wid, 0);
		} catch (Exception e) {
			e.printStackTrace();
			token = "";
		}
		// When key generation fails or the engine is not created yet, the invite is ended instead
		// of joining.
		if (TextUtils.isEmpty(token) || mRtcEngine == null) {
			endCall();
		} else {
			mRtcEngine.joinChannel(token, channel, "", (int) wid);
		}
	}

	private void leaveChannelRtc() {
		if (mRtcEngine != null) {
			mRtcEngine.leaveChannel();
		}
	}

	private void destroyEngine() {
		// Called from both finish() and onDestroy, each time on a new thread.
		new Thread(){
			@Override
			public void run() {
				RtcEngine.destroy();
			}
		}.start();
	}

	@Override
	public void finish() {
		// Every path that finishes (666, back, errors) passes through here, so the wake lock,
		// popup and engine are released before the activity goes.
		releaseWakeLock();
		if (presentPopup != null) {
			presentPopup.dismiss();
		}
		destroyEngine();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener stops later signaling callbacks from reaching this activity;
		// stopMediaRing stops a ringtone still playing.
		Logger.log("add","-------------------------end-------------------------");
		destroyEngine();
		mRtcEngine = null;
		SignalEngineManager.getInstance().setOnSignalListener(null);
		stopMediaRing();
		NotificationUtil.cancelNotification(this, NotificationUtil.AGORA_CALL_NOTIFICATION_ID);
		super.onDestroy();
	}

	private void insertMessage(String extraType, TextMessage mTextMessage, String targetId, String senderId) {
		// 插入一条带私有信息的本地消息
		String extra = null;
		try {
			extra = new JSONObject().put("extratalk", extraType).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mTextMessage.setExtra(extra);

		RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, senderId, mTextMessage, null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Selection changes only the chosen gift; sending happens through the give button and
		// handler 108.
		present = adapter.getItem(i);
		adapter.setSelect(i);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Created during field initialization without a Looper argument, so it runs on the thread that
	 * built the activity; every click and timer tick is handled here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:  //静音
					// The flag flips only when the engine exists, but the icon is updated in both
					// cases.
					if (mRtcEngine != null) {
						mAudioMutedFlag = !mAudioMutedFlag;
						mRtcEngine.muteLocalAudioStream(mAudioMutedFlag);
					}
					if (mAudioMutedFlag) {
						mCallMuteIv.setImageResource(R.drawable.btn_mute_pressed);
					} else {
						mCallMuteIv.setImageResource(R.drawable.btn_mute_normal);
					}
					break;
				case 102:  //挂断
					// Before media is joined, hang-up ends the invite, or finishes if there is no
					// call info yet; after joining, it ends through endCall. With no network the
					// screen also closes after one second.
					if (!mAudioHangUpFlag) {
						if (callAgoraInfo != null) {
							SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
						} else {
							showToast("聊天已取消");
							handler.sendEmptyMessageDelayed(666, 1000);
							mCallHangUp.setEnabled(false);
						}
					} else {
						endCall();
					}
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					break;
				case 103:  //免提
					if (mRtcEngine != null) {
						mAudioHandFreeFlag = !mAudioHandFreeFlag;
						mRtcEngine.setEnableSpeakerphone(mAudioHandFreeFlag);
					}
					if (mAudioHandFreeFlag) {
						mCallHandFreeIv.setImageResource(R.drawable.btn_hf_pressed);
					} else {
						mCallHandFreeIv.setImageResource(R.drawable.btn_hf_normal);
					}
					break;
				case 104:  //拒绝接听
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					// A delayed call ends through the invite when call info exists; a normal
					// incoming call is refused over signaling and reported as (2, 3).
					if (isTalkDelay) {
						AnalyticsEvents.audioTalkAutoCallRefuse();
						if (callAgoraInfo != null) {
							SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
						} else {
							showToast("已拒绝,聊天结束");
							handler.sendEmptyMessageDelayed(666, 1000);
						}
					} else {
						SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, "");
						requestAgoraState(2, 3, System.currentTimeMillis(), 0, isAuto);
						if (!isEndCall()) {
							showToast("已拒绝,聊天结束");
						}
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					mCallRefuse.setEnabled(false);
					break;
				case 105:  //接听
					if (!NetUtil.checkNetworkState(getThis())) {
						showToast("当前网络不可用，请检查你的网络设置");
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					if (AgoraUtil.isOpenAgora()) {//满足条件就调用SDK
						// Answering needs at least one unit price of fcoin; otherwise the VIP and
						// recharge gating below runs and the answer button stays enabled.
						if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin()) {//余额判断
							if (isTalkDelay) {
								AnalyticsEvents.audioTalkAutoCallAnswer();
								// Restarts the 444 ticks so the waiting countdown and timeout
								// count from the answer, then asks the server for the call, which
								// continues under 331.
								stopTimer();
								stopVibrator();
								startTimer(false);
								requestCallTalk(callUserInfo.getVip_call_type(), isAuto);
							} else if (isJoinChannel) {// isJoinChannel true意指"对方已结束呼叫" or "无法连接对方"等
								Logger.log("add","拒绝通话");
								isInsertMessage = true;
								SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, "");
								requestAgoraState(2, 3, System.currentTimeMillis(), 0, isAuto);
								if (!isEndCall()) {
									showToast("已拒绝,聊天结束");
								}
								handler.sendEmptyMessageDelayed(666, 1000);
							} else {// 加入频道
								Logger.log("add","加入通话");
								stopMediaRing();
								// If a permission is missing, onRequestPermissionsResult joins and
								// accepts once it is granted.
								if (checkSelfPermission(REQUESTED_PERMISSIONS[0], 7) && checkSelfPermission(REQUESTED_PERMISSIONS[1], 7)) {//api23以上,权限赋予
									joinChannel(channelID);
									SignalingService.m_agoraAPI.channelInviteAccept(channelID, accountFrom, 0, "");
								}
							}
							mCallAnswer.setEnabled(false);
						} else {
							mCallAnswer.setEnabled(true);//还原接听按钮
							AnalyticsEvents.audioTalkEnterCoinBlock();
							if (!MyApplication.isActualVip() && MyApplication.dataConfig != null) {//增加会员
								// A non-VIP is sent to the VIP page when the setting is 2, or when
								// it is 1 and everAudioCall is set; otherwise a buy window setting
								// of 1 opens quick pay, and in all other cases the recharge dialog
								// opens.
								if ((MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1
									&& SharedPrefs.getBoolean("everAudioCall"))
									|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
									showToast("成为会员即可语音通话");
									jump(VipActivity.class);
								} else if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
									jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
								} else {
									showCallTalkDialog(2);
								}
							} else {
								showCallTalkDialog(2);
							}
						}
					} else {
						showToast("语音插件异常,请联系客服");
						if (SignalingService.m_agoraAPI != null) {
							SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, "");//调用SDK不成功,设置为拒绝通话
						}
						requestAgoraState(2, 3, System.currentTimeMillis(), 0, isAuto);
						handler.sendEmptyMessageDelayed(666, 1000);
						mCallAnswer.setEnabled(false);
					}
					break;
				case 106:
					// Same gating as answering with low balance, reached by tapping the
					// low-balance tip.
					AnalyticsEvents.audioTalkEnterCoinBlock();
					if (!MyApplication.isActualVip() && MyApplication.dataConfig != null) {
						if ((MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1
							&& SharedPrefs.getBoolean("everAudioCall"))
							|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
							showToast("成为会员即可语音通话");
							jump(VipActivity.class);
						} else if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
							jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
						} else {
							showCallTalkDialog(2);
						}
					} else {
						showCallTalkDialog(2);
					}
					break;
				case 107://打开礼物
					showPresentWindow();
					break;
				case 108://发送礼物
					// Any exception, for example no gift selected, clears present and is only
					// logged.
					presentPopup.dismiss();
					try {
						if (callUserInfo != null) {
							// agoraCallDuration 0 means no timed call has started, so the balance
							// estimate is skipped.
							if (agoraCallDuration == 0 || getCurrentFcoin() >= present.getfCoin()) {
								requestSendPresent(callUserInfo.getUserId(), accountFrom, present.getId());
							} else showToast("余额不足，请充值");
						}
					} catch (Exception e) {
						present = null;
						Logger.log(TAG, e.toString());
					}
					break;
				case 444:
					endTime = System.currentTimeMillis();
					// Example: countDownSecond 10 shows 10, 9, … 1 on successive ticks, then the
					// fallback text; hang-up stays disabled until then.
					if (countDownFlag && countDownSecond > 0) {
						mCallHangUp.setEnabled(false);
						mCallRemindInfo.setText("正在为你努力接通中,美女还有" + countDownSecond-- + "秒钟到达...");
						mCallHangUp.setCompoundDrawables(null, mCallHangUpDrawableTopNormal, null, null);
					} else {
						mCallHangUp.setEnabled(true);
						mCallRemindInfo.setText("正在为你努力接通中,美女即将到达...");
						mCallHangUp.setCompoundDrawables(null, mCallHangUpDrawableTop, null, null);
					}
					// Example: 30 ticks after beginTime, (endTime - beginTime) / 1000 reaches 30,
					// so an outgoing invite is ended and an incoming one refused; later ticks keep
					// meeting the condition until the timer stops.
					if ((endTime - beginTime) / 1000 >= duration) {
						if (functionType == ON_ACTIVE_CALL && callAgoraInfo != null) {//对方若存在,挂断对方
							SignalingService.m_agoraAPI.channelInviteEnd(callAgoraInfo.getAgora_channel(), callAgoraInfo.getAgora_person_account(), 0);
						} else if (functionType == ON_INVITE_RECEIVED && callUserInfo != null) {//拒绝语音通话
							SignalingService.m_agoraAPI.channelInviteRefuse(channelID, accountFrom, 0, "");
							requestAgoraState(2, 3, System.currentTimeMillis(), 0, isAuto);
							showToast("已拒绝,聊天结束");
							handler.sendEmptyMessageDelayed(666, 1000);
						} else {
							showToast("聊天已取消");
							handler.sendEmptyMessageDelayed(666, 1000);
						}
					}
					break;
				case 555:
					// Post-increment shows the old value: the first tick displays 00:00 and sets
					// agoraCallDuration to 1.
					mCallTimeTv.setText(timeCalculate(callBeginTime++));
					agoraCallDuration = callBeginTime;
					// isQueryUserNum is set after 1 second for an outgoing call and after 3
					// seconds for an incoming one.
					if ((functionType == ON_ACTIVE_CALL && agoraCallDuration == 1)
						|| (functionType == ON_INVITE_RECEIVED && agoraCallDuration == 3)) {
						isQueryUserNum = true;
					}

					// Whole units still affordable times the unit. Example: durationTalk 120, unit
					// 60, at 59 seconds 61/60 = 1, so 60 > 1 hides the tip; at 61 seconds 59/60 =
					// 0, so the warning counts minuteDuration down and the call ends at 0.
					if ((durationTalk - callBeginTime) / (int) MyApplication.dataConfig.getAudio_talk_pay_timeunit().intValue() * (int) MyApplication.dataConfig.getAudio_talk_pay_timeunit().intValue() > 1) {
						mBottomCallIncomingTips.setVisibility(View.GONE);
						if (presentPopup != null && presentPopup.isShowing()) {
							updatePresentFcoin();
						}
					} else {
						mBottomCallIncomingTips.setVisibility(View.VISIBLE);
						if (minuteDuration > 0) {
							mBottomCallIncomingTips.setText(Html.fromHtml("<font color =\"#FBEA2D\">" + "您的银币余额不足，通话将在" + minuteDuration-- + "秒后结束<br><u>去充值</u></font>"));
						} else {
							endCall();
						}
					}
					break;
				case 666://结束通话
					// Common finishing step, usually posted with a one-second delay so a toast can
					// be seen first.
					stopCallRefuseMedia();
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Clears keep-screen-on and finishes without ending the call over signaling.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key, so the key event is consumed here.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCallTalkDialog(final int type) {
		// Both buttons dismiss the dialog; for type 2, staying also opens the recharge screen.
		final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
		dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {
				@Override
				public void onExit() {
					dialog.dismiss();
				}

				@Override
				public void onStay() {
					switch (type) {
						case 2:
							jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
							dialog.dismiss();
							break;
					}
					dialog.dismiss();
				}
			});
		dialog.show();
	}
}
