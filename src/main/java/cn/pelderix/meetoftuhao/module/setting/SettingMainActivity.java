/*
 * Builds the settings screen for a logged-in user: onCreate sends users without a session to
 * login, otherwise it inflates the layout and init wires the rows to one shared click listener.
 * Cache size is measured on a background thread and posted back through mHandler, which updates
 * the label and closes any open dialog. The version row sends a request tagged 113, and successHC
 * handles the reply: it stores a status string in shared preferences and may open updateApp. Two
 * hidden tap counters, on the title and on the root layout, reveal the channel name and the
 * developer rows, and onResume refreshes the phone-binding row each time the screen returns.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppViewDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.pay.view.LimitMoneyPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.OtherUtilities;

import frame.cache.CacheUtil;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {
    private RelativeLayout versionLy, feedbackLy, cleaningRl, blackRl, accountsettingsRl,pluginVersionLy;
    private ImageView backImg;
    private TextView versionTx, versionPTx, cacheSizeTv, versionNews, versionPluginTx, bcTv, smTx, title;
    private TextView phone_bound_tx;
    private ImageView phone_bound_img;
    private Button btn_loginout;
    private UpdateAppViewDialog updateAppViewDialog;
    private UpdateInfo updateInfo;
    private View showChannelV;//查看当前渠道号
    private LinearLayout mRootView;
    private RelativeLayout mServerSwitchRl;

    private String newBindPhone;
    /**
     * Set by onResume from the stored bound phone number and read by the account row click to
     * choose between the account screen and the binding screen.
     */
    private Boolean isBound = false;

    /**
     * Tap budget for developer mode: the root layout must be tapped this many times, each within
     * DEV_CLICK_DURATION milliseconds of the previous tap.
     */
    private static int DEV_CLICK_TIME = 10;
    private static long DEV_CLICK_DURATION = 1000;
    private int mDevClickTimeRemain = DEV_CLICK_TIME;
    private long mLastClickTime = 0;
    /**
     * Once true, any quick second tap on the root layout goes straight to the developer-mode toast
     * instead of counting down again.
     */
    private boolean mIsInDev = false;

    void init() {
        phone_bound_tx = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
        phone_bound_img = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
        cacheSizeTv = (TextView) findViewById(R.id.setting_main_cacheSize);
        versionNews = (TextView) findViewById(R.id.setting_main_version_news_tx);
        blackRl = (RelativeLayout) findViewById(R.id.setting_mian_black);
        title = (TextView) findViewById(R.id.title);
		blackRl.setOnClickListener(clickListener);
		backImg = (ImageView) findViewById(R.id.setting_back_img);
		backImg.setOnClickListener(clickListener);
		cleaningRl = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningRl.setOnClickListener(clickListener);
		accountsettingsRl = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountsettingsRl.setOnClickListener(clickListener);
		
		feedbackLy = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLy.setOnClickListener(clickListener);
		// The complaint-phone row is shown only when the config flag equals exactly 1; any other
		// value hides it.
		feedbackLy.setVisibility(MyApplication.dataConfig.getS_sth_cg() == 1 ? View.VISIBLE :View.GONE);
		smTx = (TextView) findViewById(R.id.setting_main_version_sm_tx);
		versionTx = (TextView) findViewById(R.id.setting_main_version_tx);
		showChannelV = findViewById(R.id.setting_main_show_channel_v);
		showChannelV.setOnClickListener(clickListener);
		pluginVersionLy = (RelativeLayout) findViewById(R.id.setting_plubin_version_rl);
		versionPluginTx = (TextView) findViewById(R.id.setting_plugin_version_tx);
		mServerSwitchRl = (RelativeLayout) findViewById(R.id.setting_server_switch_rl);

            versionPluginTx.setText(BaseManager.getInstance().getPluginVersion());
            showHost((TextView) findViewById(R.id.setting_server_show_tv));

		// Started once per activity; after cache clearing, the same thread object is reused by
		// calling its run method directly on the cleaning thread.
		getCacheSizeThread.start();
		versionTx.setText("" + BaseManager.getInstance().getHostVersionName(this));
		versionPTx = (TextView) findViewById(R.id.setting_mian_versionp_tx);
		versionLy = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		versionLy.setOnClickListener(clickListener);

		// The status text is cached from the last version check, so the label and the new-version
		// marker reflect that check until the row is tapped again.
		String s = SharedPrefs.getString("versionInfo", "");
		versionPTx.setText(s);
        mRootView = (LinearLayout) findViewById(R.id.setting_root_ll);
        mRootView.setOnClickListener(clickListener);
		//有最新版本时显示提示
		if(s.equals("有最新版本")){
			versionNews.setVisibility(View.VISIBLE);
		}else{
			versionNews.setVisibility(View.GONE);
		}
		btn_loginout = (Button) findViewById(R.id.setting_main_btn);
		btn_loginout.setOnClickListener(clickListener);

        // The business-contact line is considered only for users who are not actual VIPs.
        if (!MyApplication.isActualVip()) {

            String bcString = null;
            try {
                // A channel that is not a number throws here, leaving bcString null so the contact
                // line stays hidden.
                int channelCode = Integer.parseInt(Constants.MY_FROMCHENNEL);
                // && binds tighter than ||, so each pair of bounds forms one inclusive range; e.g.
                // channel 3061060 falls in the first range and gets the first contact line, while
                // 3061075 matches neither and shows nothing.
                if (channelCode >= 3061051 && channelCode <= 3061070 || channelCode >= 3061121 && channelCode <= 3061140) {
                    bcString = "商务合作QQ：10000001";
                } else if (channelCode >= 3061031 && channelCode <= 3061050 || channelCode >= 3061081 && channelCode <= 3061100){
                    bcString = "商务合作QQ：10000002";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(bcString)) {
                bcTv = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
                bcTv.setVisibility(View.VISIBLE);
                bcTv.setText(bcString);
            }
        }

    title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Counts taps in a three-second window opened by the first tap after a gap: later taps do
        // not move t1, so ten further taps must land within three seconds of that opening tap, and
        // only the tenth one shows the channel toast.
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1000 * 3) {
          t1 = t2;
          count = 0;
        } else {
          count++;
          if (count == 10) {
            Toast.makeText(getThis(), MyApplication.getUMENG_CHANNEL() + "", Toast.LENGTH_LONG).show();
          }
        }
      }
    });
		}
	/**
	 * Tap state for the title's hidden channel display, kept between successive clicks.
	 */
	int count;
  long t1;

  View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.setting_back_img: //返回按钮
				finish();
				break;
			case R.id.setting_mian_black://黑名单
				jumpClearTop(BlackListActivity.class);
				break;

			case R.id.setting_mian_cleaning_rl://清理缓存
				showDialog("正在清理");
				// Clearing runs off the main thread; calling run on the cache thread afterwards
				// re-measures synchronously and posts the result, and the handler for that result
				// also dismisses the cleaning dialog.
				new Thread(){
				
					public void run() {
						CacheUtil.clearCache(SettingMainActivity.this);
						getCacheSizeThread.run();
					}
					
				}.start();
				break;
			case R.id.setting_mian_accountsettings_rl://绑定手机号
				//账号管理
				if(isBound){
					jump(CashSetActivity.class, "newBindPhone", newBindPhone);
				}else{
					jump(PhoneBoundActivity.class);
				}
				
				break;
			case R.id.setting_main_feedback_rl://客服电话
				showComplaintsDialog("客服投诉电话:\n"+ MyApplication.dataConfig.getS_sth_tele());
				break;
			case R.id.setting_main_version_rl://版本更新
				showMyProgressDialog("updateVersions");
				// Tag 113 routes the reply to the matching case in successHC, which dismisses this
				// progress dialog.
				YhHttpInterface.updateVersion("android").sendWithTag(getThis(), 113, "updateVersions");
				break;

			case R.id.setting_main_show_channel_v://查看渠道号
				PasswordComparisonDialog passwordComparisonDialog = new PasswordComparisonDialog(SettingMainActivity.this);
				passwordComparisonDialog.show();

				break;
			case R.id.setting_root_ll:
				devClick();
				break;
			case R.id.setting_main_btn://退出登录：LoadingActivity 见到 loginOut 标记后注销并转到登录
				SharedPrefs.putBoolean("loginOut", true);
				jumpClearTop(LoadingActivity.class);
				break;

				}


	}
	};

    //短时间内连续点击，进入开发者模式
    private void devClick() {
        // Trace without developer mode: a tap after more than a second resets the budget to 10,
        // each quicker tap then lowers it, toasts start at 5 remaining, and the tenth quick tap
        // reaches 0 and opens developer mode. Already in developer mode, a quick tap forces the
        // budget to -1, so showToast takes its developer branch at once.
        long clickTime = System.currentTimeMillis();
        if ((clickTime - mLastClickTime) > DEV_CLICK_DURATION) {
            mDevClickTimeRemain = DEV_CLICK_TIME;
        } else {
            if (mIsInDev) {
                mDevClickTimeRemain = 0;
            }
            mDevClickTimeRemain--;
            if (mDevClickTimeRemain < 6) {
                showToast();
            }
        }
        mLastClickTime = clickTime;
    }
    //客服投诉电话投诉
    private void showComplaintsDialog(String info){
        LimitMoneyPromptDialog limitMoneyPromptDialog = new LimitMoneyPromptDialog(getThis());
        limitMoneyPromptDialog.setContent(info,20);
        limitMoneyPromptDialog.setConfirmText("关闭");
        limitMoneyPromptDialog.show();
    }

    private void showHost(TextView hostTv) {
        String host = HostCommUtils.getInstance().getmServerHost();
        String appPath = HostCommUtils.getInstance().getmServerFile();
        String region = HostCommUtils.getInstance().getmServerVersion();

        // Label rule: the first host with app path yuehui is marked formal, the first host with
        // any other path pre-release, the second host test, and any other host development; the
        // label always shows host, path and region joined as host/path/api/region.
        if (host.equals("www.host-one.example")) {

            if ("yuehui".equals(appPath)) {
                hostTv.setText("当前服务器：" + host + "/" + appPath + "/api/" + region + "（正式）");
            } else {
                hostTv.setText("当前服务器：" + host + "/" + appPath + "/api/" + region + "（预发布）");
            }
        } else if (host.equals("www.host-two.example")) {
            hostTv.setText("当前服务器：" + host + "/" + appPath + "/api/" + region + "（测试）");
        } else {
            hostTv.setText("当前服务器：" + host + "/" + appPath + "/api/" + region + "（开发）");
        }
    }

    private void showToast() {
        // At zero or below, this reveals the plugin version and server switch rows, sets the
        // developer flag and restores the budget to 10 for the next countdown.
        if (mDevClickTimeRemain > 0) {
            OtherUtilities.showToastText(this, "还需点击" + mDevClickTimeRemain + "次，进入开发者模式");
        } else {
            pluginVersionLy.setVisibility(View.VISIBLE);
            mServerSwitchRl.setVisibility(View.VISIBLE);
            OtherUtilities.showToastText(this, "您已处于开发者模式");
            mIsInDev = true;
            mDevClickTimeRemain = DEV_CLICK_TIME;
        }
    }

    @Override
	public boolean deleteFile(String filePath) {
		// Removes only the direct entries of a directory and then the path itself; it returns true
		// whether or not the deletions succeed, and also when the path does not exist.
		File folder = new File(filePath);
		if (!folder.exists()) {
			return true;
		} else {

			if (folder.isDirectory()) {

				String[] file = folder.list();
				for (int i = 0; i < file.length; i++) {
					File f = new File(folder, file[i]);
					f.delete();
				}
			}
			folder.delete();
			return true;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// what 0 comes from a failed measurement, and what 1 carries the size string or null;
			// both close the current dialog, which is how the cleaning dialog ends.
			switch (msg.what) {
			case 0:
				dismissDialog();
				cacheSizeTv.setText("");
				break;
			case 1:
				dismissDialog();
				String cacheSize = (String) msg.obj;
				if (cacheSize == null)
					cacheSizeTv.setText("");

				else {

					cacheSizeTv.setText(cacheSize);
				}
				break;
			}
		}
	};


	private Thread getCacheSizeThread = new Thread() {
		public void run() {
			try {
				// Any exception during measurement posts what 0, so the label is blanked rather
				// than left stale.
				String cacheSize = CacheUtil.getCacheSize(SettingMainActivity.this);
				mHandler.obtainMessage(1, cacheSize).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(0).sendToTarget();
			}
		}
	};
	
	public int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5, which truncates to 20.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user the layout is never inflated and init never runs, so the views stay
		// unset.
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), SettingMainActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_mian);
			init();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		//判断有无绑定手机
		if (!TextUtils.isEmpty(SharedPrefs.getString("bound_phone_number"))){
			isBound = true;
			phone_bound_tx.setText("账号设置");
			phone_bound_img.setImageResource(R.drawable.setting_icon_account);
		}else {
			phone_bound_tx.setText("绑定登录手机号");
			phone_bound_img.setImageResource(R.drawable.setting_icon_bind_phone);
			isBound = false;
		}
	}

	@Override
	public void successHC(JsonResponse jsonResponse, int tag) {
		JSONObject jb = jsonResponse.toJsonObject();
		switch (tag) {
		case 113://版本更新
			dismissDialog();
			// A ret other than 0 shows the server's msg text and leaves the stored status
			// unchanged.
			if (jb.optInt("ret") == 0) {
				updateInfo = JsonToObj.parseVersionMsg(jsonResponse.toJsonObject());
                Logger.debug("xxx",updateInfo.getVersion()+"   当前"+MyApplication.getInstance().getVersionCode() );
                // The server version is parsed as an integer and compared with the installed
                // version code; e.g. server 12 against installed 11 stores the new-version status
                // and opens the dialog, while 11 against 11 stores the up-to-date status.
                if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance().getVersionCode()) {
                    SharedPrefs.putString("versionInfo","有最新版本");
                    updateApp();
                } else{
                    SharedPrefs.putString("versionInfo","已是最新版本");

                }
                // Reads back the value just written, so the label and marker follow the same rule
                // init uses.
                String s = SharedPrefs.getString("versionInfo", "");
                versionPTx.setText(s);
                //有最新版本时显示提示
                if(s.equals("有最新版本")){
                    versionNews.setVisibility(View.VISIBLE);
                }else{
                    versionNews.setVisibility(View.GONE);
                }

			} else {
				showToast(jb.optString("msg"));
			}
			break;
		
		}
	}

	/**
	 * 更新版本
	 */
	void updateApp() {
		// Needs updateInfo from a successful version reply, since the dialog text and both buttons
		// read it.
		updateAppViewDialog = new UpdateAppViewDialog(getThis(),R.style.Dialog);

		updateAppViewDialog.contTx.setText(updateInfo.getDescription());
		updateAppViewDialog.promptTx.setText("版本更新");

		updateAppViewDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// For a mandatory update, the left button closes the app rather than just the
				// dialog.
				if (updateInfo.getIsMust())
				{
					MyApplication.doClose(getThis());
					updateAppViewDialog.dismiss();
				}
				else
					updateAppViewDialog.dismiss();
			}
		});

		updateAppViewDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Opens the download address in whatever app handles the view intent; any
					// failure is ignored and the dialog still closes.
					Uri uri = Uri.parse(updateInfo.getApp_url());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
				}
				updateAppViewDialog.dismiss();
			}
		});

		updateAppViewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// For a mandatory update, every key including back is consumed, so keys cannot
				// dismiss the dialog; otherwise keys pass through.
				if (updateInfo.getIsMust()){
					return true;
				}
				return false;
			}
		});
		updateAppViewDialog.show();
		
	}

	
}
