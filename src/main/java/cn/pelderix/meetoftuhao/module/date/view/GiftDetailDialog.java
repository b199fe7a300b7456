/*
 * A dialog that shows one gift from the comment list: its image, name and amount. The caller fills
 * the public widgets after construction and before showing it. Only the themed constructor sets
 * the content.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 评论礼物列表---礼物dialog
 * 
 */
public class GiftDetailDialog extends Dialog {
	public SimpleDraweeView giftImg;
	public TextView giftName, moneyNumTx;
	private Window window = null;
	private View view;

	/**
	 * This constructor sets no content view, so giftImg, giftName and moneyNumTx stay null.
	 */
	public GiftDetailDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(true);
	}

	public GiftDetailDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(
				R.layout.yh_date_replylist_gift_dialog, null);
		this.setContentView(view);
		// Wraps the window to its content and centres it on screen.
		window = getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		init();

	}

	/**
	 * Needs the view inflated in the themed constructor before it can bind the three widgets.
	 */
	void init() {
		giftImg = (SimpleDraweeView) view.findViewById(R.id.yh_date_replylist_gift_detail_img);
		giftName = (TextView) view.findViewById(R.id.yh_date_replylist_gift_detail_name_tx);
		moneyNumTx = (TextView) view.findViewById(R.id.yh_date_replylist_gift_detail_num_tx);
	}
}
