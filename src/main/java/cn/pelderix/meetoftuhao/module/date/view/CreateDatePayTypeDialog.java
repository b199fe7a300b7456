/*
 * Shows a full-screen dialog with three choices, each a text view. A tap dismisses the dialog and,
 * if a listener is set, reports a label and a numeric code. The themed constructor inflates
 * yh_date_createdate_pay_type, and initDialog makes the dialog itself the click handler for all
 * three views. The one-argument constructor does neither of these.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class CreateDatePayTypeDialog extends Dialog implements View.OnClickListener {

    private Window window = null;

    private TextView aaTx, meTx, youTx;

    private View view;
    private LayoutInflater mInflater;
    public onPayTypeClickListener payTypeClickListener;


    /**
     * Inflates no layout and sets no click handlers.
     */
    public CreateDatePayTypeDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public CreateDatePayTypeDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_createdate_pay_type, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        window.setLayout(-1, -1);//设置宽高

        initDialog();
    }

    private void initDialog() {
        aaTx = (TextView) findViewById(R.id.createdate_pay_type_aa_tx);
        meTx = (TextView) findViewById(R.id.createdate_pay_type_me_tx);
        youTx = (TextView) findViewById(R.id.createdate_pay_type_you_tx);

        aaTx.setOnClickListener(this);
        meTx.setOnClickListener(this);
        youTx.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each choice has a fixed code: AA制 sends 2, 我请客 sends 0 and 你请客 sends 1. The dialog is
        // dismissed before the callback runs.
        switch (v.getId()) {
            case R.id.createdate_pay_type_aa_tx:
                this.dismiss();
                if (payTypeClickListener != null) {
                    payTypeClickListener.onDailogType("AA制", 2);
                }
                break;
            case R.id.createdate_pay_type_me_tx:
                this.dismiss();
                if (payTypeClickListener != null) {
                    payTypeClickListener.onDailogType("我请客", 0);
                }
                break;
            case R.id.createdate_pay_type_you_tx:
                this.dismiss();
                if (payTypeClickListener != null) {
                    payTypeClickListener.onDailogType("你请客", 1);
                }
                break;
        }
    }

    /**
     * Can be set at any time before a tap. With no listener set, a tap only dismisses the dialog.
     */
    public void setTypeClickListener(onPayTypeClickListener payTypeClickListener) {
        this.payTypeClickListener = payTypeClickListener;
    }

    public interface onPayTypeClickListener {
        public void onDailogType(String type, Integer id);
    }
}
