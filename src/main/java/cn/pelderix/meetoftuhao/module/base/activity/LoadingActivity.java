/*
 * Runs the launch screen, which decides whether the app exits, logs out, shows one-tap
 * registration, or moves on to the nearby screen. onCreate first runs the exit and logout checks,
 * then builds the views, requests server time and a random nickname, and starts the splash image.
 * After a 500 ms delay it checks permissions, then starts location and a polling timer. The splash
 * animation end, the timer and the location callback share isTime, isAnimEnd and
 * isLocationSuccess, and registered users are forwarded once those flags allow it. Server replies
 * come back through successHC, keyed by request tag.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.HostChangeDevDialog;
import cn.pelderix.meetoftuhao.module.calling.model.AppDidBecomeActive;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.DownLoadVideo;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.OtherUtilities;
import com.cysaro.host.utils.common.SharedPreferencesUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.a_2;
import com.tencent.a.a.b;
import com.tencent.a.a.c;
import com.tencent.a.a.e;

import frame.analytics.service.MyBackService;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.image.FrescoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 引导页
 */
public class LoadingActivity extends BaseActivity implements a_2{
	// 启动时间
	private Timer timer = null;
	/**
	 * Set by the timer task once it stops; handler message 333 needs it to be true before
	 * forwarding.
	 */
	private Boolean isTime = false;
	/**
	 * Set when the splash scale animation finishes; handler message 333 also needs it.
	 */
	private boolean isAnimEnd = false;
	/**
	 * Ticks left for the timer task. Starting at 2 it goes to 1, 0 and -1 on the ticks at 5, 6 and
	 * 7 seconds, so the timer stops by the third tick even without a location.
	 */
	private int count = 2;
	private WheelView wheelView;

	/**
	 * Holds the server date once tag 121 returns. The age picker shifts it to build a birthday,
	 * then restores it from a copy.
	 */
	private Calendar calendar;
	private SimpleDraweeView startimg;
	private LinearLayout bottomLy;
	private RelativeLayout bottomRl;
	private ImageView registImg, loginImg;
	private Button registBtnGirl;
	private Button registBtnBoy;
	private TextView registLogin;
	private TextView mAgreement;
	private TextView mHostShowTv;
	private Button confirm;
	/**
	 * Fallback nicknames that register() uses when the server gave no random name.
	 */
	private String[] nameList = {"结实的春天", "开朗的布莱恩", "留胡子的大地", "执着的宝石", "雪白的白子画", "坚强的肖恩", "单身的溪流",
			"开心的斑马", "缓慢的金毛", "开心的魔镜", "怕黑的信封", "快乐的蛋炒饭", "义气的乌龟", "高大的网络", "义气的夜猫子", "背后的枕头", "高高的玫瑰",
			"哭泣的芹菜"};
	/**
	 * Shared by register() to format the birthday and by the tag 121 reply to parse the server
	 * date, so both work at day precision.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private String name;
	/**
	 * Filled from the random-name reply; when true, the boy button opens the full registration
	 * form instead of the age picker.
	 */
	private boolean openPhoneRegister = false;
	private boolean openFemaleRegister = false;

	private LinearLayout mHostSwitchLy; //进入开发者模式后，选择环境的ui
	private ImageView mHostSwitchBtn;

	/**
	 * Taps still needed to reach the developer password dialog. It resets to DEV_CLICK_TIME after
	 * a slow tap or when that dialog is dismissed.
	 */
	private int mDevClickTimeRemain = DEV_CLICK_TIME;
	private long mLastClickTime = 0;
	private boolean mIsInDev = false;

	private static int DEV_CLICK_TIME = 10;   //点击次数，进入开发者模式
	private static long DEV_CLICK_DURATION = 1000;   //单次点击产生的次数控制时间

	private boolean isLocationSuccess; //是否定位成功，是则进入主界面，否则等待
	private MyReceiver myReceiver;

