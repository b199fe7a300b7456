/*
 * Gives a ViewPager a caller-supplied list of Fragments, returning none until the list holds two,
 * and makes notifyDataSetChanged rebuild every existing page.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class DateListPagerAdapter extends FragmentStatePagerAdapter {

	private static final int TAB_COUNT = 2;
	private List<Fragment> mFragmentList;
	private int mChildCount = 0;

	public DateListPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		if (mFragmentList == null || mFragmentList.size() < TAB_COUNT) {
			return null;
		}

		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList == null ? 0 : mFragmentList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// notifyDataSetChanged stores the page count, so that many calls answer POSITION_NONE and
		// the pager fetches each page again; later calls use the default.
		if (mChildCount > 0) {
			mChildCount --;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
}
