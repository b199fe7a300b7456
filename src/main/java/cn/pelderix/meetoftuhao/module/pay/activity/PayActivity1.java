/*
 * Shows a payment screen for the coin recharge or VIP purchase in the PayTag extra and lists pay
 * methods in an expandable list. A group click posts to the handler, which calls doGenerateOrder
 * to send a debounced order request; successHC then launches Alipay or WeChat Pay, opens an H5
 * page, or shows an error, and unlocks the list. For WeChat, a delayed prompt asks whether payment
 * finished, and its confirm checks the order and turns the answer into a local success or failure
 * broadcast. On success the receiver reports analytics, handles phone binding and refreshes user
 * data; on failure it reports the result to the server.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.ExpandabelLayoutAdapter;
import cn.pelderix.meetoftuhao.module.pay.params.ChildParam;
import cn.pelderix.meetoftuhao.module.pay.params.GroupParam;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.LimitMoneyPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayTipsDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.http.model.JsonResponse;
import frame.analytics.AnalyticsEvents;
import frame.analytics.EventReporter;
import frame.analytics.service.MyBackService;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the back, terms and prepaid views and OnGroupClickListener for
 * the pay-method rows; successHC and nullResultHC override BaseActivity's HTTP callbacks.
 */
public class PayActivity1 extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnGroupClickListener {

	private LinearLayout backLy;
	private AnimatedExpandableListView yypayLv;
	/**
	 * Backing list shared with the adapter; initYYPayView clears and refills this same instance,
	 * so the adapter built once keeps seeing the current entries.
	 */
	private List<GroupParam> groupList=new ArrayList<GroupParam>();
	private ExpandabelLayoutAdapter yypayAdapter;


	/**
	 * alipayURL is set from the order response for request 111, then either handed to the Alipay
	 * call or wrapped in an H5 page.
	 */
	private String alipayURL, upPayURL;

	private LinearLayout prepaidLy ;
	private EditText prepaidEdt;
	private TextView prepaidTx ;
	private LinearLayout activityDescLy ;
	private TextView activityDetalDescTx ;
	private TextView serviceTx ;

	/**
	 * Read from the intent extra, default 0; values 1, 2 and 3 pick which coin-order and
	 * coin-success analytics events fire, and 3 also fires a video recharge event on entry.
	 */
	private int int_jump_class_after_buy_coin ;

	/**
	 * When true, entering the page and choosing Alipay or WeChat Pay send the extra say-hello
	 * analytics events.
	 */
	private boolean isFromSayHello;

	/**
	 * Describes the item being bought; it is read from the intent in initSomeThing and used
	 * without null checks throughout, so the PayTag extra and its tab are required. The tab value
	 * Recharge selects the coin flow; any other value selects the VIP flow.
	 */
	private PayTag payTag ;

	/**
	 * Both actions are sent by successHC after an order-state check and received by this
	 * activity's own receiver; failure broadcasts carry PAY_MARK_KEY, errCode, errString and
	 * usewap extras.
	 */
	public static final String ACTION_ORDER_PAYMENT_SUCCESS = "action_order_payment_success";

	public static final String ACTION_ORDER_PAYMENT_FAILED  = "action_order_payment_failed";

	/**
	 * Extra key naming the pay method a result belongs to; the receiver matches it against
	 * ALIPAY_MARK and WECHATPAY_MARK.
	 */
	public static final String PAY_MARK_KEY = "way2pay";
	public static final int ALIPAY_MARK = 1;
	public static final int WECHATPAY_MARK = 2;

	private PayTipsDialog mPayTipsDialog ;

	/**
	 * Created lazily on the first wxwhat message and reused; the receiver dismisses it once a
	 * success or failure broadcast arrives.
	 */
	private DatePromptDialog mWXTipsDialog ;

	private TextView titleTx;
	private TextView numTx;
	private TextView priceTx;

	/**
	 * The WeChat SDK handle and one reusable request object whose fields are overwritten for each
	 * WeChat order.
	 */
	private IWXAPI msgApi;
	private PayReq req ;
	/**
	 * Used both as the message code for the delayed "payment finished?" prompt and as the request
	 * code of the order-state query, so the query's answer lands in successHC case 212.
	 */
	private final int wxwhat = 212 ;
	/**
	 * Minimum gap in milliseconds between two order requests that doGenerateOrder accepts.
	 */
	private final int intervalTime = 1500 ;// 1.5s

	private long lastClickTime = 0;
	/**
	 * Trade number from the last Alipay or WeChat order response; the receiver's failure branch
	 * reports it to the server only when it is set.
	 */
	private String orderTradeNo ;

