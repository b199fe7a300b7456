package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 版本更新对话框：标题、更新说明和左右两个按钮，由调用方填写文字和点击事件
 */
public class UpdateAppViewDialog extends Dialog {

    public TextView promptTx, contTx;
    public Button leftBtn, rightBtn;

    public UpdateAppViewDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.yh_update_app_dialog);
        promptTx = (TextView) findViewById(R.id.yh_update_app_prompt_tx);
        contTx = (TextView) findViewById(R.id.yh_update_app_cont_tx);
        leftBtn = (Button) findViewById(R.id.yh_update_app_left_btn);
        rightBtn = (Button) findViewById(R.id.yh_update_app_right_btn);
    }
}
