/*
 * Passphrase dialog that guards an action behind a hex digest comparison. On confirm, the trimmed
 * input is digested, hex-encoded and compared with a stored constant. A match runs the
 * ConfirmListener and then closes the dialog; a mismatch shows an error toast and stays open.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;

import frame.cache.HashUtil;

public class HostChangeDevDialog extends Dialog implements View.OnClickListener {

    /**
     * Hex digest that the entered passphrase must produce; the comparison ignores case.
     */
    private static final String ORIGINAL_COMPARISON = "8A8E9D7E880860B48A1A25691D67B79E";

    private Button exitBtn, confirmBtn;
    private EditText editText;
    private ConfirmListener mConfirmListener = null;

    public HostChangeDevDialog(Activity mContext) {
        super(mContext, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        editText        = findViewById(R.id.yh_setting_pass_comparison_edit);
        exitBtn         = findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmBtn      = findViewById(R.id.yh_setting_pass_comparison_confirm);
        exitBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                String pass = editText.getText().toString().trim();
                // Empty or all-space input shows a toast and skips hashing; the dialog stays open.
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(getContext(), "请输入口令", Toast.LENGTH_SHORT).show();
                    break;
                }

                String key = HashUtil.toHexString(HashUtil.digest(pass, true));
                if (ORIGINAL_COMPARISON.equalsIgnoreCase(key)) {
                    // With no listener set, even a correct passphrase leaves the dialog open,
                    // because dismiss is only reached inside this check.
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm();
                        dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), "口令错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
    public void setConfirmListener(ConfirmListener listener){
        mConfirmListener = listener;
    }
}
