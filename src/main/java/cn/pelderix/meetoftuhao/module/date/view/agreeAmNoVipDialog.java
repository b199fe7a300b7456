/*
 * Builds a dialog from the yh_date_reply_novip_dialog layout and exposes its text views, two
 * buttons and radio image as public fields, so the caller fills in text and attaches listeners.
 * Only the two-argument constructor inflates the layout, sizes the window and runs init to look
 * the views up.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class agreeAmNoVipDialog extends Dialog {
    private  Window window = null;
    private View view;
    public TextView novipPromtTitleTx, actualPayTx, lowBalanceTx, deductionDescTx;
    public Button leftBtn, rightBtn;
    public ImageView deductionRadioImg;

    public agreeAmNoVipDialog(Context context) {
        super(context);
        // Touching outside the dialog closes it.
        setCanceledOnTouchOutside(true);
    }


    public agreeAmNoVipDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; setContentView then attaches it to the dialog.
        view = inflater.inflate(R.layout.yh_date_reply_novip_dialog, null);

        setContentView(view);
        window = getWindow();
        // Full screen width, but only as tall as the inflated content.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        init();
    }
    void init() {
        novipPromtTitleTx = (TextView) view.findViewById(R.id.yh_date_reply_novip_promt_tx);
        leftBtn = (Button) view.findViewById(R.id.yh_date_reply_novip_left_btn);
        rightBtn = (Button) view.findViewById(R.id.yh_date_reply_novip_right_btn);
        actualPayTx = (TextView) view.findViewById(R.id.yh_date_reply_novip_actualpay_num_tx);
        lowBalanceTx = (TextView) view.findViewById(R.id.yh_date_reply_novip_balance_low_tx);
        deductionDescTx = (TextView) view.findViewById(R.id.yh_date_reply_novip_deductible_desc_tx);
        deductionRadioImg = (ImageView) view.findViewById(R.id.yh_date_reply_novip_deductible_radio_img);
        // Gives the radio image the tag "selected" as its starting state; nothing in this class
        // reads the tag again.
        deductionRadioImg.setTag("selected");
    }
}
