/*
 * Shows a dialog-styled screen for buying silver coins (fcoin) through Alipay or WeChat Pay, then
 * checks the payment and refreshes the balance. On creation it loads the recharge options (request
 * 110) and the pay-channel switches (request 87). A pay click goes through the handler to
 * doGenerateOrder, and successHC launches the matching payment flow from the order reply. Results
 * come back either as a status check in onResume or as broadcasts caught by the receiver. The
 * fields checkP, orderTradeNo and gotoWechatPay are shared by these steps, and the pay frames stay
 * unclickable while a request is in flight.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinTypeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.LimitMoneyPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView mGridView;
    private TextView mDescribeTv;
    private ImageView closeIv;
    private List<PayTag> payTags;
    /**
     * Selected recharge option; null until the request-110 reply preselects the first tag, and
     * doGenerateOrder and the success receiver both read its price without a null check.
     */
    private PayTag checkP = null;
    private FrameLayout alipayFl;
    private FrameLayout wechatpayFl;
    private FcoinTypeAdapter mAdapter;
    /**
     * Trade number of the last generated order, used by the WeChat status query in onResume and by
     * the failure report in the receiver.
     */
    private String orderTradeNo;
    private IWXAPI iwxapi;
    /**
     * Set once a WeChat order has been handed off (app or web page), so the next onResume queries
     * the order status exactly once; the receiver also clears it.
     */
    private boolean gotoWechatPay = false;

    /**
     * Creates the WeChat API first so pay clicks can test whether WeChat is installed, then builds
     * views, requests the options and the channel switches, and registers the receiver that
     * onDestroy later unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
        initView();
        getFcoinPriceConfig();
        registerReceiver();
        AnalyticsEvents.enterPay();
        YhHttpInterface.getShareContent().send(getThis(), 87);
    }
    /**
     * Turns messages 111 and 112 into order requests whose request code equals the message code,
     * so successHC handles each reply in its matching branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111: //支付宝支付
                    doGenerateOrder(PayActivity1.getWay2pay(1), 111);
                    break;
                case 112: //微信支付
                    doGenerateOrder(PayActivity1.getWay2pay(2), 112);
                    break;
            }
        }
    };
    /**
     * The price line is shown only when the talk config is on; for example 1200 coins per 120
     * seconds formats as "1,200银币/2分钟". Both pay frames share one ThrottledClickListener built
     * with 1500, while the close icon gets the plain listener.
     */
    private void initView() {
        mGridView = findViewById(R.id.quick_pay_fcoin_type_gv);
        mDescribeTv = findViewById(R.id.quick_pay_fcoin_describe_tv);

        alipayFl = findViewById(R.id.quick_pay_type_alipay_fl);
        wechatpayFl = findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeIv = findViewById(R.id.quick_pay_fcoin_close_iv);
        if (AgoraUtil.isOpenTalkConfig()) {
            mDescribeTv.setVisibility(View.VISIBLE);
            mDescribeTv.setText(new DecimalFormat("#,##0").format(MyApplication.dataConfig.getAudio_talk_pay_fcoin()) + "银币/" + payTimeUnit());
        } else {
            mDescribeTv.setVisibility(View.GONE);
        }
        mGridView.setOnItemClickListener(this);
        mDescribeTv.setOnClickListener(this);

        ThrottledClickListener tl = new ThrottledClickListener(this, 1500);
        alipayFl.setOnClickListener(tl);
        wechatpayFl.setOnClickListener(tl);
        closeIv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }
    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        showExitDialog();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_pay_type_alipay_fl:
                handler.obtainMessage(111).sendToTarget();
                break;
            case R.id.quick_pay_type_wechatpay_fl:
                // Checks for the WeChat app before ordering so no order is created that the device
                // cannot pay.
                if (iwxapi.isWXAppInstalled()){
                    handler.obtainMessage(112).sendToTarget();
                } else {
                    showToast("请先安装微信或使用其它支付方式");
                }
                break;
            case R.id.quick_pay_fcoin_close_iv:
                showExitDialog();
                break;
        }
    }

    @Override
    public void nullResultHC(int adr) {
        super.nullResultHC(adr);
        switch (adr){
            case 111:
            case 112:
                setPayClickable(true);
                break;
            case 120:
                finish();
                break;
        }
    }

    @Override
    public void successHC(JsonResponse jsonResponse, int adr) {
        dismissDialog();
        JSONObject jsonObj = jsonResponse.toJsonObject();
        int ret = jsonObj.optInt("ret");
        switch (adr) {
            case 110:
                if (ret == 0) {
                    payTags = jsonToPayTag(jsonObj);
                    if (payTags != null && !payTags.isEmpty()) {
                        mAdapter = new FcoinTypeAdapter(this, payTags);
                        mGridView.setAdapter(mAdapter);
                        //两个选项以上滚动显示
                        if (payTags.size()>2){
                            mGridView.getLayoutParams().height = MyApplication.phoneInfo.getDensityInt(100);
                        }
                        // Preselecting the first tag and only then enabling the pay frames keeps
                        // checkP non-null before any order can be made.
                        checkP = payTags.get(0);
                        setPayClickable(true);
                    } else {
                        showToast("获取数据失败，请稍后再试");
                    }
                } else {
                    showToast(jsonObj.optString("msg"));
                }
                break;
            case 87:
                if (ret == 0) {
                    // A channel is hidden only when its flag is present and false; a missing flag
                    // leaves the frame visible.
                    if (jsonObj.has("ios_wechatpay") && jsonObj.optBoolean("ios_wechatpay") == false)
                        wechatpayFl.setVisibility(View.GONE);
                    if (jsonObj.has("ios_alipay") && jsonObj.optBoolean("ios_alipay") == false)
                        alipayFl.setVisibility(View.GONE);
                }
                break;
            case 120:
                if (ret == 0) {
                    // Closes the screen whether or not the refresh succeeded; the balance is only
                    // updated when ret is 0.
                    MyApplication.refreshCurrentBalance(jsonObj.optDouble("coin"),jsonObj.optDouble("fcoin"));
                }
                finish();
                break;
            case 111://生成支付宝支付订单号
                if (ret == 0) {
                    JSONObject orderData = jsonObj.optJSONObject("orderData");
                    String alipayURL = orderData != null ? orderData.optString("alipayURL") : "";
                    orderTradeNo = jsonObj.optString("out_trade_no");

                    // A nonzero use_other_pay of 1, 2 or 3 blocks payment with its own toast even
                    // when ret is 0; any other value continues to the order data.
                    if (jsonObj.optInt("use_other_pay") == 1){
                        showToast("订单异常1，请稍后再试");
                    } else if (jsonObj.optInt("use_other_pay") == 2){
                        showToast("订单异常2，请稍后再试");
                    } else if (jsonObj.optInt("use_other_pay") == 3){
                        showToast("订单异常3，请稍后再试");
                    } else if (orderData != null) {//支付宝H5支付
                        // The H5 trade type wraps alipayURL in an HTML string for the embedded
                        // page; any other type passes the same string to AliPayActivity.Pay.
                        if (!orderData.isNull("trade_type") && TextUtils.equals(orderData.optString("trade_type"),"H5")){
                            jump(EmbedHtmlActivity.class,
                                    "mAliH5PayUrlData", "<html><body>"+ alipayURL + "</html></body>",
                                    "title","正在发起支付宝支付...");
                        } else {
                            new AliPayActivity(this).Pay(alipayURL);
                        }
                    } else {
                        showToast("获取订单失败，请稍后重试或使用其它支付方式");
                    }
                } else if (ret == -1) {
                    // With ret -1 an authorization URL takes priority over the limit message; if
                    // both are empty nothing is shown.
                    if (!TextUtils.isEmpty(jsonObj.optString("userPayAuthorizeUrl"))) {
                        showUserPayAuthorizeHtml(jsonObj.optString("userPayAuthorizeUrl"));
                    } else if (!TextUtils.isEmpty(jsonObj.optString("msg"))) {
                        showLimitMoneyDialog(jsonObj.optString("msg"));
                    }
                } else {
                    showToast(jsonObj.optString("msg"));
                }
                // Re-enables the pay frames on every outcome of the order reply, including errors.
                setPayClickable(true);
                break;
            case 112://生成微信支付订单号
                if (ret == 0) {
                    JSONObject orderData = jsonObj.optJSONObject("orderData");
                    orderTradeNo = jsonObj.optString("out_trade_no");
                    if (jsonObj.optInt("use_other_pay") == 1){
                        showToast("订单异常1，请稍后再试");
                    } else if (jsonObj.optInt("use_other_pay") == 2){
                        showToast("订单异常2，请稍后再试");
                    } else if (jsonObj.optInt("use_other_pay") == 3){
                        showToast("订单异常3，请稍后再试");
                    } else if (orderData != null){
                        //MWEB跳转网页支付，否则唤起微信客户端
                        if (TextUtils.equals(orderData.optString("trade_type"),"MWEB")){
                            jump(EmbedHtmlActivity.class,
                                    "html",orderData.optString("mweb_url"),"referer",orderData.optString("referer"),
                                    "title","正在发起微信支付...");
                        } else {
                            PayReq request = new PayReq();
                            request.appId = orderData.optString("appid");
                            request.partnerId = orderData.optString("partnerid");
                            request.prepayId = orderData.optString("prepayid");
                            request.packageValue = orderData.optString("package");
                            request.nonceStr = orderData.optString("noncestr");
                            request.timeStamp = orderData.optString("timestamp");
                            request.sign = orderData.optString("sign");
                            iwxapi.registerApp(orderData.optString("appid"));
                            iwxapi.sendReq(request);
                        }
                        // Set in both branches, so either way the order status is checked when the
                        // user returns to this screen.
                        gotoWechatPay = true;
                    } else {
                        showToast("获取订单失败，请稍后重试或使用其它支付方式");
                    }
                } else if (ret == -1) {
                    if (!TextUtils.isEmpty(jsonObj.optString("userPayAuthorizeUrl"))) {
                        showUserPayAuthorizeHtml(jsonObj.optString("userPayAuthorizeUrl"));
                    } else if (!TextUtils.isEmpty(jsonObj.optString("msg"))) {
                        showLimitMoneyDialog(jsonObj.optString("msg"));
                    }
                } else {
                    showToast(jsonObj.optString("msg"));
                }
                setPayClickable(true);
                break;
            case 212: //微信支付结果
            case 311: //网页微信支付结果
            case 312: //网页支付宝支付结果
                // A SUCCESS stat (any case) raises the success broadcast, which this screen's
                // receiver turns into analytics and a balance refresh. Any other stat raises the
                // failure broadcast: way2pay is 1 only for 311 and 2 otherwise, and usewap is
                // false only for 212. For example, 312 sends way2pay 2 with usewap true.
                if (ret == 0) {
                    final String stat = jsonObj.optString("stat");
                    if (!TextUtils.isEmpty(stat) && stat.equalsIgnoreCase("SUCCESS")) {
                        showToast("支付成功！");
                        sendBroadcast(new Intent("action_order_payment_success"));
                    } else {
                        showToast("很抱歉，您似乎并未支付成功！");
                        sendBroadcast(new Intent("action_order_payment_failed")
                                .putExtra("way2pay", adr == 311 ? 1 : 2)
                                .putExtra("errCode", "-2")
                                .putExtra("errString", "放弃支付")
                                .putExtra("usewap", adr == 212 ? false : true));
                    }
                } else {
                    showToast(jsonObj.optString("msg"));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes payTags directly, so it relies on the adapter having been built
        // from that same list.
        checkP = payTags.get(position);
        mAdapter.notifyDataSetChanged(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag right after sending keeps later resumes from querying the same order
        // again; the reply arrives in successHC under 212.
        if (gotoWechatPay) {
            showMyProgressDialog(null);
            YhHttpInterface.checkOrderStat("weixin",orderTradeNo).send(getThis(),212);
            gotoWechatPay = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Disables the pay frames until the option list arrives and case 110 enables them.
     */
    private void getFcoinPriceConfig() {
        showMyProgressDialog(null);
        YhHttpInterface.rechargeTag(true).send(getThis(),110);
        setPayClickable(false);
    }

    /**
     * Splits the pay_tag entries into pre-VIP options (is_before_vip 1) and the rest. For a user
     * who is not an actual VIP and has a nonzero setting: 1 keeps all pre-VIP options, 2 keeps
     * only the first, 3 keeps only the second (none if fewer than two exist), and any other value
     * keeps pre-VIP followed by the rest. VIP users, a setting of 0, or a null dataConfig get only
     * the non-pre-VIP options. If pay_tag is missing, the result is an empty list, which case 110
     * reports as a load failure.
     */
    private List<PayTag> jsonToPayTag(JSONObject obj) {

        List<PayTag> payTagList = new ArrayList<>();
        //充值项
        JSONArray jar = obj.optJSONArray("pay_tag");
        if (jar != null) {
            List<PayTag> vip_payTagList = new ArrayList<>();//开通vip前的选项
            List<PayTag> none_vip_payTagList = new ArrayList<>();
            for (int i = 0; i < jar.length(); i++) {
                JSONObject json = jar.optJSONObject(i);
                PayTag payTag = new PayTag();
                payTag.setId(json.optLong("id"));
                payTag.setText(json.optString("text2"));
                payTag.setPrice(json.optString("price"));
                payTag.setMsg(json.optString("msg"));

                if (json.optInt("is_before_vip") == 1) {
                    vip_payTagList.add(payTag);
                } else {
                    none_vip_payTagList.add(payTag);
                }
            }
            int beforevip_buyfcoin_setting = 0;
            if (MyApplication.dataConfig != null) {
                beforevip_buyfcoin_setting = MyApplication.dataConfig.getBeforevip_buyfcoin_setting();
            }
            if (!MyApplication.isActualVip() && beforevip_buyfcoin_setting != 0) {

                if (beforevip_buyfcoin_setting == 1) {
                    payTagList.addAll(vip_payTagList);
                } else if (beforevip_buyfcoin_setting == 2) {
                    if (vip_payTagList.size() > 0)
                        payTagList.add(vip_payTagList.get(0));
                } else if (beforevip_buyfcoin_setting == 3) {
                    if (vip_payTagList.size() > 1)
                        payTagList.add(vip_payTagList.get(1));
                } else {
                    payTagList.addAll(vip_payTagList);
                    payTagList.addAll(none_vip_payTagList);
                }
            } else {
                payTagList.addAll(none_vip_payTagList);
            }
        }
        return payTagList;
    }

    /**
     * The exit choice closes the screen; the stay choice leaves it open and does nothing else.
     */
    private void showExitDialog() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {
            @Override
            public void onExit() {
                finish();
            }
            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }
    /**
     * Handles the broadcasts raised in successHC and any others sent with these actions.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_order_payment_success")) {
                //OCPA转化上报支付成本
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                        .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                        .putExtra("conversionType", "MOBILEAPP_COST")
                        .putExtra("price", checkP.getPrice()));
                // The analytics amount is the integer part of the price, or empty if the price is
                // null or cannot be parsed.
                String value = checkP.getPrice() != null
                        ? getStrToDouble(checkP.getPrice()) : "";
                SharedPrefs.putBoolean("TalkBuyCoinSuccess", true);
                AnalyticsEvents.audioTalkBuyCoinSuccess();
                AnalyticsEvents.audioTalkBuyCoinSuccessMoney(value);
                gotoWechatPay = false;
                showMyProgressDialog(null);
                // The reply to this refresh arrives as request 120, which closes the screen.
                YhHttpInterface.refreshBalanceReqBean().sendWithTag(getThis(),120,"refresh_balance");
            } else if (action.equals("action_order_payment_failed")) {
                int w2p = intent.getIntExtra("way2pay", -1);
                String errCode = intent.getStringExtra("errCode");
                String errString = intent.getStringExtra("errString");
                boolean usewap = intent.getBooleanExtra("usewap", false);
                // The failure is reported to the server only when an order number has been stored;
                // request code 0 has no branch in successHC, so the reply is ignored.
                if (!("lisangz_kvugnu".equals("youyuan")) && !TextUtils.isEmpty(orderTradeNo)) {
                    YhHttpInterface.returnPayMsg(w2p, orderTradeNo, errCode, errString, usewap).sendWithTag(getThis(), 0, "returnPayMsg");
                }
                gotoWechatPay = false;
            }
        }
    };

    private void registerReceiver() {
        IntentFilter inf = new IntentFilter();
        inf.addAction("action_order_payment_success");
        inf.addAction("action_order_payment_failed");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, inf, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, inf);
        }
    }
    /**
     * Reports an add-to-cart conversion with the selected price, then requests an order for the
     * selected tag. The frames are disabled until successHC or nullResultHC handles the reply
     * under requestCode.
     */
    private void doGenerateOrder(int wayPay, int requestCode) {
        //OCPA转化上报加入购物车
        startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                .putExtra("conversionType", "MOBILEAPP_ADDTOCART")
                .putExtra("price", checkP.getPrice()));
        AnalyticsEvents.audioTalkCreateCoinOrder();
        showMyProgressDialog(null);
        YhHttpInterface.rechargeUrl(checkP.getId(), wayPay, null,
                -1).send(getThis(), requestCode);
        setPayClickable(false);
    }

    private void setPayClickable(boolean status) {
        alipayFl.setClickable(status);
        wechatpayFl.setClickable(status);
    }
    private void showUserPayAuthorizeHtml(String url) {
        jump(EmbedHtmlActivity.class, "html", url, "title", "充值协议授权");
    }

    /**
     * The dialog cannot be dismissed by touching outside it.
     */
    private void showLimitMoneyDialog(String content) {
        LimitMoneyPromptDialog dialog = new LimitMoneyPromptDialog(getThis());
        dialog.setContent(content);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Truncates toward zero: "12.9" gives "12", and "-3.7" gives "-3". Text that is not a number
     * returns an empty string after the stack trace is printed.
     */
    private String getStrToDouble(String doublestr) {
        String re = "";
        try {
            double d = Double.parseDouble(doublestr);
            int i = (int) d;
            re = String.valueOf(i);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return re;
    }

    /**
     * The minute count appears only when it is above 1, and a time unit that is not a whole number
     * of minutes replaces everything with seconds. For example, 120 gives "2分钟", 60 gives "分钟", 90
     * gives "90秒", and 150 gives "150秒".
     */
    private String payTimeUnit() {
        String payUnit = "";
        int minute = MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60;
        if (minute > 1) {
            payUnit = payUnit + MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60;
        }
        if (MyApplication.dataConfig.getAudio_talk_pay_timeunit() % 60 == 0) {
            payUnit = payUnit + "分钟";
        } else {
            payUnit = MyApplication.dataConfig.getAudio_talk_pay_timeunit() + "秒";
        }
        return payUnit;
    }
}
