/*
 * Offers six female temperament choices as tappable rows; each click sends its label and a fixed
 * level from 1 to 6 to the registered listener, then dismisses. The themed constructor inflates
 * the layout, fills the window's width and calls setView to find the rows in that content. Only
 * afterwards does it attach the handlers. The one-argument constructor builds no content and wires
 * nothing.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

public class PersonalDetailsEditor_WomanpiontDialog  extends Dialog{
	private Window window = null;
	private womanpiontClickListener womanpiontClickListener;
	private View view;
	private LinearLayout temperament1, temperament2, temperament3, temperament4, temperament5, temperament6;


	public PersonalDetailsEditor_WomanpiontDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public PersonalDetailsEditor_WomanpiontDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.yh_user_personaldetail_womanpiontdialog, null);
		setContentView(view);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setView();
		temperament1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Row n sends level n, so the first row sends 1 and the sixth sends 6; the male
				// dialog uses 7 to 12 for its rows.
				womanpiontClickListener.onwomanpiont("嫩萝莉", 1);
				dismiss();
			}
		});
		temperament2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				womanpiontClickListener.onwomanpiont("成熟女人", 2);
				dismiss();
			}
		});
		temperament3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				womanpiontClickListener.onwomanpiont("青春靓丽", 3);
				dismiss();
			}
		});
		temperament4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				womanpiontClickListener.onwomanpiont("阳光女孩", 4);
				dismiss();
			}
		});
		temperament5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				womanpiontClickListener.onwomanpiont("文艺少女", 5);
				dismiss();
			}
		});
		temperament6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				womanpiontClickListener.onwomanpiont("温柔典雅", 6);
				dismiss();
			}
		});		
	}

	public interface womanpiontClickListener {
		/**
		 * wlevel is boxed, yet every call in this class passes a literal, so it is never null when
		 * it comes from here.
		 */
		public void onwomanpiont(String temperament, Integer wlevel);
	}

	/**
	 * The parameter name differs from the field, but this sets the listener every row handler
	 * uses; call it before the dialog is shown.
	 */
	public void setwomanpiontClickListener(
			womanpiontClickListener pictypeClickListener) {
		this.womanpiontClickListener = pictypeClickListener;
	}

	/*********************** 设置dialog各控件内容 *************************/
	void setView() {
		// findViewById returns null for an id absent from the content, and the constructor then
		// calls setOnClickListener on that field.
		temperament1 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
		temperament2 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
		temperament3 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);		
		temperament4 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
		temperament5 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
		temperament6 = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
	}
}
