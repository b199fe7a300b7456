/*
 * Runs a phone-credit claim screen whose layout depends on the status the server reports for the
 * user. find binds the views and requests the VIP price config (request 123), and every onResume
 * requests the phone-bill state (request 111); successHC routes both by request code. Request 123
 * fills a ListView of names that a Timer scrolls every two seconds, and request 111 picks a layout
 * by status. Claiming checks the phone number, confirms it in a reused DatePromptDialog and sends
 * request 222, after which the number is saved per user and the screen closes.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 充值话费活动 */
public class PrepaidActivity extends BaseActivity {

	/** 各种组件声明 */
	private ImageView proportion_img;
	private TextView status_tx, price_tx, time_tx, repeat_tx;
	private LinearLayout return_ll, below_ll,noreceive_ll, above_ll;
	private EditText phone_et;
	private Button bill_btn, vip_btn;
	/**
	 * Number read from phone_et when the claim button is tapped. The 222 handler saves whatever
	 * this field holds when the response arrives.
	 */
	private String phoneNum;
	private RelativeLayout proportion_rl;
	private TextView proportion_tx, details_tx;// 显示进度条的比例，活动细节
	ClipDrawable mydrawable;

	private DatePromptDialog datePromptDialog;

	// 滚动相关定义组件
	private ListView phone_lv;
	private BillNameAdapter billNameAdapter;
	// 滚动定时器
	Timer autoUpdate;
	/**
	 * Next scroll position. Each tick increments it before scrolling, so the first scroll targets
	 * position 5, or 0 when the list has five or fewer items.
	 */
	int index = 4;
	/**
	 * handleMessage does nothing; this handler is only passed to BillNameAdapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private Vip vip;

	/** 各种组件事件开始 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.prepaid_return_ll:
				finish();
				break;
			// 立即领取话费点击事件
			case R.id.prepaid_bill_btn:
				phoneNum = getText(phone_et);// 先获取填写的手机号
				if (TextUtils.isEmpty(phoneNum)) {
					showToast("手机号不能为空");
				} else {
					if (!Tool.isPhone(phoneNum)) {
						showToast("手机号格式不对");
					} else {
						// The dialog and its cancel button are built once and reused. The prompt
						// text and confirm listener are reset on every tap, because phoneNum may
						// differ.
						if (datePromptDialog == null) {
							datePromptDialog = new DatePromptDialog(
									PrepaidActivity.this, R.style.Dialog);
							datePromptDialog.cancelBtn.setText("返回");
							datePromptDialog.confirmBtn.setText("提交");
							datePromptDialog.cancelBtn
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											datePromptDialog.dismiss();
										}
									});
						}
						datePromptDialog.setPromptTx(phoneNum
								+ "\r\n请确保您所填写的手机号是您自己或朋友的，否则就便宜别人了哦");
						datePromptDialog
								.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {

									@Override
									public void onClickListener() {
										showMyProgressDialog("");
										YhHttpInterface.collarCalls(phoneNum)
												.send(getThis(), 222);
									}
								});
						datePromptDialog.show();
					}

				}

				break;
			case R.id.prepaid_below_ll:
				jump(GainFcionActivity.class);
				break;
			// VIP续费点击事件
			case R.id.prepaid_vip_btn:
				// Actual VIPs go to renewal. Others open VipActivity with PrepaidActivity named as
				// the class to jump to after VIP is opened.
				if (MyApplication.isActualVip()) {
					jump(VipRenewActivity.class);
				} else {
					jump(VipActivity.class, "is_show_free_desc", "no",
							"jump_class_after_openvip_success",
							PrepaidActivity.class);
				}
				break;
				// 跳转到活动细节界面，说明
			case R.id.prepaid_details_tx:
				jump(EventDetailsActivity.class);
				break;

			}
		}
	};

	/** 各种组件事件结束 */

	/** 查找各种组件获取数据 */
	private void find() {
		showMyProgressDialog("");// 弹出加载提示框
		YhHttpInterface.vipPriceConfig(1).send(getThis(), 123);
		return_ll = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		return_ll.setOnClickListener(clickListener);
		above_ll = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		below_ll = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		below_ll.setOnClickListener(clickListener);
		noreceive_ll = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		proportion_img = (ImageView) findViewById(R.id.prepaid_proportion_img);
		status_tx = (TextView) findViewById(R.id.prepaid_status_tx);
		price_tx = (TextView) findViewById(R.id.prepaid_price_tx);
		time_tx = (TextView) findViewById(R.id.prepaid_time_tx);
		phone_et = (EditText) findViewById(R.id.prepaid_phone_et);
		repeat_tx = (TextView) findViewById(R.id.prepaid_repeat_tx);
		bill_btn = (Button) findViewById(R.id.prepaid_bill_btn);
		bill_btn.setOnClickListener(clickListener);
		vip_btn = (Button) findViewById(R.id.prepaid_vip_btn);
		vip_btn.setOnClickListener(clickListener);
		proportion_rl = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportion_tx = (TextView) findViewById(R.id.prepaid_proportion_tx);
		details_tx = (TextView) findViewById(R.id.prepaid_details_tx);
		details_tx.setOnClickListener(clickListener);

		// The cast requires proportion_img's drawable to be a ClipDrawable; its level sets how
		// much of the progress bar shows.
		mydrawable = (ClipDrawable) proportion_img.getDrawable();
		// 查找滚动的ListVIew
		phone_lv = (ListView) findViewById(R.id.vip_phone_lv);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		find();

	}

