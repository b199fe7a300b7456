/*
 * Shows the voice-call coin recharge screen: onCreate checks login, fills the balance views and
 * requests the package list (request 111), which successHC loads into the adapter. When the
 * adapter posts message 33 with a chosen PayTag, the handler logs an analytics event and opens
 * PayActivity1 with that tag and the post-purchase jump flag. The balance formatted at creation is
 * kept, so leaving with an unchanged balance shows a confirm-exit dialog instead of closing. When
 * onResume sees a purchase-success flag in SharedPrefs, it requests a fresh balance (request 120)
 * and redisplays it.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.RechargeVoiceAdapater;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.cache.SharedPrefs;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 语音充值
 */
public class RechargeVoiceActivity extends BaseActivity {
    private ListView mSilverLv;
    private RechargeVoiceAdapater adapter = null;
    private Vector<PayTag> list;
    private PayTag payTag;
    private TextView mSilverTv;//银币
    private LinearLayout mBalanceSilverLl;//银币布局

    private TextView mBalanceSilverTv;//账户银币

    /**
     * Stored in the same "#,##0" format used in the exit checks, because the balance is compared
     * as formatted text, not as a number.
     */
    private String oldfcoin;//充值前账户数
    /**
     * Read once from the intent in onCreate; defaults to 0. It is passed on unchanged to
     * PayActivity1 and controls whether the per-time-unit price row is shown.
     */
    private int int_jump_class_after_buy_coin;
    private TextView mLimitMoneyTv;//限充数


    /**
     * Receives item choices from RechargeVoiceAdapater, which gets this handler in onCreate. Only
     * what == 33 is handled; other messages are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 33:
                    // Tag the chosen package so the payment screen knows it came from this
                    // recharge page.
                    payTag = (PayTag) msg.obj;
                    payTag.setTab("Recharge");
                    onEventPaymentOptions();
                    Intent intent = new Intent();
                    intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PayTag", payTag);
                    bundle.putInt("int_jump_class_after_buy_coin_success",  int_jump_class_after_buy_coin);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Picks one analytics event from the screen that will be returned to after payment, which
     * onCreate stores from the intent extra. If no class is stored, or it matches none of these
     * five, nothing is logged.
     */
    private void onEventPaymentOptions() {
        if(MyApplication.returnClassAfterPay == null){
            return;
        }

        if(MyApplication.returnClassAfterPay == ChargeCreateDateActivity.class){//发布约会充值
            MobclickAgentUtil.onEventPublishDatePaymentOptions();
        }else if(MyApplication.returnClassAfterPay == ReplyListActivity.class){//同意约会充值
            MobclickAgentUtil.onEventAgreeDatePaymentOptions();
        }else if(MyApplication.returnClassAfterPay == FreeReplyDateActivity.class){//送红玫瑰充值
            MobclickAgentUtil.onEventReplyDateGiftPaymentOptions();
        }else if(MyApplication.returnClassAfterPay == ChargeReplyDateActivity.class){//收费约会充值
            MobclickAgentUtil.onEventReplyDatePaymentOptions();
        }else if(MyApplication.returnClassAfterPay == ChatFragmentActivity.class){//打招呼礼物充值
            MobclickAgentUtil.onEventSayHelloGiftPaymentOptions();
        }
    }

    /**
     * Builds the label for the billing unit from the configured length in seconds: 120 gives
     * "2分钟", 90 gives "90秒".
     */
    private String payTimeUnit() {
        String time = "";
        if (MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60 > 1) {
            time += MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60;
        }
        // A unit that is not a whole number of minutes replaces any minute count with the raw
        // seconds.
        if (MyApplication.dataConfig.getAudio_talk_pay_timeunit() % 60 == 0) {
            time += "分钟";
        } else {
            time = MyApplication.dataConfig.getAudio_talk_pay_timeunit() + "秒";
        }
        return time;
    }

