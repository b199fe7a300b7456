/*
 * Shows what replying to a date costs for a non-VIP user and sends the paid reply. VIP users are
 * sent straight to FreeReplyDateActivity from both onCreate and onNewIntent. setDeduction computes
 * how many 易币 can offset the reply price at ten per gold. setActualPay turns the checkbox tag into
 * the gold to pay and sets the button's pay or charge tag, which goPay then acts on. The date
 * being answered is read from SharedPrefs in onResume; on a successful payment (request 901) the
 * pay type used is recorded for that date before moving on.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

/**
 * 支付应约相亲界面
 *
 */
public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout openVipRl;
	private TextView openVipTx, payNumPromtTx, balanceRemindTx,
			deductibleDescTx, lowBalanceTx, freeNumTx, actualPayCoinNumTx, rightDeductionCoinTx;
	private ImageView radioImg;
	private Button payOrChargeBtn;
	private TopmainView topmainView;
	private String[] freeNumValues = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private long dateId;
	private long needFcoinToDeductionNum = 0;// 抵扣需要的易币数
	private long deductionCoin = 0;// 抵扣掉的金币数
	private long deductionFcoinUpperLimit;// 抵扣易币上限
	private long actualPayCoinNum;// 抵扣后实际支付的金币数
	/**
	 * Kept as a field rather than a local so successHC can record whether 易币 were used.
	 */
	private long fcoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the layout and views below are still set up before
		// the screen closes.
		if (MyApplication.isPrivilegeVip()) {
			// 如果是vip直接进入免费应约
			jump(FreeReplyDateActivity.class);
			finish();
		}

		setContentView(R.layout.yh_date_charge_replydate);
		initTopTitleView();
		findView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Repeats the VIP check when a running instance receives a new intent.
		if (MyApplication.isPrivilegeVip()) {
			jump(FreeReplyDateActivity.class);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on each resume; the reply request sends whatever id is stored at that point.
		dateId = SharedPrefs.getLong("ReplyDate_dateId");
		initData();
	}

	/****************************** 自定义方法 ***********************************/

	/** 初始化标题布局 */
	private void initTopTitleView() {
		topmainView = new TopmainView(getThis(), findViewById(R.id.yh_charge_reply_top));
		topmainView.backLy.setVisibility(View.VISIBLE);
		topmainView.centerTx.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.GONE);
		topmainView.backLy.setOnClickListener(this);
		topmainView.centerTx.setText("应约");
	}

	/** 查找控件 */
	private void findView() {
		openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipTx = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayCoinNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		lowBalanceTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		rightDeductionCoinTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payNumPromtTx = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		radioImg = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);

		// Unlike publishing, deduction is on by default.
		radioImg.setTag("selected");// 默认选中抵扣

		// 设置监听
		radioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);

		initData();
	}

	// 免费次数的中文写法；-1 为不限，超出数组的次数直接写数字
	private String replyLimitText(int limit) {
		if (limit < 0) return "不限";
		// Values 1 to 9 index the numeral table at limit − 1, e.g. 3 → 三; 0 and values above 9
		// fall back to digits, e.g. 12 → "12".
		return limit >= 1 && limit <= freeNumValues.length ? freeNumValues[limit - 1] : String.valueOf(limit);
	}

	private void initData() {
		// 显示"开通VIP"
		if (MyApplication.isPrivilegeVip()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}

		// Deduction must be computed before setActualPay at the end, which reads its results.
		setDeduction();

		// 设置应约免费次数
		freeNumTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{replyLimitText(MyApplication.dataConfig.getReplyLimitToday())}, R.string.charge_reply_date_limit_num));
		// 设置超过免费次数后的价格
		payNumPromtTx.setText(Tool.doubleTrans(MyApplication.dataConfig.getReplyPrivilegePrice().doubleValue()) + "金币");
		// 设置余额
		double balanceNum = MyApplication.user.getFcoin().doubleValue();
		balanceRemindTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{Tool.doubleTrans(balanceNum) + ""}, R.string.reply_date_balance_remind));

		setActualPay(radioImg.getTag());
	}

	/** 设置抵扣 */
	private void setDeduction() {
		// 设置上限
		Logger.log("xxx", "lllllllllll    " + MyApplication.user.getFcoin());
		// The cap is the reply price at 10 易币 per gold, e.g. a price of 8 gives 80.
		deductionFcoinUpperLimit = Long.parseLong(Tool.doubleTrans(MyApplication.dataConfig.getReplyPrivilegePrice().doubleValue())) * 10;
		// 比较易币与上限
		long fcoinNum = Long.parseLong(Tool.doubleTrans(MyApplication.user.getFcoin().doubleValue()));// 用户易币数
		if (fcoinNum >= deductionFcoinUpperLimit) {
			// 易币数大于等于上限，按上限易币数抵扣
			needFcoinToDeductionNum = deductionFcoinUpperLimit;// 需要抵扣的易币数等于上限
			deductionCoin = deductionFcoinUpperLimit / 10;// 抵扣掉的金币数
		} else {
			// 易币数小于上限，按用户易币数向下取整
			deductionCoin = Long.parseLong(Tool.doubleTrans(Math.floor(Double.parseDouble("" + (fcoinNum) / 10))));
			// For example, 45 易币 against a cap of 80 deduct 4 gold and use 40 易币.
			needFcoinToDeductionNum = deductionCoin * 10;// 实际需要的易币数
		}

		// 显示抵扣描述
		deductibleDescTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{needFcoinToDeductionNum + "", deductionCoin + ""}, R.string.reply_date_deductible_desc));
		// 显示右边抵扣掉的金币数量
		rightDeductionCoinTx.setText("-" + deductionCoin + "金币");
	}

	private void setActualPay(Object tag) {
		String tagStr = (String) tag;
		// 设置中间实际占用金币
		if (TextUtils.equals(tagStr, "unselected")) {
			// Here setActualPay also draws the box image and the deduction line, so the tag alone
			// decides how the checkbox looks.
			radioImg.setImageResource(R.drawable.deduction_box);
			actualPayCoinNum = deductionFcoinUpperLimit / 10;
			rightDeductionCoinTx.setVisibility(View.GONE);
		} else if (TextUtils.equals(tagStr, "selected")) {
			radioImg.setImageResource(R.drawable.deduction_box_selct);
			// For example, a price of 8 with 4 gold deducted leaves 4 to pay.
			actualPayCoinNum = deductionFcoinUpperLimit / 10 - deductionCoin;
			rightDeductionCoinTx.setVisibility(View.VISIBLE);
		}
		// 显示实际付款
		actualPayCoinNumTx.setText(actualPayCoinNum + "金币");

		// 显示付款或充值
		if (Long.parseLong(Tool.doubleTrans(MyApplication.user.getCoin().doubleValue())) >= actualPayCoinNum) {
			// 余额足够显示支付
			lowBalanceTx.setVisibility(View.GONE);
			// Text and tag are set together; goPay reads only the tag.
			payOrChargeBtn.setText("支付");
			payOrChargeBtn.setTag("pay");

		} else {
			// 余额不足，主按钮显示充值
			lowBalanceTx.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText("充值");
			payOrChargeBtn.setTag("charge");
		}
	}


	/**
	 * 支付或充值
	 *
	 */
	private void goPay() {
		String tag = (String) payOrChargeBtn.getTag();
		if (TextUtils.equals(tag, "pay")) {
			// 支付
			requestBuyReply(1);
		} else if (TextUtils.equals(tag, "charge")) {
			// 充值
			MobclickAgentUtil.onEventReplyDateGoldBlock();
			// Names this class as the return target under the key also used by the VIP jump.
			jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChargeReplyDateActivity.class);
		}
	}

	/** 支付应约一条相亲 */
	private void requestBuyReply(int payType) {
		Object tag = radioImg.getTag();
		// Reset on every request so a previous checked payment does not carry over.
		fcoin = 0;// 选中支付使用的易币数
		String tagStr = (String) tag;
		if (TextUtils.equals(tagStr, "selected")) {
			fcoin = needFcoinToDeductionNum;
		}
		// The dialog key matches the request tag used below.
		showMyProgressDialog("buy_privilege_for_one");
		// goPay always passes 1 as payType; both amounts are converted to doubles through strings.
		YhHttpInterface.goPayToBuyReply(payType, dateId, Double.parseDouble("" + actualPayCoinNum), Double.parseDouble("" + fcoin)).sendWithTag(getThis(),
				901, "buy_privilege_for_one");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_main_left_ll:// 返回键
				finish();
				break;
			case R.id.yh_date_charge_replydate_deductible_radio_img:// 单选框
				Object tag = radioImg.getTag();
				String tagStr = (String) tag;
				if (TextUtils.equals(tagStr, "unselected")) {
					// 未选中，改为已选中
					radioImg.setTag("selected");
					rightDeductionCoinTx.setVisibility(View.VISIBLE);
					// 显示实际付款
					setActualPay("selected");
				} else if (TextUtils.equals(tagStr, "selected")) {
					// 选中，改为未选中
					radioImg.setTag("unselected");
					rightDeductionCoinTx.setVisibility(View.GONE);
					// 显示实际付款
					setActualPay("unselected");
				}
				break;
			case R.id.yh_date_charge_replydate_payorcharge_btn:// 支付或充值
				goPay();
				break;
			case R.id.yh_date_charge_replydate_open_vip_tx:// 点击开通VIP
				// After VIP success the target is FreeReplyDateActivity rather than this screen.
				jump(VipActivity.class, "jump_class_after_openvip_success", FreeReplyDateActivity.class);
				break;
		}
	}

	@Override
	public void successHC(JsonResponse jr, int requestCode) {
		JSONObject json = jr.toJsonObject();
		int ret = 0;
		switch (requestCode) {
			case 901:// 支付成功
				// The dialog closes whatever the result.
				dismissDialog();
				ret = json.optInt("ret");
				if (ret == 0) {
					showToast("支付成功");
					MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));

					// Flags are keyed by date id: one marks success, the other stores pay type 2
					// when 易币 were deducted and 1 otherwise.
					SharedPrefs.put("charge_reply_date_success" + dateId, "yes");
					SharedPrefs.put("charge_reply_date_pay_type" + dateId, (fcoin != 0) ? "2" : "1");
					jump(FreeReplyDateActivity.class);
					finish();
				} else {
					showToast(json.optString("msg"));
				}
				break;
		}
	}
}
