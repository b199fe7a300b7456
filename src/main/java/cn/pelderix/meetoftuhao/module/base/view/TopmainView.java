package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.ContextClickListener;

/**
 * 相亲页面的顶部：左边返回，中间标题（或切换按钮组），右边“完成”文字或图标按钮
 */
public class TopmainView extends ContextClickListener {

	public View view; // 父容

	public LinearLayout backLy, centerLy;
	public TextView centerTx, finishTx;
	public ImageView cratedateImg;
	public RadioGroup radioGroup;

	public TopmainView(Context context, View view) {
		super(context);
		this.view = view;
		backLy = (LinearLayout) view.findViewById(R.id.top_main_left_ll);
		centerLy = (LinearLayout) view.findViewById(R.id.top_main_center_ll);
		centerTx = (TextView) view.findViewById(R.id.top_main_center_tx);
		radioGroup = (RadioGroup) view.findViewById(R.id.top_main_center_rg);
		finishTx = (TextView) view.findViewById(R.id.top_main_finish_tx);
		cratedateImg = (ImageView) view.findViewById(R.id.top_main_cratedate_img);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击由调用方通过公开的控件处理
	 */
	@Override
	public void onClick(View v) {
	}

}
