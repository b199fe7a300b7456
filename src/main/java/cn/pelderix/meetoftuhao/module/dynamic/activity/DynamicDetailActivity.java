/*
 * Shows the Dynamic list passed under extra "dynamic" as ViewPager pages and opens at the index in
 * extra "p". It records whether a question was answered, either from a handler message with what 1
 * or from a child result under request code 200 carrying isQAOver. When finishing, it then returns
 * RESULT_OK so the caller can refresh. Any video in DownLoadVideoProgress.videoView11 is stopped
 * on a page change or on pause.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPageAdapter;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity {
    ViewPager viewPager;
    DynamicPageAdapter pageAdapter;
    ArrayList<Dynamic> list;
    /**
     * Set by the handler or by onActivityResult and never cleared, so one answer is enough to send
     * RESULT_OK on finish.
     */
    private boolean isQAOver = false;//保存回答问题回调状态
    private final int REQUEST_CODE = 200;

    @Override
    public void finish() {
        // The result must be set before super.finish() to reach the caller.
        if (isQAOver) {//回答问题后返回刷新数据和界面
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes and results that were cancelled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                if (data.getBooleanExtra("isQAOver", false)) {//回答了问题,刷新界面
                    isQAOver = true;
                    if (pageAdapter != null) {
                        // Updates the pages right away instead of waiting for the caller to
                        // reload.
                        pageAdapter.setfragmentUI();
                    }
                }
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        // Clears the shared static dynamic state held in MyApplication before this screen fills
        // its own.
        MyApplication.dynamicMap = null;
        MyApplication.deDynamic = null;
        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        list = (ArrayList<Dynamic>) getIntent().getSerializableExtra(
                "dynamic");
        int p = getIntent().getIntExtra("p", 0);
        // The handler goes to the adapter, so its pages can report an answered question back here.
        pageAdapter = new DynamicPageAdapter(DynamicDetailActivity.this,
                list, handler);
        viewPager.setAdapter(pageAdapter);
        // Runs after setAdapter, so index p exists; without the extra it is 0, the first page.
        viewPager.setCurrentItem(p);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Stops playback when the user swipes away, so the video does not keep playing on
                // a page that is off screen.
                if (DownLoadVideoProgress.videoView11 != null) {
                    if (DownLoadVideoProgress.videoView11.isPlaying()) {
                        DownLoadVideoProgress.videoView11.stop();
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate does not run again, so the pager keeps its old list; only later getIntent()
        // calls see the new extras.
        setIntent(intent);
    }

    /**
     * 接收页面回调消息，1表示问题已回答
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what == 1 marks the question as answered; any other value is ignored.
                case 1:
                    isQAOver = true;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (DownLoadVideoProgress.videoView11 != null) {
            DownLoadVideoProgress.videoView11.stop();
        }
    }

}
