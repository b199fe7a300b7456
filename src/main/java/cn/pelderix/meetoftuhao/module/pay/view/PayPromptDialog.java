/*
 * Shows a full-width confirmation dialog with two buttons. An integer mode passed to the
 * constructor picks its title, message and button labels. The constructor inflates the layout,
 * looks up the views and only then fills them, because the fill step writes into the view fields.
 * Either button closes the dialog first and then reports the choice to an optional listener:
 * onExit for the exit button and onStay for the stay button.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;

public class PayPromptDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;

    private TextView tipsTv;

    private TextView contentTv;

    private ImageView titleIv;

    private Button exitBtn, stayBtn;

    /**
     * Callback for the two buttons. Both methods run after the dialog has already been dismissed.
     */
    public interface OnDialogClickListener{
        void onExit();

        void onStay();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * May stay null. Clicks then only close the dialog.
     */
    private OnDialogClickListener onDialogClickListener;

    /**
     * which selects the content and must be 1, 2 or 3. Any other value leaves every text and
     * visibility exactly as the layout file defines them.
     */
    public PayPromptDialog(Context context,int which) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // initView must run before initValue, since initValue writes into the views that initView
        // assigns.
        initView();
        initValue(which);
    }

    private void initValue(int which){
        // Mode 1 shows the image title instead of the text title, hides the tips line, and asks
        // the user to reconsider leaving.
        if(which ==1){
            titleIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
            contentTv.setText("美女不等人，请三思而行");
            exitBtn.setText("去意已决");
            stayBtn.setText("我再想想");
        }else if(which ==2){
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            tipsTv.setVisibility(View.GONE);
            contentTv.setText("您的订单在5分钟内未支付将被取消，\n请尽快完成支付");
            exitBtn.setText("确认离开");
            stayBtn.setText("继续支付");
        }else if(which == 3){
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("确认下载视频组件");
            contentTv.setText("恭喜您已成为VIP会员，已拥有观看\n更多女生在线视频的权利。是否\n要下载组件立即看视频？");
            String wifiTv=BBLiveUtil.showWifiTv(getContext());
            if(!TextUtils.isEmpty(wifiTv)){
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(wifiTv);
            }else{
                tipsTv.setVisibility(View.GONE);
            }
            exitBtn.setText("稍后再说");
            stayBtn.setText("立即下载");
        }
    }

    private void initView(){
        titleIv = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsTv = (TextView)findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitBtn = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayBtn = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

        exitBtn.setOnClickListener(this);
        stayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses before notifying. A listener that opens another dialog or finishes
        // the activity therefore acts with this one already closed.
        switch (view.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn:
                dismiss();
                if(onDialogClickListener != null){
                    onDialogClickListener.onExit();
                }
                break;

            case R.id.yh_pay_prompt_dialog_stay_btn:
                dismiss();
                if(onDialogClickListener != null){
                    onDialogClickListener.onStay();
                }
                break;
        }
    }

}
