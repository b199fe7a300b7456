/*
 * Drives the home screen's bottom tab bar. It looks up the radio group, five tab buttons, a video
 * image button and three badge text views from a parent view, then listens for clicks on the six
 * buttons. A click on a new tab records its id in nowcheckedId and opens that tab's activity. A
 * click on the tab already recorded calls the OnMyClick callback instead. The video tab is shown
 * either as btn3 or as videoBtn, depending on an Agora, plugin, user-mode and VIP check that
 * checkBtn and onClick both repeat.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.calling.ui.CallingMainActivity;
import cn.pelderix.meetoftuhao.module.calling.view.HallFragment;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.cysaro.host.utils.HostCommUtils;

import frame.analytics.AnalyticsEvents;
import frame.base.ContextClickListener;
import frame.cache.SharedPrefs;

/**
 * 主页的选项卡
 */
public class BottomMainView extends ContextClickListener {

	/**
	 * Parent layout that holds every child view looked up in init.
	 */
	public View view; // 父容

	public RadioGroup radioGroup; // 选择组
	public RadioButton cityBtn, btn1, btn2, btn3, btn4;
	public ImageView videoBtn;
	public TextView messageNewsTx, miniNewsTx, findNewsTx; // 消息数量

	/**
	 * Starts at -1, matching no view id, so the first click on any tab always navigates.
	 */
	public int nowcheckedId = -1; // 当前选择的按钮
	OnMyClick myClick;

	/**
	 * init needs view, so view is assigned before it runs.
	 */
	public BottomMainView(Context context, View view) {
		super(context);
		this.view = view;
		init();
	}

	public interface OnMyClick {
		void onMyClick();
	}

	/**
	 * 再次点击当前已选按钮时的回调
	 *
	 * @param myClick
	 */
	public void setOnMyClick(OnMyClick myClick) {
		this.myClick = myClick;
	}

	/**
	 * 选择哪一个按钮
	 *
	 * @param radioButton
	 */
	public void checkBtn(RadioButton radioButton) {
		// Checks the button and records its id without navigating, so a later tap on the same
		// button counts as a repeat tap.
		radioGroup.check(radioButton.getId());
		nowcheckedId = radioButton.getId();
		if (radioButton.getId() == btn3.getId()) {
			videoBtn.setSelected(true);
		} else {
			videoBtn.setSelected(false);
		}

		// Same four conditions as the video branch in onClick. When all four hold, btn3 goes
		// INVISIBLE rather than GONE, so it keeps its slot in the radio group and videoBtn is
		// drawn in its place. If any one fails, btn3 shows and videoBtn is removed.
		if (!AgoraUtil.isOpenAgora() || !BaseManager.getInstance().checkPluginInstalled()
				|| HostCommUtils.getInstance().getmUserMode() == null || !MyApplication.isActualVip()) {
			//不是会员或者插件没安装
			btn3.setVisibility(View.VISIBLE);
			videoBtn.setVisibility(View.GONE);
		} else {
			btn3.setVisibility(View.INVISIBLE);
			videoBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before checkBtn or onClick, because both read these fields.
	 */
	void init() {
		radioGroup = (RadioGroup) view.findViewById(R.id.main_bottom_radioGroup);

		cityBtn = (RadioButton) view.findViewById(R.id.main_bottom_city_btn);
		btn1 = (RadioButton) view.findViewById(R.id.main_bottom_btn1);
		btn2 = (RadioButton) view.findViewById(R.id.main_bottom_btn2);
		btn3 = (RadioButton) view.findViewById(R.id.main_bottom_btn3);
		btn4 = (RadioButton) view.findViewById(R.id.main_bottom_btn4);
		videoBtn = (ImageView) view.findViewById(R.id.main_bottom_btn_video);
		messageNewsTx = (TextView) view.findViewById(R.id.main_bottom_message_news_tx);
		findNewsTx = (TextView) view.findViewById(R.id.main_bottom_find_news_tx);
		miniNewsTx = (TextView) view.findViewById(R.id.main_bottom_mini_news_tx);
		videoBtn.setSelected(false);

		cityBtn.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The stored id can be videoBtn's or btn3's, and they differ. So tapping btn3 after
		// videoBtn navigates again instead of counting as a repeat.
		if (nowcheckedId == v.getId()) {
			if (myClick != null) {
				myClick.onMyClick();
			}
			return;
		}
		if (v.getId() == R.id.main_bottom_btn1) {// 相亲
			LogUtil.e("main_bottom_btn1", "main_bottom_btn1");
			nowcheckedId = v.getId();
			AnalyticsEvents.enterDate();
			jumpBefore(DateListActivity.class);
			videoBtn.setSelected(false);
		} else if (v.getId() == R.id.main_bottom_btn2) {// 消息
			nowcheckedId = v.getId();
//			消息导航页点击统计
			MobclickAgentUtil.onEventNavigationMessageClick();
			AnalyticsEvents.enterMailBox();
			LogUtil.e("main_bottom_btn2", "main_bottom_btn2");
			// The News_clear flag is consumed once: it is reset to false before jumpClear, so the
			// next tap uses jumpBefore.
			if (SharedPrefs.getBoolean("News_clear")) {
				SharedPrefs.putBoolean("News_clear", false);
				jumpClear(NewsActivity.class);
			} else {
				jumpBefore(NewsActivity.class);
			}
			videoBtn.setSelected(false);
		} else if (v.getId() == R.id.main_bottom_btn_video || v.getId() == R.id.main_bottom_btn3) {// 视频通话

			// btn3 and videoBtn both land here, and both mark the video image selected.
			videoBtn.setSelected(true);
			nowcheckedId = v.getId();
			AnalyticsEvents.enterFind();
			LogUtil.e("main_bottom_btn3", "main_bottom_btn3");
			Class target;
			// Only when all four checks pass does the tap open CallingMainActivity. Otherwise it
			// falls back to HomeActivity.
			if (AgoraUtil.isOpenAgora() && BaseManager.getInstance().checkPluginInstalled()
					&& HostCommUtils.getInstance().getmUserMode() != null && MyApplication.isActualVip()) {
				// REQUEST_TYPE becomes 2 when CallingMainActivity is not the running activity and
				// 1 when it already is.
				if (!Tool.getRunningActivityName(MyApplication.getInstance()).equals(CallingMainActivity.class.getName())) {
					HallFragment.REQUEST_TYPE = 2;
				} else {
					HallFragment.REQUEST_TYPE = 1;
				}
				target = CallingMainActivity.class;
				BaseManager.getInstance().setGetAnchorList(true);
				AnalyticsEvents.clickVideoMain();
			} else {
				target = HomeActivity.class;
			}
			jumpBefore(target);
		} else if (v.getId() == R.id.main_bottom_btn4) {// 我的
			LogUtil.e("main_bottom_btn4", "main_bottom_btn4");
			nowcheckedId = v.getId();
			jumpBefore(MineActivity.class);
			videoBtn.setSelected(false);
		} else if (v.getId() == R.id.main_bottom_city_btn) {// 同城
			LogUtil.e("同城", "main_bottom_city_btn");
			nowcheckedId = v.getId();
			AnalyticsEvents.enterCity();
			jumpBefore(NearbyActivity.class);
			videoBtn.setSelected(false);
		}
	}

}
