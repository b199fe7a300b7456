/*
 * Two-button prompt with an image title, an optional message and an optional tip line. Callers set
 * the texts and an optional listener. Either button calls the matching listener method first and
 * then dismisses; touching outside does not close it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class OpenNoticePromptDialog extends Dialog implements View.OnClickListener {

    private ImageView titleIv;
    private TextView contentTv;
    private TextView contentTipTv;
    private Button cancelBtn, confirmBtn;
    private OnDialogClickListener onDialogClickListener;

    public OpenNoticePromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_open_notice_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleIv = findViewById(R.id.yh_open_notice_prompt_dialog_title_iv);
        contentTv = findViewById(R.id.yh_open_notice_prompt_dialog_content_tv);
        contentTipTv = findViewById(R.id.yh_open_notice_prompt_dialog_content_tip_tv);
        cancelBtn = findViewById(R.id.yh_open_notice_prompt_dialog_cancel_btn);
        confirmBtn = findViewById(R.id.yh_open_notice_prompt_dialog_confirm_btn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_open_notice_prompt_dialog_cancel_btn:
                if (null != onDialogClickListener) {
                    onDialogClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.yh_open_notice_prompt_dialog_confirm_btn:
                if (null != onDialogClickListener) {
                    onDialogClickListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null label leaves that button's text and size as laid out.
     */
    public void setButtonText(String cancelText, String confirmText) {
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
            //确定按钮文字超过四个字时使用较小字号
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmText.length()>4?14:16);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Empty or null text hides its view with GONE, so the layout closes the gap. dialogType is
     * stored as the confirm button's tag.
     */
    public void setPromptText(Spanned promptText, String promptTipStr, Object dialogType) {
        if (!TextUtils.isEmpty(promptText)) {
            contentTv.setText(promptText);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(promptTipStr)) {
            contentTipTv.setText(promptTipStr);
            contentTipTv.setVisibility(View.VISIBLE);
        } else {
            contentTipTv.setVisibility(View.GONE);
        }
        confirmBtn.setTag(dialogType);
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
