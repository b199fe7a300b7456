/*
 * Lets a user bind a phone number to the current account or, when an editUser extra is passed,
 * register a new account by phone. Clicks drive the request ids: 111 asks for an SMS code and
 * starts a countdown, while the complete button sends 222 (bind) or 333 (register). A Timer thread
 * decrements the shared count and posts messages 144 and 145 to the Handler, which updates the
 * code button on the main thread. A successful 333 chains request 444 to upload the editUser
 * profile, then moves on to invitation-code binding.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;
import frame.cache.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/* 手机绑定 */
public class PhoneBoundActivity extends BaseActivity {
    private LinearLayout back_ly, verificationLl;
    private EditText phone_edt, verification_edt, password_edt;
    private Button verification_btn, complete_btn;
    /**
     * Countdown timer for the code button; null when idle, and cancelled and cleared wherever the
     * button is reset or the screen is destroyed.
     */
    private Timer time = null ;
    private Boolean returnClassAfterPay;
    /**
     * Profile passed in by the caller; when present, the complete button registers instead of
     * binding, and this profile is sent in request 444.
     */
    private User editUser;
    /**
     * Value 2 hides the back row and swallows the back key, so this screen cannot be left by going
     * back.
     */
    private int mGuideType;
    /**
     * Seconds left in the countdown, written by the Timer thread and read by the Handler.
     */
    private int count;
    /**
     * Number captured at submit time, so the success handlers store the number that was sent
     * rather than whatever is typed afterwards.
     */
    private String phone2;

