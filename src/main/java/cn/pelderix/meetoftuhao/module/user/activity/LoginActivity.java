/*
 * Handles account login and what follows a successful one. The login button's listener trims and
 * checks both fields, checks the network, shows a progress dialog and sends the login request.
 * onCreate also sends a random-name request tagged 122. successHC handles every reply: for 122 it
 * only stores "openExamine", and for any other flag it either shows the server's message or calls
 * successBack. successBack stores the user in MyApplication and the login name, head URL, phone
 * and dates in SharedPrefs, sends two broadcasts to Receiver and opens NearbyActivity. onResume
 * reloads the saved name and head URL, and mTextWatcher uses them to show the saved avatar only
 * while the typed name matches.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;
import frame.cache.Logger;
import frame.imageloader.ResourceImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private TextView registTx;
	private TextView forgetTx;
	private EditText loginNameEt;
	private EditText passwordEt;
	private ImageView headImg;
	private Button loginBtn;
	/**
	 * Read from the launching intent's "jumpClass" extra in onCreate; it is null when the extra is
	 * absent and is passed on to RegistActivity unchanged.
	 */
	protected Class jumpClass;

	private LinearLayout backLy;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == loginBtn.getId()) {
				String loginName = loginNameEt.getText().toString().trim();
				String password = passwordEt.getText().toString().trim();
				// Both values are trimmed first, so a field of only spaces counts as empty and no
				// request is sent.
				if (loginName.equals("")) {
					showToast("请输入用户名");
				} else if (password.equals("")) {
					showToast("请输入密码");
				} else {
					// When offline, any open dialog is closed and a toast is shown instead of
					// sending the request.
					if (NetUtil.checkNetworkState(getThis())) {
						showDialog("正在登录...");
						YhHttpInterface.login(loginName, password).sendWithTag(
								getThis(), 22, "login");
					} else {
						dismissDialog();
						showToast("无网络连接");
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);
		jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
		init();
		// The reply comes back as flag 122, which successHC handles apart from the login reply.
		YhHttpInterface.getRandomName().sendWithTag(getThis(), 122, "RandomName");
	}

	void init() {
		registTx = (TextView) findViewById(R.id.login_regist_tx);
		forgetTx = (TextView) findViewById(R.id.login_forget_tx);
		loginNameEt = (EditText) findViewById(R.id.login_loginName_et);
		passwordEt = (EditText) findViewById(R.id.login_password_et);
		headImg = (ImageView) findViewById(R.id.login_head_img);
		loginBtn = (Button) findViewById(R.id.login_login_btn);

		loginNameEt.addTextChangedListener(mTextWatcher);

		loginBtn.setOnClickListener(clickListener);

		registTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(RegistActivity.class, "jumpClass", jumpClass);
			}
		});

		forgetTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpClearTop(FindPassActivity.class);
			}
		});

		backLy = (LinearLayout) findViewById(R.id.user_login_back_ly);
		backLy.setOnClickListener(new BackListener());
	}

	class BackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With the intent extra back=true the back area calls MyApplication.doClose; otherwise
			// it only finishes this activity.
			if (getIntent().getBooleanExtra("back", false)) {
				MyApplication.doClose(getThis());
			} else {
				finish();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown", getIntent().getBooleanExtra("back", false) + "");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With back=true, doClose runs and the key is still passed to super, so the default
			// back handling happens as well.
			if (getIntent().getBooleanExtra("back", false)) {
				MyApplication.doClose(getThis());
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 监听输入框的内容变化
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can compare the whole field with the saved
			// login name.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The saved avatar appears only on an exact match; for example, with "abc" saved,
			// typing "ab" shows the default image.
			if (!temp.toString().equals(local_loginName)
					|| "".equals(local_loginName)) {
				headImg.setImageResource(R.drawable.login_avatar_default);
			} else {
				if (!"".equals(local_head)) {
					new ResourceImageLoader(local_head, "photo", 0).display(
							headImg, R.drawable.login_avatar_default, 100);
				}
			}
		}

	};

	/**
	 * Both are loaded in onResume with "" as the default and read by mTextWatcher.
	 */
	private String local_loginName;
	private String local_head;

	@Override
	protected void onResume() {
		super.onResume();
		local_loginName = SharedPrefs.getString("loginName", "");
		local_head = SharedPrefs.getString("head_url", "");
		if (!"".equals(local_loginName)) {
			// The local fields are assigned before this setText, so the watcher it triggers
			// already sees the matching saved name.
			loginNameEt.setText(local_loginName);
			if (!"".equals(local_head)) {
				new ResourceImageLoader(local_head, "head_url", 0).display(
						headImg, R.drawable.login_avatar_default, 200);
			} else {
				headImg.setImageResource(R.drawable.login_avatar_default);
			}
		}
	}

	void successBack(int flag, JSONObject jsonObject) {
		// 保存登录账号
		String token = jsonObject.optString("token");
		String rctoken = jsonObject.optString("rctoken");
		User user = JsonToObj.jsonToUser(jsonObject);
		user.setToken(token);
		user.setRcToken(rctoken);

		MyApplication.user = user;
		MyApplication.save();
		MyApplication.concet();
		BBLiveUtil.setBBLiveUserInfo();

		String phoneNumber = getText(loginNameEt);
		// The login name is kept as the bound phone number only if it is non-empty and
		// Tool.isPhone accepts it.
		if (!TextUtils.isEmpty(phoneNumber) && Tool.isPhone(phoneNumber))
			SharedPrefs.putString("bound_phone_number", phoneNumber);

		// 标记新账号登录
		setRegistDate(jsonObject.optString("regist_time"));

		// These two values are what onResume reads back the next time this screen is shown.
		SharedPrefs.putString("loginName", getText(loginNameEt));// 登录名记录
		SharedPrefs.putString("head_url", user.getHeadUrl());

		Intent intent = new Intent(this, Receiver.class);
		intent.setAction("startNewsService");
		sendBroadcast(intent);
		Intent intent2 = new Intent(this, Receiver.class);
		intent2.setAction("startDataConfigService");
		Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
		sendBroadcast(intent2);

		if (MyApplication.isActualVip()) {
			SharedPrefs.putInt("CUSTOMER_SERVICE_OPEN_TAG", 2);// 标记VIP
		}

		// The first time "is_regist_new" is unset, the edit user id and token are recorded and the
		// flag is set; both branches then open NearbyActivity and finish.
		if (!SharedPrefs.getBoolean("is_regist_new")) {
			MyApplication.setEditUserId(user.getUserId());
			MyApplication.setEditUserToken(token);
			jumpClearTop(NearbyActivity.class);
			SharedPrefs.putBoolean("is_regist_new", true);
			finish();
		} else { 
			jumpClearTop(NearbyActivity.class);
			finish();
		}
	}

	@Override
	public void successHC(JsonResponse response, int flag) {
		JSONObject jsonObject = response.toJsonObject();
		// The dialog is dismissed for every flag, including the 122 reply that opened none.
		dismissDialog();
		int ret = jsonObject.optInt("ret");
		switch (flag) {
		case 122:
			if (ret == 0) {
				SharedPrefs.putBoolean("openExamine",
						jsonObject.optBoolean("isOpenFemaleRegister"));
			}
			break;
		default:
			if (ret != 0) {
				showToast(jsonObject.optString("msg") + "");
			} else {
				successBack(flag, jsonObject);
			}
			break;
		}
	}

	/**
	 * Formats the server registration time as yyyy-MM-dd and stores it next to today's date;
	 * isNewUser is true only when the two strings are equal, that is, on the day of registration.
	 */
	private void setRegistDate(String registTime) {
		String registDate = JmCommonUtils.formatTime(registTime, "yyyy-MM-dd");
		String now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(new Date());
		SharedPrefs.putString("userRegistDate", registDate);
		SharedPrefs.putString("userLoginDate", now);
		MyApplication.isNewUser = now.equals(registDate);
	}

}
