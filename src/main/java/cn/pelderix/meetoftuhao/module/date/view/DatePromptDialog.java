/*
 * Shows a full-screen confirm/cancel dialog with a prompt line and a cion row that showCionEt
 * reveals. Cancel only closes the dialog. Confirm closes it and then calls the confirm callback,
 * unless the confirm button's tag marks it to stay open. Callers read the cion field through
 * cionEt or getCionEt.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class DatePromptDialog extends Dialog {

    private View view;
    private Window window = null;
    private MyOnClickListener clickListener;
    private onConfirmClickListener confirmClickListener;
	
	private TextView promptTx;
	public Button cancelBtn,confirmBtn;
	public EditText cionEt;
	private LinearLayout cionLy;
	public RadioGroup sexRg;
	public RadioButton manRb,womanRb;
	/**
	 * init does not look these up, so they stay null unless setNameEt or setPhoneEt stores one.
	 * sexRg is likewise set only through setSexRg.
	 */
	private EditText nameEt,phoneEt;
	private LinearLayout phoneLy,nameLy;


	public EditText getCionEt() {
		return cionEt;
	}
	
	public onConfirmClickListener getConfirmClickListener() {
		return confirmClickListener;
	}

	public EditText getNameEt() {
		return nameEt;
	}

	public EditText getPhoneEt() {
		return phoneEt;
	}

	public void setNameEt(EditText nameEt) {
		this.nameEt = nameEt;
	}

	public void setPhoneEt(EditText phoneEt) {
		this.phoneEt = phoneEt;
	}

	public void setSexRg(RadioGroup sexRg) {
		this.sexRg = sexRg;
	}

	public RadioGroup getSexRg() {
		return sexRg;
	}
	
	/**
	 * Sets no content view, so the widget fields stay null and init never runs.
	 */
	public DatePromptDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public DatePromptDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_promptdialog, null);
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
                case R.id.date_prompt_cancel_btn:
                	DatePromptDialog.this.dismiss();
                    break;
                case R.id.date_prompt_confirm_btn:
					// If the confirm button's tag equals the string "123", the dialog is not
					// dismissed and stays open after the callback. Any other tag, including none,
					// closes it before the callback.
					if(!"123".equals(confirmBtn.getTag())){
						DatePromptDialog.this.dismiss();
					}
					// Called without a null check, so setConfirmClickListener must be called
					// before confirm is tapped.
					confirmClickListener.onClickListener();
                    break;
            }
        }
    }

    void init() {
    	promptTx = (TextView)view.findViewById(R.id.date_top_prompt_tx);
    	
    	cancelBtn = (Button)view.findViewById(R.id.date_prompt_cancel_btn);
    	cancelBtn.setOnClickListener(clickListener);
    	
    	confirmBtn = (Button)view.findViewById(R.id.date_prompt_confirm_btn);
    	confirmBtn.setOnClickListener(clickListener);
    	
    	// The cion row is only looked up here; showCionEt is what makes it visible.
    	cionLy = (LinearLayout) view.findViewById(R.id.date_prompt_cion_ly);
    	cionEt = (EditText) view.findViewById(R.id.date_prompt_cion_et);
    }
    
    public void setConfirmClickListener(onConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    public interface onConfirmClickListener {
        public void onClickListener();
    }

	public void setPromptTx(String string) {
		promptTx.setText(string);
	}

	public void showCionEt() {
		cionLy.setVisibility(View.VISIBLE);
	}

}
