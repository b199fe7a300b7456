/*
 * Pages through a list of dynamics, building one detail fragment per entry and tagging it with its
 * position and an id. After notifyDataSetChanged(list), the pager can tell which live fragments
 * still match their slot: a fragment is kept if the entry at its stored position carries the same
 * id, and is destroyed and rebuilt otherwise.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicVideoPicDetailFragment;

import frame.cache.Logger;

import java.util.ArrayList;

public class DynamicVideoPicPageAdapter extends FragmentStatePagerAdapter {
    private FragmentActivity activity;
    private ArrayList<Dynamic> list;


    public DynamicVideoPicPageAdapter(FragmentActivity activity, ArrayList<Dynamic> list) {
        super(activity.getSupportFragmentManager());
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (list == null) {
            list = new ArrayList<Dynamic>();
        }
        this.activity = activity;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        DynamicVideoPicDetailFragment fragment = new DynamicVideoPicDetailFragment(list.get(position));
        fragment.setPosition(position);
        // The id is the dynamic id when it is positive, otherwise the linked id; either one is
        // stored as text.
        if (list.get(position).getDynamicId() != null && list.get(position).getDynamicId() > 0) {
            fragment.setVoidPicId(list.get(position).getDynamicId() + "");

        } else {
            fragment.setVoidPicId(list.get(position).getLinkedId() + "");
        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        DynamicVideoPicDetailFragment fragment = (DynamicVideoPicDetailFragment) object;
        int po = fragment.getPosition();

        // A position beyond the new list, for example 5 after the list shrank to 4 entries, means
        // the page is gone.
        if (po > list.size() - 1) {
            return POSITION_NONE;
        }
        Dynamic dynamic = list.get(po);
        if ((dynamic.getDynamicId() != null && dynamic.getDynamicId() > 0 && (dynamic.getDynamicId() + "").equals(fragment.getVoidPicId())) || (dynamic.getLinkedId() + "").equals(fragment.getVoidPicId())) {
            Logger.log("相同", "getItemPosition相同");
            return POSITION_UNCHANGED;
        } else {
            Logger.log("不同", "getItemPosition不同");
            return POSITION_NONE;
        }

    }


    public void notifyDataSetChanged(ArrayList<Dynamic> list) {
        if (list == null) {
            list = new ArrayList<Dynamic>();
        }
        this.list = list;
        // Calling the base method after the swap makes the pager run getItemPosition on each live
        // fragment against the new list.
        super.notifyDataSetChanged();
    }
}
