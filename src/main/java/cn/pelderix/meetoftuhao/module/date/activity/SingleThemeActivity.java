/*
 * Lists the child places (HotPlace items) of one theme in a SingleThemeFragment, whose adapter
 * reports taps by posting messages to mHandler. The theme id comes from the intent extra, or from
 * saved state when the screen is rebuilt. Toggling "want to go" first changes the item locally:
 * the flag is flipped, the current user is added to or removed from its interest list, and the row
 * is redrawn. A request tagged 201 is then sent, and successHC handles its reply. A detail page
 * opened from a row reports back through onActivityResult, and the row's index is passed through
 * SharedPrefs under refresh_index.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {
	private RelativeLayout singleMainRl;
	private LinearLayout backLl;
	private ImageView backImg;
	private SingleThemeFragment fragment;
	private HotPlaceAdapter mAdapter;
	private FragmentTransaction ft;

	private TopmainView topView;
	private String themeID;
	/**
	 * Shared with the adapter. The handler and onActivityResult replace items in it by index.
	 */
	private PageList<HotPlace> pageList = new PageList<HotPlace>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeID = getIntent().getStringExtra("theme_id");
		// The id may be missing from the intent when the activity is rebuilt, so the saved copy is
		// used instead.
		if (themeID == null) {
			themeID = savedInstanceState.getString("yk_single_theme_themeId");
		}

		setContentView(R.layout.yh_date_single_theme);
		initTop();
		initView();
		initFrag(themeID);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("yk_single_theme_themeId", themeID);
	}

	private MyOnClickListener myOnClickListener = new MyOnClickListener();

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.yh_date_theme_single_back_ll:
				finish();
				break;

			}
		}
	}

	/**
	 * Messages posted by the adapter: 11 opens a place's detail, 12 the theme ranking, 14 toggles
	 * "want to go", 13 opens the invite list.
	 */
	private Handler mHandler = new Handler() {

		private String themeid;

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 11:// 进入子节点列表详情
				themeid = (String) msg.obj;
				// The tapped row's index is saved so onActivityResult can find the same row when
				// the detail page returns.
				SharedPrefs.putInt("refresh_index", msg.arg1);
				Intent intent = new Intent(getThis(),
						DateThemeDetailActivity.class);
				intent.putExtra("theme_id", themeid);
				startActivityForResult(intent, 1);
				break;

			case 12:// 进入主题排行榜界面
				themeid = (String) msg.obj;
				jumpBefore(SameThemeDatesActivity.class, "theme_id", themeid);

				break;

			case 14:// 想去按钮
				// Without a logged-in user the login flow starts and nothing in the list changes.
				if (MyApplication.user == null) {
					Jump.jumpForLoginToBack(getThis(), SingleThemeActivity.class, "goBackOnlyFinish", true);
					return;
				}
				// Example: the row at index 3 has isGo false. It becomes true with what="add", the
				// current user is put first in its interests and the count rises by one, the item
				// goes back at index 3, and a request with flag 0 is sent.
				int index = msg.arg1;
				HotPlace place = (HotPlace) msg.obj;
				String what = "";
				if (place.isGo()) {
					place.setGo(false);
					what = "remove";
				} else {
					place.setGo(true);
					what = "add";
				}

				Logger.log("xxx", "ddd");
				// Removing the item and inserting it again at the same index keeps its place in
				// the list.
				pageList.removeItemAt(index);
				pageList.getItems().add(index, refreshInterest(place, what));
				mAdapter.setPageList(pageList);
				mAdapter.notifyDataSetChanged();
				requestWantToGo(what, place.getThemeid());
				break;

			case 13:// 邀请兴趣
				HotPlace place1 = (HotPlace) msg.obj;
				// The theme id, title, description and image URL are copied into SharedPrefs
				// before opening InterestListActivity.
				themeid = place1.getThemeid() + "";
				SharedPrefs.putString("interestlist_theme_id", themeid);

				SharedPrefs.putString("yk_theme_detail_invite_title", place1.getTitle());// 标题
				SharedPrefs.putString("yk_theme_detail_invite_content", place1.getTitleDesc());// 内容
				SharedPrefs.putString("yk_theme_detail_invite_imgurl", place1.getImg_url());// 图片
				
				jumpBefore(InterestListActivity.class);
				break;

			default:
				break;
			}
		}

	};

	private void initView() {
		singleMainRl = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backImg = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backLl = (LinearLayout) findViewById(R.id.yh_date_theme_single_back_ll);
		backLl.setOnClickListener(myOnClickListener);
	}

	private void initFrag(String themeId) {
		// The adapter and fragment share the key "child_themes"+themeID.
		mAdapter = new HotPlaceAdapter(getThis(), pageList, mHandler, "child_themes" + themeID);
		fragment = new SingleThemeFragment(mAdapter, themeId, "child_themes" + themeID);
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.yh_date_theme_single_lv_rl, fragment);
		// commitAllowingStateLoss does not throw if the activity's state has already been saved.
		ft.commitAllowingStateLoss();
	}

	private void initTop() {
	}

	/**
	 * 删除或增加我的兴趣列表
	 * 
	 * @param place
	 * @param what
	 * @return
	 */
	protected HotPlace refreshInterest(HotPlace place, String what) {
		// Changes the place's own interest list. "remove" deletes the first entry with the current
		// user's id and lowers the count by one, or does nothing if there is no such entry. "add"
		// always puts MyApplication.user first and raises the count.
		List<User> users = place.getInterests();
		if ("remove".equals(what)) {
			for (int i = 0; i < users.size(); i++) {
				if (MyApplication.user.getUserId().longValue() == users.get(i).getUserId().longValue()) {
					users.remove(i);
					place.setInterestNum(place.getInterestNum() - 1);
					Logger.log("xxx", "-1操作     " + users.size());
					break;
				}
			}
		} else if ("add".equals(what)) {
			users.add(0, MyApplication.user);
			place.setInterestNum(place.getInterestNum() + 1);
		}
		place.setInterests(users);
		return place;
	}

	/**
	 * 发送http想去请求
	 * 
	 * @param what
	 * @param themeId
	 */
	protected void requestWantToGo(String what, long themeId) {
		// "remove" sends flag 1 and "add" sends flag 0, both tagged 201. Any other value sends
		// nothing.
		if ("remove".equals(what)) {
			YhHttpInterface.dateThemeDetailInterest(themeId, 1).send(getThis(), 201);
		} else if ("add".equals(what)) {
			YhHttpInterface.dateThemeDetailInterest(themeId, 0).send(getThis(), 201);
		}

	}

	@Override
	public void successHC(JsonResponse res, int tag) {
		JSONObject jo = res.toJsonObject();
		switch (tag) {
		case 201:
			dismissDialog();
			// A ret of 0 is only logged; otherwise the server's msg is shown. Either way the local
			// toggle is kept as it is.
			if (jo.optInt("ret") == 0) {
				Logger.log("xxx", "想去请求成功");
			} else {
				showToast(jo.optString("msg"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 进入节点详情回调刷新想去按钮
			// The row is only rewritten when the result is RESULT_OK, the stored index is not -1
			// and is within the list, and hasInterest differs from the row's isGo. It then goes
			// through the same add or remove path as message 14, but no request is sent.
			if (resultCode == Activity.RESULT_OK) {
				boolean hasInterest = data.getBooleanExtra("hasInterest", false);
				int index = SharedPrefs.getInt("refresh_index", -1);
				if (index != -1) {
					if (pageList.getItems().size() > index) {
						HotPlace item = pageList.getItems().get(index);
						if (hasInterest != item.isGo()) {
							pageList.removeItemAt(index);
							item.setGo(hasInterest);
							Logger.log("xxx", hasInterest + "  " + index);
							if (hasInterest) {
								Logger.log("xxx", "add");
								pageList.getItems().add(index, refreshInterest(item, "add"));
							} else {
								Logger.log("xxx", "remove");
								pageList.getItems().add(index, refreshInterest(item, "remove"));
							}
							mAdapter.setPageList(pageList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
