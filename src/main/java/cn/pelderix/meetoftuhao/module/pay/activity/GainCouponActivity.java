/*
 * Shows a VIP-purchase coupon stored earlier as JSON in SharedPrefs under coupon_for_buy_vip, and
 * lets the user claim or discard it. Other code manages that entry through the static saveCoupon,
 * existCoupon and removeCoupon. onCreate finds the views, wires the listeners, then fills the
 * views from the parsed JSON. Claiming sends receiveCashcoupon with request code 100, and
 * successHC clears the entry and opens VipActivity when ret is 0. Closing or pressing back also
 * clears the entry, so existCoupon returns false afterwards.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;

import org.json.JSONObject;

/**
 * 领取购买VIP的代金券
 */
public class GainCouponActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    public static final String TAG = GainCouponActivity.class.getSimpleName();

    private TextView couponMoney;

    private View couponGain;

    private TextView couponMessage;

    private ImageView couponClose;

    /**
     * Parsed coupon. It stays null when the stored string fails to parse, and initData then
     * finishes the activity.
     */
    private JSONObject data;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_coupon_close:
                removeCoupon();
                finish();
                break;
            case R.id.yh_pay_coupon_gain:
                showMyProgressDialog(null);
                // Sends cashcoupon_id from the parsed coupon. The response returns to successHC
                // under request code 100.
                YhHttpInterface.receiveCashcoupon(data.optInt("cashcoupon_id"), 1).sendWithTag(
                        this, 100, "receiveCashcoupon");
                break;
            default:
                break;
        }
    }

    void initData() {
        String jsonString = getCoupon();
        // Any Exception from parsing is logged and leaves data null, which the check below turns
        // into finishing the screen before the views are filled.
        try {
            this.data = new JSONObject(jsonString);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        if (this.data == null) {
            finish();
            return;
        }

        couponMoney.setText(data.optString("cashcoupon_value"));
        couponMessage.setText(data.optString("cashcoupon_text"));
    }

    void initListener() {
        // The gain button goes through ThrottledClickListener wrapping this activity, while the
        // close button calls onClick directly.
        couponGain.setOnClickListener(new ThrottledClickListener(this));
        couponClose.setOnClickListener(this);
    }

    void initView() {
        couponMoney = (TextView) findViewById(R.id.yh_pay_coupon_money);
        couponGain = findViewById(R.id.yh_pay_coupon_gain);
        couponMessage = (TextView) findViewById(R.id.yh_pay_coupon_message);
        couponClose = (ImageView) findViewById(R.id.yh_pay_coupon_close);

        Window view = getWindow();
        WindowManager.LayoutParams params = view.getAttributes();
        // Moves the window from its gravity position: x by Tool.dp2px(this, 5) and y by the
        // negated Tool.dp2px(this, 19).
        int width = Tool.dp2px(this, 5);
        int height = Tool.dp2px(this, 19);
        params.x = width;
        params.y = -height;
        view.setAttributes(params);
    }

    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes first, then the stored coupon is removed, as the close
        // button also does.
        removeCoupon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_coupon_gain);
        initView();
        initListener();
        initData();
    }

    private String getCoupon() {
        return SharedPrefs.getString("coupon_for_buy_vip");
    }

    public static boolean existCoupon() {
        return SharedPrefs.contains("coupon_for_buy_vip");
    }

    public static void saveCoupon(String ext) {
        SharedPrefs.put("coupon_for_buy_vip", ext);
    }

    public static void removeCoupon() {
        SharedPrefs.remove("coupon_for_buy_vip");
    }

    /**
     * activity窗口外部触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity without calling super. Activity's default
        // close-on-outside-touch handling therefore never runs, so the screen stays until close,
        // back or a successful claim.
        return true;
    }

    @Override
    public void successHC(JSONObject jo, int ret, int requestCode) {
        switch (requestCode) {
            case 100:
                dismissDialog();
                // Only ret 0 clears the coupon and leaves. Any other ret shows the server msg and
                // keeps both the screen and the stored coupon, so the user can try again.
                if (ret == 0) {
                    showToast("领取成功");
                    removeCoupon();
                    if ("lisangz_kvugnu".equals("youyuan")) {
                        Class<?> c = VipActivity.class;
                        Class<?> cc = MineActivity.class;
                        jump(c, "jump_class_after_openvip_success", cc,
                                "is_show_free_desc", "no");
                    } else {
                        MyApplication.returnClassAfterPay = null;
                        jump(VipActivity.class, "is_show_free_desc", "no");
                    }
                    finish();
                    return;
                }
                showToast(jo.optString("msg"));
                break;
        }
    }

}
