/*
 * Shows a swipeable pager of the Dynamic items passed in the launching intent, starting at the
 * requested index, and hands the list back to the caller as the result. Whenever the page changes
 * or the activity pauses, the shared static video view in DownLoadVideoProgress is stopped if it
 * is playing. On every key press the current list is set as the result before default handling, so
 * a back press returns it with RESULT_OK.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicVideoPicPageAdapter;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {
    ViewPager viewPager;
    ArrayList<Dynamic> list;
    DynamicVideoPicPageAdapter pageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        // Unchecked cast of the serialized extra; the same list object is given to the adapter,
        // updated by replaceDynamic and returned in the result.
        list = (ArrayList<Dynamic>) (getIntent().getSerializableExtra("dynamic"));
        // With no "p" extra the pager opens on the first item.
        int p = getIntent().getIntExtra("p",0);
        pageAdapter = new DynamicVideoPicPageAdapter(this, list);
        viewPager.setAdapter(pageAdapter);
        // Runs after setAdapter so that the requested page exists when it is selected.
        viewPager.setCurrentItem(p);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The video view is a static field that may be null, so it is checked before
                // stopping playback from the page being left.
                if(DownLoadVideoProgress.videoView11!=null&& DownLoadVideoProgress.videoView11.isPlaying()) {
                    DownLoadVideoProgress.videoView11.stop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setResultData();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also stops playback when the screen leaves the foreground.
        if(DownLoadVideoProgress.videoView11!=null&& DownLoadVideoProgress.videoView11.isPlaying()) {
            DownLoadVideoProgress.videoView11.stop();
        }
    }

    /**
     * The position must lie within the list, or set throws IndexOutOfBoundsException.
     */
    public void replaceDynamic(int postion,Dynamic dynamic){
        list.set(postion,dynamic);
    }

    public void setResultData(){
        Intent intent = new Intent();
        // Uses the same "dynamic" key the list arrived under, so the caller reads the result the
        // same way it sent it.
        intent.putExtra("dynamic",list);
        setResult(RESULT_OK,intent);
    }
}
