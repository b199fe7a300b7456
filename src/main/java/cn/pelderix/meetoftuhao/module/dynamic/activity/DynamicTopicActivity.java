/*
 * Shows the feed of one topic whose id and text DynamicTopicList stores in SharedPrefs before
 * opening this screen. onCreate reads both, fills the header, and puts a DynamicTopicFragment for
 * that id into the container. Tapping the header refreshes the fragment. Tapping the publish
 * button opens the publisher, or the login screen when no user is set. The public scroll listener
 * tracks which way the list moves: the publish button fades out while scrolling up and comes back
 * when scrolling down, and hideBtn/showbtn set it directly.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicTopicFragment;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

public class DynamicTopicActivity extends DynamicShowStateActivity{
	private LinearLayout backLy,topLy;
	private TextView topTx;
	private RelativeLayout publishRl;
	private String topic_content;
	private long topic_id;
	private DynamicTopicFragment dynamicTopicFragment;
	private FragmentTransaction ft;
	private Animation alpAnimation;
	/**
	 * One listener serves all three views that init() registers, and it branches on the view id.
	 */
	OnClickListener mOnClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dynamic_topics_return_ly:
				finish();
				break;
			case R.id.dynamic_topics_theme_ly:
				// 500ms 内的重复点击不刷新
				long t2 = System.currentTimeMillis();
				// t1 changes only on an accepted tap, so the 500 ms window counts from the last
				// refresh. Taps at 1000 and 1300 ms give one refresh, and a tap at 1600 refreshes
				// again.
				if (Math.abs(t2 - t1) > 500) {
					t1 = t2;
					if (null!=dynamicTopicFragment) {
						dynamicTopicFragment.reFresh();
					}
				}
				break;
			case R.id.yh_dynamic_publish_rl:
				// With no logged-in user, the login screen opens and this activity class is passed
				// as the return target.
				if (MyApplication.user==null) {
					Jump.jumpForLoginToBack(getThis(), DynamicTopicActivity.class, "goBackOnlyFinish", true);
				}else{
					// The current topic text goes as the last argument, together with this
					// screen's marker "DynamicTopic".
					jump(PublishDynamicActivity.class, "PublishDynamic", "DynamicTopic", "topic_content",topic_content);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Time of the last accepted header tap. It starts at 0, so the first tap always passes the 500
	 * ms check.
	 */
	private long t1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.dynamic=null;
		MyApplication.deDynamic = null;
		setContentView(R.layout.yh_dynamic_topic_mian);
		// Falls back to -1 when no id was stored. The keys must match the ones
		// DynamicTopicListActivity writes.
		topic_id=SharedPrefs.getLong("newhome_topicsId", -1);
		topic_content=SharedPrefs.getString("newhome_topic_content");
		// Runs after topic_content is read so that the header gets the text.
		init();
		ft = getSupportFragmentManager().beginTransaction();
		dynamicTopicFragment = new DynamicTopicFragment(topic_id);
		ft.replace(R.id.dynamic_topics_main_rl, dynamicTopicFragment);
		ft.commit();
		// alpAnimation is created here. hideBottomBar starts it, so it must exist before any
		// scroll event arrives.
		setAnim();
		initStateView();
	}
	void init() {
		topTx=(TextView) findViewById(R.id.dynamic_topics_theme_tx);
		topTx.setSelected(true);
		topTx.setText(topic_content);
		backLy=(LinearLayout) findViewById(R.id.dynamic_topics_return_ly);
		topLy=(LinearLayout) findViewById(R.id.dynamic_topics_theme_ly);
		publishRl = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
		backLy.setOnClickListener(mOnClick);
		topLy.setOnClickListener(mOnClick);
		publishRl.setOnClickListener(mOnClick);
	}
	/**
	 * The index and screen Y of the first visible row at the last scroll event. Scrolling within
	 * the same row is detected by the change in Y.
	 */
	private int mListViewFirstItem = 0;// ListView第一行索引
	private int mScreenY = 0;// 顶上去多少
	private boolean mIsScrollToUp = false;
	/**
	 * Net count of up (+1) and down (-1) steps since the last direction report.
	 */
	private int movepx = 0;
	
	public OnScrollListener onMyScrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstItem, int visibleItemCount,
				int totalItemCount) {
			View child;
			if (view.getChildCount() > 0) {
				child = view.getChildAt(0);
				if (child==null) {
					return;
				}
				int[] location = new int[2];
				child.getLocationOnScreen(location);
				boolean scrollToUp = false;
				// When the first visible row changes, the direction comes from the index. The
				// stored Y is then reset to the new row so the next comparison uses that row.
				if (firstItem != mListViewFirstItem) {
					// 首行变化
					if (firstItem > mListViewFirstItem) {
						// 往上推
						movepx++;
						scrollToUp = true;
					} else {
						// 往下走
						movepx--;
					}
					mListViewFirstItem = firstItem;
					mScreenY = location[1];
				} else {
					if (mScreenY > location[1]) {
						// 往上推
						movepx++;
						scrollToUp = true;
					} else if (mScreenY < location[1]) {
						// 往下走
						movepx--;
					}
					mScreenY = location[1];
				}
				// Only more than 2 net steps count as a real movement. For example, three up steps
				// in a row bring movepx to 3, which is reported and reset to 0; an up step
				// followed by a down step cancels out. The counter resets even when the direction
				// is the same as before.
				if (Math.abs(movepx) > 2) {
					movepx = 0;
					// Reports only a change of direction, so the fade is not restarted on every
					// event.
					if (mIsScrollToUp != scrollToUp) {
						onScrollDirectionChanged(scrollToUp);
						mIsScrollToUp = scrollToUp;
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	};
	private void onScrollDirectionChanged(boolean up) {
		if (up) {
			// 往上推，隐藏
			hideBottomBar();
		} else {
			// 往下拉，显示
			showBottomBar();
		}
	}
	/**
	 * True while the fade-out runs. showBottomBar uses it to decide whether to cancel the fade.
	 */
	private boolean isAnimShown = false;
	/**
	 * Set when showBottomBar cancels the fade, so that the end callback does not set the button
	 * GONE.
	 */
	private boolean isForcedStop = false; // 是否需要强制关闭
	private void setAnim(){
		// The fade goes from opaque to transparent over 500 ms. It does not change visibility by
		// itself, so onAnimationEnd sets GONE.
		alpAnimation = new AlphaAnimation(1, (float) 0.0);
		alpAnimation.setDuration(500);
		alpAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isForcedStop = false;
				isAnimShown = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
	            isAnimShown = false;
	            if (!isForcedStop) {
	            	 publishRl.setVisibility(View.GONE);
	            }
				
			}
		});
	}
	private void hideBottomBar(){
		publishRl.startAnimation(alpAnimation);
	}
	private void showBottomBar(){
		 // The flag is set before clearAnimation so that any end callback leaves the button
		 // visible.
		 if (isAnimShown) {
	            isForcedStop = true;
	            publishRl.clearAnimation();
	            }
		 publishRl.setVisibility(View.VISIBLE);
	}
	/**
	 * These set visibility without animation and sync mIsScrollToUp, so the scroll listener
	 * reports only the next change relative to this state.
	 */
	public void hideBtn() {
		mIsScrollToUp = true;
		publishRl.setVisibility(View.GONE);
	}

	public void showbtn() {
		mIsScrollToUp = false;
		publishRl.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the shared static video view, if one exists, when the screen leaves the
		// foreground.
		if (DownLoadVideoProgress.videoView11!=null) {
			DownLoadVideoProgress.videoView11.stop();
		}
		closeKeyboard();
	}
	@Override
	protected void refreshData() {
		super.refreshData();
		// Forwards the refresh to the fragment created in onCreate.
		dynamicTopicFragment.refreshData();
	}
	void closeKeyboard(){
		InputMethodManager inputMgr=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through topLy's window token, and only when the input manager is
		// active.
		if (inputMgr.isActive()) {
			inputMgr.hideSoftInputFromWindow(topLy.getApplicationWindowToken(), 0);
		}
	}
}
