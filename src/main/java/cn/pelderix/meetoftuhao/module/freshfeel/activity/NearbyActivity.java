package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 首页“同城”选项卡：附近的人。列表按服务器的 time_mark 分页，点一行进入对方主页。
 */
public class NearbyActivity extends BaseWithRedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_freshfeel_nearby);
		bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.nearby_content, new NearbyFragment(new NearbyAdapter(getThis(), new PageList<User>())))
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomMainView.checkBtn(bottomMainView.cityBtn);
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		closeApp();
		return false;
	}

	@Override
	public void reNews() {
		reRedPointNews();
	}

	@Override
	public void refreshDataConfig() {
	}

	@SuppressLint("ValidFragment")
	public static class NearbyFragment extends PageListfragment<User> {

		public NearbyFragment() {
			super();
		}

		public NearbyFragment(PageListAdapter<User> adapter) {
			super(adapter);
		}

		@Override
		public HttpRequest getHttpRequestBean(String timeMark) {
			// 2 = 不限性别
			return YhHttpInterface.getNearbyPerson(timeMark, 2);
		}

		@Override
		public PageList<User> resultToPageList(JsonResponse result) {
			return JsonToObj.jsonToNearByPerson(result.toJsonObject());
		}

		@Override
		public int layout() {
			return R.layout.yh_nearby_listview;
		}

		@Override
		public int listViewID() {
			return R.id.nearby_lv;
		}

		@Override
		public int nullTxViewID() {
			return R.id.nearby_lv_nullTx;
		}

		@Override
		public void doAfterFirstLoading() {
			nullTx.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	static class NearbyAdapter extends PageListAdapter<User> {

		NearbyAdapter(Context context, PageList<User> pageList) {
			super(context, pageList);
		}

		@Override
		public String getItemKey(User item) {
			return item.getUserId() + "";
		}

		@Override
		public String getDefaulePageFlag() {
			return "0";
		}

		@Override
		public String getPageFlag() {
			return getPageList().pageCursor;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_freshfeel_nearby_item, parent, false);
			}
			final User user = get(position);
			((SimpleDraweeView) convertView.findViewById(R.id.nearby_item_head_img)).setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
			((TextView) convertView.findViewById(R.id.nearby_item_name_tx)).setText(user.getName());
			((TextView) convertView.findViewById(R.id.nearby_item_age_tx)).setText(user.getAge() + "岁");
			((TextView) convertView.findViewById(R.id.nearby_item_distance_tx)).setText(String.format("%.1fkm", user.getDistance()));
			((TextView) convertView.findViewById(R.id.nearby_item_sign_tx)).setText(user.getSignature());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 与关注列表相同：对方主页从 SharedPrefs 取 othersHome_userId
					if (user.getUserId().equals(MyApplication.getUserId_2())) {
						context.startActivity(new Intent(context, MeHomeActivity.class));
					} else {
						SharedPrefs.put("othersHome_userId", user.getUserId());
						context.startActivity(new Intent(context, OthersHomeActivity.class));
					}
				}
			});
			return convertView;
		}
	}
}
