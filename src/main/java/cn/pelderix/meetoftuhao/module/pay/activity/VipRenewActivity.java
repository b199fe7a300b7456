/*
 * Lists VIP renewal packages. On create it requests the price config with argument 0 under request
 * code 123, and the reply fills the package list using VipActivity's height helper. Tapping a
 * package sends message 123 to the handler, which builds a PayTag at the full price, opens
 * PayActivity1 and finishes this screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;

import frame.http.model.JsonResponse;

public class VipRenewActivity extends BaseActivity {

	// 返回
	private LinearLayout back_ly;
	// VIP礼包
	private ListView package_lv;
	// VIP礼包适配器
	private VipTagAdapter tagAdapter;
	private Vip vip;
	private PayTag payTag;
	private VipTag tag;
	/**
	 * These fields keep the most recent selection and are overwritten on each tap.
	 */
	private Integer position;
	private Boolean return_phone_bill = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);

		find();

		showMyProgressDialog("");
		// Request code 123 routes the reply to successHC, which dismisses the progress dialog.
		YhHttpInterface.vipPriceConfig(0).send(getThis(), 123);
	}

	private void find() {
		// VIP礼包
		package_lv = (ListView) this.findViewById(R.id.vip_renew_package_lv);

		// 返回
		back_ly = (LinearLayout) this.findViewById(R.id.vip_renew_back_ly);
		back_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VipRenewActivity.this.finish();
			}
		});
	}

	@Override
	public void successHC(JsonResponse response, int requestCode) {
		dismissDialog();
		switch (requestCode) {

		// 会员界面
		case 123:

			if (response.toJsonObject().optInt("ret") == 0) {
				vip = JsonToObj.jsonToVip(response.toJsonObject());
				// 开通Vip
				tagAdapter = new VipTagAdapter(getThis(), vip.getVipTag(), handler);
				package_lv.setAdapter(tagAdapter);
				// Called after setAdapter, because the helper returns early when there is no
				// adapter.
				VipActivity.setListViewHeightBasedOnChildren(package_lv);
			} else {
				showToast(response.getString2("msg"));
			}
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 选择购买Vip项目
			case 123:
				// msg.obj is the tapped row index; a null index is ignored.
				position = (Integer) msg.obj;
				if (position != null) {
					tag = vip.getVipTag().get(position);
					payTag = new PayTag();
					payTag.setId(tag.getId());
					// No cash coupon is applied here, so the full price is sent.
					payTag.setPrice(tag.getPrice_rmb() + "");
					payTag.setText(tag.getText() + "");
					payTag.setTab("Vip");
					int phone_bill = tag.getReturn_phone_bill();
					// Any non-zero value counts as true.
					if (phone_bill == 0) {
						return_phone_bill = false;
					} else {
						return_phone_bill = true;
					}
					payTag.setReturn_phone_bill(return_phone_bill);
					// 所有入口会员支付
					Intent intent = new Intent();
					intent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PayTag", payTag);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here means leaving the payment screen returns to the screen below
					// this one.
					finish();
				}
				break;
			}
		};
	};
}
