/*
 * Presents two rows for choosing sex and passes the chosen label, 男 or 女, to the registered
 * listener before closing. The themed constructor sets the content, finds both rows in setView and
 * then wires them, while the one-argument constructor only sets the outside-touch flag.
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

public class PersonalDetailsEditor_SexDialog extends Dialog{
	private Window window = null;
	private sexClickListener sexClickListener;
	private LinearLayout sexdialog_manll,sexdialog_womanll;
	private View view;

	public PersonalDetailsEditor_SexDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public PersonalDetailsEditor_SexDialog(Context context,int theme){
		super(context,theme);
		setCanceledOnTouchOutside(true);
		view=((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.yh_user_personaldetail_sexdialog,null);
		setContentView(view);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setView();
		sexdialog_manll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No numeric code is sent here, unlike the other editor dialogs; the listener gets
				// only the label string and must already be set.
				sexClickListener.onSex("男");
				dismiss();
			}
		});
		sexdialog_womanll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexClickListener.onSex("女");
				dismiss();
			}
		});
		
	}

	
	public interface sexClickListener {
		public void onSex(String sex) ;
	}

	public void setSexClickListener(sexClickListener sexClickListener) {
		this.sexClickListener = sexClickListener;
	}

	/*********************** 设置dialog各控件内容 *************************/
	void setView() {
		// Lookups go through the dialog content, so this runs after setContentView.
		sexdialog_manll = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
		sexdialog_womanll = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
		
		
	}
}
