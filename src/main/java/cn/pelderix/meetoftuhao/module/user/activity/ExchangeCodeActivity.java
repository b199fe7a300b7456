/*
 * Lets the user redeem a typed exchange code. The button handler rejects empty input; otherwise it
 * shows a progress dialog and sends the code as request 110. successHC handles that id: on ret 0
 * it updates the global balance, VIP level and VIP end time, persists them, shows the server
 * message (or a default success text) and closes the screen. On any other ret only the server
 * message is shown, so the user can edit the code and try again.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;

import org.json.JSONObject;

/**
 * 兑换码
 */
public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mCodeBack;
    private EditText mCodeEt;
    private Button mCodeBtn;
    private String mExchangeCode;

    /**
     * Must run after setContentView in onCreate, because findViewById needs the inflated layout;
     * both clickable views route to this activity's onClick.
     */
    private void initView() {
        mCodeBack = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
        mCodeEt = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        mCodeBtn = (Button) findViewById(R.id.yh_user_exchange_code_btn);
        mCodeBack.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_user_exchange_code_back:
                finish();
                break;
            case R.id.yh_user_exchange_code_btn:
                // Read at click time; whitespace-only text is not empty for TextUtils.isEmpty and
                // is sent unchanged.
                mExchangeCode = mCodeEt.getText().toString();
                if (TextUtils.isEmpty(mExchangeCode)) {
                    showToast("兑换码不能为空");
                } else {
                    // The dialog tag matches the request tag; successHC dismisses the dialog for
                    // request 110 before looking at ret.
                    showMyProgressDialog("subExchangeCode");
                    YhHttpInterface.subExchangeCode(mExchangeCode).sendWithTag(getThis(), 110, "subExchangeCode");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_exchange_code);
        initView();
    }

    @Override
    public void successHC(JsonResponse jsonResponse, int requestId) {
        JSONObject json = jsonResponse.toJsonObject();
        switch (requestId) {
            case 110:
                dismissDialog();
                // optInt returns 0 when "ret" is absent, so a reply without it is handled as
                // success.
                if (json.optInt("ret") == 0) {
                    MyApplication.refreshCurrentBalance(null, json.optDouble("fcoin"));
                    MyApplication.user.setVipLevel(json.optInt("vip_level"));
                    MyApplication.user.setVip_endtime(json.optString("vip_endtime"));
                    MyApplication.save();
                    if (!TextUtils.isEmpty(json.optString("msg")))
                        showToast(json.optString("msg"));
                    else
                        showToast("兑换成功");
                    finish();
                } else {
                    showToast(json.optString("msg"));
                }
                break;
        }
    }
}
