/*
 * Shows the VIP purchase screen. On create it copies the entry extras into static MyApplication
 * fields and requests the price config under request code 123. When the reply arrives it fills the
 * package, privilege and phone-bill lists, and starts a timer that keeps scrolling the bill list.
 * Tapping a package sends message 123 to the handler, which builds a PayTag (subtracting any cash
 * coupon) and opens PayActivity1. MyApplication.isActualVip decides which header block is shown
 * and whether leaving the screen first goes through an exit prompt.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipPrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.http.model.JsonResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {

	private LinearLayout back_ly, bill_ll, phone_ll;
	// 循环列表参数
	Timer autoUpdate;
	private ListView package_lv, phone_lv, privileges_lv;
	private VipTagAdapter tagAdapter;
	// 账单
	private BillNameAdapter billNameAdapter;
	private VipPrivilegesAdapter privilegesAdapter;// 特权
	private Vip vip;
	private RelativeLayout isvip_rl, freeDescRl;
	private SimpleDraweeView head_img;
	private TextView name_tx, endtime_tx;
	private ImageView renew_img;
	private LinearLayout novip_ll;
	// 是否显示免费描述
	private String isShow = "yes";
	private boolean isFromSayHello;

	// 账单列表滚动位置
	int index = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MobclickAgentUtil.onEventAllVipInterceptBlock();

		// Must run before find(), which reads isShow to choose between the free description and
		// the bill layout.
		getIntentValue();

		setContentView(R.layout.vip_main);

		find();

		showMyProgressDialog("");
		// Request code 123 routes the reply to the 123 branch of successHC, which also dismisses
		// this progress dialog.
		YhHttpInterface.vipPriceConfig(1).send(getThis(), 123);

		AnalyticsEvents.enterVip();
	}

	private Boolean return_phone_bill = false;
	/**
	 * Messages come from the adapters built in successHC, so vip and tagAdapter are already set
	 * when a message arrives; what 123 carries the tapped row index in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 选择购买Vip项目
			case 123:
				Integer position = (Integer) msg.obj;
				// A null position is ignored; a non-null one indexes vip.getVipTag() directly.
				if (position != null) {
					VipTag tag = vip.getVipTag().get(position);
					PayTag payTag = new PayTag();
					payTag.setId(tag.getId());
					payTag.setType(tag.getType());
					// 优惠券 不为空
					if (tagAdapter.getCashCoupon() != null) {
						// Price minus coupon, clamped at zero: price 30 with coupon 10 gives
						// "20.0", and price 30 with coupon 50 gives -20, clamped to "0.0".
						double couponValue = tag.getPrice_rmb()
								- tagAdapter.getCashCoupon().getCouponValue();
						couponValue = couponValue > 0 ? couponValue : 0;

						payTag.setPrice(couponValue + "");
					} else {
						payTag.setPrice(tag.getPrice_rmb() + "");
					}

					payTag.setText(tag.getText());
					payTag.setTab("Vip");

					payTag.setVipDetailDesc(tag.getVipDetailDesc());
					
					// Any non-zero value counts as true, not only 1.
					int phone_bill = tag.getReturn_phone_bill();

					if (phone_bill == 0) {
						return_phone_bill = false;
					} else {
						return_phone_bill = true;
					}
					payTag.setReturn_phone_bill(return_phone_bill);

					// 选择会员支付方式
					MobclickAgentUtil.onEventChatVipPaymentOptions();

					// 所有入口会员支付
					Intent intent = new Intent();
					intent.setClass(VipActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PayTag", payTag);
					bundle.putBoolean("isFromSayHello", isFromSayHello);
					// 暂存优惠券
					bundle.putSerializable("cashCoupon",
							tagAdapter.getCashCoupon());
					intent.putExtras(bundle);
					startActivity(intent);

					// 事件打点
					if (isFromSayHello) {
						// 打点
						MobclickAgentUtil.onEventSayHelloChoiceVip(payTag
								.getPrice());
					}
				}
				break;
			}
		};
	};

	private void getIntentValue() {
		// Intent获取传来的值
		Class<?> activity = (Class<?>) getIntent().getSerializableExtra(
				"jump_class_after_openvip_success");

		String becauseWhoUserId = getIntent().getStringExtra(
				"because_who_user_id");
		String isShow = getIntent().getStringExtra("is_show_free_desc");
		// 是否来自聊天界面
		isFromSayHello = getIntent().getBooleanExtra("isFromSayHello", false);

		// 判断数据是否为空
		if (!TextUtils.isEmpty(isShow)) {
			this.isShow = isShow;
		}

		// 判断数据是否为空
		if (!TextUtils.isEmpty(becauseWhoUserId)) {
			// Static application-wide fields that outlive this activity; an empty extra leaves
			// whatever value an earlier entry stored.
			MyApplication.becauseWhoUserId = becauseWhoUserId;
		}

		if (activity != null) {
			MyApplication.returnClassAfterPay = activity;
		}

		// 埋点：从上一个页面进入开通会员
		if (isFromSayHello) {
			MobclickAgentUtil.onEventSayHelloEnterVip();
		}

	}

	private void find() {
		// 直接购买VIP
		bill_ll = (LinearLayout) this.findViewById(R.id.vip_phone_bill_ll);
		phone_ll = (LinearLayout) this.findViewById(R.id.vip_phone_ll);
		freeDescRl = (RelativeLayout) this
				.findViewById(R.id.vip_novip_free_desc_rl);
		// 是会员
		isvip_rl = (RelativeLayout) this.findViewById(R.id.vip_isvip_rl);
		// 不是会员
		novip_ll = (LinearLayout) this.findViewById(R.id.vip_novip_ll);

		// Vip 礼包
		package_lv = (ListView) this.findViewById(R.id.vip_package_lv);
		// 手机账单
		phone_lv = (ListView) this.findViewById(R.id.vip_phone_lv);
		// Vip 特权
		privileges_lv = (ListView) this.findViewById(R.id.vip_privileges_lv);
		// UI

		head_img = (SimpleDraweeView) this.findViewById(R.id.vip_head_img);
		name_tx = (TextView) this.findViewById(R.id.vip_name_tx);
		renew_img = (ImageView) this.findViewById(R.id.vip_renew_img);
		renew_img.setOnClickListener(listener);
		endtime_tx = (TextView) this.findViewById(R.id.vip_endtime_tx);

		back_ly = (LinearLayout) findViewById(R.id.vip_back_ly);
		back_ly.setOnClickListener(listener);

		// 会员时间显示
		notifySurplusTime();

		// 充值vip免费描述显示
		if (TextUtils.equals(isShow, "yes")) {
			freeDescRl.setVisibility(View.VISIBLE);
			bill_ll.setVisibility(View.GONE);
		} else {
			freeDescRl.setVisibility(View.GONE);
			bill_ll.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shared by the back and renew views; renew opens VipRenewActivity and leaves this screen open
	 * underneath.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.vip_back_ly:
				// Non-members must confirm in the exit dialog; members leave at once, matching
				// doback.
				if (!MyApplication.isActualVip()) {
					showExitDialog();
				} else {
					VipActivity.this.finish();
				}
				break;
			// 续费
			case R.id.vip_renew_img:
				jump(VipRenewActivity.class);
				break;
			}
		}
	};

	// 会员时间显示
	private void notifySurplusTime() {
		// Members see their name, avatar and remaining days, and the phone-bill block is hidden;
		// non-members see the purchase block instead.
		if (MyApplication.isActualVip()) {
			isvip_rl.setVisibility(View.VISIBLE);
			novip_ll.setVisibility(View.GONE);
			// 手机账单隐藏
			phone_ll.setVisibility(View.GONE);
			name_tx.setText(MyApplication.user.getName());
			head_img.setImageURI(Uri.parse(Tool
					.checkUrl(MyApplication.user.getHeadUrl())));
			// time() returns whole days truncated toward zero, and 0 when the end time cannot be
			// parsed.
			endtime_tx.setText("剩余会员时间："
					+ time(MyApplication.user.getVip_endtime()) + "天");
		} else {
			phone_ll.setVisibility(View.VISIBLE);
			isvip_rl.setVisibility(View.GONE);
			novip_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 动态设置ListView的高度
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Returns early when no adapter is set, so call it after setAdapter.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {

			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated and measured with unspecified specs (0, 0), and the row heights
			// are summed.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
		// 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 退出提醒框
	 */
	private void showExitDialog() {
		// Staying keeps the activity open; only onExit finishes it.
		PayPromptDialog dialog = new PayPromptDialog(this, 1);
		dialog.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {

			@Override
			public void onStay() {

			}

			@Override
			public void onExit() {
				VipActivity.this.finish();
			}
		});
		dialog.show();
	}

	private long time(String ts) {
		long day = 0;
		// A new formatter is made on every call, and the end time must match this pattern exactly.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date currentDate = new Date(System.currentTimeMillis());
			Date maxDate = sdf.parse(ts);
			long interval = (maxDate.getTime() - currentDate.getTime());
			// Integer division drops partial days: 36 hours left gives 1, and an end time already
			// past gives 0 or a negative count.
			day = interval / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
		}
		return day;
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Hardware back follows the same rule as the on-screen back button; returning true
		// consumes the key.
		if (!MyApplication.isActualVip()) {
			showExitDialog();
			return true;
		} else {
			return super.doback(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent; getIntentValue is not run again, so the new extras take
		// effect only where getIntent is read later.
		setIntent(intent);
	}

	/**
	 * 循环Listview
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁Timer
		if (autoUpdate != null) {
			// Stops the repeating scroll task; without this, the timer thread keeps posting
			// scrolls to a destroyed list.
			autoUpdate.cancel();
			autoUpdate = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值成功后回归页面
		notifySurplusTime();
	}

	@Override
	public void successHC(JsonResponse response, int requestCode) {
		// Dismisses the progress dialog for every request code before branching.
		dismissDialog();
		JSONObject rs = response.toJsonObject();
		switch (requestCode) {
		case 114:
			int code1 = rs.optInt("code");
			if (code1 == 0) {

				try {
					// If payData is missing, pd is null and optString throws; the catch turns
					// that, or a failing startActivity, into a toast.
					JSONObject pd = rs.optJSONObject("payData");
					String url = pd.optString("deeplink");
					Uri parse = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, parse);
					startActivity(intent);
				} catch (Exception e) {
					showToast("出现未知错误");
				}

			} else {
				showToast(response.getString2("status"));
			}
			break;
		// On success it shows a confirm-only dialog, because the cancel button is hidden.
		case 115:
			int code2 = rs.optInt("code");
			if (code2 == 0) {

				DatePromptDialog datePromptDialog = new DatePromptDialog(this,
						R.style.Dialog);
				datePromptDialog.setPromptTx(response.getString2("status")
						+ "\r\n" + "这个弹框代表免密支付成功，即已签约用户直接扣款");
				datePromptDialog.cancelBtn.setVisibility(View.GONE);
				datePromptDialog.confirmBtn.setText("确定");
				datePromptDialog.show();

			} else {
				showToast(response.getString2("status"));
			}
			break;

		case 116:
			int code3 = rs.optInt("code");
			if (code3 == 0) {
				showToast("解约成功");
			} else {
				showToast(response.getString2("info"));
			}
			break;

		case 117:
			int code4 = rs.optInt("code");
			if (code4 == 0) {

				try {
					JSONObject pd = rs.optJSONObject("payData");
					String url = pd.optString("deeplink");
					Uri parse = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, parse);
					startActivity(intent);
				} catch (Exception e) {
					showToast("出现未知错误");
				}

			} else {
				showToast(response.getString2("msg"));
			}
			break;

		// 会员界面
		case 123:

			// The price config reply uses "ret", not "code" as the branches above do.
			int ret = rs.optInt("ret");
			if (ret == 0) {
				vip = JsonToObj.jsonToVip(rs);

				// 开通Vip
				tagAdapter = new VipTagAdapter(
						getThis(), vip.getVipTag(), handler);
				// The handler reads the coupon back from the adapter when pricing a selection.
				tagAdapter.setCashCoupon(vip.getUserCashCoupon());

				package_lv.setAdapter(tagAdapter);
				// Sized after setAdapter so the helper can measure the rows.
				setListViewHeightBasedOnChildren(package_lv);

				// 特权图文说明
				privilegesAdapter = new VipPrivilegesAdapter(
						getThis(), vip.getPrivileges(), handler);
				privileges_lv.setAdapter(privilegesAdapter);
				setListViewHeightBasedOnChildren(privileges_lv);

				// VIP账单

				if (vip.getPhoneBillName() != null
						&& vip.getPhoneBillName().size() > 0) {
					billNameAdapter = new BillNameAdapter(getThis(), vip
							.getPhoneBillName(), handler);
					phone_lv.setAdapter(billNameAdapter);

					// Starts immediately and then ticks every 2000 ms. The scroll is posted to the
					// UI thread because the ListView must not be touched from the timer thread.
					autoUpdate = new Timer();
					autoUpdate.schedule(new TimerTask() {
						public void run() {
							VipActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									index++;
									// Wraps to the first row once index reaches the row count, so
									// the list cycles endlessly.
									if (index >= phone_lv.getCount()) {
										index = 0;
									}
									phone_lv.smoothScrollToPosition(index);
								}
							});
						}
					}, 0, 2000);
				}

			} else {
				showToast(response.getString2("msg"));
			}
			break;

		}

	}

}
