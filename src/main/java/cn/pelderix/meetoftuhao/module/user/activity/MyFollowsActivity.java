/*
 * Shows two tabbed lists, the user's follows and fans, in a ViewPager whose radio buttons stay in
 * step with the current page. Both FollowsListAdapters receive the same handler, which takes
 * messages 226, 227 or 228 carrying a User. The handler stores that user and sends either a
 * cancel-follow or a follow request under codes 122, 123 or 124. successHC then removes the stored
 * user from the follows list or updates its follow status, and redraws the adapters.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowsListAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.FansListFragment;
import cn.pelderix.meetoftuhao.module.user.fragment.FollowsListFragment;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http.model.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFollowsActivity extends BaseActivity {
	private LinearLayout backLy;
	private RadioButton myFollowsBtn, myFansBtn;
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;
	private PageList<User> followsList, fansList;
	private FollowsListAdapter followsAdapter, fansAdapter;
	private FollowsListFragment followsFrag;
	private FansListFragment fansFrag;
	private User user;
	// 此为回调handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Unfollows under code 122, whose reply removes the row from the follows list.
			case 226:
				user = (User) msg.obj;
				showMyProgressDialog("cancelfollow");
				YhHttpInterface.cancleFollow(user.getUserId()).sendWithTag(getThis(),
						122,
						"cancelfollow");
				break;
			case 227:// 互为好友中---》加关注
				user = (User) msg.obj;
				showMyProgressDialog("follow");
				YhHttpInterface.follow(user.getUserId()).sendWithTag(getThis(),
						123, "follow");
				break;
			case 228:// 关注（已成功）---》取消关注
				user = (User) msg.obj;
				showMyProgressDialog("follow");
				YhHttpInterface.cancleFollow(user.getUserId()).sendWithTag(getThis(),
						124,
						"friend");
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		backLy = (LinearLayout) findViewById(R.id.follows_back_ly);
		myFollowsBtn = (RadioButton) findViewById(R.id.follows_myfollows_btn);
		myFansBtn = (RadioButton) findViewById(R.id.follows_myfans_btn);
		mViewPager = (ViewPager) findViewById(R.id.follows_viewpager);

		myFollowsBtn.setText("我的关注");
		myFansBtn.setText("我的粉丝");

		backLy.setOnClickListener(mOnClick);
		myFollowsBtn.setOnClickListener(mOnClick);
		myFansBtn.setOnClickListener(mOnClick);
	}

	private void initFrag() {
		// Both keys embed the user id, e.g. id 42 gives "myFollows_follows_42" and
		// "myFollows_fans_42"; each key goes to an adapter and to its matching fragment.
		long primaryId = MyApplication.getUserId_2();

		final String follows_key = "myFollows_follows_" + primaryId;
		final String fans_key = "myFollows_fans_" + primaryId;

		mFragments = new ArrayList<Fragment>();
		followsList = new PageList<User>();
		fansList = new PageList<User>();
		followsAdapter = new FollowsListAdapter(getThis(), followsList,
				handler, follows_key);
		fansAdapter = new FollowsListAdapter(getThis(), fansList, handler,
				fans_key);

		// List order fixes the page indexes: 0 is follows and 1 is fans, which the radio buttons,
		// mOnClick and the isFans extra all rely on.
		followsFrag = new FollowsListFragment(followsAdapter, primaryId,
				follows_key);
		fansFrag = new FansListFragment(fansAdapter, primaryId, fans_key);

		mFragments.add(followsFrag);
		mFragments.add(fansFrag);
	}

	private void initViewPager() {
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);

		// 判断是跳到我的关注页面，还是我的粉丝页面
		Boolean isFans = getIntent().getBooleanExtra("isFans", false);
		if (isFans) {
			myFansBtn.setChecked(true);
			mViewPager.setCurrentItem(1);
		} else {
			myFollowsBtn.setChecked(true);
			mViewPager.setCurrentItem(0);
		}

		// The listener is attached after the initial page is chosen, which is why the buttons are
		// checked directly above instead of through onPageSelected.
		mViewPager.setOnPageChangeListener(mOnPageChange);
	}

	private OnPageChangeListener mOnPageChange = new OnPageChangeListener() {
		// 当前页面，及位置偏移的百比，和像素
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 覆写该方法实现选择不同TAB时对应的动作
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the radio buttons in step with swipes; mOnClick handles the opposite
			// direction, from button to page.
			switch (arg0) {
			case 0:
				myFollowsBtn.setChecked(true);
				break;
			case 1:
				myFansBtn.setChecked(true);
				break;
			}
		}

		// 此方法在页面滚动时的改变时发生变化，总共有三种状态在滚动开始前，滚动中，滚动结束后
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.follows_back_ly:
				finish();
				break;
			case R.id.follows_myfollows_btn:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				mViewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be non-null before initFrag unboxes it into a long.
		if (MyApplication.getUserId_2() == null) {
			Jump.jumpForLogin(getThis(), MyFollowsActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_follows);
		initView();
		initFrag(); // 一定要在配置adapter之前初始化frag,确定primaryId
		initViewPager();
	}

	// 关键，屏蔽掉Activity重新创建时回调的方法
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void successHC(JsonResponse result, int requestCode) {
		// Each case closes the progress dialog first; a ret other than 0 shows the server's msg as
		// a toast.
		switch (requestCode) {
		case 122:
			dismissDialog();
			JSONObject jsonObj2 = result.toJsonObject();
			int ret2 = jsonObj2.optInt("ret");
			if (ret2 == 0) {
				// 取消关注后，刷新关注列表
				followsAdapter.pageList.removeItem(user);
				followsAdapter.notifyDataSetChanged();
				followsFrag.showNUll();
			} else {
				showToast(result.getString2("msg"));
			}
			break;
		case 123: // 取消关注-》加关注
			dismissDialog();
			if (result.toJsonObject().optInt("ret") == 0) {
				// The reply's follow_status replaces the stored user's status, and both adapters
				// are redrawn.
				int followStatus = result.toJsonObject()
						.optInt("follow_status");
				user.setFollowStatus(followStatus);
				// 当点击关注按钮，变成取消关注的时候，刷新粉丝列表
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(result.getString2("msg"));
			}
			break;
		case 124: // 互为好友--> 取消关注
			dismissDialog();
			if (result.toJsonObject().optInt("ret") == 0) {
				int followStatus = result.toJsonObject()
						.optInt("follow_status");
				user.setFollowStatus(followStatus);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(result.getString2("msg"));
			}
			break;
		default:
			break;
		}
	}
}
