package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.ContextClickListener;

/**
 * 带分段切换的顶部：左边图标+文字（或左边按钮），中间两个分段按钮（普通组或带红点组），右边文字或图标
 */
public class TopSegmentView extends ContextClickListener {

	public View view; // 父容

	public LinearLayout leftImgTextLy, leftLy, rightLy, centerLy, centerControlRedLy;
	public ImageView leftImgTextImg, rightImg, newThemeRedImg;
	public TextView leftImgTextTx, rightTx;
	public RadioGroup centerControlRg;
	public RadioButton firstRb, secondRb, firstWithRedRb, secondWithRedRb;

	public TopSegmentView(Context context, View view) {
		super(context);
		this.view = view;
		leftImgTextLy = (LinearLayout) view.findViewById(R.id.top_segment_left_img_text_ll);
		leftImgTextImg = (ImageView) view.findViewById(R.id.top_segment_left_img);
		leftImgTextTx = (TextView) view.findViewById(R.id.top_segment_left_tx);
		leftLy = (LinearLayout) view.findViewById(R.id.top_segment_left_ll);
		centerLy = (LinearLayout) view.findViewById(R.id.top_segment_center_ll);
		centerControlRg = (RadioGroup) view.findViewById(R.id.top_center_segment_rg);
		firstRb = (RadioButton) view.findViewById(R.id.top_center_segment_first_rb);
		secondRb = (RadioButton) view.findViewById(R.id.top_center_segment_second_rb);
		centerControlRedLy = (LinearLayout) view.findViewById(R.id.top_center_segment_red_ll);
		firstWithRedRb = (RadioButton) view.findViewById(R.id.top_center_segment_red_first_rb);
		secondWithRedRb = (RadioButton) view.findViewById(R.id.top_center_segment_red_second_rb);
		newThemeRedImg = (ImageView) view.findViewById(R.id.top_center_segment_red_img);
		rightLy = (LinearLayout) view.findViewById(R.id.top_segment_right_ll);
		rightTx = (TextView) view.findViewById(R.id.top_segment_finish_tx);
		rightImg = (ImageView) view.findViewById(R.id.top_segment_right_img);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击由调用方通过公开的控件处理
	 */
	@Override
	public void onClick(View v) {
	}

}
