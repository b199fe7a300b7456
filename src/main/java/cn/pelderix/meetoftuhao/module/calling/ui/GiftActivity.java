/*
 * Shows a bottom-anchored gift picker, loads the gift list from the server, lets the user pick
 * one, sends it through HostCommUtils and reports back to the launching activity. JumpToMe starts
 * it; onCreate reads the "enable" and "rcId" extras, and initViews fires the config request (code
 * 501), whose reply in successHC fills the list through setData. The send button builds the gift
 * parameters in requestSendPresent, and the outcome arrives as one of three broadcast actions
 * handled by ResultReceive, which only listens between onResume and onPause. Each close the code
 * itself triggers goes through doFinish, which returns result code 10101.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.ILiveCloseListener;
import com.cysaro.host.utils.common.OtherUtilities;

import frame.analytics.AnalyticsEvents;
import frame.http.model.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ILiveCloseListener {
    private TextView mIconTv;
    private View mBtnRecharge;
    private View mBtnSend;
    private HorizontalListView mPresentLv;
    /**
     * Recreated on every onResume and unregistered in onPause, so the field always points at the
     * currently registered receiver.
     */
    private ResultReceive mReceiver;
    /**
     * 礼物列表
     */
    private PresentAdapter presentAdapter;
    /**
     * 当前选中的presend
     */
    private Present mPresent;
    /**
     * 对方id
     */
    private String mTargetId;
    /**
     * The bundle must carry "enable", "rcId", "anchorId" and "callId", since onCreate and
     * requestSendPresent read them from the intent extras; request code 10100 pairs with result
     * code 10101 set in doFinish.
     */
    public static void JumpToMe(Activity mAty, Bundle bundle) {
        Intent intent = new Intent(mAty, GiftActivity.class);
        intent.putExtras(bundle);
        mAty.startActivityForResult(intent, 10100);
    }

    /**
     * 是否可以发送
     */
    private boolean mIsEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered with BaseManager before super.onCreate, so the manager sees this activity as
        // the last one from the start.
        BaseManager.getInstance().setLastActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jm_conversation_presents);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.compat_dialog));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 宽度和高度
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Full screen width with wrap-content height and bottom gravity makes the window sit like
        // a sheet along the bottom edge.
        attributes.width = MyApplication.phoneInfo.screenW;
        // 位置
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        // Keeps the field's false default when the extra is absent, so a launch without "enable"
        // closes at once through doFinish(false).
        mIsEnable = getIntent().getExtras().getBoolean("enable", mIsEnable);
        mTargetId = getIntent().getExtras().getString("rcId");
        if (!mIsEnable) {
            doFinish(false);
        }
        initViews();

        // A null list skips the adapter setup and only refreshes the coin balance text; the list
        // itself is filled later from successHC.
        setData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jm_conversation_presents_recharge_ll:
                BaseManager.getInstance().openRechargeActivity(this, 3);
                break;
            // Sending needs both a selected present and a non-empty target id; with a present but
            // no target id the tap does nothing and shows no message.
            case R.id.jm_conversation_presents_give_btn:
                if (mPresent != null) {
                    if (!TextUtils.isEmpty(mTargetId)) {
                        requestSendPresent();
                    }
                } else {
                    showToast("请选择要赠送的礼物");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Keeps the chosen Present for requestSendPresent and marks that position in the
            // adapter, then redraws so the highlight moves.
            mPresent = presentAdapter.getItem(position);
            presentAdapter.setSelect(position);
            presentAdapter.notifyDataSetChanged();
    }


    private void setData(List<Present> pList) {
        if (pList != null && pList.size() > 0) {
            presentAdapter = new PresentAdapter(this, handler, pList);
            // Preselects the first gift, so send works without a tap; for a three-item list, index
            // 0 becomes mPresent and is flagged selected on the bean.
            mPresent = pList.get(0);
            mPresent.setSelect(true);
            mPresentLv.setAdapter(presentAdapter);
            mPresentLv.setDividerWidth(Tool.dp2px(this, 15));
        }
        String fcoin = Tool.doubleTrans(MyApplication.user.getFcoin());
        mIconTv.setText(fcoin);
    }

    /**
     * Handed to PresentAdapter; handleMessage is empty, so any message the adapter posts is
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {
        mPresentLv = (HorizontalListView) findViewById(R.id.jm_conversation_presents_hlv);
        mIconTv = (TextView) findViewById(R.id.jm_conversation_presents_coin_tv);
        mBtnRecharge = findViewById(R.id.jm_conversation_presents_recharge_ll);
        mBtnSend = findViewById(R.id.jm_conversation_presents_give_btn);
        mPresentLv.setOnItemClickListener(this);
        mPresentLv.setPadding(Tool.dp2px(this, 10), 0, 0, 0);
        mBtnRecharge.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // Type 2 is the config type passed to the server, and 501 is the request code that
        // successHC switches on to handle the reply.
        requestPresentConfig(2, 501);
    }


    /**
     * 请求礼物配置
     *
     * @param type
     * @param httpRequestCode
     */
    private void requestPresentConfig(int type, int httpRequestCode) {
        showMyProgressDialog("present_config");
        YhHttpInterface.requestPresentConfig(type).sendWithTag(getThis(), httpRequestCode, "present_config");
    }

    /**
     * 请求赠送礼物
     */
    private void requestSendPresent() {
        showMyProgressDialog("present_config");
        // The dialog cannot be dismissed by the user; it is only closed by dismissDialog in
        // ResultReceive once a gift broadcast arrives.
        dialog.setCancelable(false);
        HostCommonParams params = new HostCommonParams();
        params.put("consumptionScene", "2");
        params.put("presentId", "" + mPresent.getId());
        params.put("presentName", mPresent.getName());
        params.put("presentSrc", mPresent.getImgUrl());
        params.put("presentType", "" + mPresent.getType());
        // Price, id and type are turned into strings by concatenation with an empty string, since
        // the params hold string values.
        params.put("presentPrice", "" + mPresent.getfCoin());
        params.put("extratype", "chat_gift");
        // anchorId and callId come from the launch bundle, not from the selected present.
        params.put("anchorId", getIntent().getExtras().getString("anchorId"));
        params.put("userType", "1");
        params.put("token", MyApplication.user.getToken());
        params.put("useSilvers", "1");
        params.put("callId", getIntent().getExtras().getString("callId"));
        HostCommUtils.getInstance().sendGift(params);
    }

    /**
     * 结束自己
     */
    private void doFinish(boolean isShowRechargeDialog) {
        Intent intent = new Intent();
        intent.putExtra("enable", mIsEnable);
        intent.putExtra("isShowRechargeDialog", isShowRechargeDialog);
        // The caller reads "enable" and "isShowRechargeDialog" from this intent when it sees
        // result code 10101.
        setResult(10101, intent);
        finish();
    }

    @Override
    public void successHC(JsonResponse jsonResponse, int caozuoid) {
        JSONObject jsonObject = jsonResponse.toJsonObject();
        int ret = jsonObject.optInt("ret");
        switch (caozuoid) {
            case 501:
                dismissDialog();
                // Only ret 0 with is_enable true and a non-empty parsed list turns sending on and
                // fills the list; is_enable false turns it off without closing the window, and a
                // non-zero ret shows the server's msg text.
                if (ret == 0) {
                    boolean isEnable = jsonObject.optBoolean("is_enable");
                    if (isEnable) {
                        List<Present> presents = JsonToObj.jsonToListPresent(jsonObject);
                        if (presents != null && presents.size() > 0) {
                            mIsEnable = true;
                            setData(presents);
                        }
                    } else {
                        mIsEnable = false;
                    }
                } else {
                    showToast(jsonResponse.toJsonObject().optString("msg"));
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void liveClosed() {
        // A closed live session ends the picker without asking for a recharge dialog.
        doFinish(false);
    }

    private void sendPresentMessage(int presentId, String presentName, String presentSrc, int presentType, int presentPrice) {
        // The text body is empty; the gift details travel in the message extra as JSON tagged
        // "chat_gift", sent as a private message to mTargetId.
        TextMessage textMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, textMessage);
        try {
            JSONObject jsonObject = new JSONObject()
                    .put("extratype", "chat_gift")
                    .put("presentId", presentId)
                    .put("presentName", presentName)
                    .put("presentSrc", presentSrc)
                    .put("presentType", presentType)
                    .put("presentPrice", presentPrice);
            textMessage.setExtra(jsonObject.toString());
            rongMessage.setContent(textMessage);
            // All three callbacks are empty, so the result of the chat message does not affect the
            // gift flow or the UI.
            RongIM.getInstance().sendMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private class ResultReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions ends the wait, so the progress dialog is closed before
            // branching.
            dismissDialog();
            String action = intent.getAction();
            if (action.equals("send_gift_fail")) {
                // 礼物赠送失败
                OtherUtilities.showToastText(GiftActivity.this, "礼物赠送失败，请稍后重试");
                doFinish(false);
            } else if (action.equals("send_gift_no_money")) {
                // 余额不足，打开充值
                BaseManager.getInstance().openRechargeActivity(GiftActivity.this, 3);
            } else if (action.equals("send_gift_success")) {
                AnalyticsEvents.sendVideoGift();
                // Missing int extras default to 0, so a broadcast without gift fields still sends
                // a message with zeros.
                int presentId = intent.getIntExtra("presentId", 0);
                String presentName = intent.getStringExtra("presentName");
                String path = intent.getStringExtra("path");
                int presentType = intent.getIntExtra("presentType", 0);
                int presentPrice = intent.getIntExtra("presentPrice", 0);
                sendPresentMessage(presentId, presentName, path, presentType, presentPrice);
                // 赠送成功
                double coins = intent.getDoubleExtra("coins", 0);
                // The new balance from the broadcast updates the shared user state before the
                // window closes.
                MyApplication.refreshCurrentBalance(null, coins);
                boolean isShowDialog = intent.getBooleanExtra("isShowDialog", false);
                // Passes the broadcast's "isShowDialog" flag on to the caller as
                // isShowRechargeDialog.
                doFinish(isShowDialog);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, so gift broadcasts that arrive while paused are
        // not delivered here.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        // Refreshes the shown coin count only when BaseManager reports a successful recharge, for
        // example after returning from the recharge screen.
        if (BaseManager.getInstance().isRechargeSuccess()) {
            String fcoin = Tool.doubleTrans(MyApplication.user.getFcoin());
            mIconTv.setText(fcoin);
        }
    }
    /**
     * 注册接收器
     */
    private void registerReceiver() {
        mReceiver = new ResultReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_gift_fail");
        intentFilter.addAction("send_gift_no_money");
        intentFilter.addAction("send_gift_success");
        // From Android 13 a dynamic receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }
}