    /**
     * 显示是否退出支付提示框
     */
    private void showExitDialog(){
        // Mode 1 selects this dialog's variant. Choosing stay only closes the dialog; choosing
        // exit finishes the activity.
        PayPromptDialog dialog=new PayPromptDialog(RechargeVoiceActivity.this,1);
        dialog.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {
            @Override
            public void onStay() {

            }

            @Override
            public void onExit() {
                RechargeVoiceActivity.this.finish();
            }
        });
        dialog.show();
    }


    /**
     * Intercepts back: if the formatted balance still equals the balance saved on entry, no
     * purchase happened, so the key is consumed and the exit prompt is shown instead.
     */
    @Override
    public boolean doback(int keyCode, KeyEvent msg) {
        //余额未变说明没有购买，提示是否退出
        if (oldfcoin.equals(""+new DecimalFormat("#,##0").format(MyApplication.user.getFcoin()))){
            showExitDialog();
            return true;
        }
        return super.doback(keyCode, msg);

    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在需要跳转到购买页面的页面都要传此跳转信息
        Class cls = (Class) this.getIntent().getSerializableExtra("jump_class_after_openvip_success");
        //购买银币成功后需要跳转的页面判断标识，0为不需要跳转，1为电话和语音支付成功后需要跳转
        int_jump_class_after_buy_coin = this.getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
        //充值前银币余额
        oldfcoin = ""+new DecimalFormat("#,##0").format(MyApplication.user.getFcoin());

        // These two events are logged before the login check, so they are recorded even when the
        // user is sent to log in.
        MobclickAgentUtil.onEventAllCoinInterceptBlock();//事件统计：所有费用拦截页
        MobclickAgentUtil.onEventCoinPayChoice();//事件统计：充值页


        if (cls != null) {
            MyApplication.returnClassAfterPay = cls;
        }
        // Without a user id, the user is sent to login and this screen closes, so no layout or
        // request is set up.
        if (MyApplication.getUserId_2() == null) {
            Jump.jumpForLogin(getThis(),RechargeVoiceActivity.class);
            finish();
        }else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);

            //银币
            mSilverTv=(TextView)findViewById(R.id.yh_pay_voice_silver_tv);
            //银币列表
            mSilverLv = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            //账户银币布局
            mBalanceSilverLl=(LinearLayout)findViewById(R.id.yh_pay_voice_silver_ll);
            //账户银币
            mBalanceSilverTv=(TextView)findViewById(R.id.yh_pay_voice_balance_silver_tv);
            //限充数
            mLimitMoneyTv=(TextView)findViewById(R.id.yh_pay_voice_limit_money_tv);


            // The price-per-unit row appears only when talk is enabled in config and the caller
            // asked for the call/voice post-purchase jump (flag 1).
            if(AgoraUtil.isOpenTalkConfig() && int_jump_class_after_buy_coin == 1){
                mBalanceSilverLl.setVisibility(View.VISIBLE);
                mSilverTv.setText(new DecimalFormat("#,##0").format(MyApplication.dataConfig.getAudio_talk_pay_fcoin())+ "银币/" + payTimeUnit());
            }else{
                mBalanceSilverLl.setVisibility(View.GONE);
            }
            mBalanceSilverTv.setText(""+new DecimalFormat("#,##0").format(MyApplication.user.getFcoin()));

            TopDefaultView top = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
            top.initTop(R.drawable.x_yh_top_back, "购买银币");
            // The top back button uses the same unchanged-balance check as the hardware back key.
            top.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (oldfcoin.equals(""+new DecimalFormat("#,##0").format(MyApplication.user.getFcoin()))){
                        showExitDialog();
                    }else {
                        finish();
                    }
                }
            });
            // The adapter starts without data; rows arrive when the request 111 response is parsed
            // in successHC.
            adapter = new RechargeVoiceAdapater(getThis(), null, handler);
            mSilverLv.setAdapter(adapter);
            showMyProgressDialog(null);
            // Request code 111 identifies the package-list response; the progress dialog is
            // dismissed in successHC.
            YhHttpInterface.rechargeTag(false).send(getThis(), 111);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Either success flag triggers a refresh, but only the MineBuyCoinSuccess flag is cleared
        // here.
        if (SharedPrefs.getBoolean("MineBuyCoinSuccess") || SharedPrefs.getBoolean("TalkBuyCoinSuccess")) {//购买银币成功后刷新余额
            SharedPrefs.putBoolean("MineBuyCoinSuccess", false);
            showMyProgressDialog("refresh_balance");
            YhHttpInterface.refreshBalanceReqBean().sendWithTag(getThis(), 120, "refresh_balance");
        }
    }

    /**
     * Handles both requests: 111 fills the package list, and 120 updates the balance. Any nonzero
     * ret shows the server message and skips both branches.
     */
    @Override
    public void successHC(JsonResponse response, int what) {
        dismissDialog();
        JSONObject res = response.toJsonObject();
        int ret = res.optInt("ret");
        if (ret != 0) {
            showToast("" + res.optString("msg"));
        }
        if (ret == 0 && what == 111) {
            Vector<PayTag> mlist = JsonToObj.jsonToPayTag(res);
            adapter.notifyDataSetChanged(mlist);
            // The limit is truncated to an int for display, e.g. 500.0 becomes "500元". A value of
            // 0 or less, or a missing field, hides the notice.
            int rechargemoney_limit=(int)res.optDouble("rechargemoney_limit");
            mLimitMoneyTv.setVisibility(rechargemoney_limit>0?View.VISIBLE:View.GONE);
            mLimitMoneyTv.setText("*每个账号限充值"+rechargemoney_limit+"元");
        }

        if (ret == 0 && what == 120) {
            dismissDialog();
            // Updates the shared user balance before redisplay, so a later back press compares
            // against the new amount and exits without the prompt.
            MyApplication.refreshCurrentBalance(res.optDouble("coin"), res.optDouble("fcoin"));
            mBalanceSilverTv.setText(""+new DecimalFormat("#,##0").format(MyApplication.user.getFcoin()));
        }
    }

}
