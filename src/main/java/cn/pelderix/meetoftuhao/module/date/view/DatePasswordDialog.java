/*
 * Shows a full-screen dialog with a prompt, a text field and two buttons. Either button dismisses
 * the dialog first and then calls its callback. The pass button's callback is optional, but the
 * confirm button's must be set. Callers reach the text field through getPassEt and the pass button
 * through getPassButton, and setPromptTx replaces the prompt text.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class DatePasswordDialog extends Dialog {

    private View view;
    private Window window = null;
    private MyOnClickListener clickListener;
    private onDatePasswordConfirmClickListener confirmClickListener;
	private onDatePasswordPassClickListener passClickListener;
	
	private TextView promptTx;
	private Button passBtn,confirmBtn;
	private EditText passEt;


	public Button getPassButton() {
		return passBtn;
	}
	public EditText getPassEt() {
		return passEt;
	}
	
    /**
     * Sets no content view, so every widget field stays null and the getters return null.
     */
    public DatePasswordDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public DatePasswordDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_passworddialog, null);
        this.setContentView(view);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        clickListener = new MyOnClickListener();
        init();
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_password_pass_btn:
                	// The dismiss comes before the callback, so the dialog is already closing when
                	// the callback runs.
                	DatePasswordDialog.this.dismiss();
                	// Optional: with no pass listener, the tap only closes the dialog.
                	if(passClickListener!=null){
                		passClickListener.onClickListener();
                	}
                    break;
                case R.id.date_password_confirm_btn:
                	DatePasswordDialog.this.dismiss();
                	// No null check here, so setDatePasswordConfirmClickListener must be called
                	// before the confirm button is tapped.
                	confirmClickListener.onClickListener();
                    break;
            }
        }
    }

    /**
     * Must run after inflation. Only the two buttons get the click handler; the text field's
     * contents are left for the caller to read.
     */
    void init() {
    	promptTx = (TextView)view.findViewById(R.id.date_password_prompt_tx);
    	
    	passBtn = (Button)view.findViewById(R.id.date_password_pass_btn);
    	passBtn.setOnClickListener(clickListener);
    	
    	confirmBtn = (Button)view.findViewById(R.id.date_password_confirm_btn);
    	confirmBtn.setOnClickListener(clickListener);
    	
    	passEt = (EditText)view.findViewById(R.id.date_password_pass_et);
    }
    
    public void setDatePasswordConfirmClickListener(onDatePasswordConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }
    public void setDatePasswordPassClickListener(onDatePasswordPassClickListener listener) {
        this.passClickListener = listener;
    }

    public interface onDatePasswordConfirmClickListener {
        public void onClickListener();
    }
    
    public interface onDatePasswordPassClickListener {
        public void onClickListener();
    }

	public void setPromptTx(String string) {
		promptTx.setText(string);
	}

}
