/*
 * Offers six male temperament choices as tappable rows; tapping one passes its label and a fixed
 * level from 7 to 12 to the registered listener and closes the dialog. Only the themed constructor
 * inflates the layout and wires the rows, after setView has looked them up in the content set just
 * before. The one-argument constructor only sets the outside-touch flag.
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

public class PersonalDetailsEditor_ManpiontDialog extends Dialog {
	private Window window = null;
	private manpiontClickListener manpiontClickListener;
	private View view;
	private LinearLayout temperament1, temperament2, temperament3, temperament4, temperament5, temperament6;


	public PersonalDetailsEditor_ManpiontDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public PersonalDetailsEditor_ManpiontDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.yh_user_personaldetail_manpiontdialog, null);
		setContentView(view);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setView();
		temperament1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Levels here run from 7 to 12 while the female temperament dialog uses 1 to 6, so
				// row n sends n + 6; the first row sends 7.
				manpiontClickListener.onmanpiont("小正太", 7);
				dismiss();
			}
		});
		temperament2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manpiontClickListener.onmanpiont("成熟大叔", 8);
				dismiss();
			}
		});
		temperament3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manpiontClickListener.onmanpiont("帅气少年", 9);
				dismiss();
			}
		});
		temperament4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manpiontClickListener.onmanpiont("时尚潮男", 10);
				dismiss();
			}
		});
		temperament5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manpiontClickListener.onmanpiont("忧郁少年", 11);
				dismiss();
			}
		});
		temperament6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manpiontClickListener.onmanpiont("阳光男孩", 12);
				dismiss();
			}
		});		
	}

	public interface manpiontClickListener {
		/**
		 * mlevel is a boxed Integer, but every call in this class passes a literal, so it is never
		 * null when sent from here.
		 */
		public void onmanpiont(String temperament, Integer mlevel);
	}

	/**
	 * Must be called before any row is tapped, since each click handler calls the listener without
	 * a null check.
	 */
	public void setmanpiontClickListener(
			manpiontClickListener pictypeClickListener) {
		this.manpiontClickListener = pictypeClickListener;
	}

	/*********************** 设置dialog各控件内容 *************************/
	void setView() {
		// findViewById searches the content set in the constructor, so this must run after
		// setContentView or every field stays null.
		temperament1 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
		temperament2 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
		temperament3 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
		temperament4 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
		temperament5 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
		temperament6 = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
	}

}
