/*
 * One-button guide dialog, modal to outside touches. Confirm calls the optional listener and then
 * always dismisses.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

public class OpenNoticeGuidePromptDialog extends Dialog implements View.OnClickListener {

    private LinearLayout confirmBtn;
    private OnDialogClickListener onDialogClickListener;

    public OpenNoticeGuidePromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_open_notice_guide_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        confirmBtn = findViewById(R.id.yh_open_notice_guide_prompt_dialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }


    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_open_notice_guide_prompt_dialog_confirm_btn:
                // The listener is optional; the dialog closes whether or not one is set.
                if (null != onDialogClickListener) {
                    onDialogClickListener.onConfirm();
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onConfirm();
    }
}
