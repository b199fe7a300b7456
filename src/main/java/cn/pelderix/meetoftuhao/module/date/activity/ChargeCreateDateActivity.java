/*
 * Shows what publishing a date costs once the free publishes for the day are used up, and sends
 * the paid publish request. Price, free count and balances come from MyApplication.dataConfig and
 * MyApplication.user. setDeduction works out how many 易币 can offset the price, and setActualPay
 * turns the checkbox tag into the gold to pay. setActualPay also switches the main button between
 * pay and recharge through its tag, which goPay reads. The form data and optional picture cached
 * by getCache must be present before paying: a picture is uploaded first (request 333) and the
 * date is posted afterwards (request 112). initData runs again in onResume, so the figures are
 * redrawn whenever the screen comes back, such as after recharging.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 支付创建相亲界面
 *
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout openVipRl;
	private TextView openVipTx, payNumPromtTx, balanceRemindTx, deductibleDescTx, lowBalanceTx, freeNumTx, actualPayCoinNumTx, rightDeductionCoinTx;
	private ImageView radioImg;
	private Button payOrChargeBtn;
	private TopmainView topmainView;
	private String[] freeNumValues = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private long dateId;
	private long needFcoinToDeductionNum = 0;// 抵扣需要的易币数
	private long deductionCoin = 0;// 抵扣掉的金币数
	/**
	 * Set by setDeduction to the price times 10; dividing it by 10 gives back the full price in
	 * gold, which setActualPay uses as the undiscounted amount.
	 */
	private long deductionFcoinUpperLimit;// 抵扣易币上限
	private long actualPayCoinNum;// 抵扣后实际支付的金币数
	/**
	 * Picture chosen for the date, or null for none; this decides whether requestBuyCreate uploads
	 * first or posts at once.
	 */
	private File dropFile;
	/**
	 * Cached form data; it must be non-null when pay is tapped, since requestBuyCreate writes the
	 * payment amounts into it and successHC later reads phone_no from it.
	 */
	private CreateDate createDate;
	private String dateImgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);
		initTopTitleView();
		// findView ends by calling initData, so the views must be looked up before any figure is
		// drawn.
		findView();
		getCache();
	}

	@Override
	protected void onResume() {
		dateId = SharedPrefs.getLong("ReplyDate_dateId");
		// Recomputed on every resume, so a balance changed elsewhere updates the deduction and the
		// pay/recharge choice.
		initData();
		super.onResume();
	}

	/****************************** 自定义方法 *********************************/
	/** 初始化标题布局 */
	private void initTopTitleView() {
		topmainView = new TopmainView(getThis(), findViewById(R.id.yh_charge_create_top));
		topmainView.backLy.setVisibility(View.VISIBLE);
		topmainView.centerTx.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.GONE);
		topmainView.backLy.setOnClickListener(this);
		topmainView.centerTx.setText("发布相亲");
	}

	/** 查找控件 */
	private void findView() {
		openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipTx = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayCoinNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		lowBalanceTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		rightDeductionCoinTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payNumPromtTx = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		radioImg = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
		// The tag, not the image, holds the checkbox state; deduction starts off here, so the
		// first amount shown is the full price.
		radioImg.setTag("unselected");// 未选中

		// 设置监听
		radioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);

		// 显示"开通VIP"
		if (MyApplication.isPrivilegeVip()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}

		initData();
	}
	
	/**
	 * 取Cache缓存的数据
	 */
	private void getCache(){
		CacheStore<File> store = new CacheStore<File>();
		// Both values are read by key from CacheStore; the keys must match the ones used when the
		// form and picture were stored.
		dropFile = store.get("jm_create_date_uploadimg_file");
		 
		CacheStore<CreateDate> store2 = new CacheStore<CreateDate>();
		createDate = store2.get("jm_create_date_common_data");
	}

	private void initData() {
		// Deduction must come first because setActualPay, called at the end, uses deductionCoin
		// and deductionFcoinUpperLimit.
		setDeduction();

		// 设置相亲免费次数
		int freeNum = 0;
		if (MyApplication.isPrivilegeVip()) {
			// Only the string resource differs by VIP state; both get today's publish limit as the
			// placeholder.
			freeNum = R.string.free_create_date_num_vip;
		} else {
			freeNum = R.string.free_create_date_num_novip;
		}
		freeNumTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{MyApplication.dataConfig.getPublishLimitToday() + ""}, freeNum));

		// 设置超过免费次数后的价格
		payNumPromtTx.setText(Tool.doubleTrans(MyApplication.dataConfig.getPublishPrivilegePrice().doubleValue()) + "金币");
		// 设置余额
		double balanceNum = MyApplication.user.getFcoin().doubleValue();
		balanceRemindTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{Tool.doubleTrans(balanceNum) + ""}, R.string.reply_date_balance_remind));
		// Replays the current checkbox state so the pay amount and button match it.
		setActualPay(radioImg.getTag());
	}

	/**
	 * 支付或充值
	 *
	 */
	private void goPay() {
		String tag = (String) payOrChargeBtn.getTag();
		if (TextUtils.equals(tag, "pay")) {
			// 支付
			requestBuyCreate(1);
		} else if (TextUtils.equals(tag, "charge")) {
			// 充值
			MobclickAgentUtil.onEventPublishDateGoldBlock();
			// Passes this class as the return target under the same extra key the VIP jump uses.
			jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChargeCreateDateActivity.class);
		}

	}

	/** 支付创建一条相亲 */
	private void requestBuyCreate(int payType) {
		// Only the 易币 actually deducted are sent; with the box unchecked the request carries 0.
		long fcoin = 0;// 选中支付使用的易币数
		String tag = (String) radioImg.getTag();
		if (TextUtils.equals(tag, "selected")) {
			fcoin = needFcoinToDeductionNum;
		}
		showDialog("发布中...");
		// For example, with a price of 5, 20 易币 held and the box checked, actualCoin becomes 3.0
		// and deductionFcoin becomes 20.0.
		createDate.actualCoin = Double.parseDouble("" + actualPayCoinNum);
		createDate.deductionFcoin = Double.parseDouble("" + fcoin);
		// With a picture, the date is posted only from successHC after the upload (333) succeeds;
		// without one it is posted at once as request 112.
		if(dropFile != null){
			// 有图片时先上传图片，成功后再发布
			try {
				YhHttpInterface.UploadIMG(dropFile).sendWithTag(getThis(), 333, "upload_img");
			} catch (FileNotFoundException e) {
				// If the file is not found, nothing is sent.
				e.printStackTrace();
			}
		}else{
			YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
		}
	}

	private void setActualPay(Object tag) {
		String tagStr = (String) tag;
		// 设置中间实际占用金币
		if (TextUtils.equals(tagStr, "unselected")) {
			// Unchecked means the full price: a cap of 50 gives 5 gold.
			actualPayCoinNum = deductionFcoinUpperLimit / 10;
		} else if (TextUtils.equals(tagStr, "selected")) {
			// Checked means the price minus the gold the 易币 cover, e.g. 5 − 2 = 3; deductionCoin
			// is at most cap/10, so this never exceeds the full price.
			actualPayCoinNum = deductionFcoinUpperLimit / 10 - deductionCoin;
		}
		// 显示实际付款
		actualPayCoinNumTx.setText(actualPayCoinNum + "金币");

		// 显示付款或充值
		if (Long.parseLong(Tool.doubleTrans(MyApplication.user.getCoin().doubleValue())) >= actualPayCoinNum) {
			// 余额足够显示支付
			lowBalanceTx.setVisibility(View.GONE);
			// Text and tag are set together; goPay acts only on the tag.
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
	 * 设置抵扣
	 *
	 */
	private void setDeduction() {
		// 设置上限
		deductionFcoinUpperLimit = Long.parseLong(Tool.doubleTrans(MyApplication.dataConfig.getPublishPrivilegePrice().doubleValue())) * 10;
		// 比较易币与上限
		long fcoinNum = Long.parseLong(Tool.doubleTrans(MyApplication.user.getFcoin().doubleValue()));// 用户易币数
		// The cap set above is the price at 10 易币 per gold, e.g. a price of 5 gives 50; holding at
		// least that many covers the whole price.
		if (fcoinNum >= deductionFcoinUpperLimit) {
			// 易币数大于等于上限，按上限易币数抵扣
			needFcoinToDeductionNum = deductionFcoinUpperLimit;// 需要抵扣的易币数等于上限
			deductionCoin = deductionFcoinUpperLimit / 10;// 抵扣掉的金币数
		} else {
			// 易币数小于上限，按用户易币数向下取整
			deductionCoin = Long.parseLong(Tool.doubleTrans(Math.floor(Double.parseDouble("" + (fcoinNum) / 10))));
			// Integer division already drops the remainder, so 37 易币 give 3 gold and use 30,
			// leaving 7 unspent.
			needFcoinToDeductionNum = deductionCoin * 10;// 实际需要的易币数
		}

		// 显示抵扣描述
		deductibleDescTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{needFcoinToDeductionNum + "", deductionCoin + ""}, R.string.reply_date_deductible_desc));
		// 显示右边抵扣掉的金币数量
		rightDeductionCoinTx.setText("-" + deductionCoin + "金币");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_main_left_ll:// 返回键
				finish();
				break;
			case R.id.yh_date_charge_createdate_deductible_radio_img:// 单选框
				String tag = (String) radioImg.getTag();
				if (TextUtils.equals(tag, "unselected")) {
					// 未选中，改为已选中
					radioImg.setImageResource(R.drawable.deduction_box_selct);
					// The tag is flipped before setActualPay runs, and initData re-reads it on
					// later resumes, so the choice survives leaving and returning.
					radioImg.setTag("selected");
					rightDeductionCoinTx.setVisibility(View.VISIBLE);
					// 显示实际付款
					setActualPay("selected");
				} else if (TextUtils.equals(tag, "selected")) {
					// 选中，改为未选中
					radioImg.setImageResource(R.drawable.deduction_box);
					radioImg.setTag("unselected");
					rightDeductionCoinTx.setVisibility(View.GONE);
					// 显示实际付款
					setActualPay("unselected");
				}
				break;
			case R.id.yh_date_charge_createdate_payorcharge_btn:// 支付或充值
				goPay();
				break;
			case R.id.yh_date_charge_createdate_open_vip_tx:// 点击开通VIP
				// After VIP success the target is CreateDateActivity, whereas recharge names this
				// class.
				jump(VipActivity.class, "jump_class_after_openvip_success", CreateDateActivity.class);
				break;

		}
	}

	@Override
	public void successHC(JsonResponse jr, int requestCode) {

		JSONObject json = jr.toJsonObject();
		int ret = 0;
		switch (requestCode) {
			case 901:// 支付成功
				dismissDialog();
				ret = json.optInt("ret");
				if (ret == 0) {
					MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));
					jump(FreeReplyDateActivity.class);

					// 对相亲次数进行相应操作（数量减一）
					MyApplication.dataConfig.setReplyNumToday(MyApplication.dataConfig.getReplyNumToday() - 1);
					MyApplication.save();

					finish();
				} else {
					showToast(json.optString("msg"));
				}
				break;
			case 112:// 发布相亲
				dismissDialog();
				ret = json.optInt("ret");

				if (ret == 0) {
					showToast("发布成功");
					// 缓存发布的联系电话
					SharedPrefs.put("create_date_phone", createDate.phone_no + "");

					// 缓存发布成功后的约会id
					SharedPrefs.putLong("appointmentID", jr.toJsonObject().optLong("date_id"));
					SharedPrefs.putLong("issueID", MyApplication.getUserId_2());
					SharedPrefs.put("pageTag", "CreateDate");

					// Blanks the stored date-theme fields once the publish has succeeded.
					SharedPrefs.put("date_theme_adress", null);
					SharedPrefs.put("date_theme_latitude", null);
					SharedPrefs.put("date_theme_longitude", null);
					SharedPrefs.put("date_theme_id", null);
					SharedPrefs.put("date_theme_img_url", null);

					// CLEAR_TOP together with SINGLE_TOP reuses an existing CreateDateActivity
					// below this one and delivers the extra to it instead of creating a new copy.
					Intent intent = new Intent(getThis(), CreateDateActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("create_am_success", "yes");
					getThis().startActivity(intent);

					// 对发布次数进行相应操作（数量加一）
					MyApplication.dataConfig.setPublishedNumToday(MyApplication.dataConfig.getPublishedNumToday() + 1);

					// Balances are taken from the response rather than computed locally from the
					// amounts sent.
					MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));

					MobclickAgentUtil.onEventPublishDateSuccess();
					AnalyticsEvents.createDate();
					finish();
				} else {
					showToast(jr.toJsonObject().optString("msg"));
				}
				break;
				case 333://  上传图片成功
				    // On success the dialog stays up because the publish request follows at once;
				    // only the failure branch closes it.
				    ret = json.optInt("ret");
					if (ret == 0) {
						dateImgUrl = jr.toJsonObject().optString("file_name");
						// The file_name returned by the upload becomes the date's img_url before
						// posting.
						createDate.img_url = dateImgUrl;
						YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
					} else {
						dismissDialog();
						showToast(jr.toJsonObject().optString("msg"));
					}
				    break;
		}

	}

}
