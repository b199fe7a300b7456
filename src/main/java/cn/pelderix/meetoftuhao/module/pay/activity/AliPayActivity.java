/*
 * Starts an Alipay payment for an order string on a background thread and reports the outcome on
 * the handler's thread. Pay hands the string to PayTask, and the raw result comes back as an
 * SDK_PAY_FLAG message. The handler parses that result with PayResult, shows a toast, and
 * broadcasts a success or failure intent tagged with way2pay 1, so other screens learn the outcome
 * from broadcasts, not from a return value.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/****************************************************
 * 支付宝支付
 *****************************************************/
public class AliPayActivity {

	public AliPayActivity(Activity activity) {
		super();
		this.activity = activity;
	}

	Activity activity;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object. That thread, such as the main thread, must have a looper for the toasts here to
	 * work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String memo=payResult.getMemo();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent(
							"action_order_payment_success").putExtra(
							"way2pay", 1));
					// Only status 9000 breaks here. Every other status, including 8000 and codes
					// not listed, falls through to the failure broadcast carrying the status and
					// memo.
					break;
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.equals(resultStatus, "4000")) {
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "6002")) {
					Toast.makeText(activity, "网络出错", Toast.LENGTH_SHORT).show();
				}
				activity.sendBroadcast(new Intent("action_order_payment_failed")
				.putExtra("way2pay", 1).putExtra("errCode", resultStatus).putExtra("errString", memo));
				break;
			case SDK_CHECK_FLAG:
				Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	public void Pay(final String alipayURL) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// The result string is only available once this call returns, so it runs on
				// payThread rather than on the caller's thread.
				String result = alipay.pay(alipayURL, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

}
