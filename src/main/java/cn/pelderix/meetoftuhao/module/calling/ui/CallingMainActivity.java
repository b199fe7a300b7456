/*
 * Runs the calls home screen, which hosts the hall fragment and a bottom navigation bar. onCreate
 * sizes a mask view from the screen dimensions, registers a handler with the shared BaseManager,
 * and sends users with no session to login. The handler routes open-live, conversation, search and
 * user-info messages back to BaseManager with this activity as context, and sends the user to
 * login on error. Each onResume selects the third bottom button and requests the balance with id
 * 120, which successHC uses to refresh the stored coins. Back presses go through closeApp.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.calling.view.HallFragment;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.UserInfoData;
import cn.pelderix.meetoftuhao.utils.CheckUtils;
import com.cysaro.host.utils.common.DpSpPxSwitch;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话首页
 */
public class CallingMainActivity extends BaseWithRedActivity {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 2632;
    private HallFragment mFragment = null;

    /********************************************************常用变量********************************************************/

    private long mJump2WelcomAtyTime = 0;

    /********************************************************组件********************************************************/
    private View mMaskLayout = null;

    /********************************************************相关方法********************************************************/
    /**
     * 初始化
     */
    private void initViewAndSetClickListener() {
        // checkBtn polls this field, so it stays null until this runs in onCreate.
        bottomMainView = new BottomMainView(this, findViewById(R.id.yh_bottom));
    }

    @Override
    protected void refreshDataConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calling_main_layout);
        mFragment = (HallFragment) getSupportFragmentManager().findFragmentById(R.id.hall_fgt);
        // The bottom bar is taken as 48dp converted to pixels.
        int bottomBarHeight = DpSpPxSwitch.dp2px(this, 48);
        int maskW = 2 * MyApplication.phoneInfo.screenW;
        // Example: screenH 2400, status bar 80, bar 144 (48dp at 3x), screenW 1080 gives maskW
        // 2160 and maskH 2400-80-144-2160 = 16.
        int maskH = MyApplication.phoneInfo.screenH - getStatusBarHeight() - bottomBarHeight - maskW;
        mMaskLayout = findViewById(R.id.mask_download);
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) mMaskLayout.getLayoutParams();
        // The mask's bottom edge sits maskH pixels above its parent's bottom.
        maskParams.bottomMargin = maskH;
        mMaskLayout.setLayoutParams(maskParams);
        initViewAndSetClickListener();
        // A no-argument Handler binds to the current thread's looper, the main thread in onCreate,
        // so each case runs on the UI thread.
        BaseManager.getInstance().setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BaseManager.MsgWhatOpenLive:
                        // The live item arrives as a string under "hotBean" in the message bundle.
                        BaseManager.getInstance().startLiveActivityEx(CallingMainActivity.this, msg.getData().getString("hotBean"));
                        break;
                    case BaseManager.MsgWhatOpenConversation:
                        BaseManager.getInstance().openConversationWindowEx(CallingMainActivity.this, msg.getData());
                        break;
                    case BaseManager.MsgWhatOpenSearch:
                        BaseManager.getInstance().startSearchActivityEx(CallingMainActivity.this);
                        break;
                    case BaseManager.MsgWhatOpenUserInfo:
                        BaseManager.getInstance().openUserInfoActivityEx(CallingMainActivity.this, msg.getData());
                        break;
                    case BaseManager.MsgWhatError:
                        // the session failed and the app's user is logged out: log in again, at most once in 3 s
                        long now = System.currentTimeMillis();
                        // Example: errors at t, t+2s and t+4s jump at t and t+4s and skip t+2s.
                        if (now - mJump2WelcomAtyTime > 3 * 1000) {
                            mJump2WelcomAtyTime = now;
                            Jump.jumpForLogin(CallingMainActivity.this, HomeActivity.class);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // With no user, open login and finish so this screen is not kept behind it.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(this, HomeActivity.class);
            finish();
        } else {
            // The cached profile is JSON under "user_info_json"; when it is absent the default is
            // empty and parsing is skipped.
            String aboutMe = BaseManager.getInstance().getSpConfig().getString("user_info_json", "");
            if (!CheckUtils.stringIsEmpty(aboutMe)) {
                try {
                    UserInfoData userInfoData = new UserInfoData(new JSONObject(aboutMe));
                    if (userInfoData.getUserId().equals(MyApplication.user.getUserId())) {
                        return;
                    }
                } catch (JSONException e) {
                    // Malformed cached JSON is only printed, and creation continues.
                    e.printStackTrace();
                }
            }
        }
    }

    /********************************************************事件处理********************************************************/
    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度(失败返回0)
     */
    private int getStatusBarHeight() {
        // Loads the internal R$dimen class, reads the resource id in its status_bar_height field,
        // then resolves it to pixels; any exception leaves the result 0.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    @Override
    public void reNews() {


    }

    /**
     * Time of the last back press that showed the toast; 0 makes the first press only warn.
     */
    private long time1 = 0L;

    @Override
    public void closeApp() {
        long time2 = System.currentTimeMillis();
        // Example: press at t shows the toast, press at t+2s closes, a press at t+4s would warn
        // again.
        if ((time2 - time1) > 3 * 1000) {
            time1 = time2;
            showToast("再按一次退出程序");
        } else {
            MyApplication.doClose(getThis());
        }
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        closeApp();
        // Every back key goes through closeApp and is reported handled.
        return true;
    }

    /**
     * Retries every 50 ms, for as long as bottomMainView is null, before selecting btn3.
     */
    private void checkBtn() {
        if (bottomMainView != null) {
            bottomMainView.checkBtn(bottomMainView.btn3);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkBtn();
                }
            }, 50);
        }
    }

    @Override
    public void successHC(JSONObject jobj, int method, int caozuoId) {
        switch (caozuoId) {
            // 120 is the id passed with the balance request in onResume; only method 0 updates the
            // balance.
            case 120:
                if (method == 0) {
                    // optDouble returns NaN for a missing key, and that value is passed on as
                    // given.
                    MyApplication.refreshCurrentBalance(jobj.optDouble("coin"), jobj.optDouble("fcoin"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBtn();
        // The balance is requested again on every resume, including the first.
        YhHttpInterface.refreshBalanceReqBean().sendWithTag(this, 120, "refresh_balance");
    }
}
