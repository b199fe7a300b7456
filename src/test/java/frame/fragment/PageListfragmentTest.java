package frame.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

import com.lisangz.kvugnu.R;

import com.sun.net.httpserver.HttpServer;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.http.task.GetThread;
import frame.view.RefreshListView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A paged list fragment loads its first page, refreshes it and loads the next page from a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = frame.TestFrameApplication.class)
public class PageListfragmentTest {

	static class Adapter extends PageListAdapter<String> {
		Adapter(Context context) {
			super(context, new PageList<String>());
		}

		public String getDefaulePageFlag() {
			return "1";
		}

		public String getItemKey(String item) {
			return item;
		}

		public String getPageFlag() {
			return pageList.pageCursor;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(context);
			view.setText(get(position));
			return view;
		}
	}

	/** The list screen, built in code: a RefreshListView (id 1) and the empty text (id 2). */
	public static class Fragment extends PageListfragment<String> {
		String base;

		public Fragment() {
		}

		Fragment(Adapter adapter, String base) {
			super(adapter);
			this.base = base;
		}

		@Override
		public LayoutInflater getLayoutInflater(Bundle state) {
			return new LayoutInflater(getActivity()) {
				public LayoutInflater cloneInContext(Context context) {
					return this;
				}

				public View inflate(int resource, ViewGroup root, boolean attach) {
					FrameLayout layout = new FrameLayout(getContext());
					RefreshListView list = new RefreshListView(getContext());
					list.setId(1);
					TextView empty = new TextView(getContext());
					empty.setId(2);
					layout.addView(list);
					layout.addView(empty);
					return layout;
				}
			};
		}

		public int listViewID() {
			return 1;
		}

		public int layout() {
			return 0;
		}

		public int nullTxViewID() {
			return 2;
		}

		public HttpRequest getHttpRequestBean(String flag) {
			HttpRequest request = new HttpRequest(base + "/list?page=" + flag);
			request.setResultClass(GetThread.class);
			return request;
		}

		public PageList<String> resultToPageList(JsonResponse result) {
			JSONObject data = result.toJsonObject().optJSONObject("data");
			PageList<String> page = new PageList<String>();
			Vector<String> items = new Vector<String>();
			JSONArray array = data.optJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				items.add(array.optString(i));
			}
			page.setItems(items);
			page.setHasMore(data.optBoolean("has_more"));
			page.setPageCursor(data.optString("next"));
			return page;
		}
	}

	private static void awaitCount(Adapter adapter, int count, String last) throws InterruptedException {
		Accounts.until(() -> adapter.getCount() == count && last.equals(adapter.get(count - 1)));
	}

	@Test
	public void loadsRefreshesAndLoadsMore() throws Exception {
		final AtomicInteger version = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/list", ex -> {
			boolean first = ex.getRequestURI().getQuery().equals("page=1");
			int v = first ? version.incrementAndGet() : version.get();
			String items = first ? "[\"" + v + "-1\",\"" + v + "-2\"]" : "[\"" + v + "-3\"]";
			byte[] out = ("{\"ret\":0,\"data\":{\"items\":" + items + ",\"has_more\":" + first + ",\"next\":\"2\"}}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			Adapter adapter = new Adapter(activity);
			Fragment fragment = new Fragment(adapter, "http://127.0.0.1:" + server.getAddress().getPort());
			activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

			awaitCount(adapter, 2, "1-2");
			assertEquals("1-1", adapter.get(0));

			fragment.rf.onRefresh();
			awaitCount(adapter, 2, "2-2");
			assertEquals("2-1", adapter.get(0));

			ListAdapter wrapped = fragment.listView.getAdapter();
			wrapped.getView(wrapped.getCount() - 1, null, fragment.listView).performClick();
			awaitCount(adapter, 3, "2-3");
			assertEquals(3, adapter.getCount());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anErrorAnswerStopsTheSpinner() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/list", ex -> {
			byte[] out = "{\"ret\":1,\"msg\":\"列表暂不可用\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			Fragment fragment = new Fragment(new Adapter(activity), "http://127.0.0.1:" + server.getAddress().getPort());
			activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
			View spinner = fragment.listView.getAdapter().getView(0, null, fragment.listView).findViewById(R.id.fs);
			assertEquals(View.VISIBLE, spinner.getVisibility());

			Accounts.untilToast("列表暂不可用");
			assertEquals(View.GONE, spinner.getVisibility());
		} finally {
			server.stop(0);
		}
	}
}
