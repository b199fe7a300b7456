/*
 * Entry screen that links to login, to registration and to a one-step male registration. onCreate
 * builds the views and sends two requests: server time (flag 121), which replaces the calendar,
 * and a random name with feature switches (flag 122). The boy button opens RegistActivity when
 * phone registration is on; otherwise it shows a wheel of ages from 18 to 70. Confirming an age
 * moves the shared calendar back by that many years, and register() sends the one-key registration
 * with that birthday. successHC on flag 111 stores the new user, sends broadcasts, records
 * analytics and opens NearbyActivity; a failure or an empty result re-enables the confirm button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.http.model.JsonResponse;
import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.image.FrescoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView registerIv;
	private ImageView loginIv;
	private SimpleDraweeView bgIv;
	private RelativeLayout bottomRl;
	private Button registBtnGirl, registBtnBoy;
	private TextView registLogin, mAgreement;
	/**
	 * Starts as the device time in GMT+8 and is replaced by the server date when the 121 reply
	 * parses; it is the base for the birthday.
	 */
	private Calendar calendar;
	/**
	 * Shared by the parse of the server "time4" field and the formatting of the birthday sent in
	 * register().
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	private Button confirm;

	private AlertDialog alertDialog;
	private WheelView wheelView;
	/** 是否开启手机注册 **/
	private boolean openPhoneRegister = false;
	/** 女性注册入口是否开启 **/
	private boolean openFemaleRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_login_enter);
		initView();
		initTime();
		getRandomName();
	}

	/**
	 * Set from the first name in the 122 reply; while it is null or empty, register() picks one at
	 * random from nameList.
	 */
	private String name;
	private String[] nameList = new String[] { "结实的春天", "开朗的布莱恩", "留胡子的大地", "执着的宝石", "雪白的白子画", "坚强的肖恩",
			"单身的溪流", "开心的斑马", "缓慢的金毛", "开心的魔镜", "怕黑的信封", "快乐的蛋炒饭", "义气的乌龟", "高大的网络", "义气的夜猫子", "背后的枕头",
			"高高的玫瑰", "哭泣的芹菜" };

	private void getRandomName() {
		// Closed by successHC case 122 when the random-name reply arrives.
		showMyProgressDialog(null);
		YhHttpInterface.getRandomName().sendWithTag(getThis(), 122, "RandomName");
	}

	private void initTime() {
		// The device clock in GMT+8 is used only until the 121 reply overwrites it.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		YhHttpInterface.getTimingTime().send(getThis(), 121);
	}

	private void initView() {
		bgIv = findViewById(R.id.login_enter_background_iv);
		registerIv = findViewById(R.id.login_enter_register_iv);
		loginIv = findViewById(R.id.login_enter_login_iv);
		DraweeController draweeController = FrescoHelper.loadImage(bgIv, Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.yh_loading_splash),
				MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
		bgIv.setController(draweeController);
		registerIv.setOnClickListener(this);
		loginIv.setOnClickListener(this);

		bottomRl = findViewById(R.id.login_enter_bottom_rl);

		registBtnGirl = findViewById(R.id.yh_user_login_enter_btn_girl);
		registBtnBoy = findViewById(R.id.yh_user_login_enter_btn_boy);
		registLogin = findViewById(R.id.yh_user_login_enter_login);
		mAgreement = findViewById(R.id.yh_user_login_enter_agreement);

		// setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
		// on in the next call.
		registLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registLogin.getPaint().setAntiAlias(true);

		registBtnGirl.setOnClickListener(this);
		registBtnBoy.setOnClickListener(this);
		registLogin.setOnClickListener(this);
		mAgreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enter_register_iv:
			// Every navigation passes on the incoming "jumpClass" extra unchanged.
			jump(RegistActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
			break;
		case R.id.login_enter_login_iv:
			jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
			break;
		case R.id.yh_user_login_enter_btn_girl:
			// Girl registration always goes to RegistActivity with sex 0; the boy path uses sex 1
			// for both the form and the one-key registration.
			jump(RegistActivity.class, "sex", 0, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
			break;
		case R.id.yh_user_login_enter_btn_boy:
			if (openPhoneRegister) {
				jump(RegistActivity.class, "sex", 1, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
			} else {
				showAgePicker();
			}
			break;
		case R.id.yh_user_login_enter_login:
			jump(LoginActivity.class, "jumpClass", getIntent().getSerializableExtra("jumpClass"));
			break;
		case R.id.yh_user_login_enter_agreement:
			jump(TermsServiceActivity.class, "title", "用户注册协议", "content", getString(R.string.terms_service_content_register_agreement));
			break;
		case R.id.yh_user_age_picker_confirm:// 选择你的年龄段后点击确定
			// Items look like "25岁"; dropping the last character leaves "25", which is parsed as
			// the number of years.
			String curItemValue = wheelView.getAdapter().getItem(wheelView.getCurrentItem());
			String temp = curItemValue.substring(0, curItemValue.length() - 1);// 去掉最后一位的“岁”
			int diff = Integer.valueOf(temp); // 年龄偏移量
			// The year is shifted on the shared calendar, which is restored after register(), so
			// a second press after a failed registration starts from the same date. The birthday is
			// set to January 1 of the resulting year, for example 35 from 2024 gives 1989-01-01.
			Calendar current = (Calendar) calendar.clone();
			calendar.add(Calendar.YEAR, -diff);
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			register();
			calendar = current;
			alertDialog.dismiss();
			break;
		}
	}

	private void showAgePicker() {
		// The dialog is built only once; later presses show the same dialog, and the wheel keeps
		// its last selection.
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflate = LayoutInflater.from(this);
			View rootView = inflate.inflate(R.layout.yh_age_picker_content, null);
			this.wheelView = (WheelView) rootView.findViewById(R.id.yh_user_age_picker);
			confirm = (Button) rootView.findViewById(R.id.yh_user_age_picker_confirm);
			wheelView.setAdapter(new WheelAdapter() {
				// 53 slots hold ages 18 to 70 inclusive, so index j holds age j + 18.
				private String[] ages = new String[53];
				{
					int i = 18, j = 0;
					for (; i <= 70; i++) {
						ages[j] = i + "岁";
						j++;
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
			// Index 17 preselects "35岁".
			wheelView.setCurrentItem(17);
			wheelView.setItemColor(Color.parseColor("#4c4c4c"));
			wheelView.setValueColor(Color.parseColor("#4c4c4c"));
			wheelView.setItemSize(Tool.sp2px(this, 12));
			wheelView.setValueSize(Tool.sp2px(this, 15));
			confirm.setOnClickListener(this);
			alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			Window window = alertDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.show();
			// The content view is set after show(), and the 198dp centered width is applied to the
			// window after that.
			alertDialog.setContentView(rootView);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = Tool.dp2px(this, 198);
			attributes.gravity = Gravity.CENTER;
			window.setAttributes(attributes);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			alertDialog.show();
		}
	}

	private void register() {
		// Falls back to a local name when the 122 reply has not arrived, failed or returned an
		// empty list.
		if (TextUtils.isEmpty(name)) {
			name = nameList[new Random().nextInt(nameList.length)];
		}
		// Reads the calendar as onClick shifted it, so this must run before onClick puts the saved
		// copy back.
		String birthday = sdf.format(calendar.getTime());
		showMyProgressDialog(null);
		YhHttpInterface.akeyRegist(name, 1, birthday, null).sendWithTag(getThis(), 111, "akeyRegist");
		// Confirm stays disabled until the 111 reply or nullResultHC re-enables it, which blocks
		// duplicate registrations.
		confirm.setEnabled(false);
		confirm.setBackgroundResource(R.drawable.age_picker_gray_btn);
		confirm.setText("正在注册");
	}

	private void onEventRegist() {
		// Registration and login dates are both set to today, which matches isNewUser being set to
		// true.
		String now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		SharedPrefs.putString("userRegistDate", now);
		SharedPrefs.putString("userLoginDate", now);
		MyApplication.isNewUser = true;
		MobclickAgentUtil.onEventLoginOrRegist();
		MobclickAgentUtil.onEventRegistMode();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown", getIntent().getBooleanExtra("back", false) + "");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With back=true, doClose runs and the key still reaches super's default handling.
			if (getIntent().getBooleanExtra("back", false)) {
				MyApplication.doClose(getThis());
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void successHC(JsonResponse response, int flag) {
		JSONObject jsonObject = response.toJsonObject();
		switch (flag) {
		case 111:
			// Flag 111 is the one-key registration, 121 the server time and 122 the random names
			// and switches.
			dismissDialog();
			int ret = jsonObject.optInt("ret");
			if (ret == 0) {
				showToast("注册成功");

				String token = jsonObject.optString("token");
				String rctoken = jsonObject.optString("rctoken");

				User user = JsonToObj.jsonToUser(jsonObject);
				user.setToken(token);
				user.setRcToken(rctoken);

				MyApplication.user = user;
				MyApplication.save();
				MyApplication.concet();

				Intent intent = new Intent(this, Receiver.class);
				intent.setAction("startNewsService");
				sendBroadcast(intent);
				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction("startDataConfigService");
				Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
				sendBroadcast(intent2);
				Intent intent4 = new Intent(this, Receiver.class);
				intent4.setAction("startShowDialogTimer");
				sendBroadcast(intent4);

				// Stores the registration time in milliseconds and starts MyBackService with the
				// conversion action and type "MOBILEAPP_REGISTER".
				SharedPrefs.putLong("userRegisterTime", System.currentTimeMillis());
				Intent mIntent = new Intent(this, MyBackService.class);
				mIntent.setAction("frame.analytics.service.MyBackService.OCPAConversion");
				mIntent.putExtra("conversionType", "MOBILEAPP_REGISTER");
				startService(mIntent);

				// When the current channel is in the constant channel list, the customer-service
				// tag is set to 1.
				if (Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
					SharedPrefs.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
				}

				jumpClearTop(NearbyActivity.class);
				MyApplication.editUser = null;
				// Setting "is_regist_new" here makes a later LoginActivity.successBack take its
				// else branch.
				SharedPrefs.putBoolean("is_regist_new", true);
				// The alarm is scheduled only once, guarded by the "isAlarmReceiver" flag.
				if (!SharedPrefs.getBoolean("isAlarmReceiver")) {
					SharedPrefs.putBoolean("isAlarmReceiver", true);
					AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());
				}
				onEventRegist();
				finish();
			} else {
				// On failure the server message is shown and confirm is restored so the user can
				// retry; onClick has already restored the calendar.
				showToast(jsonObject.optString("msg"));
				confirm.setEnabled(true);
				confirm.setBackgroundResource(R.drawable.age_picker_btn);
				confirm.setText("确定");
			}
			break;
		case 121:
			if (jsonObject.optInt("ret") == 0) {
				// "time4" is parsed as yyyy-MM-dd; on a parse error the calendar keeps its current
				// time.
				String timingTime = jsonObject.optString("time4");
				try {
					Date parse = sdf.parse(timingTime);
					calendar.setTime(parse);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			// Matches the progress dialog opened in getRandomName.
			dismissDialog();
			if (jsonObject.optInt("ret") == 0) {
				LinkedList<String> jsonToRandomName = JsonToObj.jsonToRandomNameList(jsonObject);
				if (!jsonToRandomName.isEmpty()) {
					name = jsonToRandomName.get(0);
				}

				// Both switches are read only when ret is 0; otherwise they keep their false
				// defaults.
				openPhoneRegister = jsonObject.optBoolean("isOpenPhoneRegister");
				openFemaleRegister = jsonObject.optBoolean("isOpenFemaleRegister");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void nullResultHC(int flag) {
		super.nullResultHC(flag);
		switch (flag) {
		// An empty registration result restores the confirm button, as a failed reply does, but
		// shows no message here.
		case 111:
			confirm.setEnabled(true);
			confirm.setBackgroundResource(R.drawable.age_picker_btn);
			confirm.setText("确定");
			break;
		}
	}
}
