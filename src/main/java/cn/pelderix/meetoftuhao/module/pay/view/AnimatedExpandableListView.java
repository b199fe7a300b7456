package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 支付方式列表：可展开的 ListView，展开/收起一组时子项带淡入/淡出动画。
 * 适配器须继承 {@link AnimatedExpandableListAdapter}，以 getReal* 方法给出真实的子项。
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 200;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
		} else {
			throw new ClassCastException(adapter + " must extend AnimatedExpandableListAdapter");
		}
	}

	/** 展开一组，新出现的子项淡入 */
	public boolean expandGroupWithAnimation(int groupPos) {
		adapter.animateGroup(groupPos, true);
		return expandGroup(groupPos);
	}

	/** 收起一组：子项先淡出，动画结束后再收起 */
	public boolean collapseGroupWithAnimation(final int groupPos) {
		if (!isGroupExpanded(groupPos)) {
			return false;
		}
		adapter.animateGroup(groupPos, false);
		adapter.notifyDataSetChanged();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.stopAnimation(groupPos);
				collapseGroup(groupPos);
			}
		}, ANIMATION_DURATION);
		return true;
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/** 正在动画的组：true 为展开（淡入），false 为收起（淡出） */
		private final android.util.SparseBooleanArray animating = new android.util.SparseBooleanArray();

		void animateGroup(int groupPos, boolean expanding) {
			animating.put(groupPos, expanding);
		}

		void stopAnimation(int groupPos) {
			animating.delete(groupPos);
		}

		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		public int getRealChildType(int groupPosition, int childPosition) {
			return 0;
		}

		public int getRealChildTypeCount() {
			return 1;
		}

		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			return getRealChildType(groupPosition, childPosition);
		}

		@Override
		public final int getChildTypeCount() {
			return getRealChildTypeCount();
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			int index = animating.indexOfKey(groupPosition);
			if (index >= 0) {
				boolean expanding = animating.valueAt(index);
				Animation anim = expanding ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				anim.setDuration(ANIMATION_DURATION);
				anim.setFillAfter(!expanding);
				view.startAnimation(anim);
				if (expanding && isLastChild) {
					animating.delete(groupPosition);
				}
			} else {
				view.clearAnimation();
			}
			return view;
		}
	}
}
