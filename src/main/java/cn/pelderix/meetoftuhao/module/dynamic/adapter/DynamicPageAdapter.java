package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicDetailFragment;

import java.util.ArrayList;

/**
 * 动态详情翻页：每条动态一个 DynamicDetailFragment（与 DynamicVideoPicPageAdapter 同形）。
 */
public class DynamicPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Dynamic> list;
    private Handler handler;
    /** 为 true 时所有页重建，重新加载详情（问答完成后刷新打招呼状态） */
    private boolean rebuild;

    public DynamicPageAdapter(FragmentActivity activity, ArrayList<Dynamic> list, Handler handler) {
        super(activity.getSupportFragmentManager());
        if (list == null) {
            list = new ArrayList<Dynamic>();
        }
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment fragment = new DynamicDetailFragment(list.get(position), handler);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return rebuild ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * 回答问题后刷新各页（打招呼状态随详情重新加载）。
     */
    public void setfragmentUI() {
        rebuild = true;
        notifyDataSetChanged();
        rebuild = false;
    }
}