	@Override
	protected void onResume() {
		super.onResume();
		showMyProgressDialog("");
		// Requests the claim state again on every resume (request 111) and closes any confirmation
		// dialog left showing.
		YhHttpInterface.phoneBill().send(getThis(), 111);
		if (datePromptDialog != null && datePromptDialog.isShowing()) {
			datePromptDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the scroll timer so its ticks stop posting scrolls to phone_lv once the screen is
		// destroyed.
		if (autoUpdate != null) {
			autoUpdate.cancel();
		}
		super.onDestroy();
	}

	// 网络请求回调成功后显示请求数据
	@Override
	public void successHC(JsonResponse jj, int requestCode) {
		super.successHC(jj, requestCode);
		JSONObject jo = jj.toJsonObject();
		dismissDialog();
		// A non-zero ret shows the server msg and stops here, whatever the request code.
		if (jo.optInt("ret") != 0) {
			showToast(jo.optString("msg"));
			return;
		}
		switch (requestCode) {
		// 根据status判断所处的状态显示不同的视图
		case 111:
			// Status 1: the claim is open, the button stays enabled and the progress bar is
			// hidden.
			if (jo.optInt("status") == 1) {
				above_ll.setVisibility(View.VISIBLE);
				below_ll.setVisibility(View.VISIBLE);
				proportion_rl.setVisibility(View.GONE);
				status_tx.setText("本次可领取话费：");
				price_tx.setText("20元");
				time_tx.setText("领取时间 ：" + jo.optString("start_date") + "-"
						+ jo.optString("end_date"));
				// 显示服务端返回的手机号
				if (jo.optString("phone_num").equals("0")) {
					phone_et.setText("");
				} else {
					phone_et.setText(jo.optString("phone_num"));
				}
				details_tx.setVisibility(View.VISIBLE);
			} else if (jo.optInt("status") == 2) {
				above_ll.setVisibility(View.VISIBLE);
				status_tx.setText("您还未到领取话费时间，不可领取！");
				price_tx.setVisibility(View.GONE);
				time_tx.setText("下次领取时间 ："
						+ jo.optString("start_date")
						+ "-"
						+ jo.optString("end_date"));
				bill_btn.setBackgroundResource(R.drawable.btn_withdrawal_grey);
				bill_btn.setEnabled(false);
				// 显示服务端返回的手机号
				if (jo.optString("phone_num").equals("0")) {
					phone_et.setText("");
				} else {
					phone_et.setText(jo.optString("phone_num"));
				}
				details_tx.setVisibility(View.VISIBLE);
			} else if (jo.optInt("status") == 3) {
				above_ll.setVisibility(View.VISIBLE);
				below_ll.setVisibility(View.VISIBLE);
				status_tx.setText("本次可领取话费：");
				price_tx.setText("20元");
				proportion_tx.setText(jo.optInt("task_count") + "/"
						+ jo.optInt("all_task_count"));
				time_tx.setText("领取时间：" + jo.optString("start_date") + "-"
						+ jo.optString("end_date"));
				mydrawable
						.setLevel(jo.optInt("task_count") * 10000
								/ jo.optInt("all_task_count"));
				bill_btn.setBackgroundResource(R.drawable.btn_withdrawal_grey);
				bill_btn.setEnabled(false);
				// 显示服务端返回的手机号
				if (jo.optString("phone_num").toString().equals("0")) {
					phone_et.setText("");
				} else {
					phone_et.setText(jo.optString("phone_num"));
				}
				details_tx.setVisibility(View.VISIBLE);
				// 不可领取时显示的视图
			} else if (jo.optInt("status") == 4) {
				noreceive_ll.setVisibility(View.VISIBLE);
				vip_btn.setVisibility(View.VISIBLE);
				details_tx.setVisibility(View.GONE);
			} else if (jo.optInt("status") == 5) {
				noreceive_ll.setVisibility(View.VISIBLE);
				vip_btn.setVisibility(View.VISIBLE);
				details_tx.setVisibility(View.GONE);
			}
			break;
		case 123:
			if (jo.optInt("ret") == 0) {
				vip = JsonToObj.jsonToVip(jo);
				// The list and timer are set up only when the config has at least one name.
				if (vip.getPhoneBillName()!= null
						&& vip.getPhoneBillName().size() > 0) {
					billNameAdapter = new BillNameAdapter(getThis(),
							vip.getPhoneBillName(), handler);
					phone_lv.setAdapter(billNameAdapter);

					// Timer ticks run off the main thread, so each tick posts the scroll through
					// runOnUiThread. Ticks start at once and repeat every 2000 ms until onDestroy
					// cancels the timer.
					autoUpdate = new Timer();// 滚动ListView
					autoUpdate.schedule(new TimerTask() {
						@Override
						public void run() {
							PrepaidActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									index++;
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
				showToast(jj.getString2("msg"));
			}
			break;
		case 222:
			showToast(jo.optString("msg"));
			// Saves the submitted number under a key ending in the user's id, then closes the
			// screen.
			SharedPrefs.put(
					"vip_phone_bill" + MyApplication.user.getUserId(),
					phoneNum);
			finish();
			break;
		}
	}

}
