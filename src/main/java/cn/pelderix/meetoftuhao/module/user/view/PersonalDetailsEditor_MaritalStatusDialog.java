/*
 * Lets the user pick one of five marital statuses from tappable rows, reports the label with an id
 * from 1 to 5 to the registered listener, then closes. The themed constructor inflates the layout
 * and makes it the content at full width. It looks up the rows in setView and only then attaches
 * click handlers, since the row fields are null before that. The one-argument constructor sets no
 * content and attaches no handlers.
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

public class PersonalDetailsEditor_MaritalStatusDialog extends Dialog{
	private Window window =null;
	private maritalstatusClickListener maritalstatusClickListener;
	private View view;
	/**
	 * Rows in the order unmarried, love, married, divorce, secret, matching the ids 1 through 5
	 * that their handlers send.
	 */
	private LinearLayout maritalstatusdialog_unmarried_ll,maritalstatusdialog_love_ll,maritalstatusdialog_married_ll,maritalstatusdialog_divorce_ll,maritalstatusdialog_secret_ll;
	
	public PersonalDetailsEditor_MaritalStatusDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
	public PersonalDetailsEditor_MaritalStatusDialog(Context context, int theme) {
		super(context,theme);
		setCanceledOnTouchOutside(true);
		view=((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.yh_user_personaldetail_maritalstatusdialog, null);
		setContentView(view);
		window=getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		setView();
		
		maritalstatusdialog_unmarried_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Label and id are hard-coded in pairs, so changing one here without the other
				// makes them disagree for the listener.
				maritalstatusClickListener.onMaritalstatus("单身", 1);		
				dismiss();
			}
		});
		maritalstatusdialog_love_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maritalstatusClickListener.onMaritalstatus("恋爱", 2);	
				dismiss();
			}
		});
		maritalstatusdialog_married_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maritalstatusClickListener.onMaritalstatus("已婚", 3);	
				dismiss();
			}
		});
		maritalstatusdialog_divorce_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maritalstatusClickListener.onMaritalstatus("离异", 4);
				dismiss();
			}
		});
		maritalstatusdialog_secret_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maritalstatusClickListener.onMaritalstatus("保密", 5);
				dismiss();
			}
		});
		
		
	}
	
	/**
	 * Callers receive both the display text and its numeric id; the id is a primitive int, unlike
	 * the Integer used by the temperament dialogs.
	 */
	public interface maritalstatusClickListener {
		 public void onMaritalstatus(String maritalstatus, int maritalstatus_id) ; 
	}
	
	/**
	 * Must be set before a row is tapped, since the handlers call the listener directly.
	 */
	public void setMaritalstatusClickListener(maritalstatusClickListener maritalstatusClickListener) {
		this.maritalstatusClickListener = maritalstatusClickListener;
	}
	
	
	/*********************** 设置dialog各控件内容*************************/
	void setView()
	{
		maritalstatusdialog_unmarried_ll=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		maritalstatusdialog_love_ll=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		maritalstatusdialog_married_ll=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		maritalstatusdialog_divorce_ll=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		maritalstatusdialog_secret_ll=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	
	}
	

}
