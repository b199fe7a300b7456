package cn.pelderix.meetoftuhao.module.find.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 每日签到奖励弹框：银币数量（added_ll/addedTx + 银币图标）或礼物（名称 + 礼物图片），点“知道了”关闭
 */
public class SignDialog extends Dialog {

	public LinearLayout added_ll;
	public TextView nameTx, addedTx;
	public ImageView cionImg, goodsImg;

	public SignDialog(int theme, Context context) {
		super(context, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		added_ll = (LinearLayout) findViewById(R.id.sign_dialog_added_ll);
		addedTx = (TextView) findViewById(R.id.sign_dialog_added_tx);
		nameTx = (TextView) findViewById(R.id.sign_dialog_name_tx);
		cionImg = (ImageView) findViewById(R.id.sign_dialog_coin_img);
		goodsImg = (ImageView) findViewById(R.id.sign_dialog_goods_img);
		findViewById(R.id.sign_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
