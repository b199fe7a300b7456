/*
 * Shows a full-width dialog with a title, a description and two buttons, exposed as public fields
 * so the caller sets the text and click handlers. Only the themed constructor inflates
 * yh_confirm_reply_vip_dialog and finds the views.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class ConfirmAgreeReplyDialog extends Dialog {

    private Window window = null;

    public Button leftBtn, rightBtn;
    public TextView titleTx, descTx;

    private View view;


    /**
     * Inflates nothing, so view and every public widget stay null with this constructor.
     */
    public ConfirmAgreeReplyDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public ConfirmAgreeReplyDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_confirm_reply_vip_dialog, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        window.setLayout(-1, LinearLayout.LayoutParams.WRAP_CONTENT);//设置宽高
        init();
    }

    /**
     * Runs after setContentView, because it reads from view.
     */
    void init() {
        titleTx = (TextView) view.findViewById(R.id.yh_confirm_reply_vip_title_tx);
        leftBtn = (Button) view.findViewById(R.id.yh_confirm_reply_vip_left_btn);
        rightBtn = (Button) view.findViewById(R.id.yh_confirm_reply_vip_right_btn);
        descTx = (TextView) view.findViewById(R.id.yh_confirm_reply_vip_remind_tx);

    }
}
