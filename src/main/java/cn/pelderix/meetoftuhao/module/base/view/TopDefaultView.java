/*
 * Wraps a shared top-bar layout. The constructor looks up the left and right buttons, title, right
 * text and right image, and makes the bar visible. initTop then shows only the parts it is given.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.ContextClickListener;

/**
 * 默认的一个页面顶部
 */
public class TopDefaultView extends ContextClickListener {

	public View view; // 父容

	public Button leftBtn; // 左边按钮
	public Button rightBtn;
	public TextView centerTx, rightTx; // 中间的标题
	public ImageView rightImg;

	/**
	 * Shows the bar as soon as it is wrapped, even before initTop runs.
	 */
	public TopDefaultView(Context context,View view) {
		super(context);
		this.view=view;
		leftBtn = (Button) view.findViewById(R.id.top_default_left_btn);
		rightBtn = (Button) view.findViewById(R.id.top_default_right_btn);
		rightImg = (ImageView) view.findViewById(R.id.top_default_right_img);
		centerTx = (TextView) view.findViewById(R.id.top_default_center_tx);
		rightTx = (TextView) view.findViewById(R.id.top_default_rightTx);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化 赋值
	 * 
	 * @param leftId
	 *            左边按钮的背景资源id
	 * @param centerStr
	 *            显示的文本
	 */
	public void initTop(Integer leftId, String centerStr) {
		// Both views are hidden first, so a null argument hides a part that an earlier call
		// showed. For example, initTop(null, title) leaves only the title visible. The right-side
		// views are not touched here.
		leftBtn.setVisibility(View.GONE);
		centerTx.setVisibility(View.GONE);
		if (leftId != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(leftId);
		}
		if (centerStr != null) {
			centerTx.setVisibility(View.VISIBLE);
			centerTx.setText(centerStr);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
