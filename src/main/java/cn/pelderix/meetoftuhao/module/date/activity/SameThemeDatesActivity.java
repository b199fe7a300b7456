/*
 * Shows the dates for one theme inside a SameThemeDateFragment, with a panel that slides down to
 * filter the list by sex. The chosen filter is kept in SharedPrefs under sexKey, so it is both the
 * initial filter and the value the handler pushes into the fragment when the user confirms. The
 * boolean flag tracks whether the panel is open: the toolbar buttons, the dimmed background and
 * the back key all check it to decide between closing the panel and leaving. The adapter shares
 * mHandler and posts a User when a person in the list is tapped, which opens either the user's own
 * home page or another user's page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SameThemeDateFragment;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

/**
 * 主题约会中转页
 * 
 */
public class SameThemeDatesActivity extends BaseActivity {
	/**
	 * Preference key for the sex filter: 2 means all, 1 male, 0 female, and 2 is used when nothing
	 * is stored yet.
	 */
	private String sexKey = "same_theme_dates_sex";
	private TopmainView topmainView;
	private RelativeLayout overflowRl, overflowBgRl;
	private Animation showAnim, dismissAnim;
	private LinearLayout select_ll;
	private RadioGroup sexRg;
	private RadioButton sexALL, sexMan, sexWoman;
	private FragmentTransaction ft;
	private SameThemeDateFragment fragment;
	private PushListDateAdapter mAdapter;
	private PageList<AppointmentMessage> pageList;
	/**
	 * This handler is also given to the list adapter. Message 30 reapplies the stored filter, and
	 * message 11 carries the User that was tapped in the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// If a fragment already exists, it takes the newly stored sex and refreshes in place;
			// otherwise a fresh fragment is built with filter 2 (all).
			case 30:
				if (fragment != null) {
					fragment.setQuery_sex(SharedPrefs.getInt(sexKey, 2));
					fragment.listView.startRefresh();
				} else
					initFrag(2);
				break;
			case 11:
				User u = (User) msg.obj;
				// Ids are compared as primitive longs. The current user goes to MeHomeActivity;
				// any other id is first stored under othersHome_userId and then the page is
				// opened.
				if (u.getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
					jump(MeHomeActivity.class);
				} else {
					SharedPrefs.put("othersHome_userId", u.getUserId());
					jump(OthersHomeActivity.class);
				}
				break;

			default:
				break;
			}
		}
	};
	long t1;
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_cratedate_img:
				// The filter icon only opens the panel while it is closed, and showFloat hides the
				// icon while the panel is open.
				if (!flag)
					showFloat(select_ll);
				break;
			case R.id.top_main_finish_tx:
				// The steps run in this order: close the panel, save the checked radio button,
				// then post 30. The handler runs later, so it reads the value that was just saved.
				if (flag) {
					dismissFloat(select_ll);
					setFiltrateCondition();
					mHandler.obtainMessage(30).sendToTarget();
				}
				break;
			case R.id.top_main_left_ll:
				// While the panel is open, the left area only closes it; otherwise it leaves the
				// screen.
				if (flag) {
					dismissFloat(select_ll);
				} else
					finish();
				break;

			default:
				break;
			}

		}
	};
	/**
	 * True while the filter panel is shown. showFloat sets it and dismissFloat clears it.
	 */
	private boolean flag = false;
	private String themeId;
	private int query_sex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dates_same_theme);
		themeId = getIntent().getStringExtra("theme_id");
		init();
		// Starts with the last filter the user confirmed, or 2 on first use.
		initFrag(SharedPrefs.getInt(sexKey, 2));
	}

	private void initFloatView() {
		overflowRl = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
		overflowBgRl = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);
		select_ll = (LinearLayout) findViewById(R.id.same_theme_select_ll);
		sexRg = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
		sexALL = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		sexMan = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		sexWoman = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);
		// Checks the radio button that matches the stored filter, so the panel opens showing the
		// current choice.
		refreshFilter();
		overflowBgRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag)
					dismissFloat(select_ll);
			}
		});
		// Setting a listener, even a null one, makes the panel clickable. Taps inside it are then
		// consumed and never reach the background, which closes the panel.
		select_ll.setOnClickListener(null);
		setAnimation();
	}

	/**
	 * @param sex
	 */
	private void initFrag(int sex) {

		// Each call builds a new page list, adapter and fragment and replaces whatever the
		// container holds. The adapter and fragment share the key "theme_date"+themeId.
		pageList = new PageList<AppointmentMessage>();
		mAdapter = new PushListDateAdapter(getThis(), pageList, "theme_date"
				+ themeId, mHandler);
		fragment = new SameThemeDateFragment(mAdapter, "theme_date" + themeId,
				themeId, sex);
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.date_sameTheme_cont_rl, fragment);
		ft.commit();
	}

	public void dismissFloat(View contentView) {
		flag = false;
		topmainView.finishTx.setVisibility(View.GONE);
		topmainView.cratedateImg.setVisibility(View.VISIBLE);
		// overflowRl is not hidden here; the dismiss animation's end listener hides it, so the
		// panel stays visible while it slides away.
		contentView.startAnimation(dismissAnim);
	}

	private void refreshFilter() {
		int key = SharedPrefs.getInt(sexKey, 2);
		// Any stored value other than 2 or 1 checks the female button.
		if (key == 2)
			sexALL.setChecked(true);
		else if (key == 1)
			sexMan.setChecked(true);
		else
			sexWoman.setChecked(true);
	}

	/**
	 * 根据界面组件ID绑定相应的响应函数
	 */
	void init() {
		topmainView = new TopmainView(getThis(), findViewById(R.id.yh_top));

		topmainView.centerTx.setText("主题约会");
		topmainView.centerTx.setVisibility(View.VISIBLE);
		topmainView.radioGroup.setVisibility(View.GONE);

		topmainView.centerLy.setVisibility(View.VISIBLE);
		topmainView.backLy.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.VISIBLE);
		topmainView.cratedateImg
				.setImageResource(R.drawable.btn_bar_icon_default_normal);
		// The "完成" confirm text is set now but stays hidden until showFloat swaps it in for the
		// filter icon.
		topmainView.finishTx.setText("完成");
		topmainView.backLy.setOnClickListener(mOnClick);
		topmainView.cratedateImg.setOnClickListener(mOnClick);
		topmainView.finishTx.setOnClickListener(mOnClick);
		initFloatView();
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// While the panel is open, back only closes it and returns false without passing the key
		// on to the base class.
		if (flag) {
			dismissFloat(select_ll);
			return false;
		}
		return super.doback(keyCode, event);
	}

	/**
	 * 设置浮动对话框的进入动画和退出动画
	 */
	private void setAnimation() {
		// The panel slides down from one full panel height above its place over 200 ms. The
		// dismiss animation reverses this in 150 ms.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnim.setDuration(200);

		dismissAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		dismissAnim.setDuration(150);
		dismissAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The container is hidden only after the slide out has finished.
				overflowRl.setVisibility(View.GONE);
			}
		});
	}

	public void setFiltrateCondition() {
		// Starts at 2, so if no radio button is checked the filter is saved as all.
		int sex = 2;
		switch (sexRg.getCheckedRadioButtonId()) {
		case R.id.same_theme_float_sex_all_rb:
			sex = 2;
			break;
		case R.id.same_theme_float_sex_male_rb:
			sex = 1;
			break;
		case R.id.same_theme_float_sex_female_rb:
			sex = 0;
			break;
		default:
			break;
		}
		SharedPrefs.putInt(sexKey, sex);
	}

	void showFloat(View v) {
		flag = true;
		topmainView.finishTx.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.GONE);
		// The container must be visible before the animation starts, or the slide would not be
		// seen.
		overflowRl.setVisibility(View.VISIBLE);
		v.startAnimation(showAnim);
	}
}