	/**
	 * Created on the activity's thread, so the timer task can post 333 from its own thread. The
	 * jump happens only when the timer has stopped, the splash animation has ended and the user is
	 * already registered.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 333:
					if (isTime && isAnimEnd && SharedPrefs.getBoolean("is_regist_new")) {
						mLocationManager.d(LoadingActivity.this);
						jumpNextActivity();
					}
					break;
			}
		}
	};

	/**
	 * Reused by checkSelfPermission to collect the permissions not yet granted; it is cleared on
	 * every call.
	 */
	private List<String> per = new ArrayList<String>();

	/**
	 * One listener serves the buttons, the splash image and the age picker's confirm button,
	 * dispatching by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_host_switch:
					switchHost();
					break;

				case R.id.loading_bottom_regist_img: // 用户注册
					// The bottom register image and the phone-register boy path pass sex 1; the
					// girl button passes 0.
					jump(RegistActivity.class,"sex",1);
					break;
				case R.id.loading_bottom_login_img: // 用户登录
					jump(LoginActivity.class);
					break;
				case R.id.yh_user_regist_login: // 登录
					jump(LoginActivity.class);
					break;

				case R.id.yh_user_regist_btn_girl: // 女生注册
					jump(RegistActivity.class,"sex",0);
					break;
				case R.id.yh_user_regist_btn_boy: // 男生注册
					// On the boy path, the server flag decides between the full form and the
					// one-tap age picker.
					if (openPhoneRegister) {
						jump(RegistActivity.class,"sex",1);
					} else {
						showAgePicker();
					}
					break;

				case R.id.yh_user_age_picker_confirm:
					// Items look like "35岁"; dropping the last character leaves "35", which parses
					// to age 35.
					String ageStr =  wheelView.getAdapter().getItem(wheelView.getCurrentItem());
					ageStr = ageStr.substring(0, ageStr.length() - 1);
					int age = Integer.valueOf(ageStr);
					// calendar moves to the first day of the first month of the year that is age
					// years back. register() formats it, then calendar is swapped back to the
					// untouched copy so later picks start again from the server date.
					Calendar baseCalendar = (Calendar) calendar.clone();
					calendar.add(Calendar.YEAR, -age);
					calendar.set(Calendar.MONTH,0);
					calendar.set(Calendar.DAY_OF_MONTH,1);
					register();
					calendar = baseCalendar;
					alertDialog.dismiss();
					break;
				case R.id.yh_user_regist_agreement: //打开用户注册协议
					jump(TermsServiceActivity.class, "title"
							, "用户注册协议", "content", getString(R.string.terms_service_content_register_agreement));
					break;
				case R.id.start_id_img: //图片点击，检测开发者模式
					if (!"debug".equals("release")) {
						devClick();
					}
					break;

				default:
					break;
			}
		}
	};

	private void initTime() {
		// Starts from the device clock in GMT+8; the tag 121 reply later replaces the date if it
		// parses.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		YhHttpInterface.getTimingTime().send(getThis(), 121);
	}

	private void startAnim(){
		if(SharedPrefs.getBoolean("is_regist_new")){ //进入闪屏动画 记录不需要显示登录注册界面
			// The splash drawable is decoded at half the screen width and half the screen height.
			DraweeController controller = FrescoHelper.loadImage(startimg,
					Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.yh_loading_splash),
					MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
			startimg.setController(controller);

			startimg.startAnimation(welcomeAnim());
		}else{ //未注册 显示底部注册登录区域
			DraweeController controller = FrescoHelper.loadImage(startimg,
					Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.yh_loading_splash),
					MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
			startimg.setController(controller);
			bottomRl.setVisibility(View.VISIBLE);
			bottomRl.startAnimation(aKayRegistAnim()); //滑出动画效果
		}
	}

	private TranslateAnimation aKayRegistAnim(){
		// Moves the panel up from one of its own heights below its place to its place, over 800
		// ms.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setInterpolator(new LinearInterpolator());
		mHiddenAction.setRepeatCount(0);
		mHiddenAction.setDuration(800);
		return mHiddenAction;
	}

	private ScaleAnimation welcomeAnim(){
		// Grows the image to 120 percent around its centre over 2 seconds and keeps the last
		// frame.
		ScaleAnimation anim = new ScaleAnimation(1.0f,1.2f,1.0f,1.2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(2000);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimEnd = true;
				// Forwards right away only if a location has already arrived; otherwise the timer
				// and handler message 333 do it later.
				if(isLocationSuccess){
					if(!isTime) {
						timer.cancel();
						timer = null;
					}
					Logger.log("动画结束", "动画结束");
					jumpNextActivity();
				}
			}
		});
		return anim;
	}

	private void jumpNextActivity(){
		//定位成功或已有城市，将筛选城市填充为当前城市
		if (isLocationSuccess||(!isLocationSuccess&& !TextUtils.isEmpty(MyApplication.getCity()))){
			SharedPrefs.putString("jm_filter_city", MyApplication.getCity());
		}
		jump(NearbyActivity.class,"isLocationSuccess",isLocationSuccess);
		if(HostCommUtils.getInstance().getmUserMode() != null){ //登录后更新状态
			new AppDidBecomeActive().appDidBecomeActive(1);
		}

		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch that only brings the existing task to the front must not stack a second splash,
		// so this instance finishes.
		int mFlag = getIntent().getFlags();
		if ((mFlag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Both checks run before setContentView, so a start that exits or logs out never builds
		// the views.
		if (doClose() || doNext()) {
			finish();
			return ;
		}

		setContentView(R.layout.yh_base_loading);
		initView();
		initTime();
		getRandomName();
		startAnim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling timer, calls d on the location object and drops the receiver
		// registered in onResume.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mLocationManager != null) {
			mLocationManager.d(this);
		}
		if (myReceiver != null) {
			Logger.log("注销重新定位广播", "注销重新定位广播");
			unregisterReceiver(myReceiver);
		}
	}

	private void initView() {
		startimg = (SimpleDraweeView) findViewById(R.id.start_id_img);
		bottomLy = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registImg = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginImg = (ImageView) findViewById(R.id.loading_bottom_login_img);

		mHostSwitchLy = (LinearLayout) findViewById(R.id.host_switch_ll);
		mHostSwitchBtn = (ImageView) findViewById(R.id.btn_host_switch);
		mHostShowTv = (TextView) findViewById(R.id.tv_host_switch);

		registImg.setOnClickListener(listener);
		loginImg.setOnClickListener(listener);

		bottomRl = (RelativeLayout) findViewById(R.id.loading_bottom_rl);
		registBtnGirl = (Button) findViewById(R.id.yh_user_regist_btn_girl);
		registBtnBoy = (Button) findViewById(R.id.yh_user_regist_btn_boy);
		registLogin = (TextView) findViewById(R.id.yh_user_regist_login);
		mAgreement = (TextView) findViewById(R.id.yh_user_regist_agreement);
		registLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registLogin.getPaint().setAntiAlias(true);

		registBtnGirl.setOnClickListener(listener);
		registBtnBoy.setOnClickListener(listener);
		registLogin.setOnClickListener(listener);

		mHostSwitchBtn.setOnClickListener(listener);

		startimg.setOnClickListener(listener);
		mAgreement.setOnClickListener(listener);

		showHost();
	}

	private AlertDialog alertDialog;

	/**
	 * The dialog is built on the first call and reused after that; later calls only show it again,
	 * keeping the last wheel position.
	 */
	private void showAgePicker() {
		if(alertDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
			wheelView = (WheelView) view.findViewById(R.id.yh_user_age_picker);
			confirm = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
			wheelView.setAdapter(new WheelAdapter() {
				// Holds 53 entries, from 18岁 to 70岁; the initializer block fills them before the
				// adapter is used.
				private String[] ages = new String[53];
				{
					int k = 18;
					for (int i = 0; i < ages.length; i++){
						ages[i] = k++ + "岁";
					}
				}
				@Override
				public String getItem(int index) {
					return ages[index];
				}

				@Override
				public int getItemsCount() {
					return ages.length;
				}

				@Override
				public int getMaximumLength() {
					return 194;
				}
			});
			wheelView.setCyclic(false);
			// Index 17 preselects 35岁.
			wheelView.setCurrentItem(17);
			wheelView.setItemColor(Color.parseColor("#4c4c4c"));
			wheelView.setValueColor(Color.parseColor("#4c4c4c"));
			wheelView.setItemSize(Tool.sp2px(this, 12));
			wheelView.setValueSize(Tool.sp2px(this, 15));

			confirm.setOnClickListener(listener);

			alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			Window window = alertDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.show();
			// The content view and the 198 dp width are applied after show() and stay on the
			// reused dialog.
			alertDialog.setContentView(view);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = Tool.dp2px(this, 198);
			attributes.gravity = Gravity.CENTER;
			window.setAttributes(attributes);
			window.setBackgroundDrawableResource(android.R.color.transparent);// 设置透明
		}else{
			alertDialog.show();
		}
	}

