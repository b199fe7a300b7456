/*
 * One-button modal notice about a free messaging quota. setContent fills the text and confirm only
 * dismisses; touching outside does not close it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class FreeLimitPromptDialog extends Dialog implements View.OnClickListener {

    private TextView contentTv;
    private Button confirmBtn;

    public FreeLimitPromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTv = findViewById(R.id.prompt_dialog_content_tv);
        confirmBtn = findViewById(R.id.prompt_dialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * occupySum is used twice and freeSum once, each inside a red font span. For example,
     * setContent(3, 5) puts 3 into the red count phrase and the closing sentence, and 5 into the
     * per-person red phrase. The br tags split the text into three lines.
     */
    public void setContent(int occupySum,int freeSum){
        contentTv.setText(Html.fromHtml("您可以<font color =\"#FF0000\">免费向" + occupySum +"位女生</font>发送消息，<br><font color =\"#FF0000\">每人可发送" + freeSum +"次</font>。请选择最心仪的<br>" + occupySum +"位女生开始聊天吧"));
    }
}
