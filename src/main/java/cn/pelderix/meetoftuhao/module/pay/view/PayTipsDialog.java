/*
 * Shows a full-width dialog that cannot be cancelled, holding a caller-supplied message and two
 * buttons. Each button dismisses the dialog and reports either cancel or confirm. The theme comes
 * from the caller, and the text is set afterwards through setContent.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class PayTipsDialog extends Dialog implements View.OnClickListener{

    private TextView contentTv;

    private Button dismissBtn,boundBtn;

    private OnDialogClickListener onDialogClickListener;

    public PayTipsDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.pay_tips_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The back key and outside touches do not close it, so only the two buttons end the
        // dialog.
        setCancelable(false);
        initView();
        initClick();
    }

    private void initClick() {
        dismissBtn.setOnClickListener(this);
        boundBtn.setOnClickListener(this);
    }

    private void initView() {
        contentTv = (TextView) findViewById(R.id.pay_tips_bound_content);
        dismissBtn = (Button) findViewById(R.id.pay_tips_dismiss_btn);
        boundBtn = (Button) findViewById(R.id.pay_tips_bound_btn);
    }

    @Override
    public void onClick(View view) {
        // Both branches call the listener with no null check. setOnDialogClickListener therefore
        // has to be called before the dialog is shown.
        switch (view.getId()){
            case R.id.pay_tips_dismiss_btn:
                dismiss();
                onDialogClickListener.onCancel();
                break;
            case R.id.pay_tips_bound_btn:
                dismiss();
                onDialogClickListener.onConfirm();
                break;
        }
    }

    /**
     * Usable any time after construction, because the view is looked up in the constructor.
     */
    public void setContent(String content){
        contentTv.setText(content);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener{
        void onCancel();
        void onConfirm();
    }

}
