package cn.pelderix.meetoftuhao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.base.view.OpenNoticeGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.base.view.OpenNoticePromptDialog;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.TopPublishDataDialog;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.UserMode;
import com.cysaro.host.utils.common.FileUtil;
import com.cysaro.host.utils.common.OtherUtilities;
import com.qihoo360.replugin.RePlugin;

import frame.analytics.AnalyticsEvents;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseWithRedActivity extends BaseActivity {

    public MyReceiver myReceiver;
    private boolean isRegisterReceiver = false;
    private boolean isReceiveShowDialog;
    public BottomMainView bottomMainView;
    private static long startPluginAutoLoginTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myReceiver != null && isRegisterReceiver) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
            isRegisterReceiver = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reRedPointNews();
        mRegisterReceiver();
        if (HostCommUtils.getInstance().getmUserMode() != null) {
            bottomMainView.btn3.setVisibility(View.INVISIBLE);
            bottomMainView.videoBtn.setVisibility(View.GONE);
        }

        if (!isReceiveShowDialog) {
            boolean boo = SharedPrefs.getBoolean("show_publish_dialog", false);
            if (boo && !TextUtils.isEmpty(MyApplication.getCity())) {
                showPublishDialog();
            }
        }

        if (!SharedPrefs.contains("onEventOpenNotificationSuccess") && NotificationUtil.isNotificationEnabled(getThis())) {
            SharedPrefs.putBoolean("onEventOpenNotificationSuccess", true);
            AnalyticsEvents.openNotificationSuccess();
        }

        //开启视频通话时，已安装插件的会员或未安装插件的用户检查直播插件
            if ((AgoraUtil.isOpenAgora() && MyApplication.isActualVip() &&
                    BaseManager.getInstance().checkPluginInstalled())
                    || (!BaseManager.getInstance().checkPluginInstalled() && AgoraUtil.isOpenAgora())) {
                if (MyApplication.mIsCheckPlugin) {
                    BaseManager.getInstance().checkLivePlugin(this, false);
                    MyApplication.mIsCheckPlugin = false;
                }
            }

        //检查管插件是否与本地为同一个用户
        UserMode mode = HostCommUtils.getInstance().getmUserMode();
        if (AgoraUtil.isOpenAgora() && mode != null && !mode.getId().equals(MyApplication.user.getUserId().toString())) {
            HostCommUtils.getInstance().setmUserMode(null);
        }

        if (AgoraUtil.isOpenAgora() && MyApplication.isActualVip()) {
            //插件是否已经安装，没有自动登录，启动自动登录
            if (System.currentTimeMillis() - startPluginAutoLoginTime > 10 * 1000
                    && BaseManager.getInstance().checkPluginInstalled()
                    && HostCommUtils.getInstance().getmUserMode() == null) {
                LogUtil.e("info", "插件已经安装，没有自动登录，启动自动登录");
                startPluginAutoLoginTime = System.currentTimeMillis();
                BaseManager.getInstance().openCysaroWelcome(this, true, true);
            }
            if (BaseManager.getInstance().checkPluginInstalled()) {
                HostCommUtils.getInstance().getmUserMode();
            }

            if (MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled() &&
                    !HostCommUtils.getInstance().isPluginInit()) {
                BaseManager.getInstance().openCysaroWelcome(this, true,false);
            }
        }
    }

    @Override
    public void closeApp() {
        if (null != MyApplication.user) {
            if (!NotificationUtil.isNotificationEnabled(getThis()) && SharedPrefs.getInt("isNotificationEnabled", 0) < 3) {
                if (SharedPrefs.getInt("isNotificationEnabled", 0) == 0) {
                    showNotificationEnabledDialog();
                } else if (SharedPrefs.getInt("isNotificationEnabled", 0) > 0) {
                    int number = new Random().nextInt(100);
                    if (number < 50) {
                        showNotificationEnabledDialog();
                    } else {
                        super.closeApp();
                    }
                } else {
                    super.closeApp();
                }
            } else {
                super.closeApp();
            }
        } else {
            super.closeApp();
        }
    }

    /**
     * 引导开启通知对话框
     */
    private void showNotificationEnabledDialog() {
        OpenNoticePromptDialog dialog = new OpenNoticePromptDialog(getThis());
        String firstText = "她跟你说了好多悄悄话哦，快去<font color ="
                + getResources().getColor(R.color.subject_color)
                + ">开启通知</font>呀！不要再错过她的消息哟~";
        dialog.setPromptText(Html.fromHtml(firstText), "可在“设置”中配置", null);
        dialog.setButtonText("取消", "开启通知");
        dialog.setOnDialogClickListener(new OpenNoticePromptDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                showNotificationEnabledGuideDialog();
            }

            @Override
            public void onCancel() {
                MyApplication.doClose(getThis());
            }
        });
        AnalyticsEvents.openNotification();
        SharedPrefs.putInt("isNotificationEnabled", SharedPrefs.getInt("isNotificationEnabled", 0) + 1);
        dialog.show();
    }


    /**
     * 引导开启通知步骤的对话框
     */
    private void showNotificationEnabledGuideDialog() {
        OpenNoticeGuidePromptDialog dialog = new OpenNoticeGuidePromptDialog(getThis());
        dialog.setOnDialogClickListener(new OpenNoticeGuidePromptDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                goToSet();
            }
        });
        dialog.show();
    }

    private void goToSet() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(localIntent);
    }


    /**
     * 引导绑定手机
     */

    private void showPhoneBoundGuideDialog(String content, final int mGuideType) {
        PhoneBoundGuidePromptDialog dialog = new PhoneBoundGuidePromptDialog(this);
        dialog.setPromptText(content);
        dialog.setOnDialogClickListener(new PhoneBoundGuidePromptDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                jump(PhoneBoundActivity.class, "mGuideType", mGuideType);
            }
        });
        dialog.show();
        if (mGuideType == 2) {
            dialog.setCancelable(false);
        }
    }

    public void reRedPointNews() {
        RedPointNews redPointNews = MyApplication.redPointNews;
        bottomMainView.findNewsTx.setVisibility(View.GONE);
        if (redPointNews.getNewFansNum() + redPointNews.getNewReplyNum() + redPointNews.getAgreedNum() > 0
                || redPointNews.getHasNewGift() || !redPointNews.getIsSignup()) {
            bottomMainView.miniNewsTx.setVisibility(View.VISIBLE);
        } else {
            bottomMainView.miniNewsTx.setVisibility(View.GONE);
        }

        bottomMainView.messageNewsTx.setVisibility(View.GONE);

        final RongIM rongIM = RongIM.getInstance();
        ConnectionStatus currentConnectionStatus = rongIM.getCurrentConnectionStatus();

        if (currentConnectionStatus.equals(ConnectionStatus.CONNECTED)) {
            rongIM.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (integer != null && integer > 0) {
                        if (integer <= 99) {
                            bottomMainView.messageNewsTx.setText("" + integer);
                        } else {
                            bottomMainView.messageNewsTx.setText("99+");
                        }
                        int width = MyApplication.phoneInfo.getDensityInt(20);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                        params.setMargins(MyApplication.phoneInfo.getDensityInt(10), 0, 0, 0);
                        bottomMainView.messageNewsTx.setLayoutParams(params);
                        bottomMainView.messageNewsTx.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
        }
    }

    // 该方法实现刷新底部消息未读部分
    public abstract void reNews();

    private void showPublishDialog() {
        String nearbyActivity = NearbyActivity.class.getCanonicalName();
        String dateActivity = DateListActivity.class.getCanonicalName();
        String homeActivity = HomeActivity.class.getCanonicalName();
        String newsActivity = NewsActivity.class.getCanonicalName();
        String mineActivity = MineActivity.class.getCanonicalName();
        final List<String> activities = new ArrayList<>();
        activities.add(nearbyActivity);
        activities.add(dateActivity);
        activities.add(homeActivity);
        activities.add(newsActivity);
        activities.add(mineActivity);
        String runningActivityName = Tool.getRunningActivityName(getThis());
        if (activities.contains(runningActivityName)) {
            final TopPublishDataDialog dialog = new TopPublishDataDialog(getThis(), R.style.Dialog);
            dialog.publishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    jump(CreateDateActivity.class);
                }
            });
            if (!dialog.isShowing()) {
                SharedPrefs.putBoolean("show_publish_dialog", false);
                dialog.show();
            }
            activities.clear();
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("redPointNews")) {
                LogUtil.e("收到小红点", "收到小红点");
                reRedPointNews();
                reNews();
            } else if (intent.getAction().equals("showPublishDialog")) {
                isReceiveShowDialog = true;
                showPublishDialog();
            } else if (intent.getAction().equals("refreshDataConfigSuccess")) {
                refreshDataConfig();
            } else if (intent.getAction().equals("showPhoneBoundGuideDialog")) {
                String bindPhoneContent = intent.getStringExtra("bind_phone_content");
                final int guideType = intent.getIntExtra("bind_guide", 0);
                if (MyApplication.isActualVip() && guideType > 0) {
                    showPhoneBoundGuideDialog(bindPhoneContent, guideType);
                }
            } else if (MyApplication.isActualVip()){

                if (intent.getAction().equals("pluginInstalled")) {
                    AnalyticsEvents.videoPluginLoadBegin();
                    if (BaseManager.getInstance().getOpenPluginTime() == 0) {
                        BaseManager.getInstance().setOpenPluginTime(System.currentTimeMillis());
                    }
                    BaseManager.getInstance().openCysaroWelcome(BaseWithRedActivity.this, true, true);
                } else if (intent.getAction().equals("pluginLoginSuccess")) {
                    //插件登录成功
                    if (BaseManager.getInstance().getEndPluginTime() == 0) {
                        BaseManager.getInstance().setEndPluginTime(System.currentTimeMillis());
                    }
                    AnalyticsEvents.videoPluginLoadSuccess();
                    if (AgoraUtil.isOpenAgora()) {
                        bottomMainView.btn3.setVisibility(View.INVISIBLE);
                        bottomMainView.videoBtn.setVisibility(View.VISIBLE);
                    }
                    BaseManager.getInstance().getSpConfig().put(BaseManager.getInstance().getHostVersionName(BaseWithRedActivity.this) + "_" +
                            BaseManager.getInstance().getPluginVersion() + "_compatible", "1");
                    if (BaseManager.getInstance().isForeground(BaseWithRedActivity.this, HomeActivity.class.getName())) {
                        // 跳转视频页
                        jumpToCallingMain();
                    }
                } else if (intent.getAction().equals("pluginLoginFail")) {
                    AnalyticsEvents.videoPluginLoadFail();
                    bottomMainView.btn3.setVisibility(View.VISIBLE);
                    bottomMainView.videoBtn.setVisibility(View.GONE);
                } else if (intent.getAction().equals("startPluginDownload")) {
                    checkLivePlugin();
                    MyApplication.mIsCheckPlugin = false;
                }
            }
        }
    }

    /**
     * 跳转视频页（子类进行重写，跳转视频页代码封装在这个方法里）
     */
    protected void jumpToCallingMain() {

    }

    private void mRegisterReceiver() {
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("redPointNews");
            filter.addAction("showPublishDialog");
            filter.addAction("refreshDataConfigSuccess");
            filter.addAction("showPhoneBoundGuideDialog");
            filter.addAction("startPluginDownload");
            filter.addAction("pluginInstalled");
            filter.addAction("pluginLoginFail");
            filter.addAction("pluginLoginSuccess");
            registerReceiver(myReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    protected void showVideoDialog() {

    }

    protected abstract void refreshDataConfig();

    /**
     * 检查直播插件是否安装
     */
    public void checkLivePlugin() {

        RePlugin.getPluginInfo("com.cysaro.plugin");// 通过插件名获取插件信息
        LogUtil.e("info", "getPluginInfo: $pi");
        final String apkPath = Environment.getExternalStorageDirectory().toString() + File.separator
                + "cysaro.apk";
        if (FileUtil.isHaveOfFile(apkPath)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("发现新的直播插件");
            builder.setMessage("检测到插件，是否重新安装插件？");
            // 设置对话框按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsEvents.videoPluginInstallBegin();
                    if (BaseManager.getInstance().reinstallPlugin(BaseWithRedActivity.this, apkPath, "cysaro.apk") != null) {
                        OtherUtilities.showToastText(BaseWithRedActivity.this, "安装直播插件成功");
                        if (MyApplication.getUserId_2() != null) {
                            BaseManager.getInstance().openCysaroWelcome(BaseWithRedActivity.this, true, true);
                        }
                    } else {
                        AnalyticsEvents.videoPluginInstallFail();
                        OtherUtilities.showToastText(BaseWithRedActivity.this, "安装直播插件失败");
                    }
                }
            });

            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseManager.getInstance().checkPluginNewVersion(BaseWithRedActivity.this);
                }
            });
            builder.show();
        } else {
            BaseManager.getInstance().checkPluginNewVersion(this);
        }

    }
}