    @Override
    public void nullResultHC(int id) {
        super.nullResultHC(id);
        switch (id) {
            // A code request with no result restores the button and stops the countdown so the
            // user can ask again.
            case 111:
                verification_btn.setEnabled(true);
                verification_btn.setText("获取验证码");
                verification_btn.setBackgroundResource(R.drawable.verification_code_green_bg);
                if (time != null) {
                    time.cancel();
                    time = null ;
                }
                break;

            default:
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.phone_bound_back_ly:
                finish();
                break;
            case R.id.phone_bound_verification_btn:
                String phone = phone_edt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (!Tool.isPhone(phone)) {
                    showToast("手机号格式不正确");
                    return;
                }

                // The request goes out before the countdown starts; if the server rejects it,
                // successHC case 111 undoes the countdown.
                YhHttpInterface.newRegistVerification(phone).send(getThis(), 111);
                // 发送验证码的时间要大于1分钟
                count = 61;
                // Disabling the button blocks repeat requests until the countdown ends or a
                // failure path re-enables it.
                verification_btn.setEnabled(false);
                startTime();

                break;
            case R.id.phone_bound_complete_btn:
                phone2 = phone_edt.getText().toString();
                String code = verification_edt.getText().toString();
                String password = password_edt.getText().toString();
                if (phone2.length() == 0) {
                    showToast("手机号不能为空");
                    return;
                } else if (!Tool.isPhone(phone2)) {
                    showToast("手机号格式不正确");
                    return;
                } else if (verificationLl.getVisibility() == View.VISIBLE && code.length() == 0) {
                    showToast("验证码不能为空");
                    return;
                } else if (password.length() == 0) {
                    showToast("密码不能为空");
                    return;
                }
                showMyProgressDialog(null);
                //PHONE注册
                if (editUser != null) {
                	// phoneRegist takes (phone, password, code) while phoneBound takes (phone,
                	// code, password), so the argument orders differ.
                	YhHttpInterface.phoneRegist(phone2, password, code).send(getThis(), 333);
                } else {
                	YhHttpInterface.phoneBound(phone2, code, password).send(getThis(), 222);
                }
                
                break;
            default:
                break;
            }
        }
    };

    private void find() {
        back_ly = findViewById(R.id.phone_bound_back_ly);
        back_ly.setOnClickListener(listener);
        phone_edt = findViewById(R.id.phone_bound_phone_edt);
        verification_edt = findViewById(R.id.phone_bound_verification_edt);
        password_edt = findViewById(R.id.phone_bound_password_edt);
        verification_btn = findViewById(R.id.phone_bound_verification_btn);
        verification_btn.setOnClickListener(listener);
        complete_btn = findViewById(R.id.phone_bound_complete_btn);
        complete_btn.setOnClickListener(listener);
        verificationLl = findViewById(R.id.phone_bound_verification_ll);
        
        //性别为1的用户直接隐藏验证码
        if (MyApplication.user != null && MyApplication.user.getSex() == 1) {
        	verificationLl.setVisibility(View.GONE);
        }
        
        // Guided flow: without the back row the user must finish here.
        if (mGuideType == 2) {
        	back_ly.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_main);

        Intent intent = getIntent();
        // Missing extras fall back to false, null and 0, which means plain binding with a visible
        // back row.
        returnClassAfterPay = intent.getBooleanExtra("returnClassAfterPay", false);
        editUser = (User)intent.getSerializableExtra("editUser");
        mGuideType = intent.getIntExtra("mGuideType", 0);
        
        // find() must run after mGuideType is read, because it hides the back row based on that
        // value.
        find();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer posts ticks to the handler once the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Regular tick: shows the remaining seconds on a grey background while the button
            // stays disabled.
            case 144:
                if (count > 0) {
                    verification_btn.setText("剩余" + count + "s");
                    verification_btn.setBackgroundResource(R.drawable.verification_code_ash_bg);
                } else {
                    verification_btn.setText("获取验证码");
                    verification_btn.setBackgroundResource(R.drawable.verification_code_green_bg);
                }
                break;
            // Countdown finished: the button becomes clickable again.
            case 145:
                verification_btn.setEnabled(true);
                verification_btn.setText("获取验证码");
                verification_btn.setBackgroundResource(R.drawable.verification_code_green_bg);
                break;
            default:
                break;
            }
        }
    };

    public void startTime() {
        // Cancelling an earlier timer keeps two tasks from decrementing count at the same time.
        if (time != null) {
            time.cancel();
            time = null ;
        }
        time = new Timer();
        // Delay 0 and period 1000: the first tick runs at once, taking count from 61 to 60 and
        // showing "剩余60s"; the tick about 60 seconds later takes count to 0, cancels the timer and
        // sends 145.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count < 1) {
                    time.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // Returning true consumes the back key so the guided flow cannot be skipped.
            if (mGuideType == 2) {   
            	return true;
            } else {
            	return super.onKeyDown(keyCode, event);
            }
        }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void successHC(JsonResponse m, int requestId) {
        JSONObject otherObj = m.toJsonObject();
        switch (requestId) {
        case 111:
            showToast(m.getString2("msg"));
            // A non-zero ret means the code was not sent, so the countdown is undone at once
            // instead of making the user wait.
            if (otherObj.optInt("ret") != 0) {
                if (time != null) {
                    time.cancel();
                    time = null;
                }
                verification_btn.setEnabled(true);
                verification_btn.setText("获取验证码");
                verification_btn.setBackgroundResource(R.drawable.verification_code_green_bg);
            }
            break;
        case 222:
            dismissDialog();
            if (otherObj.optInt("ret") == 0) {
                showToast("绑定手机号成功！");
                // Stores the bound number for later use once the server confirms.
                SharedPrefs.putString("bound_phone_number", phone2);
                if (returnClassAfterPay && MyApplication.returnClassAfterPay != null) {
                    Intent pay = new Intent(getThis(), MyApplication.returnClassAfterPay);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the stored
                    // class, removing the activities above it, instead of stacking a new copy.
                    pay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pay.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getThis().startActivity(pay);
                    // Cleared so the return target is used only once.
                    MyApplication.returnClassAfterPay = null ;
                } else {
                    finish();
                }
            } else {
                showToast(m.getString2("msg"));
            }
            break;
        case 333:
        	dismissDialog();
        	if (otherObj.optInt("ret") == 0) {
        		String token = otherObj.optString("token");
        		String rcToken = otherObj.optString("rctoken");
        		// The user object is built from the response and given both tokens before it
        		// becomes the global user, so save() and concet() see the new session.
        		User user = JsonToObj.jsonToUser(otherObj);
        		user.setToken(token);
        		user.setRcToken(rcToken);
        		MyApplication.user = user;
        		
        		MyApplication.save();
        		MyApplication.concet();
        		//重新建立连接，开启数据广播服务
        		Intent intent = new Intent(this, Receiver.class);
        		intent.setAction("startNewsService");
        		sendBroadcast(intent);
        		
                Logger.log("xxx", "登录成功开始发送请求运营配置数据广播");
                // A second broadcast to the same receiver starts the configuration data service.
                Intent config = new Intent(this, Receiver.class);
                config.setAction("startDataConfigService");
                sendBroadcast(config);

        		// 完善资料
        		MyApplication.editUser = user;

        		//注册成功后，保存登录名
        		SharedPrefs.putString("loginName", phone2);

        		// 刚注册完时置为true
        		SharedPrefs.putBoolean("is_regist_new", true);

        		onEventRegist();
        		
        		//注册成功，更新用户资料
        		showMyProgressDialog(null);
        		// Uses the freshly issued user id and token so the profile collected in editUser
        		// is attached to the new account.
        		YhHttpInterface.updateUserInfo(user.getUserId(), token, editUser).send(getThis(), 444);
        	} else {
        		showToast(m.getString2("msg"));
        	}
        	break;
        case 444:
        	dismissDialog();
            if (otherObj.optInt("ret") == 0) {			//更新用户资料成功
            	showToast("注册成功");
            	MyApplication.user = JsonToObj.jsonToUser(otherObj);
            	// Keeps the id and token saved from the registration response, and takes the
            	// returned rctoken only if one is present.
            	MyApplication.user.setUserId(MyApplication.editUser.getUserId());
            	MyApplication.user.setToken(MyApplication.editUser.getToken());
            	MyApplication.user.setRcToken(otherObj.optString("rctoken", MyApplication.editUser.getRcToken()));
            	MyApplication.save();
            	MyApplication.concet();
            	MyApplication.editUser = null;
            } else {
            	showToast(m.getString2("msg"));
            }
            //跳到绑定邀请码页面
            jumpClearTop(BindInvitationCodeActivity.class, "isFromGirlRegist", true);
        	break;
        default:
            break;
        }
    }

    /**
     * 记录注册日期并上报注册事件
     */
    private void onEventRegist() {
        // Registration and login dates are both set to today in yyyy-MM-dd form, so for a new
        // account they start out equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = format.format(new Date());
        SharedPrefs.putString("userRegistDate", today);
        SharedPrefs.putString("userLoginDate", today);
        
        // Marks the session as a new user before the registration events are reported.
        MyApplication.isNewUser = true;
        MobclickAgentUtil.onEventLoginOrRegist();
        MobclickAgentUtil.onEventRegistMode();
    }
}
