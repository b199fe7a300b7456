/*
 * Hosts the date theme list. It creates a DateThemeAdapter with this activity's handler and shows
 * it inside a DateThemeListFragment. When a theme is picked, message 666 carries the DateTheme to
 * the handler. The handler opens SingleThemeActivity for themes with nodes and
 * DateThemeDetailActivity otherwise, passing the id as text under "theme_id". The header offers
 * back and, for logged-in users, a link to WantGoActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

@SuppressLint("NewApi") public class DateThemeListActivity extends BaseActivity {

	private DateThemeListFragment dateThemeListFragment;
	private DateThemeAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter in initFrag.
	 */
	private PageList<DateTheme> glist = new PageList<DateTheme>();
	private LinearLayout back_ly;
	private TextView want_tx;
	private DateTheme dateTheme;
	private TopmainView topView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);
		Find();
		initFrag();
	}

	private void Find() {
		back_ly = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		back_ly.setOnClickListener(myOnClickListener);
		want_tx = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		want_tx.setOnClickListener(myOnClickListener);
		// The want-to-go link shows only when a user id is present.
		if (MyApplication.getUserId_2() != null) {
			want_tx.setVisibility(View.VISIBLE);
		} else {
			want_tx.setVisibility(View.GONE);
		}
	}

	protected void initFrag() {
		// The handler field already exists here because field initializers run before onCreate;
		// the same tag string goes to both adapter and fragment.
		adapter = new DateThemeAdapter(getThis(), glist, handler, "DateThemeAdapter");
		dateThemeListFragment = new DateThemeListFragment(adapter,"DateThemeAdapter");
		// The fragment is placed into yh_date_theme_lv_rl and the transaction is committed through
		// replace and commitAllowingStateLoss.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.yh_date_theme_lv_rl, dateThemeListFragment);
		transaction.commitAllowingStateLoss();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				dateTheme = (DateTheme) msg.obj;
				// The id is passed as text, and DateThemeDetailActivity reads theme_id with
				// getStringExtra.
				if(dateTheme.getHas_nodes()){
					jumpBefore(SingleThemeActivity.class, "theme_id", dateTheme.getTheme_id()+"");
				}else{
					jumpBefore(DateThemeDetailActivity.class, "theme_id", dateTheme.getTheme_id()+"");
				}
				break;
			default:
				break;
			}
		};
	};

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.yh_date_theme_back_ly:
				finish();
				break;

			case R.id.yh_date_theme_want_tx:
				jump(WantGoActivity.class);
				break;
			}
		}

	}

	/**
	 * Created in a field initializer, so it exists before Find registers it in onCreate.
	 */
	private MyOnClickListener myOnClickListener = new MyOnClickListener();
}
