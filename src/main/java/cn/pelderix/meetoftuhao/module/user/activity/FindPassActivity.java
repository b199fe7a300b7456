/*
 * First step of password recovery. The user enters a phone number and asks for a code (request
 * 123), while a one-second Timer counts down on the code button; the user then submits number and
 * code (request 101). On success, both values go into SharedPrefs under find_loginName and
 * find_yzm before jumping to ResetPassActivity. onCreate also requests a notice (request 110),
 * whose non-empty content replaces the tips text. The timer thread only decrements count and posts
 * messages, and the Handler updates the views. When request 123 fails, through nullResultHC or a
 * nonzero ret, the timer stops and the button is re-enabled.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.SharedPrefs;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneNumberEdt;//手机号码
    private EditText mVerificationCodeEdt;//验证码
    private TextView mVerificationCodeTv;//获取验证码
    /**
     * Countdown timer. startTime replaces it on each call, and a failed request 123 cancels it and
     * sets it to null.
     */
    public Timer time = null;
    /**
     * Seconds left, written by the timer thread and read by the handler; set to 61 just before
     * startTime.
     */
    public int count;
    private TextView mTipsTv;//提示文案
    private SmsBroadCastReceiver smsBroadCastReceiver;
    /**
     * Built during construction, so it uses the main looper and its messages touch views safely.
     * 144 shows the remaining seconds; 145 re-enables the button once the countdown is over.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // Worked case: count starts at 61, and tick k leaves 61−k, so ticks 1–60 show
                    // 60s down to 1s. Tick 61 leaves 0 and shows the default text while the button
                    // is still disabled. Tick 62 goes below zero and sends 145.
                    if (count > 0) {
                        mVerificationCodeTv.setText("剩余" + count + "s");
                    } else {
                        mVerificationCodeTv.setText("获取验证码");
                    }

                    break;
                case 145:
                    mVerificationCodeTv.setEnabled(true);
                    mVerificationCodeTv.setText("获取验证码");
                    break;
                default:
                    break;
            }
        }
    };

    private Button mNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_findpass);
        initView();
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
        topView.initTop(R.drawable.x_yh_top_back, "忘记密码");
        topView.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTipsCopywriting();
    }

    /**
     * The reply arrives in successHC as request 110.
     */
    private void getTipsCopywriting() {
        YhHttpInterface.appNotice(10, 5).sendWithTag(getThis(), 110, "appNotice");
    }

    private void initView() {
        mPhoneNumberEdt = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
        mVerificationCodeEdt = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
        mVerificationCodeTv = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);
        mTipsTv = (TextView) findViewById(R.id.yh_find_pass_tips_tv);
        mNextBtn = (Button) findViewById(R.id.yh_find_pass_next_btn);
        mVerificationCodeTv.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    /**
     * The base handling runs first. For request 123, an empty result undoes the countdown so the
     * user can request a code again at once.
     */
    @Override
    public void nullResultHC(int requestId) {
        super.nullResultHC(requestId);
        switch (requestId) {
            case 123:
                mVerificationCodeTv.setEnabled(true);
                mVerificationCodeTv.setText("获取验证码");
                if (time != null) {
                    time.cancel();
                    time = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_find_pass_verification_code_tv:
                String mobile = mPhoneNumberEdt.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号不能为空");
                } else if (!Tool.isPhone(mobile))
                    showToast("手机号格式不正确");
                else {
                    // The countdown starts right after sending, without waiting for the reply; a
                    // failure reply cancels it later.
                    YhHttpInterface.findYzm(mobile).send(getThis(), 123);
                    count = 61;
                    mVerificationCodeTv.setEnabled(false);
                    startTime();
                }
                break;
            case R.id.yh_find_pass_next_btn:
                // Unlike the code button, this path checks only that fields are non-empty, not
                // Tool.isPhone.
                String phoneNumber = getText(mPhoneNumberEdt);
                if (phoneNumber.length() == 0) {
                    showToast("手机号不能为空");
                    // Returning here leaves onClick before any dialog or request.
                    return;
                }
                String verificationCode = getText(mVerificationCodeEdt);
                if (verificationCode.length() == 0) {
                    showToast("验证码不能为空");
                    return;
                }
                showMyProgressDialog("verifyYzm");
                YhHttpInterface.verifyYzm(phoneNumber, verificationCode).sendWithTag(getThis(), 101, "verifyYzm");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancelling any earlier timer first ensures repeated calls never leave two tasks decrementing
     * count. With delay 0, the first tick runs immediately, then once per second.
     */
    public void startTime() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; view changes are posted to the handler instead.
                count--;
                if (count < 0) {
                    // Cancelling from inside the task stops further runs after this one.
                    time.cancel();
                    handler.sendEmptyMessage(145);
                    return;
                }
                handler.sendEmptyMessage(144);
            }
        }, 0, 1000);
    }

    @Override
    public void successHC(JSONObject json, int retcode, int requestId) {
        switch (requestId) {
            case 110:
                // The tips text keeps its layout default unless retcode is 0 and the notice
                // content is non-empty.
                if (retcode == 0) {
                    AppNotice appNotice = JsonToObj.jsonToAppNotice(json);
                    if (!TextUtils.isEmpty(appNotice.getContent())) {
                        mTipsTv.setText(appNotice.getContent());
                    }
                }
                break;
            case 123:
                // The server message is shown whether the send succeeded or failed.
                showToast(json.optString("msg"));
                if (json.optInt("ret") != 0) {
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    mVerificationCodeTv.setEnabled(true);
                    mVerificationCodeTv.setText("获取验证码");
                }
                break;
            case 101:
                dismissDialog();
                if (retcode == 0) {
                    // The values are read from the fields when the reply arrives, so they include
                    // any edits made while verification was in flight.
                    SharedPrefs.put("find_loginName", getText(mPhoneNumberEdt));
                    SharedPrefs.put("find_yzm", getText(mVerificationCodeEdt));
                    jump(ResetPassActivity.class);
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads SMS PDUs from the "pdus" extra. For the first message whose sender ends with the fixed
     * suffix, it puts the code extracted by Tool.getYZM into the code field and returns. If
     * extraction throws, the exception is swallowed and the loop moves on to the next PDU.
     */
    class SmsBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu);
                String sorceNumber = messages[i].getDisplayOriginatingAddress();
                if (sorceNumber != null && sorceNumber.endsWith("166166")) {
                    String content = messages[i].getDisplayMessageBody();
                    try {
                        String code = Tool.getYZM(content);
                        mVerificationCodeEdt.setText("" + code);
                        return;
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
