/*
 * Full-screen, modal prompt with cancel and confirm buttons and a settable message. The themed
 * constructor inflates the layout, goes full screen, builds the shared click listener and wires
 * both buttons. The one-argument constructor does none of this, so setPromptTx and the buttons
 * depend on the themed one. Cancel only dismisses. Confirm dismisses and then calls the confirm
 * listener.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class DeleteVideoPromptDialog extends Dialog{

	private View view;
	private Window window = null;
	
	private TextView promptTx;
	private Button cancelBtn, confirmBtn;
	
	private MyOnClickListener clickListener;
	private onConfirmClickListener confirmClickListener;
	
	public DeleteVideoPromptDialog(Context context){
		super(context);
		setCanceledOnTouchOutside(false);

	}

	/**
	 * clickListener has to exist before init, because init attaches it to both buttons.
	 */
	public DeleteVideoPromptDialog(Context context, int theme){
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.yh_base_deletevideo, null);
		setContentView(view);
		// The layout is set to match the parent after the fullscreen flag, so the dialog covers
		// the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		clickListener = new MyOnClickListener();
		init();
	}
	
	public class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.date_prompt_cancel_btn: {
					dismiss();
					break;
				}
				
				// The dialog is dismissed before the callback runs. confirmClickListener is not
				// null-checked, so a listener must be set before confirm can be pressed.
				case R.id.date_prompt_confirm_btn: {
					dismiss();
					confirmClickListener.onClickListener();
					break;
				}
				
				default: break;
			}
		}
	}
	public interface onConfirmClickListener{
		void onClickListener();
	}
	
	public onConfirmClickListener getConfirmClickListener() {
		return confirmClickListener;
	}

	void init(){
		promptTx = (TextView)view.findViewById(R.id.date_prompt_prompt_tx);
		
		cancelBtn = (Button)view.findViewById(R.id.date_prompt_cancel_btn);
		cancelBtn.setOnClickListener(clickListener);
		
		confirmBtn = (Button)view.findViewById(R.id.date_prompt_confirm_btn);
		confirmBtn.setOnClickListener(clickListener);
	}
	
	public void setConfirmClickListener(onConfirmClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setPromptTx(String promptText){
		promptTx.setText(promptText);
	}
	
}
