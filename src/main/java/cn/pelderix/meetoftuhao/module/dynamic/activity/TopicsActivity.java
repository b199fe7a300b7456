/*
 * Shows a list of topics inside a fragment and, when one is tapped, saves its id and content to
 * shared preferences and opens DynamicTopicActivity. The handler is passed to the adapter and acts
 * only on messages whose what is 666, reading the Topics from obj and its position from arg2. The
 * back layout closes the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.TopicsFragment;

import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

public class TopicsActivity extends BaseActivity {

    private LinearLayout back_ly;
    private TopicsAdapter adapter;
    /**
     * Starts empty and is handed to the adapter as its backing list.
     */
    private PageList<Topics> glist = new PageList<Topics>();
    private TopicsFragment fragment;
    private Topics topics;
    private int position;

    // 處理話題點擊：保存所選話題並跳轉到話題頁
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    topics = (Topics) msg.obj;
                    position = msg.arg2;
                    // Both values are stored before the jump, so they are already saved when the
                    // next screen is launched.
                    SharedPrefs.put("newhome_topicsId", topics.getTopic_id());
                    SharedPrefs.putString("newhome_topic_content", topics.getTopic_context());
                    jump(DynamicTopicActivity.class);
                    break;

                default:
                    break;
            }
        }
    };


    protected void initFrag() {
        // The adapter and the fragment receive the same "TopicsAdapter" tag string.
        adapter = new TopicsAdapter(getThis(), glist, handler,"TopicsAdapter");
        fragment = new TopicsFragment(adapter,"TopicsAdapter");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.topics_rl, fragment);
        // Allows the commit even after the state has been saved, at the cost of losing this change
        // if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_topic_topic);
        back_ly = (LinearLayout) findViewById(R.id.topics_back_ly);
        back_ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initFrag();
    }

}
