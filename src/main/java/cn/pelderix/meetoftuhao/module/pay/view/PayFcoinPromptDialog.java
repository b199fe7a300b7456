/*
 * Asks the user to confirm a paid voice call, or tells them their silver coins are short and
 * offers to recharge. The constructor's type argument chooses which texts fill the layout. Price,
 * billing unit and balance are read once, at construction, from the static
 * MyApplication.dataConfig and MyApplication.user, so later changes do not show. Either button
 * dismisses the dialog and then reports to an optional OnDialogClickListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class PayFcoinPromptDialog extends Dialog implements View.OnClickListener{

    private TextView contentTv;
    private TextView contentTipsTv;
    private TextView tipsTv;
    private Button exitBtn;
    private Button stayBtn;

    private OnDialogClickListener onDialogClickListener;

    /**
     * @param type（1:确定是否进行语音聊天  2：新增聊天是余额不足，提示充值）
     * @param context
     */
    public PayFcoinPromptDialog(Context context, int type) {
        super(context, R.style.Dialog);
        this.setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initValue(type);
    }

    /**
     * Type 1 shows the price and the current balance, and type 2 hides the balance line. Any other
     * value leaves the layout's default texts.
     */
    private void initValue(int type) {
        if (type == 1){
            tipsTv.setVisibility(View.VISIBLE);
            contentTv.setText("是否要与对方进行语音通话");
            contentTipsTv.setTextColor(getContext().getResources().getColor(R.color.font_black));
            // The pattern #,##0 groups thousands and drops decimals, so a price of 12345 reads
            // 价格：12,345银币/ followed by the unit.
            contentTipsTv.setText("价格：" + new java.text.DecimalFormat("#,##0").format(MyApplication.dataConfig.getAudio_talk_pay_fcoin()) + "银币/" + payTimeUnit());
            tipsTv.setText("余额：" + (new DecimalFormat("#,##0").format(MyApplication.user.getFcoin()) + "银币"));
            exitBtn.setText("想想再说");
            stayBtn.setText("开始通话");
        }else if (type == 2){
            tipsTv.setVisibility(View.GONE);
            contentTv.setText("你的银币余额不足,请充值");
            contentTipsTv.setText("语音通话" + new java.text.DecimalFormat("#,##0").format(MyApplication.dataConfig.getAudio_talk_pay_fcoin()) + "银币/" + payTimeUnit());
            exitBtn.setText("取消");
            stayBtn.setText("去充值");
        }
    }

    private void initView() {
        contentTv = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
        contentTipsTv = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
        tipsTv = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
        exitBtn = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
        stayBtn = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
        exitBtn.setOnClickListener(this);
        stayBtn.setOnClickListener(this);
    }

    /**
     * Builds the unit label from the configured billing period. A period of whole minutes gives
     * the minute count before 分钟, with the count left out for a single minute; any other period is
     * shown whole in seconds.
     */
    private String payTimeUnit(){
        String timeStr = "";
        // For example, 120 gives 2分钟, 60 gives just 分钟, and 90 skips the count here.
        if (MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60 > 1){
            timeStr += MyApplication.dataConfig.getAudio_talk_pay_timeunit() / 60;
        }
        if (MyApplication.dataConfig.getAudio_talk_pay_timeunit() % 60 == 0){
            timeStr += "分钟";
        }else {
            // This is a plain assignment, so it replaces any minute count built above: 150 yields
            // 150秒, and 90 yields 90秒.
            timeStr = MyApplication.dataConfig.getAudio_talk_pay_timeunit() + "秒";
        }
        return timeStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
                // The dialog is dismissed first, so the listener runs with it already closed. With
                // no listener set, a click only dismisses.
                this.dismiss();
                if (onDialogClickListener != null){
                    onDialogClickListener.onExit();
                }
                break;
            case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
                this.dismiss();
                if (onDialogClickListener != null){
                    onDialogClickListener.onStay();
                }
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener{
        void onExit();
        void onStay();
    }
}