	private void getRandomName() {
		showMyProgressDialog(null);
		YhHttpInterface.getRandomName().sendWithTag(getThis(), 122, "RandomName");
	}

	private void register(){
		// An empty or missing server nickname falls back to a random entry from nameList.
		if(TextUtils.isEmpty(name)){
			name = nameList[new Random().nextInt(nameList.length)];
		}
		String bithday = sdf.format(calendar.getTime());
		showMyProgressDialog(null);
		// Sex is sent as 1, matching the boy path that leads here; the reply arrives in successHC
		// under tag 111.
		YhHttpInterface.akeyRegist(name,1, bithday,  null)
				.sendWithTag(getThis(), 111, "akeyRegist");
		// Disabling the button blocks repeat taps until successHC or nullResultHC re-enables it.
		confirm.setEnabled(false);
		confirm.setBackgroundResource(R.drawable.age_picker_gray_btn);
		confirm.setText("正在注册");
	}

	@Override
	public boolean doback(int key, KeyEvent event) {
		// Back closes the whole app instead of returning to an earlier screen, and returning true
		// consumes the key.
		closeApp();
		return true;
	}

	@Override
	public void successHC(JsonResponse response, int urlTag) {
		JSONObject json = response.toJsonObject();
		switch (urlTag) {
		// Tag 111 is the reply to the one-tap registration.
		case 111:
			dismissDialog();
			if (json.optInt("ret") == 0) {
				showToast("注册成功");
				String token = json.optString("token");
				String rctoken = json.optString("rctoken");
				User user = JsonToObj.jsonToUser(json);
				user.setToken(token);
				user.setRcToken(rctoken);
				// The user is saved before the chat connection and the broadcasts run, so those
				// steps see the new account.
				MyApplication.user = user;
				MyApplication.save();

				// 链接聊天服务器
				MyApplication.concet();

				// 新消息
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction("startNewsService");
				sendBroadcast(intent);

				//开启服务 获取运营配置数据
				intent = new Intent(this, Receiver.class);
				intent.setAction("startDataConfigService");
				Logger.log("xxx", "登录成功开始发送请求运营配置数据广播");
				sendBroadcast(intent);

				//开启弹出延时显示提示广播
				intent = new Intent(this, Receiver.class);
				intent.setAction("startShowDialogTimer");
				sendBroadcast(intent);

				//记录注册登录时间
				SharedPrefs.putLong("userRegisterTime", System.currentTimeMillis());

				startService(new Intent(this, MyBackService.class)
						.setAction("frame.analytics.service.MyBackService.OCPAConversion")
						.putExtra("conversionType", "MOBILEAPP_REGISTER"));

				//OPPO额外处理，OPPO渠道默认开启客服系统
				if (Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)){
					SharedPrefs.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
				}

				jumpClearTop(NearbyActivity.class);
				MyApplication.editUser = null;
				// Marks the user as registered, so later launches skip the registration panel and
				// take the splash path.
				SharedPrefs.putBoolean("is_regist_new", true);
				// The isAlarmReceiver flag ensures the alarm is set only once while that
				// preference stays true.
				if(!SharedPrefs.getBoolean("isAlarmReceiver")){ //开启定时器
					SharedPrefs.putBoolean("isAlarmReceiver", true);
					AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());
				}
				onEventRegist();
				finish();
			} else {
				showToast(json.optString("msg"));
				// A failed registration re-enables the confirm button so the user can retry.
				confirm.setEnabled(true);
				confirm.setBackgroundResource(R.drawable.age_picker_btn);
				confirm.setText("确定");
			}
			break;
		// Tag 121 carries the server time; a parse failure leaves the device-based date in place.
		case 121:
			if(json.optInt("ret")==0){
				String time4 = json.optString("time4");
				try {
					Date parse = sdf.parse(time4);
					calendar.setTime(parse);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		// Tag 122 carries the random nickname and the registration switches; the progress dialog
		// from getRandomName is closed first.
		case 122:
			dismissDialog();
			if (json.optInt("ret") == 0) {
				LinkedList<String> list = JsonToObj.jsonToRandomNameList(json);
				if(!list.isEmpty()){
					name = list.get(0);
				}
				openPhoneRegister = json.optBoolean("isOpenPhoneRegister");
				openFemaleRegister = json.optBoolean("isOpenFemaleRegister");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void nullResultHC(int urlTag) {
		super.nullResultHC(urlTag);
		switch (urlTag) {
			// An empty reply to registration restores the confirm button, the same way the failure
			// branch does.
			case 111:
				confirm.setEnabled(true);
				confirm.setBackgroundResource(R.drawable.age_picker_btn);
				confirm.setText("确定");
				break;

			default:
				break;
		}
	}

	private boolean doClose(){
		// Without external storage the app closes at once, and returning true stops onCreate.
		if (!Tool.existSDCard()) {
			showToast("SD卡不可用");
			finish();
			MyApplication.close(getApplicationContext());
			return true;
		}
		Logger.log("doClose", "doClose");
		// The doClose flag asks for a full exit; the video download folder is deleted first.
		if(SharedPrefs.getBoolean("doClose")){
			Logger.log("退出", "退出");
			FileUtils.deleteDirectory(DownLoadVideo.path);

			finish();
			MyApplication.close(getApplicationContext());
			return true;
		}
		return false;
	}

	private boolean doNext(){
		// The loginOut flag is cleared here so the next launch starts normally. Red-point state is
		// reset before logging out.
		if(SharedPrefs.getBoolean("loginOut")){
			Logger.log("结束", "结束所有界面");
			SharedPrefs.putBoolean("loginOut", false);
			MyApplication.redPointNews=new RedPointNews();
			MyApplication.loginOut();
			Jump.jumpForLoginBack(getThis(), NearbyActivity.class);
			return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance reruns the exit and logout checks; the result is not used otherwise.
		if(doClose() || doNext())
			return;
	}

	/**
	 * Writes the same preference keys as a real location fix, including the filter city.
	 */
	private void setTestLocation(String lat,String lng,String province,String city,String district){
		SharedPrefs.putString("jm_latitude", lat);
		SharedPrefs.putString("jm_longitude", lng);
		SharedPrefs.putString("jm_province", province);
		SharedPrefs.putString("jm_city", city);
		SharedPrefs.putString("jm_filter_city", city);
		SharedPrefs.putString("jm_district", district);
	}

	/**
	 * Tags 1 to 14 select a fixed city; any other value leaves the stored location as it is.
	 */
	private void testLocation(int result){
		switch (result) {
			case 1:
				//北京
				setTestLocation("39.92", "116.44",  "北京市",  "北京市", "朝阳区");
				break;
			case 2:
				//上海
				setTestLocation("31.18", "121.43",  "上海市",  "上海市", "徐汇区");
				break;
			case 3:
				//广州
				setTestLocation("23.12", "113.26", "广东省", "广州市", "越秀区");
				break;
			case 4:
				//深圳
				setTestLocation("22.54", "114.13", "广东省", "深圳市", "罗湖区");
				break;
			case 5:
				//天津
				setTestLocation("39.11", "117.21",  "天津市",  "天津市", "和平区");
				break;
			case 6:
				//成都
				setTestLocation("30.64", "104.04", "四川省", "成都市", "武侯区");
				break;
			case 7:
				//杭州
				setTestLocation("30.27", "120.15", "浙江省", "杭州市", "拱墅区");
				break;
			case 8:
				//青岛
				setTestLocation("36.06", "120.38", "山东省", "青岛市", "市南区");
				break;
			case 9:
				//芜湖
				setTestLocation("31.35", "118.43", "安徽省", "芜湖市", "鸠江区");
				break;
			case 10:
				//保定
				setTestLocation("38.87", "115.46", "河北省", "保定市", "竞秀区");
				break;
			case 11:
				//开封
				setTestLocation("34.79", "114.30", "河南省", "开封市", "鼓楼区");
				break;
			case 12:
				//大同
				setTestLocation("40.07", "113.30", "山西省", "大同市", "城区");
				break;
			case 13:
				//徐州
				setTestLocation("34.28", "117.18", "江苏省", "徐州市", "鼓楼区");
				break;
			case 14:
				//南京
				setTestLocation("32.07", "118.78", "江苏省", "南京市", "南京市");
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("注册广播","注册广播");
		// The receiver is registered once and kept through pause; only onDestroy unregisters it.
		if (myReceiver==null){
			myReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("reLocation");
			registerReceiver(myReceiver, intentFilter);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// onCreate may already have finished the activity, in which case nothing starts.
				if (isFinishing()) return;
				if (checkSelfPermissions()) {
					MyApplication.readImei();
					startLocation();
				}
			}
		}, 500);
	}

	private c mLocationManager;
	private void startLocation() {
		// Posting with no delay runs these steps on the handler's thread after the current
		// message.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// MyReceiver measures its ten-minute gap from the time stored here.
				SharedPrefs.putLong("locationTime",System.currentTimeMillis());
				callLocation();
				startTime();
			}
		}, 0);
	}
	private void callLocation() {
		// Creates the object with c.b, builds a request with e.j, applies c(0) and a(3), then
		// passes this activity as the a_2 argument. An exception is printed and swallowed, so
		// startTime still runs afterwards.
		mLocationManager = c.b(this);
		//设置定位参数
		e request = e.j();
		request.c(0);
		request.a(3);
		try {
			Logger.log("开始定位","开始定位");
			mLocationManager.a(request, this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected boolean checkSelfPermissions() {
		String[] permissions = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE,
		};
		// 4 is the request code; the reply goes to onRequestPermissionsResult.
		return checkSelfPermission(permissions, 4);
	}

	public boolean checkSelfPermission(String[] permessions, int resultCode) {
		per.clear();
		for (String s : permessions) {
			if (ContextCompat.checkSelfPermission(
					this, s) != PackageManager.PERMISSION_GRANTED) {
				per.add(s);
			}
		}
		if (per.size() > 0) {
			// The request lists every permission in the array, not only the missing ones collected
			// in per.
			ActivityCompat.requestPermissions(this, permessions, resultCode);
			return false;
		}
		return true;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Any denied permission finishes the activity. An empty result array leaves b true, and
		// location starts.
		boolean b = true;
		for (int grantResult : grantResults) {
			b = grantResult == PackageManager.PERMISSION_GRANTED;
			if (!b) {
				break;
			}
		}
		if (b) {//同意权限申请
			MyApplication.readImei();
			startLocation();
		} else { //拒绝权限申请
			finish();
		}
	}

	/**
	 * Receives the reLocation action and reruns callLocation at most once per ten minutes.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,Intent intent){
			Logger.log("接收重新定位广播","接收重新定位广播");
			if (intent.getAction().equals("reLocation")){
				long currentTimeMillis = System.currentTimeMillis();
				long locationTime = SharedPrefs.getLong("locationTime", 0);
				// Uses the absolute difference, so a clock set backwards still counts; 1000*60*10
				// is 600000 ms.
				long timeInterval = Math.abs(currentTimeMillis - locationTime);
				if (timeInterval>1000*60*10){//超过十分钟,重新调用定位
					SharedPrefs.putLong("locationTime",currentTimeMillis);
					callLocation();
				}
			}
		}
	}

	@Override
	public void onLocationChanged(b locationInfo, int errorCode, String s) {
		// Error code 0 counts as a fix; the value of g() is stored as latitude and the value of
		// a() as longitude.
		if (errorCode == 0){
			Logger.log("定位成功","定位成功");
			SharedPrefs.putString("jm_latitude", ""+locationInfo.g());
			SharedPrefs.putString("jm_longitude", ""+locationInfo.a());
			String city = locationInfo.j();
			String district = locationInfo.f();
			String province = locationInfo.c();
			if (!TextUtils.isEmpty(city)) {
				// Adds 市 when missing, so "Unknown" becomes "Unknown市", which the startsWith check
				// below then turns into 未知.
				if (!city.endsWith("市")) {
					city = city + "市";
				}

				if (province.equalsIgnoreCase("Unknown")){
					province = "未知";
				}

				if (district.equalsIgnoreCase("Unknown")){
					district = "未知";
				}

				if (city.startsWith("Unknown"))
					city = "未知";

				// Any unknown part counts as a failed fix: isLocationSuccess is set false and no
				// place names are stored, although latitude and longitude were already written.
				if ("未知".equals(province) || "未知".equals(district) || "未知".equals(city)){
					//设置定位状态为失败
					isLocationSuccess = false;
					mLocationManager.d(this);
					return;
				}else{
					SharedPrefs.putString("jm_province", province);
					SharedPrefs.putString("jm_city", city);
					SharedPrefs.putString("jm_filter_city", city); //记录筛选城市的城市
					SharedPrefs.putString("jm_district", district);
				}
				Logger.log("", "province:" + province + "    city:" + city + "   district:" + district + "  " + new Date().toString());
			}

			mLocationManager.d(this);

			//设置测试定位信息
			int testLocationTag = SharedPrefs.getInt("TestLocationTag", 0);
			if (testLocationTag > 0) {
				testLocation(testLocationTag);
			}

			// The position is uploaded only when a user mode is present.
			if (HostCommUtils.getInstance().getmUserMode() != null){
				YhHttpInterface.uploadGeo().send(getThis(),666);
			}
			//设置定位状态为成功
			isLocationSuccess = true;

		}else{
			Logger.log("定位失败","定位失败");
			//设置定位状态为失败
			isLocationSuccess = false;
		}
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {}

	/**
	 * Replaces any earlier timer. Ticks start after 5 seconds and repeat every second until count
	 * drops below zero or a location arrives; then isTime is set and message 333 is posted.
	 */
	public void startTime(){
	if(timer != null){
		timer.cancel();
		timer = null;
	}
	timer = new Timer();
	TimerTask timerTask = new TimerTask() {
		public void run() {
			count--;
			if(count<0 || isLocationSuccess){
				timer.cancel();
				isTime = true;
				handler.sendEmptyMessage(333);
			}
		}
	};
	// 5秒后开始调用，之后每隔1秒调用一次
	timer.schedule(timerTask,5000, 1000);
}

	/**
	 * Records today as both the register and login date, marks the user as new and sends two
	 * analytics events.
	 */
	private void onEventRegist(){
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String today = sdf.format(d);
		
		SharedPrefs.putString("userRegistDate", today);
		SharedPrefs.putString("userLoginDate", today);

		MyApplication.isNewUser = true;

		MobclickAgentUtil.onEventLoginOrRegist();

		MobclickAgentUtil.onEventRegistMode();
	}

	private void showHost() {
		// Shows the host as release, pre-release or test. A srv_ip other than the default counts
		// as test; otherwise a srv_file of "yuehui" means release.
		String serverHost = SharedPreferencesUtils.getString("netconfig", "srv_ip", "www.prod.example");
		if (serverHost.equals("www.prod.example")) {
			String mainHostMode = SharedPreferencesUtils.getString("netconfig", "srv_file", "yuehui");
			if ("yuehui".equals(mainHostMode))
				mHostShowTv.setText(serverHost + mainHostMode + "（正式）");
			else
				mHostShowTv.setText(serverHost + mainHostMode + "（预发布）");
		} else {
			mHostShowTv.setText(serverHost + "yuehui（测试）");
		}
	}

	private boolean mIsPublish = true;
	/**
	 * Each tap moves release to test, test to pre-release (clearing mIsPublish), and anything else
	 * back to release (setting mIsPublish).
	 */
	private void switchHost() {
		String currentHost = HostCommUtils.getInstance().getmServerHost();
		String tHost = "";
		String tFile = "";
		if (currentHost.equals("www.prod.example") && mIsPublish) {
			//切换至测试
			tHost = "www.test.example";
			tFile = "yuehui";
			mHostShowTv.setText(tHost + tFile + "（测试）");
		} else if (currentHost.equals("www.test.example") && mIsPublish) {//切换至预发布
			tHost = "www.prod.example";
			tFile = "yuehui/pre";
			mHostShowTv.setText(tHost + tFile + "（预发布）");
			mIsPublish = false;
		} else {
			//切换至正式
		    tHost = "www.prod.example";
		    tFile = "yuehui";
		    mHostShowTv.setText(tHost + tFile + "（正式）");
		    mIsPublish = true;
        }

		// The stored srv_ip is overwritten before the new host is applied through initServerInfo.
		SharedPreferencesUtils.putString("netconfig", "srv_ip", "");
		HostCommUtils.getInstance().initServerInfo(tHost, "1.0", tFile);
	}

	private void showPasswordDialog() {
		HostChangeDevDialog devDialog = new HostChangeDevDialog(this);
		devDialog.setCanceledOnTouchOutside(false);
		// Entering the password successfully shows the host panel and sets mIsInDev.
		devDialog.setConfirmListener(() -> {
			mHostSwitchLy.setVisibility(View.VISIBLE);
			OtherUtilities.showToastText(this, "您已处于开发者模式");
			mIsInDev = true;
		});
		// Dismissing resets the counter, so reaching the dialog again needs a new series of fast
		// taps.
		devDialog.setOnDismissListener(dialogInterface -> {
			mDevClickTimeRemain = DEV_CLICK_TIME;
		});
		devDialog.show();
	}

	private void showToast() {
		// A count above zero shows how many taps remain; exactly zero opens the password dialog.
		if (mDevClickTimeRemain > 0) {
			OtherUtilities.showToastText(this, "还需点击" + mDevClickTimeRemain + "次，进入开发者模式");
		} else if (mDevClickTimeRemain == 0) {
			showPasswordDialog();
		}
	}

	private void devClick() {
		long timeNow = System.currentTimeMillis();

		// A tap more than 1000 ms after the previous one only restarts the count at 10. Fast taps
		// count down, and from 5 remaining each one shows a toast, so ten fast taps after a slow
		// one reach 0 and open the dialog.
		if (timeNow - mLastClickTime > DEV_CLICK_DURATION) {
			mDevClickTimeRemain = DEV_CLICK_TIME;
		} else {
			if (mIsInDev) {
				mDevClickTimeRemain = 0;    //已处于开发者模式，直接弹框
			}
			mDevClickTimeRemain -= 1;
			if (mDevClickTimeRemain < 6) {
				showToast();
			}
		}

		mLastClickTime = timeNow;
	}
}
