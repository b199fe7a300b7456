package cn.pelderix.meetoftuhao.module.find.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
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
 * 发现页的搜索：按昵称或动态内容搜人，结果分页列出，点一行进入其主页。
 */
public class SearchActivity extends BaseActivity {

	private EditText keywordEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 搜索结果页的关键字和适配器只由构造传入，无法由系统重建，故不恢复旧的 Fragment
		super.onCreate(null);
		setContentView(R.layout.yh_find_search);
		keywordEt = (EditText) findViewById(R.id.find_search_keyword_et);
		findViewById(R.id.find_search_back_ly).setOnClickListener(finishlistener);
		findViewById(R.id.find_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = keywordEt.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					showToast("请输入要搜索的内容");
					return;
				}
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.find_search_content, new SearchFragment(keyword, new UserAdapter(getThis())))
						.commit();
			}
		});
	}

	@SuppressLint("ValidFragment")
	public static class SearchFragment extends PageListfragment<User> {
		private String keyword;

		public SearchFragment() {
			super();
		}

		public SearchFragment(String keyword, PageListAdapter<User> adapter) {
			super(adapter);
			this.keyword = keyword;
		}

		@Override
		public HttpRequest getHttpRequestBean(String lastId) {
			return YhHttpInterface.search(keyword, lastId);
		}

		@Override
		public PageList<User> resultToPageList(JsonResponse result) {
			return JsonToObj.jsonSearch(result.toJsonObject());
		}

		@Override
		public int layout() {
			return R.layout.yh_topics_listview;
		}

		@Override
		public int listViewID() {
			return R.id.topics_lv;
		}

		@Override
		public int nullTxViewID() {
			return R.id.topics_lv_nullTx;
		}

		@Override
		public void doAfterFirstLoading() {
			nullTx.setText("没有找到相关的人");
			nullTx.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	static class UserAdapter extends PageListAdapter<User> {

		UserAdapter(Context context) {
			super(context, new PageList<User>());
		}

		@Override
		public String getItemKey(User item) {
			return item.getUserId() + "";
		}

		@Override
		public String getDefaulePageFlag() {
			return null;
		}

		@Override
		public String getPageFlag() {
			return getPageList().pageCursor;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_search_item, parent, false);
			}
			final User user = get(position);
			((SimpleDraweeView) convertView.findViewById(R.id.find_search_item_head_img)).setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
			((TextView) convertView.findViewById(R.id.find_search_item_name_tx)).setText(user.getName());
			((TextView) convertView.findViewById(R.id.find_search_item_age_tx)).setText(user.getAge() + "岁");
			((TextView) convertView.findViewById(R.id.find_search_item_sign_tx)).setText(user.getSignature());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user.getUserId().equals(MyApplication.getUserId_2())) {
						context.startActivity(new Intent(context, MeHomeActivity.class));
					} else {
						SharedPrefs.putLong("othersHome_userId", user.getUserId());
						context.startActivity(new Intent(context, OthersHomeActivity.class));
					}
				}
			});
			return convertView;
		}
	}
}
