/*
 * Shows a prompt that fills the screen width and wraps its height, with a message and one confirm
 * button that only dismisses it. The constructor inflates the layout and binds both views in
 * initView, so the setters work any time after construction.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class LimitMoneyPromptDialog extends Dialog implements View.OnClickListener{
    private TextView contentTv;
    private Button confirmBtn;

    public LimitMoneyPromptDialog(Context context) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.yh_limit_money_prompt_dialog);
        // The window size is set after setContentView so the dialog spans the full screen width
        // and its height follows the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView(){
        contentTv = (TextView) findViewById(R.id.yh_limit_money_prompt_dialog_content_tv);
        confirmBtn = (Button) findViewById(R.id.yh_limit_money_prompt_dialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_limit_money_prompt_dialog_confirm_btn:
                this.dismiss();
                break;
        }
    }

    public void setConfirmText(String text){
        confirmBtn.setText(text);
    }

    public void setContent(String content){
        contentTv.setText(content);
    }

    /**
     * The size goes through TextView.setTextSize(float), so it is read in scaled pixels (sp).
     */
    public void setContent(String content, int size){
        contentTv.setText(content);
        contentTv.setTextSize(size);
    }
}
