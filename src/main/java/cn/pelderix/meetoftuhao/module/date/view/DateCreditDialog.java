/*
 * Shows a two-row star rating dialog and stores the result in the public score field. Only one row
 * counts at a time. Touching the first bar clears the second and sets the score to the first bar's
 * stars minus five. Touching the second bar pins the first at full and sets the score to the
 * second bar's stars. The themed constructor inflates the layout and wires up the widgets, and the
 * cancel button closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.cache.Logger;

public class DateCreditDialog extends Dialog {

    private View view;
    private Window window = null;
    private MyOnClickListener clickListener;
    private onCreditConfirmClickListener confirmClickListener;
    /**
     * Re-entry guard shared by both bar listeners. It is raised only around each listener's
     * setRating call on the other bar.
     */
    private boolean syncingBars;

    public Button cancelBtn,confirmBtn;
    public RatingBar bar1,bar2;
    private TextView bpTx,noTx;
    /**
     * Null until either bar's listener first runs. After that it holds the last value either
     * listener computed.
     */
    public Integer score;


    /**
     * Sets no content view, so view and the widget fields stay null and init never runs. Only the
     * two-argument constructor builds a usable dialog.
     */
    public DateCreditDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public DateCreditDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_creditdialog, null);
        this.setContentView(view);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Created before init because init attaches it to the cancel button.
        clickListener = new MyOnClickListener();
        init();
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    DateCreditDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public onCreditConfirmClickListener getConfirmClickListener() {
        return confirmClickListener;
    }

    /**
     * Needs view to be inflated already. The score text starts hidden and is only shown, replacing
     * the prompt text, once either bar changes.
     */
    void init() {
        cancelBtn = (Button) view.findViewById(R.id.date_prompt_cancel_btn);
        cancelBtn.setOnClickListener(clickListener);
        confirmBtn = (Button) view.findViewById(R.id.date_prompt_confirm_btn);

        noTx = (TextView) view.findViewById(R.id.date_credit_dialog_no_tx);
        noTx.setVisibility(View.GONE);

        bpTx = (TextView) view.findViewById(R.id.date_credit_dialog_promptb_tx);
        bar1 = (RatingBar) view.findViewById(R.id.date_credit1_ratingbar);
        bar2 = (RatingBar) view.findViewById(R.id.date_credit2_ratingbar);

        bar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                if (syncingBars) return;
                // Setting bar2 to 0 fires bar2's listener, which returns at once while the
                // bars are being synced, so score is not overwritten.
                syncingBars = true;
                bar2.setRating(0);
                syncingBars = false;
                bpTx.setVisibility(View.GONE);
                noTx.setVisibility(View.VISIBLE);
                // Truncates the float rating, then shifts it down by five. For example, 3.0 stars
                // gives -2 and a full 5.0 gives 0.
                score = (int)bar1.getRating()-5;
                noTx.setText(score+"星");
                Logger.log("111",""+bar1.getRating());
            }
        });
        bar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                if (syncingBars) return;
                bpTx.setVisibility(View.GONE);
                noTx.setVisibility(View.VISIBLE);
                // This pins the first bar full so it reads as neutral while the second bar gives
                // the positive score. bar1's listener ignores this change.
                syncingBars = true;
                bar1.setRating(5);
                syncingBars = false;
                // The second bar maps straight through: 4.0 stars gives a score of 4.
                score = (int)bar2.getRating();
                noTx.setText(score+"星");
                Logger.log("222",""+bar2.getRating());
            }
        });
    }



    public void setConfirmClickListener(onCreditConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public interface onCreditConfirmClickListener {
        public void onClickListener();
    }

}