	/**
	 * The init order matters: initSomeThing loads payTag and the WeChat handle that initViewValue
	 * and initYYPayView read, and initView must find the views before they are filled. The first
	 * list build runs while giveFcoinTips is still null; responses 87 and 110 later rebuild or
	 * relabel the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_main);
		MobclickAgentUtil.onEventVipChoicePage();
		initSomeThing() ;
		initView() ;
		initViewValue();
		initYYPayView(true, true,giveFcoinTips);
		registerReceiver() ;
		//进入充值界面
		AnalyticsEvents.enterPay();
		getSomeConfigFromServer();
	}

	/**
	 * Unregisters the receiver added in onCreate and drops any pending wxwhat message, so the
	 * prompt is never shown on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		handler.removeMessages(wxwhat);
	}

	/**
	 * Response 87 decides which pay methods stay listed. The notice request 110, whose content
	 * becomes the Alipay bonus text, is sent only for the VIP flow.
	 */
	private void getSomeConfigFromServer() {
		//获取分享配置
		YhHttpInterface.getShareContent().send(getThis(), 87);
		if (!payTag.getTab().equals("Recharge"))
			YhHttpInterface.appNotice(10, 6).sendWithTag(getThis(),
					110, "appNotice");
	}

	private void initSomeThing() {
		payTag = (PayTag) getIntent().getSerializableExtra("PayTag") ;
		int_jump_class_after_buy_coin = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
		if(int_jump_class_after_buy_coin==3) {
			AnalyticsEvents.videoRechargeEvent(12);
		}
		// One PayReq is created here and refilled for each WeChat order in successHC.
		req=new PayReq();
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("");

		//判断页面来源
		isFromSayHello=getIntent().getBooleanExtra("isFromSayHello", false);

		if (isFromSayHello) {
			MobclickAgentUtil.onEventSayHelloEnterPay(payTag.getPrice());
		}

	}

