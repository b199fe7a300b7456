/*
 * Confirmation dialog that shows a prompt line with cancel and confirm buttons. The themed
 * constructor inflates the layout, sizes the window and looks up the three public views, which
 * callers then fill in and wire up themselves.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 跟异性发起的提示信息dialog
 * 
 *
 */
public class PromptDialog extends Dialog {
	public  Button cancelBtn;
	public  Button confirmBtn;
	public TextView promptTx;
	private View view;
	private Window window = null;
	
	public PromptDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Only this constructor inflates the layout and assigns the public views. With the
	 * one-argument constructor they stay null.
	 */
	public PromptDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.yh_main_promptdialog, null);
		setContentView(view);
		window = getWindow();
		window.setLayout(-1, -2);
		init();

	}

	void init() {
		promptTx = (TextView) view.findViewById(R.id.jm_main_prompt_tx);
		cancelBtn = (Button) view.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmBtn = (Button) view.findViewById(R.id.jm_main_prompt_confirm_btn);
		
	}
	
}
