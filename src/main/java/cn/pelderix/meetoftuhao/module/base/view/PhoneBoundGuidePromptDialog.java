/*
 * One-button guide dialog with a message. A static flag tells whether an instance is on screen.
 * show and dismiss set and clear the flag, and confirm calls the optional listener before
 * dismissing.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class PhoneBoundGuidePromptDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so one flag is shared by every instance: dismissing any instance clears it, even
     * while another is still shown.
     */
    public static boolean isShow = false;
    private ImageView mImg;
    private TextView mContentTv;
    private LinearLayout mConfirmBtn;
    private OnDialogClickListener onDialogClickListener;

    public PhoneBoundGuidePromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_phone_bound_guide_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        mImg = findViewById(R.id.yh_phone_bound_guide_prompt_dialog_img);
        mContentTv = findViewById(R.id.yh_phone_bound_guide_prompt_dialog_content_tv);
        mConfirmBtn = findViewById(R.id.yh_phone_bound_guide_prompt_dialog_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        isShow = true;
        super.show();
    }

    @Override
    public void dismiss() {
        isShow = false;
        super.dismiss();
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_phone_bound_guide_prompt_dialog_confirm_btn:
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

    /**
     * Empty or null text hides the content view instead of showing a blank line.
     */
    public void setPromptText(String promptText) {
        if (!TextUtils.isEmpty(promptText)) {
            mContentTv.setText(promptText);
            mContentTv.setVisibility(View.VISIBLE);
        } else {
            mContentTv.setVisibility(View.GONE);
        }
    }

    public interface OnDialogClickListener {
        void onConfirm();
    }
}
