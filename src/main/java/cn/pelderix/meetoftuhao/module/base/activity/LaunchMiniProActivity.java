/*
 * A dialog-style screen that invites the user to open a WeChat mini program. Each start adds one
 * to a counter kept in shared preferences and reports it to analytics. The first panel shows on
 * the first start or when no user is passed; later starts show the second panel with that user's
 * name and portrait. Either confirm button can send request 301 for the mini program's ids. A
 * successful reply launches the mini program through the WeChat SDK and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mOneRl, mTwoRl;
    private Button mOneProBtn;
    private ImageButton mTwoProBtn, mTwoRefuseBtn;
    private SimpleDraweeView mPortraitSdv;
    private TextView mNickTv, mContentTv;
    private User mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);
        // The count goes up on every onCreate, including when the activity is recreated, and is
        // read back after it is stored.
        int times = SharedPrefs.getInt("launch_miniprogram_num");
        times++;
        SharedPrefs.putInt("launch_miniprogram_num", times);
        AnalyticsEvents.openWxMiniProgramDialog(SharedPrefs.getInt("launch_miniprogram_num"));
        mUserInfo = (User) getIntent().getSerializableExtra("ShowUserInfo");
        initView();
        initValue();
    }

    private void initView() {
        mOneRl = findViewById(R.id.yh_launch_mini_pro_rl);
        mOneProBtn = findViewById(R.id.yh_launch_mini_pro_btn);
        mTwoRl = findViewById(R.id.yh_launch_mini_pro_pro_rl);
        mNickTv = findViewById(R.id.yh_launch_mini_pro_nick_tv);
        mContentTv = findViewById(R.id.yh_launch_mini_pro_content_tv);
        mTwoProBtn = findViewById(R.id.yh_launch_mini_pro_pro_btn);
        mTwoRefuseBtn = findViewById(R.id.yh_launch_mini_pro_refuse_btn);
        mPortraitSdv = findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
        mOneProBtn.setOnClickListener(this);
        mTwoProBtn.setOnClickListener(this);
        mTwoRefuseBtn.setOnClickListener(this);
    }

    private void initValue() {
        // Name and portrait are filled in only when a user came with the intent; the second panel
        // relies on them.
        if (mUserInfo != null) {
            mNickTv.setText(mUserInfo.getName());
            mPortraitSdv.setImageURI(Tool.checkUrl(mUserInfo.getHeadUrl()));
        }
        // For example, on the first start the count is 1, so the first panel shows even when a
        // user was supplied.
        if (SharedPrefs.getInt("launch_miniprogram_num") == 1 || mUserInfo == null) {
            mOneRl.setVisibility(View.VISIBLE);
            mTwoRl.setVisibility(View.GONE);
        } else {
            mOneRl.setVisibility(View.GONE);
            mTwoRl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both confirm buttons take the same path and report the current count before asking
            // for the ids.
            case R.id.yh_launch_mini_pro_btn:
            case R.id.yh_launch_mini_pro_pro_btn:
                AnalyticsEvents.clickWxMiniProgramDialog(SharedPrefs.getInt("launch_miniprogram_num"));
                initMiniProgram();
                break;
            case R.id.yh_launch_mini_pro_refuse_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initMiniProgram() {
        // The server is asked only when the preference flag is unset and the diversion config is
        // on; otherwise the screen just closes.
        if (!SharedPrefs.getBoolean("is_command_launch_wx_miniprogram")
                && MyApplication.isOpenMiniDiversionConfig()) {
            // Tag 301 is the request code that successHC matches below.
            YhHttpInterface.GetWXMiniDiversion(PayActivity1.getWay2pay(2), 0, MyApplication.dataConfig.getMini_regist_config()).sendWithTag(getThis(), 301, "getWXAppID");
        } else {
            finish();
        }
    }

    @Override
    public void nullResultHC(int requestCode) {
        // An empty result closes the screen.
        super.nullResultHC(requestCode);
        finish();
    }

    @Override
    public void successHC(JsonResponse response, int requestCode) {
        super.successHC(response, requestCode);
        dismissDialog();
        JSONObject object = response.toJsonObject();
        switch (requestCode) {
            case 301:
                // When ret is not 0, nothing is launched and the screen stays open.
                if (object.optInt("ret") == 0) {
                    String appIdValue = object.optString("app_id");
                    String jtId = object.optString("mini_apps_id");
                    String jumpUrl = object.optString("jump_url");
                    // Both ids must be present; optString gives "" for a missing key, so jump_url
                    // may be empty and is still passed as the path.
                    if (!TextUtils.isEmpty(appIdValue) && !TextUtils.isEmpty(jtId)) {
                        final IWXAPI api = WXAPIFactory.createWXAPI(LaunchMiniProActivity.this, appIdValue);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = jtId; // 填小程序原始id
                        req.path = jumpUrl; // 拉起小程序页面的可带参路径
                        int miniProgramType = 0;
                        req.miniprogramType = miniProgramType;
                        api.sendReq(req);
                        AnalyticsEvents.appOpenWxMiniProgram(SharedPrefs.getInt("launch_miniprogram_num"));
                        // The flag is set once the request is sent, without checking what sendReq
                        // returned.
                        SharedPrefs.putBoolean("is_launch_miniprogram", true);
                    }
                    // Once ret is 0, the screen closes whether or not the ids were present.
                    finish();
                }
                break;
        }
    }
}
