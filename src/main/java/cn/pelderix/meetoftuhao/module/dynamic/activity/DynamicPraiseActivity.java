/*
 * Lists the users who praised the dynamic whose id comes from extra "dynamic_id". It does this by
 * placing a DynamicPraiseFragment, built with a DynamicPraiseAdapter over an empty PageList, into
 * the layout.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPraiseAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicPraiseFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DynamicPraiseActivity extends BaseActivity {
    private DynamicPraiseFragment fragment;
    /**
     * Starts empty; the same instance is handed to the adapter that the fragment uses.
     */
    PageList<User> pageList = new PageList<>();
    long dynamic_id;
    private PageListAdapter<User> getAdapter(PageList<User> pageList) {
        return new DynamicPraiseAdapter(getThis(), pageList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_praise_main);
        ((LinearLayout) findViewById(R.id.dynamic_praise_top_return_ll)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // -111 stands for an id that was not passed in the intent.
        dynamic_id = getIntent().getLongExtra("dynamic_id", -111);
        if(dynamic_id == -111){
            finish();
        }
        // The fragment receives both the adapter and the dynamic id, so loading the praise list is
        // left to it.
        fragment = new DynamicPraiseFragment(getAdapter(pageList), dynamic_id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.dynamic_praise_listview_rl, fragment);
        transaction.commit();
    }
}
