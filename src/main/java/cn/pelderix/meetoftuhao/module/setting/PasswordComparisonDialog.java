/*
 * Asks for a passphrase and opens ShowAppInfoActivity only when the hash of the entered text
 * matches a stored hex digest. Cancel simply closes the dialog. Confirm trims the input, rejects
 * an empty entry with a toast, and otherwise hashes it with HashUtil and compares the hex strings
 * ignoring case. On a match it starts the activity from the dialog's context and closes. On a
 * mismatch it stays open with an error toast so the user can retry.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;

import frame.cache.HashUtil;

/**
 * 口令对话框
 */
public class PasswordComparisonDialog extends Dialog implements View.OnClickListener {
    /**
     * Stored as hex and compared with equalsIgnoreCase, so the letter case of HashUtil.toHex
     * output does not affect the match.
     */
    private static final String ORIGINAL_COMPARISON = "8A8E9D7E880860B48A1A25691D67B79E";
    private EditText editText;
    private Button exitBtn;
    private Button confirmBtn;

    /**
     * Takes an Activity, whose context is later used to start ShowAppInfoActivity.
     */
    public PasswordComparisonDialog(Activity activity) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        editText=findViewById(R.id.yh_setting_pass_comparison_edit);
        exitBtn = findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmBtn=(Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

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
                // Trims the input first, so leading or trailing spaces do not change the hash, and
                // spaces alone count as empty.
                String sync = editText.getText().toString().trim();
                if (TextUtils.isEmpty(sync)){
                    Toast.makeText(getContext(), "请输入口令", Toast.LENGTH_SHORT).show();
                }else {
                    String comparison=HashUtil.toHex(HashUtil.hash(sync, true));
                    if(ORIGINAL_COMPARISON.equalsIgnoreCase(comparison)){
                        Intent intent=new Intent(getContext(), ShowAppInfoActivity.class);
                        getContext().startActivity(intent);
                        // Dismisses only after a match. A wrong entry leaves the dialog and its
                        // text in place.
                        dismiss();
                    }else {
                        Toast.makeText(getContext(), "口令错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }
}
