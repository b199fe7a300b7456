/*
 * Hosts the monthly VIP date list, VipCityDateFragment.newInstance(0), in its content container.
 * The header's back area closes the screen at once, while the system back key needs two presses.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;

/**
 * 包月专区约会
 */
public class VipH5DateListActivity extends BaseActivity {
	private VipCityDateFragment vipCityDateFragment;
	private LinearLayout backLy;
	private long currentBackPressedTime = 0;
	private static final int BACK_PRESSED_INTERVAL = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_activity_viph5_date_list);
		initView();
		initFrag();
	}

	private void initFrag() {
		vipCityDateFragment = VipCityDateFragment.newInstance(0);
		FragmentTransaction t1 = getSupportFragmentManager().beginTransaction();
		t1.replace(R.id.vip_h5_date_list_content_rl, vipCityDateFragment);
		t1.commitAllowingStateLoss();
	}

	private void initView() {
		backLy = (LinearLayout)findViewById(R.id.vip_h5_date_list_back_ly);
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: at the first press currentBackPressedTime is 0, so the gap is over 2000 ms and
		// only the toast shows. A second press within 2000 ms closes the screen; a second press
		// after 2500 ms counts as a first press again.
		if ((currentTime - currentBackPressedTime) > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = currentTime;
			showToast("再按一次返回聊天页");
		} else {
			super.onBackPressed();
		}
	}
}