	/**
	 * Header and footer are inflated separately and attached to the list, so the price summary,
	 * prepaid-phone field and terms link scroll together with the pay-method rows.
	 */
	private void initView(){
		backLy = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
		yypayLv = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);
		View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
		prepaidLy = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
		prepaidEdt = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidTx = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
		activityDescLy = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetalDescTx = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
		titleTx = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
		numTx = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
		priceTx = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);
		View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
		serviceTx = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);
		yypayLv.addHeaderView(headerView);
		yypayLv.addFooterView(footerView);

		backLy.setOnClickListener(this);
		prepaidTx.setOnClickListener(this);
		serviceTx.setOnClickListener(this);
	}

	/**
	 * The prepaid-phone panel and the activity description never show together, because the
	 * description needs return_phone_bill not to be TRUE. A phone number saved by an earlier VIP
	 * order for the same user id is prefilled.
	 */
	private void initViewValue() {

		if(payTag.getReturn_phone_bill()!=null&&payTag.getReturn_phone_bill()) {
			prepaidLy.setVisibility(View.VISIBLE);
			String phone_bill = SharedPrefs.getString("vip_phone_bill"+ MyApplication.user.getUserId());
			if (!TextUtils.isEmpty(phone_bill))
				prepaidEdt.setText(phone_bill);
		}else {
			prepaidLy.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(payTag.getVipDetailDesc()) && !Boolean.TRUE.equals(payTag.getReturn_phone_bill())) {
			activityDescLy.setVisibility(View.VISIBLE);
			activityDetalDescTx.setText(payTag.getVipDetailDesc());
		}else {
			activityDescLy.setVisibility(View.GONE);
		}

		if (payTag.getTab().equals("Recharge"))
			titleTx.setText("银币数量：");
		else
			titleTx.setText("会员类型：");
		numTx.setText(payTag.getText()) ;
		priceTx.setText("¥"+payTag.getPrice()) ;

	}

	private String giveFcoinTips = null;//赠送银币的说明

	/**
	 * Rebuilds the pay-method groups in place. WeChat Pay is listed only when enabled and the
	 * WeChat app is installed. Alipay goes first when giveFcoinTips is non-empty and after WeChat
	 * otherwise. For example, with WeChat installed, null tips give [wechatPay, aliPay] and set
	 * tips give [aliPay, wechatPay]. The adapter and group-click listener are made once; later
	 * calls only notify the adapter.
	 */
	private void initYYPayView(boolean hasPayeco, boolean hasAlipay,
							   String giveFcoinTips) {
		groupList.clear();


            if (hasPayeco&&msgApi.isWXAppInstalled()) {
                GroupParam weChatPayGp = new GroupParam(
                        1, "微信支付",
                        R.drawable.pay_icon_weixin, "wechatPay");
                groupList.add(weChatPayGp);
            }

		if (hasAlipay) {
			GroupParam weChatPayGp = new GroupParam(
					1, "支付宝支付",
					R.drawable.pay_icon_zhifubao, "aliPay");
			if (!TextUtils.isEmpty(giveFcoinTips)) {
				// On the coin tab the Alipay label is a fixed recommendation; on the VIP tab it
				// names the bonus coin amount.
				if (payTag.getTab().equals("Recharge"))
					weChatPayGp.setDescribe("推荐使用");
				else
					weChatPayGp.setDescribe("支付宝支付赠送" + giveFcoinTips + "银币 (可用于通话)");
				groupList.add(0, weChatPayGp);
			} else {
				groupList.add(weChatPayGp);
			}

		}

		if ("lisangz_kvugnu".equals("youyuan")) {
			GroupParam newPayEcoTypeGp = new GroupParam(
					2, "银联支付", R.drawable.pay_icon_card,
					null).addChild(new ChildParam(1));
			groupList.add(newPayEcoTypeGp);

			GroupParam rechangeCardTypeGp = new GroupParam(
					2, "话费充值卡支付",
					R.drawable.pay_icon_rechange_card, null).addChild(new ChildParam(2));
			groupList.add(rechangeCardTypeGp);
		}
		if (yypayAdapter == null) {
			yypayAdapter = new ExpandabelLayoutAdapter(getThis(), groupList, handler);
			yypayLv.setAdapter(yypayAdapter);
			yypayLv.setOnGroupClickListener(this);
			yypayAdapter.setClickable(true);
		}else {
			yypayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Bind-guide type taken from response 888 and passed to PhoneBoundActivity as mGuideType after
	 * response 777.
	 */
	private int mGuide;
	/**
	 * Runs UI steps posted by group clicks, by the adapter (which receives this handler) and by
	 * the WeChat delay. 111 and 112 start Alipay and WeChat orders, 114 and 115 carry a BankCard
	 * or RechangeCard in obj, 444 toasts a string, wxwhat shows the completion prompt and 888
	 * shows the phone-binding tips dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					if ("lisangz_kvugnu".equals("youyuan")) {
						doGenerateOrder(4, null, 1, 111);
					}else {
						// getWay2pay(1) gives 1114000 as the pay type and -1 is passed as useWap;
						// the message code doubles as the request code, so successHC case 111
						// handles the reply.
						doGenerateOrder(getWay2pay(1), null, -1, 111);
					}
					break;
				case 112:
					if ("lisangz_kvugnu".equals("youyuan")) {
						doGenerateOrder(4, null, 2, 112);
					}else {
						doGenerateOrder(getWay2pay(2), null, -1, 112);
					}
					break;
				case 444:
					String requestCode = (String) msg.obj;
					if (!TextUtils.isEmpty(requestCode))
						showToast(requestCode);
					break;
				case wxwhat:
					final String wxOutTradeNo = (String) msg.obj;
					if (mWXTipsDialog == null) {
						mWXTipsDialog = new DatePromptDialog(PayActivity1.this,
								R.style.Dialog);
						mWXTipsDialog.setCancelable(false);
						mWXTipsDialog.setPromptTx("是否已完成本次支付？");
						mWXTipsDialog.cancelBtn.setText("未完成");
						mWXTipsDialog.confirmBtn.setText("已完成");
						mWXTipsDialog.confirmBtn.setTag("123");
					}
					// The listener is reset on every show, not only at creation, so confirm always
					// queries the trade number of the latest WeChat order.
					mWXTipsDialog
							.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {
								@Override
								public void onClickListener() {
									showMyProgressDialog(null);
									// Request code wxwhat (212) routes the answer to the
									// order-state branch of successHC.
									YhHttpInterface.checkOrderStat("weixin", wxOutTradeNo).send(getThis(), wxwhat);
								}
							});
					mWXTipsDialog.show();
					break;
				case 114:
					final BankCard bankCard = (BankCard) msg.obj;
					doGenerateOrder(4, bankCard, 3, 114);

					break;
				case 115:
					final RechangeCard rechangeCard = (RechangeCard) msg
							.obj;
					doGenerateOrder(4, rechangeCard, 4, 115);
					break;
				case 888:
					// Built once, so its text keeps the giveFcoinTips value from its first
					// display. Cancel refreshes under 666, which leaves through jumpBackAfterPay;
					// confirm refreshes under 777, which opens PhoneBoundActivity.
					if (mPayTipsDialog == null) {
						mPayTipsDialog = new PayTipsDialog(PayActivity1.this,R.style.Dialog);
						mPayTipsDialog.setContent("为防止您的账号丢失，请绑定登录手机号，如您放弃绑定，账号丢失后将无法找回哦~"+(payTag.getTab().equals("Recharge")?"":"\n恭喜您获得了系统赠送的"+(!TextUtils.isEmpty(giveFcoinTips)?giveFcoinTips:"")
								+"银币(可用于通话聊天)，请立即绑定手机号"));
						mPayTipsDialog.setOnDialogClickListener(new PayTipsDialog.OnDialogClickListener() {
							@Override
							public void onCancel() {
								//刷新
								showMyProgressDialog(null) ;
								YhHttpInterface.refreshMyDataConfig(payTag.getType(),0).sendWithTag(getThis(), 666,"refresh") ;
							}

							@Override
							public void onConfirm() {
								//刷新
								showMyProgressDialog(null) ;
								YhHttpInterface.refreshMyDataConfig(payTag.getType(),0).sendWithTag(getThis(),777,"refresh") ;
							}
						});
					}

					mPayTipsDialog.show();
					break;
			}
		}
	};

	/**
	 * Maps a pay-method mark to the pay type sent with the order: 2 gives 1214000, and any other
	 * value, such as 1, gives 1114000.
	 */
	public static int getWay2pay(int param) {
		return 2 == param ? 1214000 : 1114000;
	}

	/**
	 * Ignores the call while the adapter is locked or within intervalTime of the last accepted
	 * call. For example, lastClickTime 9000 and now 10000 differ by 1000, which is below 1500, so
	 * nothing is sent; at 10600 the call proceeds and lastClickTime becomes 10600. After sending,
	 * the adapter stays locked until setClickableTrue sees the reply. requestCode selects the
	 * successHC branch.
	 */
	private void doGenerateOrder(int type, Object rechageCard, int useWap,int requestCode) {
		long currentTime = System.currentTimeMillis();

		if(!yypayAdapter.isClickable()|| Math.abs(currentTime - lastClickTime) < intervalTime)
			return;
		else {
			lastClickTime = currentTime;
		}

		// Reports an add-to-cart conversion with the price before the order request goes out.
		startService(new Intent(this,MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
				.putExtra("conversionType","MOBILEAPP_ADDTOCART")
				.putExtra("price",payTag.getPrice()));

		//选择支付方式
		MobclickAgentUtil.onEventVipChoicePage();
		if (payTag.getTab().equals("Recharge")) {
			MobclickAgentUtil.onEventPaymentSubmit();
			MobclickAgentUtil.onEventCoinPayChoice();
			if(int_jump_class_after_buy_coin==1)
				AnalyticsEvents.audioTalkCreateCoinOrder();
			else if(int_jump_class_after_buy_coin==2)
				AnalyticsEvents.mineCreateCoinOrder();
			showMyProgressDialog(null);
			// Coin orders go to rechargeUrl; the lock is set right after, so a second tap cannot
			// create a duplicate order.
			YhHttpInterface.rechargeUrl(payTag.getId(), type,
					rechageCard,useWap).send(getThis(), requestCode);
			yypayAdapter.setClickable(false);
		}else {
			//开通会员上报
			MobclickAgentUtil.onEventChatPaymentSubmit();
			// An empty phone is allowed, but a non-empty one must pass Tool.isPhone; otherwise
			// only a toast shows, and no request is sent and no lock is set.
			String s = getText(prepaidEdt);
			if (!TextUtils.isEmpty(s) && !Tool.isPhone(s)){
				showToast("手机号格式不对");
			}else {
				showMyProgressDialog(null);
				// The coupon id is sent only when the caller passed a cashCoupon extra.
				UserCashCoupon cashCoupon = (UserCashCoupon) getIntent().getSerializableExtra("cashCoupon");
				YhHttpInterface.vipUrl(payTag.getId(),
						cashCoupon == null ? null : Long.valueOf(cashCoupon.getId()),
						type, rechageCard,useWap, s).send(getThis(), requestCode);
				yypayAdapter.setClickable(false);
				// Saves the phone per user id so initViewValue can prefill it next time.
				if (!TextUtils.isEmpty(s)) {
					SharedPrefs.putString("vip_phone_bill"+MyApplication.user.getUserId(),s);
				}
			}
		}



	}

	/**
	 * Group type 0 rows start an order at once by posting 111 (aliPay) or 112 (wechatPay); rows of
	 * other group types expand or collapse with animation to show their children. Returning true
	 * consumes the click, so the list's default expand does not also run.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		int groupType = yypayAdapter.getGroupType(groupPosition);
		if (groupType == 0) {
			GroupParam yypayGp = (GroupParam) yypayAdapter
					.getGroup(groupPosition);
			String groupTag = yypayGp.groupTag;

			if (!TextUtils.isEmpty(groupTag)) {
				if (groupTag.equals("aliPay")) {
					handler.obtainMessage(111).sendToTarget();
				} else if (groupTag.equals("wechatPay")) {
					handler.obtainMessage(112).sendToTarget();
				}

				if (isFromSayHello) {
					if (groupTag.equals("aliPay")) {
						MobclickAgentUtil.onEventSayHelloSubmitPay(payTag.getPrice(), 2);
					} else if (groupTag.equals("wechatPay")) {
						MobclickAgentUtil.onEventSayHelloSubmitPay(payTag.getPrice(), 3);
					}
				}
			}

		} else {
			if (yypayLv.isGroupExpanded(groupPosition)) {
				yypayLv.collapseGroupWithAnimation(groupPosition);
			} else {
				yypayLv.expandGroupWithAnimation(groupPosition);
			}
		}
		return true;
	}

	/**
	 * Dismisses the progress dialog first, then dispatches on the request code. 777, 87, 110 and
	 * 888 are handled whatever ret is. The default branch handles order, refresh and order-state
	 * replies only when ret is 0, and calls setClickableTrue in every case.
	 */
	@Override
	public void successHC(JsonResponse jr, int requestCode) {
		dismissDialog();
		JSONObject jo = jr.toJsonObject();
		int ret = jo.optInt("ret");
		switch (requestCode) {
			case 777:
				// Reached from the phone-binding prompts. If the refreshed user has no VIP level,
				// it is set to 1 and a startDataConfigService broadcast follows after one second;
				// a failed refresh still sets level 1 and saves. Either way the user goes to
				// PhoneBoundActivity, with a flag when a return target is pending.
				if (ret == 0) {
					JsonToObj.refreshUser(jo, false);
					if (MyApplication.user.getVipLevel() == null
							|| MyApplication.user.getVipLevel() == 0) {
						MyApplication.user.setVipLevel(1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent startDataConfigService = new Intent(PayActivity1.this,Receiver.class);
								startDataConfigService.setAction("startDataConfigService");
								sendBroadcast(startDataConfigService);
							}
						},1000);
					}
				}else {
					MyApplication.user.setVipLevel(1);
					MyApplication.save();
				}
				if(MyApplication.returnClassAfterPay == null) {
					jump(PhoneBoundActivity.class,"mGuideType",mGuide);
				} else {
					jump(PhoneBoundActivity.class, "returnClassAfterPay", true, "mGuideType", mGuide);
				}
				finish() ;
				break;
			case 87://支付分享
				if (ret == 0) {
					// Missing ios_wechatpay or ios_alipay keys default to true, so only an
					// explicit false removes that method.
					initYYPayView(jo.has("ios_wechatpay")?jo.optBoolean("ios_wechatpay"):true,
							jo.has("ios_alipay")?jo.optBoolean("ios_alipay"):true,giveFcoinTips);
				}
				break;
			case 110:
				if(ret ==0){
					AppNotice notice = JsonToObj.jsonToAppNotice(jo);
					if (!TextUtils.isEmpty(notice.getContent())) {
						giveFcoinTips =notice.getContent() ;
						// Reverses the current group order before looking for the Alipay row; the
						// adapter is notified only when that row exists.
						Collections.reverse(groupList);
						for (GroupParam gp : groupList){
							if(TextUtils.equals(gp.groupTag,"aliPay")){
								gp.setDescribe("支付宝支付赠送" + giveFcoinTips + "银币 (可用于通话)");
								yypayAdapter.notifyDataSetChanged();
								break;
							}

						}

					}
				}
				break;
			case 888:
				// A bound phone is cached, so later successes skip this query. With no bound
				// phone, a non-cancelable guide dialog shows the server's text or a default. A
				// non-zero ret falls back to the tips dialog through handler message 888.
				if(ret==0){
					String bindPhone = jo.optString("bind_phone_number");
					mGuide = jo.optInt("bind_guide");
					String bindPhoneContent = jo.optString("bind_phone_content");
					if(!TextUtils.isEmpty(bindPhone)){
						SharedPrefs.putString("bound_phone_number",bindPhone);
					}else {
						showPhoneBoundGuideDialog(TextUtils.isEmpty(bindPhoneContent)?"为响应国家实名制政策，未绑定手机号的用户需进行绑定手机号操作":
								bindPhoneContent);
					}
				}else {
					handler.sendEmptyMessage(888);
				}
				break;
			default:
				if (ret == 0) {
					switch (requestCode) {
						// Same VIP-level fallback as 777 but with a five-second delay; afterwards
						// it returns to the waiting screen or closes.
						case 666:
							JsonToObj.refreshUser(jo, false);
							if (MyApplication.user.getVipLevel() == null
									|| MyApplication.user.getVipLevel() == 0) {
								MyApplication.user.setVipLevel(1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent startDataConfigService = new Intent(PayActivity1.this,Receiver.class);
										startDataConfigService.setAction("startDataConfigService");
										sendBroadcast(startDataConfigService);
									}
								},5000);
							}
							jumpBackAfterPay() ;
							break;
						case 111:// 支付宝支付方式
							if ("lisangz_kvugnu".equals("youyuan"))
								alipayURL = jo.optString("orderData");
							else {
								// A missing orderData object ends this branch with a toast; break
								// leaves only the inner switch, so setClickableTrue below still
								// unlocks the list.
								JSONObject jo2 = jo.optJSONObject("orderData");
								if (jo2 == null) {
									showToast("获取订单失败，请稍后重试或使用其它支付方式");
									break;
								}
								alipayURL = jo2.optString("alipayURL");
								orderTradeNo = jo.optString("out_trade_no");
								// use_other_pay values 1 to 3 each stop the order with a numbered
								// toast.
								int use_other_pay = jo.optInt("use_other_pay");
								if(use_other_pay == 1) {
									showToast("订单异常1，请稍后再试");
									break;
								}
								else if(use_other_pay == 2) {
									showToast("订单异常2，请稍后再试");
									break;
								}
								else if(use_other_pay == 3) {
									showToast("订单异常3，请稍后再试");
									break;
								} else if (!jo2.isNull("trade_type")&&TextUtils.equals(jo2.optString("trade_type"),"H5")) {
									jump(EmbedHtmlActivity.class,
											"mAliH5PayUrlData","<html><body>"+alipayURL+"</html></body>",
											"title","正在发起支付宝支付...");
									break;
								}
							}

							new AliPayActivity(this).Pay(alipayURL);
							break;
						case 112: {// 微信支付方式
							JSONObject jo2=null;
							if ("lisangz_kvugnu".equals("youyuan")) {
								String orderData = jo.optString("orderData");
								if (Tool.isJson(orderData)) {
									try {
										jo2 = new JSONObject(orderData);
									} catch (JSONException e) {
										e.printStackTrace();
										jo2 = null;
									}
								}
							}else {
								// orderData is read as an object here, and the use_other_pay
								// checks match the Alipay branch.
								jo2 = jo.optJSONObject("orderData");
								orderTradeNo = jo.optString("out_trade_no");
								int use_other_pay = jo.optInt("use_other_pay");
								if(use_other_pay == 1) {
									showToast("订单异常1，请稍后再试");
									break;
								}
								else if(use_other_pay == 2) {
									showToast("订单异常2，请稍后再试");
									break;
								}
								else if(use_other_pay == 3) {
									showToast("订单异常3，请稍后再试");
									break;
								}
							}
							if (jo2 != null) {
								//MWEB 为H5支付
								if(TextUtils.equals(jo2.optString("trade_type"), "MWEB")) {
									jump(EmbedHtmlActivity.class, "html", jo2.optString("mweb_url"),"referer",jo2.optString("referer"),"title","正在发起微信支付...");
								} else {
									req.appId = jo2.optString("appid");
									req.partnerId = jo2.optString("partnerid");
									req.prepayId = jo2.optString("prepayid");
									req.packageValue = jo2.optString("package");
									req.nonceStr = jo2.optString("noncestr");
									req.timeStamp = jo2.optString("timestamp");
									req.sign = jo2.optString("sign");

									msgApi.registerApp(jo2.optString("appid"));
									msgApi.sendReq(req);
								}

								// For both MWEB and app payments, a non-empty out_trade_no
								// schedules the wxwhat prompt 1500 ms later.
								String out_trade_no = jo.optString("out_trade_no");
								if(!TextUtils.isEmpty(out_trade_no)){
									Message msg = handler.obtainMessage();
									msg.obj = out_trade_no;
									msg.what = wxwhat;
									handler.sendMessageDelayed(msg, 1500);
								}
							}
							break;
						}
						case 114:
						case 115:
							showToast("请耐心等待系统消息支付结果通知");
							jumpBackAfterPay();
							break;
						case 311:
						case 312:
						case 212://支付完成
							// Order-state replies: only stat SUCCESS, compared case-insensitively,
							// broadcasts success. Otherwise the failure broadcast carries
							// PAY_MARK_KEY 1 for 311 and 2 for 312 or 212, and usewap is false
							// only for 212, the WeChat check.
							final String payStat = jo.optString("stat");
							if(!TextUtils.isEmpty(payStat)&&payStat.equalsIgnoreCase("SUCCESS"))
							{
								showToast("支付成功！");
								sendBroadcast(new Intent(ACTION_ORDER_PAYMENT_SUCCESS));
							} else {
								showToast("很抱歉，您似乎并未支付成功！");
								sendBroadcast(new Intent(ACTION_ORDER_PAYMENT_FAILED)
										.putExtra(PAY_MARK_KEY, requestCode == 311 ? 1 : 2)
										.putExtra("errCode", "-2")
										.putExtra("errString", "放弃支付")
										.putExtra("usewap",(requestCode==212?false:true))
								);
							}
							break;
					}
				}else if(ret ==-1 && (requestCode ==111 || requestCode==112)){
					if (!TextUtils.isEmpty(jo.optString("userPayAuthorizeUrl"))){
						showUserPayAuthorizeHtml(jo.optString("userPayAuthorizeUrl"));
					}else if (!TextUtils.isEmpty(jo.optString("msg"))){
						showLimitMoneyDialog(jo.optString("msg"));
					}
				} else if(requestCode !=0){ // 请求码为0时不提示错误信息
					showToast("" + jo.optString("msg"));

				}
				setClickableTrue(requestCode) ;
				break;
		}
	}

	/**
	 * Unlocks the list when an order request gets no result, so a failed call does not leave the
	 * pay rows disabled.
	 */
	@Override
	public void nullResultHC(int requestCode) {
		super.nullResultHC(requestCode);
		setClickableTrue(requestCode) ;
	}

	/**
	 * Only the four order request codes unlock the list; refresh and query replies leave the lock
	 * as it is.
	 */
	private void setClickableTrue(int requestCode) {
		if(requestCode==111||requestCode==112||requestCode==114||requestCode==115)
			yypayAdapter.setClickable(true);
	}

	/**
	 * Brings the waiting screen to the front with CLEAR_TOP and SINGLE_TOP, which reuses its
	 * existing instance, and clears the static target so it is used only once. With no target,
	 * this activity just finishes.
	 */
	private void jumpBackAfterPay() {
		if(MyApplication.returnClassAfterPay != null) {
			Intent intent = new Intent(getThis(), MyApplication.returnClassAfterPay);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getThis().startActivity(intent);
			MyApplication.returnClassAfterPay = null;
		}
		else finish();
	}

	/**
	 * Consumes the back key and asks for confirmation through the exit dialog.
	 */
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		showExitDialog();
		return true;
	}

	/**
	 * On success it sends analytics and a cost conversion, then queries the bound phone (888) when
	 * none is cached or refreshes user data (666). The tab decides between coin and VIP success
	 * events. The VIP path also sets local flags, installs or checks the plugin depending on
	 * RePluginUtils status, and pins a customer-service notice. Both outcomes close the WeChat
	 * prompt.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction() ;
			if(action.equals(ACTION_ORDER_PAYMENT_SUCCESS)){
				switch (intent.getIntExtra(PAY_MARK_KEY,-1)){
					case ALIPAY_MARK:
						MobclickAgentUtil.onEventSayHelloSuccessPay(payTag.getPrice(),2);
						break;
					case WECHATPAY_MARK:
						MobclickAgentUtil.onEventSayHelloSuccessPay(payTag.getPrice(),3);
						break;
				}

				startService(new Intent(PayActivity1.this,MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
						.putExtra("conversionType","MOBILEAPP_COST")
						.putExtra("price",payTag.getPrice()));
				EventReporter.startSubmitService(MyApplication.user,MyApplication.isNewUser);

				if (TextUtils.isEmpty(SharedPrefs.getString("bound_phone_number"))){
					YhHttpInterface.myMobile().send(getThis(),888);
				} else {
					showMyProgressDialog(null);
					YhHttpInterface.refreshMyDataConfig(payTag.getType(),0).sendWithTag(getThis(),666, "refresh"); //刷新
				}


				if(payTag.getTab().equals("Recharge")) {
					//支付成功上报
					MobclickAgentUtil.onEventPaymentSuccess(payTag.getPrice());
					MobclickAgentUtil.onEventCoinPaySubmit(payTag.getText());
					// strToDouble stays empty when the price is null; getStrToDouble turns a price
					// into its whole-number form.
					String strToDouble="";
					if(payTag.getPrice()!=null){
						strToDouble=getStrToDouble(payTag.getPrice());
					}
					if(int_jump_class_after_buy_coin==1) {
						SharedPrefs.putBoolean("TalkBuyCoinSuccess",true);
						AnalyticsEvents.audioTalkBuyCoinSuccess();
						AnalyticsEvents.audioTalkBuyCoinSuccessMoney(strToDouble);
					} else
					if(int_jump_class_after_buy_coin==2) {
						SharedPrefs.putBoolean("MineBuyCoinSuccess",true);
						AnalyticsEvents.mineBuyCoinSuccess();
						AnalyticsEvents.mineBuyCoinSuccessMoney(strToDouble);
					} else
					if(int_jump_class_after_buy_coin==3) {
						SharedPrefs.putBoolean("TalkBuyCoinSuccess",true);
						AnalyticsEvents.videoRechargeEvent(9);
						AnalyticsEvents.videoRechargeEvent(10,strToDouble);
					}
				}else {
					//支付成功上报
					MobclickAgentUtil.onEventChatPaymentSuccess(payTag.getPrice());
					MobclickAgentUtil.onEventVipPaySuccess(payTag.getPrice());
					SharedPrefs.putBoolean("BuyVipSuccess",true);
					SharedPrefs.putBoolean("BuyVipSuccessOfDate",true);
					SharedPrefs.putBoolean("BuyVipSuccessOfNearby",true);
					if(RePluginUtils.getInstance().status == 0) {
						RePluginUtils.getInstance().installPlugin("AgoraCoreResVideo_2_4_0",
								RePluginUtils.AGORA_PLUGIN_URL);
					} else {
						BaseManager.getInstance().checkPluginNewVersion(PayActivity1.this);
					}

					// Inserts a notice into the customer-service conversation and pins that
					// conversation to the top.
					InformationNotificationMessage content = InformationNotificationMessage.obtain("您已开启VIP专属客服");
					RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,"KEFU150209336827696","KEFU150209336827696",content,null);
					RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,"KEFU150209336827696",true,null);
				}
				doDismissWXTipsDialog();
			} else if(action.equals(ACTION_ORDER_PAYMENT_FAILED)) {
				int payMark = intent.getIntExtra(PAY_MARK_KEY, -1);
				String errCode = intent.getStringExtra("errCode");
				String errString = intent.getStringExtra("errString");
				boolean usewap = intent.getBooleanExtra("usewap", false);
				// The failure is reported with request code 0, which successHC treats as silent on
				// error.
				if(!"lisangz_kvugnu".equals("youyuan") && !TextUtils.isEmpty(orderTradeNo))
					YhHttpInterface.returnPayMsg(payMark, orderTradeNo, errCode, errString, usewap).sendWithTag(getThis(),0,"returnPayMsg");
				doDismissWXTipsDialog();
			}

		}
	};

	/**
	 * Drops the fraction by parsing and casting to int, so "19.9" gives "19". A non-numeric price
	 * logs the exception and gives an empty string.
	 */
	private String getStrToDouble(String price) {
		try{
			return String.valueOf((int)Double.parseDouble(price));
		}catch (NumberFormatException nfe){
			nfe.printStackTrace();
		}
		return "";
	}

	/**
	 * From Android 13, the flag overload is used with RECEIVER_NOT_EXPORTED, so only broadcasts
	 * from this app reach the receiver; older versions use the plain overload.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter() ;
		filter.addAction(ACTION_ORDER_PAYMENT_SUCCESS) ;
		filter.addAction(ACTION_ORDER_PAYMENT_FAILED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) ;
		} else {
			registerReceiver(receiver, filter) ;
		}
	}

	/**
	 * The null and isShowing checks let both receiver branches call this even when no WeChat order
	 * was made.
	 */
	private void doDismissWXTipsDialog() {
		if (mWXTipsDialog != null && mWXTipsDialog.isShowing())
			mWXTipsDialog.dismiss();
	}

	/**
	 * A new dialog is built on each call; onStay leaves the page as it is, and onExit finishes it
	 * without any payment report.
	 */
	private void showExitDialog() {
		PayPromptDialog payPromptDialog = new PayPromptDialog(this,2);
		payPromptDialog.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {
			@Override
			public void onStay() {

			}

			@Override
			public void onExit() {
				finish();
			}
		});
		payPromptDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_main_back_ly:
				showExitDialog() ;
				break;
			case R.id.yh_pay_main_terms_tx://服务条款
				// The coin-specific agreement opens only on the coin tab when the build's channel
				// is in the channel list in Constants; otherwise the default terms page opens.
				if(payTag.getTab().equals("Recharge")
						&& Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
					jump(TermsServiceActivity.class,
							"title","银币服务协议",
							"content",getString(R.string.terms_service_content_fcoin));
				} else
					jump(TermsServiceActivity.class);
				break;
			case R.id.yh_pay_main_prepaid_tx:
				jump(EventDetailsActivity.class);
				break;
		}
	}

	/**
	 * setCancelable(false) blocks dismissal with the back key; confirm refreshes under 777, which
	 * leads to PhoneBoundActivity.
	 */
	private void showPhoneBoundGuideDialog(String str) {
		PhoneBoundGuidePromptDialog mPrompt = new PhoneBoundGuidePromptDialog(getThis());
		mPrompt.setPromptText(str);
		mPrompt.setOnDialogClickListener(new PhoneBoundGuidePromptDialog.OnDialogClickListener() {
			@Override
			public void onConfirm() {
				//刷新
				showMyProgressDialog(null) ;
				YhHttpInterface.refreshMyDataConfig(payTag.getType(),0).sendWithTag(getThis(),777,"refresh") ;
			}
		});
		mPrompt.show();
		mPrompt.setCancelable(false);
	}

	/**
	 * Shows the server's limit message; touches outside the dialog do not close it.
	 */
	private void showLimitMoneyDialog(String limitMoneyMsg){
		LimitMoneyPromptDialog mLimitMoneyPromptDialog = new LimitMoneyPromptDialog(getThis());
		mLimitMoneyPromptDialog.setContent(limitMoneyMsg);
		mLimitMoneyPromptDialog.show();
		mLimitMoneyPromptDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Opens the authorization URL from a ret -1 order reply in EmbedHtmlActivity.
	 */
	private void showUserPayAuthorizeHtml(String url) {
		jump(EmbedHtmlActivity.class,"html",url,"title","充值协议授权");
	}
}
