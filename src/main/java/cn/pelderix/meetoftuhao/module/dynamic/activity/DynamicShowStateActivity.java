/*
 * Base activity that shows an upload status bar driven by the static DynamicPublishManager.list.
 * The bar reads in-progress if any entry has state 0, failed if the list has entries but none is
 * 0, and is hidden if the list is null or empty. The check runs on every resume and on each
 * "refreshState" broadcast while resumed; the receiver is registered in onResume and unregistered
 * in onPause. Subclasses must call initStateView after setting their layout, and may override
 * refreshData, which runs after every check.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.tools.DynamicPublishManager;

/**
 * 用于显示提示，传图或视频上传状态，比如，正在上传，或者上传失败的提示。
 * 动态列表或内容页需要显示该提示时继承自该Activity即可
 * 主要包括：刷新状态提示View，隐藏，显示上传提示
 */
public class DynamicShowStateActivity extends BaseActivity {
    private LinearLayout statusLy;
    private ImageView failedIcon;
    private TextView stateTx;

    private void checkState() {
        boolean isInState = false;//正在上传?
        if (DynamicPublishManager.list != null && !DynamicPublishManager.list.isEmpty()) {//集合有数据
            for (PublishStateBean state : DynamicPublishManager.list) {
                // One entry in state 0 is enough. States [2, 0] show "uploading", while [2, 2]
                // count as failed, because every non-zero state is treated as a failure.
                if (state.getState() == 0) {//正在上传
                    isInState = true;
                    break;
                }
            }
            if (isInState) {
                showInState();
            } else {//上传失败
                showFailedState();
            }
        } else {//状态都是空的，隐藏
            hidenStateView();
        }
        // Runs after every check, including when the bar is hidden.
        refreshData();
    }

    //隐藏状态提示
    protected void hidenStateView() {
        statusLy.setVisibility(View.GONE);
    }

    //子类可以重写该方法，刷新界面数据，每次检查上传状态后调用
    protected void refreshData() {

    }

    //初始化状态View
    protected void initStateView() {
        // These ids must exist in the subclass's layout; otherwise the later visibility calls in
        // checkState have no view to act on.
        statusLy = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
        failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
        stateTx = (TextView) findViewById(R.id.dynamic_publish_state_tx);

        //点击了跳到上传状态界面
        statusLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showFailedState() {
        statusLy.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.VISIBLE);
        stateTx.setText("上传失败");
    }

    //显示正在上传的提示
    private void showInState() {
        statusLy.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        stateTx.setText("正在上传......");
    }

    private BroadcastReceiver refreshStateRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action, so the check only guards against other intents.
            if (intent.getAction().equals("refreshState")) {
                checkState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is only active while the
        // activity is in the foreground.
        unregisterReceiver(refreshStateRecv);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("refreshState");
        // Registered before the first checkState, so broadcasts sent from here on update the bar.
        registerReceiver(refreshStateRecv, iFilter);

        //检查是否显示上传图片提示
        checkState();
    }
}
