/*
 * Runs the sign-up screen: on create it picks the sex passed in the intent, asks the server for
 * the current date (flag 121) and a batch of random nicknames (flag 122), and the nickname reply
 * also carries the switches that decide whether the phone, invitation-code and terms views show.
 * The click listener validates the form and then takes one of three paths: phone sign-up, one-key
 * sign-up (both flag 111), or a jump to the phone-binding screen. The verification-code button
 * starts a background Timer whose ticks reach the UI through the handler. Replies arrive in
 * successHC and nullResultHC, keyed by the same flags used when sending.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_BirthdayDialog;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.service.MyBackService;
import frame.cache.SharedPrefs;
import frame.cache.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {

	private Button regist_btn;
	private TextView rand_btn;
	private TextView age_tx;
	private EditText name_edt;
	private LinearLayout age_ll;
	private Button man_btn;
	private Button woman_btn;
	/**
	 * Upper date passed to the birthday dialog; replaced first by the local date and then by the
	 * server's "time4" value.
	 */
	private String timing = "2018-05-01";
	/**
	 * 1 selects the male form and 0 the female form; changgeSex reads it to style the buttons and
	 * show or hide views.
	 */
	private int sex = 1;
	private String name;
	private String birthday;
	private PersonalDetailsEditor_BirthdayDialog birthdayDialog;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	/**
	 * Both switches stay false until the random-name reply (flag 122) sets them, so the first
	 * changgeSex call in onCreate always hides the phone form.
	 */
	private boolean openPhoneRegister = false;
	private boolean openFemaleRegister = false;
	private LinearLayout phoneLy;
	private EditText phoneNumEdt;
	private EditText verifiCodeEdt;
	private EditText passwordEdt;
	private TextView verifiCodeTv;
	
	/**
	 * The countdown timer; it is cancelled wherever the code is reset or the screen is destroyed
	 * so that no ticks arrive afterwards.
	 */
	private Timer time = null;
	/**
	 * Seconds left in the countdown, decremented on the Timer thread and read on the main thread
	 * by the handler.
	 */
	private int count;
	
	private String nowBrithday;
	/**
	 * Buffer of nicknames from the server; setNameText takes from its head until it is empty, and
	 * only then is a new batch requested.
	 */
	LinkedList<String> randNameList;
	private String phoneNum;
	
	private LinearLayout invitationCodeLl;
	private EditText invitationCodeEt;
	
	private TextView termsTv;
	
	/**
	 * True shows "换一个" and enables the button; false shows "获取中" and disables it so a second name
	 * request cannot start while one is pending.
	 */
	private void changeGetNameClick(boolean  flag){
		if(flag){
			rand_btn.setText("换一个");
			rand_btn.setBackgroundResource(R.drawable.verification_code_green_bg);
			rand_btn.setEnabled(true);
		}else{
			rand_btn.setText("获取中");
			rand_btn.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			rand_btn.setEnabled(false);
		}
	}
	
	/**
	 * Re-applies every sex-dependent view state, so it is called again whenever sex or the two
	 * server switches change. The phone form shows for men only when phone sign-up is on, and for
	 * women when either switch is on. The invitation row shows only for women while the female
	 * switch is off. The terms link copies the phone form's visibility.
	 */
	private void changgeSex(){
		if(this.sex == 1){
			this.man_btn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			this.woman_btn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			this.man_btn.setTextColor(getResources().getColor(R.color.default_text));
			this.woman_btn.setTextColor(getResources().getColor(R.color.default_grey));
			
			phoneLy.setVisibility(openPhoneRegister ? View.VISIBLE : View.GONE);
			invitationCodeLl.setVisibility(View.GONE);
			
			// Only the unselected button is disabled here, and nothing in this screen enables it
			// again.
			woman_btn.setEnabled(false);
		}else{
			this.woman_btn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			this.man_btn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			this.woman_btn.setTextColor(getResources().getColor(R.color.default_text));
			this.man_btn.setTextColor(getResources().getColor(R.color.default_grey));
			
			phoneLy.setVisibility( (openPhoneRegister || openFemaleRegister) ? View.VISIBLE : View.GONE );
			invitationCodeLl.setVisibility(openFemaleRegister ? View.GONE : View.VISIBLE);
			
			man_btn.setEnabled(false);
		}
		termsTv.setVisibility(phoneLy.getVisibility());
	}
	
	/**
	 * Binds every view and shares one listener among the clickable ones; it must run before
	 * changgeSex, which reads phoneLy, invitationCodeLl and termsTv.
	 */
	private void find(){
		name_edt = (EditText) findViewById(R.id.regist_editor_name_edt);
		rand_btn = (TextView) findViewById(R.id.regist_editor_rand_name_btn);
		age_tx = (TextView) findViewById(R.id.regist_editor_age_tx);
		man_btn = (Button) findViewById(R.id.regist_man_btn);
		woman_btn = (Button) findViewById(R.id.regist_woman_btn);
		regist_btn = (Button) findViewById(R.id.regist_editor_regist_btn);
		age_ll = (LinearLayout) findViewById(R.id.regist_editor_age_ll);
		phoneLy = (LinearLayout) findViewById(R.id.register_phone_ly);
		phoneNumEdt = (EditText) findViewById(R.id.register_phone_number_edt);
		verifiCodeEdt = (EditText) findViewById(R.id.register_verification_code_edt);
		verifiCodeTv = (TextView) findViewById(R.id.register_verification_code_tv);
		passwordEdt = (EditText) findViewById(R.id.register_password_edt);
		invitationCodeLl = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
		invitationCodeEt = (EditText) findViewById(R.id.regist_invitation_code_edt);
		termsTv = (TextView) findViewById(R.id.register_terms_tv);
		
		OnClickListener onClickListener = new OnClickListener();
		rand_btn.setOnClickListener(onClickListener);
		man_btn.setOnClickListener(onClickListener);
		woman_btn.setOnClickListener(onClickListener);
		regist_btn.setOnClickListener(onClickListener);
		age_ll.setOnClickListener(onClickListener);
		verifiCodeTv.setOnClickListener(onClickListener);
		termsTv.setOnClickListener(onClickListener);
	}
	
	private void getRandomName(){
		// The progress dialog and the disabled button are undone by both successHC and
		// nullResultHC for flag 122.
		showMyProgressDialog(null);
		YhHttpInterface.getRandomName().sendWithTag(getThis(), 122, "RandomName");
		changeGetNameClick(false);
	}
	
	private void getTimingTime(){
		// The local date fills timing and the default birthday at once, so the form has values
		// even if the server time request fails.
		Date date = new Date();
		timing = sdf.format(date);
		this.setNowBirthday(date);
		YhHttpInterface.getTimingTime().send(getThis(), 121);
	}
	
	/*** 注册成功后记录日期并向友盟发送事件 */
	private void onEventRegist() {
		String registTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		SharedPrefs.putString("userRegistDate", registTime);
		SharedPrefs.putString("userLoginDate", registTime);
		MyApplication.isNewUser = true;

		MobclickAgentUtil.onEventLoginOrRegist();
		MobclickAgentUtil.onEventRegistMode();
	}
	
	/**
	 * Precondition: the list must not be empty, because getFirst throws on an empty list; both
	 * callers check this first. The cursor is moved to the end of the inserted name.
	 */
	private void setNameText(){
		name_edt.setText(randNameList.getFirst());
		name_edt.setSelection(name_edt.getText().length());
		randNameList.pollFirst();//删除头部元素
	}
	
	/**
	 * 展示默认生日（当前时间前20年）
	 */
	private void setNowBirthday(Date date){
		// Subtracts 20 years and keeps month and day; Calendar clamps a leap day to the 28th when
		// the target year has no 29th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, -20);
		nowBrithday = sdf.format(calendar.getTime());
		age_tx.setText(nowBrithday);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows both press and release of Enter and D-pad centre so they never reach the
		// focused view; all other keys are handled normally.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		finish();
		return true;
	}
	
	@Override
	public void nullResultHC(int flag) {
		super.nullResultHC(flag);
		// Only the name and code requests need their UI restored: 122 re-enables the name button,
		// and 123 stops the countdown and resets the code button.
		switch (flag) {
		case 122:
			changeGetNameClick(true);
			break;
		case 123:
			verifiCodeTv.setEnabled(true);
			verifiCodeTv.setText("获取验证码");
			if(null != time){
				time.cancel();
				time = null;
			}
			break;
		default:
			break;
		}
	}
	
	public class OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The code is requested only after the number passes Tool.isPhone. Setting count
				// to 61 lets the first tick, which runs at once, show 60.
				case R.id.register_verification_code_tv:
					String phone = phoneNumEdt.getText().toString();
					if(TextUtils.isEmpty(phone)){
						showToast("手机号不能为空");
						return;
					}else if(!Tool.isPhone(phone)){
						showToast("手机号格式不正确");
						return;
					}
					YhHttpInterface.newRegistVerification(phone).send(getThis(), 123);
					count = 61;
					verifiCodeTv.setEnabled(false);
					startTime();
					break;
				case R.id.regist_man_btn:
					sex = 1;
					changgeSex();
					break;
				case R.id.regist_woman_btn:
					sex = 0;
					changgeSex();
					break;
				case R.id.regist_editor_age_ll:
					// A new dialog is built on each tap, starting from the server date and the
					// default birthday; the date picked there goes straight into age_tx.
					birthdayDialog = new PersonalDetailsEditor_BirthdayDialog(RegistActivity.this,R.style.Dialog , timing, nowBrithday);
						birthdayDialog.setBirthdayClickListener(new PersonalDetailsEditor_BirthdayDialog.birthdayClickListener() {
							@Override
							public void onBirthday(StringBuffer date) {
								age_tx.setText(date);
							}
						});
					if(!birthdayDialog.isShowing()){
						birthdayDialog.show();
					}
					break;
				case R.id.regist_editor_rand_name_btn:
					if(null != randNameList && !randNameList.isEmpty()){
						setNameText();
					}else{
						getRandomName();
					}
					break;
				case R.id.regist_editor_regist_btn:
					// The birthday is read back from age_tx, so it is whatever setNowBirthday or
					// the dialog last wrote there.
					name = name_edt.getText().toString();
					birthday = age_tx.getText().toString();
					if(TextUtils.isEmpty(name)){
						showToast("请输入昵称！");
						return;
					}else if(sex == -1){
						showToast("请选择性别！");
						return;
					}else if(TextUtils.isEmpty(birthday)){
						showToast("请选择生日！");
						return;
					}
					
					// The phone path is chosen by what the user sees: phoneLy is visible exactly
					// when changgeSex decided phone sign-up applies to the selected sex.
					if(phoneLy.getVisibility() == View.VISIBLE){
						phoneNum = phoneNumEdt.getText().toString();
						String verifiCode = verifiCodeEdt.getText().toString();
						String password = passwordEdt.getText().toString();
						if(TextUtils.isEmpty(phoneNum)){
							showToast("手机号不能为空");
							return;
						}else if(!Tool.isPhone(phoneNum)){
							showToast("手机号格式不正确");
							return;
						}else if(TextUtils.isEmpty(verifiCode)){
							showToast("验证码不能为空");
							return;
						}else if(TextUtils.isEmpty(password)){
							showToast("密码不能为空");
							return;
						}
						
						//女性需填写邀请码时，提示邀请码错误
						if(sex == 0 && invitationCodeLl.getVisibility() == View.VISIBLE){
							String invitationCode = invitationCodeEt.getText().toString().trim();	
							if(TextUtils.isEmpty(invitationCode)){
								showToast("邀请码不能为空");
								return;
							}
							showMyProgressDialog(null);
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									dismissDialog();
									showToast("邀请码错误，请填写正确的邀请码");
								}
							},1000);
							return;
						}
						
						User user = new User();
						user.setName(name);
						user.setSex(sex);
						user.setBirthday(birthday);
						showMyProgressDialog(null);
						// Flag 111 routes the reply to the sign-up success handling in successHC.
						YhHttpInterface.phoneRegist(phoneNum,password,verifiCode, name,sex,birthday).send(getThis(), 111);
						
					}else{
						
						// Women without the phone form either hit the same one-second invitation
						// toast or, when no invitation row shows, go to PhoneBoundActivity with
						// the form data; neither branch reaches the one-key request below.
						if(sex == 0){
							//女性需填写邀请码时，提示邀请码错误；否则跳转绑定手机页面
							if(invitationCodeLl.getVisibility() == View.VISIBLE){
								String invitationCode = invitationCodeEt.getText().toString().trim();
								if(TextUtils.isEmpty(invitationCode)){
									showToast("邀请码不能为空");
									return;
								}
								
								showMyProgressDialog(null);
								new Handler().postDelayed(new Runnable(){
									@Override
									public void run() {
										dismissDialog();
										showToast("邀请码错误，请填写正确的邀请码");
									}
								},1000);
								return;
							}else{
								User user = new User();
								user.setName(name);
								user.setSex(sex);
								user.setBirthday(birthday);
								
								jump(PhoneBoundActivity.class,"editUser",user);
								return;
							}
						}
						
						showMyProgressDialog(null);
						// One-key sign-up sends no phone number, so phoneNum stays unset and
						// successHC skips caching it.
						YhHttpInterface.akeyRegist(name,sex,birthday, null).sendWithTag(getThis(), 111, "akeyRegist");
					}
					break;
					
				case R.id.register_terms_tv:
					jump(TermsServiceActivity.class,"title","移动互联网应用程序信息服务管理规定","content",getString(R.string.terms_service_content_register));
					break;
				
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		// The default of 1 opens the male form when the caller passes no sex.
		sex = getIntent().getIntExtra("sex", 1);
		
		find();
		// changgeSex runs before the network requests, so the first layout uses both switches as
		// false.
		changgeSex();
		getTimingTime();
		getRandomName();
		TopDefaultView topDefaultView = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
		topDefaultView.initTop(R.drawable.x_yh_top_back, "注册");
		topDefaultView.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops Timer ticks from posting messages after the screen is gone.
		if(null != time){
			time.cancel();
			time = null;
		}
	}

	public void startTime(){
		// Any running countdown is cancelled first, so two timers never decrement count at once.
		if(time != null){
			time.cancel();
			time = null;
		}
		time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task fires right away and then every 1000 ms; from 61 it shows 60 down to 1,
				// and on the 61st tick count hits 0, the timer stops and message 145 resets the
				// button.
				count--;
				if(count < 1){
					time.cancel();
					handler.sendEmptyMessage(145);//定时器停止
				}else{
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}
	
	/**
	 * TimerTask runs off the main thread, so view changes go through this handler; 144 redraws the
	 * remaining seconds and 145 restores the button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 144:
					if(count > 0){
						verifiCodeTv.setText("剩余" + count + "s");
					}else{
						verifiCodeTv.setText("获取验证码");
					}
					break;
				case 145:
					verifiCodeTv.setEnabled(true);
					verifiCodeTv.setText("获取验证码");
					break;
	
				default:
					break;
			}
		}
	};
	
	@Override
	public void successHC(JSONObject json,int resultCode,int flag){
		switch (flag) {
		case 111:
			// On result 0 the returned user, plus its token and rctoken, becomes the app's saved
			// user. The app then connects, sends three broadcasts to Receiver, records the sign-up
			// time and starts the conversion upload. Finally it opens NearbyActivity on a cleared
			// stack and finishes. Any other result only shows the server message.
			dismissDialog();
			if(resultCode == 0){
				showToast("注册成功");
				String token = json.optString("token");
				String rctoken = json.optString("rctoken");
				User user = JsonToObj.jsonToUser(json);
				user.setToken(token);
				user.setRcToken(rctoken);
				MyApplication.user = user;
				MyApplication.save();
				
				MyApplication.concet();
				
				//开启动态服务
				Intent start = new Intent(this,Receiver.class);
				start.setAction("startNewsService");
				sendBroadcast(start);
				
				Intent startDataService = new Intent(RegistActivity.this,Receiver.class);
				startDataService.setAction("startDataConfigService");
				Logger.log("xxx","登录成功开始发送请求运营配置数据广播");
				sendBroadcast(startDataService);

				//开启弹框定时器
				Intent showDialog = new Intent(RegistActivity.this,Receiver.class);
				showDialog.setAction("startShowDialogTimer");
				sendBroadcast(showDialog);
				
				//绑定手机时把手机号缓存
				if(!TextUtils.isEmpty(phoneNum) && Tool.isPhone(phoneNum))
					SharedPrefs.putString("bound_phone_number", phoneNum);

				//上传转换事件
				SharedPrefs.putLong("userRegisterTime", System.currentTimeMillis());
				Intent uploadIntent = new Intent(this, MyBackService.class)
						.setAction("frame.analytics.service.MyBackService.OCPAConversion")
						.putExtra("conversionType","MOBILEAPP_REGISTER");
				startService(uploadIntent);

				//打开客服通知
                if(Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)){
                    SharedPrefs.putInt("CUSTOMER_SERVICE_OPEN_TAG",1);
                }

				jumpClearTop(NearbyActivity.class);
				MyApplication.editUser = null;
				SharedPrefs.putBoolean("is_regist_new",true);
				// The isAlarmReceiver flag makes the alarm get scheduled only once, even across
				// later sign-ups on the same install.
				if(!SharedPrefs.getBoolean("isAlarmReceiver")){
					SharedPrefs.putBoolean("isAlarmReceiver", true);
					AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());//开启定时器
				}
				onEventRegist();
				finish();
				
			}else{
				showToast(json.optString("msg"));
			}
			break;
		case 121:
			// If "time4" does not parse as yyyy-MM-dd, the exception is logged, timing keeps that
			// string and the birthday shown keeps the earlier value.
			if(resultCode == 0){
				timing = json.optString("time4");
				try {
					setNowBirthday(sdf.parse(timing));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			dismissDialog();
			changeGetNameClick(true);
			if(resultCode == 0){
				// Replaces any earlier buffer; the switches read below default to false when
				// absent, and changgeSex then redraws the form.
				randNameList = JsonToObj.jsonToRandomNameList(json);
				if(!randNameList.isEmpty()){
					setNameText();
				}else{
					showToast("未获取到随机昵称");
				}
				//手机注册开关 默认关闭
				openPhoneRegister = json.optBoolean("isOpenPhoneRegister");
				//女性手机注册开关 默认关闭
				openFemaleRegister = json.optBoolean("isOpenFemaleRegister");
				//刷新页面
				changgeSex();
			}else{
				showToast(json.optString("msg"));
			}
			break;
		case 123:
			// The server message is shown on success and failure alike; only a failure stops the
			// countdown so the code can be requested again.
			showToast(json.optString("msg"));
			if(resultCode != 0){
				if(null != time){
					time.cancel();
					time = null;
				}
				verifiCodeTv.setEnabled(true);
				verifiCodeTv.setText("获取验证码");
			}
			
			break;
		

		default:
			break;
		}
	}
	
}
