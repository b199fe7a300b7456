/*
 * Shows a full-screen dialog with twelve fixed category text views. A tap reports the category's
 * label and numeric code to typeClickListener and then dismisses the dialog. The themed
 * constructor inflates yh_date_createdate_type and creates one shared MyOnClickListener. It then
 * runs init to find the views and initListener to attach the listener. initListener has to follow
 * init, because it dereferences the fields that init sets. The one-argument constructor skips all
 * of these steps.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class CreateDateTypeDialog extends Dialog {

    private Window window = null;

    /**
     * Twelve views in all, each with its own case in MyOnClickListener.
     */
    private TextView badiningTx, movieTx, shoppingTx, playTx, ktvTx, holidayTx, adventureTx
            , healthTx, barTx, showTx, sportTx, customTx;

    private View view;

    /**
     * Called without a null check, so it must be set before any category is tapped.
     */
    private onIssueDailogTypeClickListener typeClickListener;
    private MyOnClickListener clickListener;

    /**
     * Inflates nothing and registers no clicks.
     */
    public CreateDateTypeDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public CreateDateTypeDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_createdate_type, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        window.setLayout(-1, -1);//设置宽高
        // Created before initListener runs, so one instance serves all twelve views.
        clickListener = new MyOnClickListener();
        init();
        initListener();
    }

    private void initListener() {
        badiningTx.setOnClickListener(clickListener);
        movieTx.setOnClickListener(clickListener);
        shoppingTx.setOnClickListener(clickListener);
        playTx.setOnClickListener(clickListener);
        ktvTx.setOnClickListener(clickListener);
        holidayTx.setOnClickListener(clickListener);
        adventureTx.setOnClickListener(clickListener);
        healthTx.setOnClickListener(clickListener);
        barTx.setOnClickListener(clickListener);
        showTx.setOnClickListener(clickListener);
        sportTx.setOnClickListener(clickListener);
        customTx.setOnClickListener(clickListener);
    }

    public onIssueDailogTypeClickListener getTypeClickListener() {
        return typeClickListener;
    }

    void init() {
        badiningTx = (TextView) view.findViewById(R.id.createdate_type_dining_tx);
        movieTx = (TextView) view.findViewById(R.id.createdate_type_movie_tx);
        shoppingTx = (TextView) view.findViewById(R.id.createdate_type_shopping_tx);
        playTx = (TextView) view.findViewById(R.id.createdate_type_play_tx);
        ktvTx = (TextView) view.findViewById(R.id.createdate_type_ktv_tx);
        holidayTx = (TextView) view.findViewById(R.id.createdate_type_holiday_tx);
        adventureTx = (TextView) view.findViewById(R.id.createdate_type_adventure_tx);
        healthTx = (TextView) view.findViewById(R.id.createdate_type_health_tx);
        barTx = (TextView) view.findViewById(R.id.createdate_type_bar_tx);
        showTx = (TextView) view.findViewById(R.id.createdate_type_show_tx);
        sportTx = (TextView) view.findViewById(R.id.createdate_type_sport_tx);
        customTx = (TextView) view.findViewById(R.id.createdate_type_custom_tx);

    }

    public void setTypeClickListener(onIssueDailogTypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    public interface onIssueDailogTypeClickListener {
        public void onDailogType(String type, Integer id);
    }

    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Codes do not follow layout order: dining sends 1, movie 2, karaoke 3 and sport 4.
            // Unlike the pay-type dialog, the callback runs before dismiss.
            switch (v.getId()) {
                case R.id.createdate_type_dining_tx:
                    //美食
                    typeClickListener.onDailogType("美食", 1);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_movie_tx:
                    //电影
                    typeClickListener.onDailogType("电影", 2);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                // Shopping sends 13, play 14 and holiday 15, after the lower codes used by the
                // earlier cases.
                case R.id.createdate_type_shopping_tx:
                    //逛街
                    typeClickListener.onDailogType("逛街", 13);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_play_tx:
                    //游玩
                    typeClickListener.onDailogType("游玩", 14);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_ktv_tx:
                    //唱歌
                    typeClickListener.onDailogType("唱歌", 3);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_holiday_tx:
                    //度假
                    typeClickListener.onDailogType("度假", 15);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                // The label sent here is 刺激冒险, longer than the single word on the button, with
                // code 17.
                case R.id.createdate_type_adventure_tx:
                    //冒险
                    typeClickListener.onDailogType("刺激冒险", 17);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                // Sends 美容养生 with code 16, which comes before adventure's 17 even though it is
                // handled after it.
                case R.id.createdate_type_health_tx:
                    //美容
                    typeClickListener.onDailogType("美容养生", 16);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                // Bar sends code 6, and the show case below sends 演出展览 with 9.
                case R.id.createdate_type_bar_tx:
                    //泡吧
                    typeClickListener.onDailogType("泡吧", 6);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_show_tx:
                    //展览
                    typeClickListener.onDailogType("演出展览", 9);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_sport_tx:
                    //运动
                    typeClickListener.onDailogType("运动", 4);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                // The custom choice sends the label 其他 with code 0.
                case R.id.createdate_type_custom_tx:
                    //自定义
                    typeClickListener.onDailogType("其他", 0);
                    CreateDateTypeDialog.this.dismiss();
                    break;
            }
        }
    }
}
