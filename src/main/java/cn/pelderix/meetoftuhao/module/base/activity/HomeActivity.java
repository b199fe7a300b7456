/*
 * Main screen for a logged-in user, with a top bar, a bottom tab bar and one content area filled
 * by a fragment. onCreate sends the user to login when MyApplication.user is null. Otherwise it
 * builds the bars, requests version info under flag 112 and initialises the SDK through
 * BBLiveUtil. Each onResume checks bottomMainView.btn3, sends message 7 through mHandler and calls
 * commitFragment. commitFragment uses isShowBB to swap between the BBLiveUtil fragment and
 * FindFragment only when the BBLiveUtil.isOpenBBLive result changes. successHC compares the server
 * version with the installed version code and opens the update dialog when the server's is higher.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.frament.FindFragment;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppViewDialog;
import cn.pelderix.meetoftuhao.module.calling.ui.CallingMainActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * 请叫我首页
 */
public class HomeActivity extends BaseWithRedActivity implements FindFragment.OnRefreshProgressListener {

    /**
     * Records which fragment commitFragment last chose, so repeated resumes with the same choice
     * start no new fragment.
     */
    private int isShowBB = 0;// 0未加载bb,1 findfragment,2=bbfragment

	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private UpdateAppViewDialog updateAppViewDialog;
	private UpdateInfo updateInfo;

	private void initTopAndBottom() {
		topLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		leftSearchLl = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		rightPublicBtn = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		leftSearchLl.setOnClickListener(mOnClick);
		rightPublicBtn.setOnClickListener(mOnClick);
		bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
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
		mViewPager.setOnPageChangeListener(mOnPageChange);
		mViewPager.setCurrentItem(0);
	}

    /**
     * 将fragment提交到到activity
     */
    public void commitFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(BBLiveUtil.isOpenBBLive()){//加载bb
            // Example: with live off, the first resume sees 0, commits FindFragment and moves to
            // 1. A later resume with live still off sees 1 and skips the replace. If live is then
            // on, 1 leads to hiding the top bar, loading through BBLiveUtil and moving to 2.
            if(isShowBB==0||isShowBB==1) {//当前未加载或者已加载findfragment
                topLayout.setVisibility(View.GONE);
                BBLiveUtil.loadBBLiveFragment(transaction);
            }
            isShowBB=2;
        }else{
            if(isShowBB==0||isShowBB==2) {//当前未加载或者已加载bb
                topLayout.setVisibility(View.VISIBLE);
                // commitAllowingStateLoss lets the replace go through even if it runs after the
                // activity's state has been saved.
                transaction.replace(R.id.yh_base_home_fragment, FindFragment.newInstance(0)).commitAllowingStateLoss();
            }
            isShowBB=1;
        }
    }

	/**
	 * All three callbacks are empty, so page changes have no effect here.
	 */
	private OnPageChangeListener mOnPageChange = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageIndex) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	protected void refreshTopView(int position) {
	}

	/**
	 * Returning true after closeApp means back from this screen never reaches the default
	 * handling.
	 */
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		closeApp();
		return true;
	}

	/**
	 * 顶部按钮点击监听
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.yh_dynamic_main_top_left_search_ly:// 搜索
				jumpClearTop(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:// 发动态
				jump(PublishDynamicActivity.class, "PublishDynamic", "Dynamic");
				break;
			}

		}
	};

	/**
	 * The default handler ignores every message. setHandler swaps in another handler so that
	 * message 7 from reNews reaches it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int tag = msg.what;
		}
	};

	private RelativeLayout topLayout;
	private LinearLayout leftSearchLl;
	private RelativeLayout rightPublicBtn;

	/**
	 * Swapping the handler also sends message 7 right away, so the new receiver gets a refresh
	 * without waiting for the next onResume.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
		reNews();
	}

	public void reNews() {
		Logger.log("tag", "reNews");
		mHandler.obtainMessage(7).sendToTarget();
	}

	// 不调用父类，不保存实例状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void jumpToCallingMain() {// 前台才跳转
		// The jump happens only while this activity is in the foreground; otherwise the call does
		// nothing.
		if (BaseManager.getInstance().isForeground(this, this.getClass().getName())) {
			startActivity(new Intent(this, CallingMainActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the login screen opens with HomeActivity as its target, and
		// this instance ends before any layout is set.
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), HomeActivity.class);
			finish();
			return;
		}
		this.setContentView(R.layout.yh_base_home_yk);
		initTopAndBottom();
		// The tag 112 comes back as the flag in successHC.
		YhHttpInterface.updateVersion("android").sendWithTag(getThis(), 112, "updateVersions");

        BBLiveUtil.initBBLiveSdk(getThis());

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getThis(), "faxian_01");
		bottomMainView.checkBtn(bottomMainView.btn3);
		reNews();
        commitFragment();
	}

	@Override
	public void onRefresh(int status) {
		// Each negative status logs one analytics event, status 1 dismisses the dialog, and any
		// other value is ignored.
		switch (status) {
			case -1:// 心相伴
				MobclickAgent.onEvent(getThis(), "faxian_xinxiangan_01");
				break;
			case -2:// 同城圈
				MobclickAgent.onEvent(getThis(), "faxian_tongchengquan_01");
				break;
			case -3:// 话题
				MobclickAgent.onEvent(getThis(), "faxian_huatitupian_01");
				break;
			case 1:
				dismissDialog();
				break;
		}
	}

	@Override
	public void refreshDataConfig() {

	}

	@Override
	public void successHC(JsonResponse msg, int flag) {
		super.successHC(msg, flag);
		JSONObject json = msg.toJsonObject();
		switch (flag) {
			// 判断是否版本更新
			case 112:
				// Only a reply with ret 0 is used. Example: server version "36" against installed
				// versionCode 35 stores the newer-version notice under "versionInfo" and opens the
				// dialog, while "35" stores the up-to-date notice.
				if (json.optInt("ret") == 0) {
					updateInfo = JsonToObj.parseVersionMsg(msg.toJsonObject());
					if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance().getVersionCode()) {
						// 有最新版本
						SharedPrefs.put("versionInfo", "有最新版本");
						updateApp();
					} else {
						SharedPrefs.put("versionInfo", "已是最新版本");
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 版本更新
	 */
	void updateApp() {
		updateAppViewDialog = new UpdateAppViewDialog(getThis(), R.style.Dialog);
		updateAppViewDialog.contTx.setText(updateInfo.getDescription());
		updateAppViewDialog.promptTx.setText("版本更新");
		updateAppViewDialog.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a mandatory update, declining closes the whole app through
				// MyApplication.doClose. Otherwise only the dialog is dismissed.
				if (updateInfo.getIsMust()) {
					MyApplication.doClose(getThis());
					updateAppViewDialog.dismiss();
				} else {
					updateAppViewDialog.dismiss();
				}
			}
		});
		updateAppViewDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens app_url in whatever app handles it. Any exception from parsing or starting
				// the activity is ignored, and the dialog is still dismissed.
				try {
					Uri uri = Uri.parse(updateInfo.getApp_url());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
				}
				updateAppViewDialog.dismiss();

			}
		});
		updateAppViewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// When the update is mandatory, every key is consumed, so back cannot dismiss the
				// dialog.
				if (updateInfo.getIsMust()) {
					return true;
				} else {
					return false;
				}
			}
		});
		updateAppViewDialog.show();

	}

}
