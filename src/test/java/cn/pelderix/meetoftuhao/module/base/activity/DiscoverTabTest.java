package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover tab (HomeActivity + FindFragment) and the screens it leads to: topics, a topic's feed, my dynamics, search. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

	private State.User me, other;

	@Before
	public void login() throws Exception {
		Iterator<State.User> users = Backend.state().users.values().iterator();
		me = users.next();
		other = users.next();
		User u = new User();
		u.setUserId(me.id);
		u.setToken(me.token);
		u.setName(me.name);
		MyApplication.user = u;
	}

	private State.Dynamic post(State.User author, String content, long topic) {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = author.id;
		d.content = content;
		d.type = 2;
		d.createTime = "2026-12-12 10:00:00";
		if (topic > 0) d.topics.add(topic);
		Backend.state().dynamics.put(d.id, d);
		return d;
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		Accounts.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the screens' delayed steps come due as on a device
			return done.getAsBoolean();
		});
		assertTrue(done.getAsBoolean());
	}

	/** rows of a list without its header and footer views */
	private static int rows(ListAdapter a, int headers, int footers) {
		return a == null ? -1 : a.getCount() - headers - footers;
	}

	private static int rows(ListView lv) {
		return rows(lv.getAdapter(), lv.getHeaderViewsCount(), lv.getFooterViewsCount());
	}

	private static String started(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theFeedListsDynamicsFromTheServerAndLeadsOn() throws Exception {
		for (int i = 0; i < 3; i++) post(other, "动态" + i, 0);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final HomeListView lv = (HomeListView) home.findViewById(R.id.list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
		// greet the author of a dynamic from its row
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.yh_home_dynamics_item_sayhello_btn).performClick();
		waitFor(() -> me.greeted.contains(other.id));

		home.findViewById(R.id.yh_dynamic_main_top_right_public_btn).performClick();
		assertEquals(PublishDynamicActivity.class.getName(), started(home));
		home.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
		assertEquals(SearchActivity.class.getName(), started(home));
		home.findViewById(R.id.yh_home_header_dynamic_sift_more_ll).performClick();
		assertEquals(DynamicTopicListActivity.class.getName(), started(home));
	}

	/** a tap on the feed's footer, as the user taps "点击加载更多" */
	private static void loadMore(ListView lv) {
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	@Test
	public void theFeedRefreshesLoadsMoreAndOpensADynamic() throws Exception {
		State.Dynamic newest = null;
		for (int i = 0; i < 7; i++) newest = post(other, "动态" + i, 0);
		frame.cache.CacheStore.remove("newhome_all"); // a first visit: no feed kept from an earlier one
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final HomeListView lv = (HomeListView) home.findViewById(R.id.list);
		waitFor(() -> rows(lv) == 3); // the first load asks for page 1 of three, later pages follow in threes
		loadMore(lv);
		waitFor(() -> rows(lv) == 6);
		lv.showHeadAndRefresh(); // a refresh asks for page 1 of three again
		waitFor(() -> rows(lv) == 3);
		loadMore(lv);
		waitFor(() -> rows(lv) == 6);
		loadMore(lv);
		waitFor(() -> rows(lv) == 7);
		loadMore(lv);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
		ArrayList<?> shown = (ArrayList<?>) detail.getSerializableExtra("dynamic");
		assertEquals(newest.id, ((Dynamic) shown.get(0)).getDynamicId().longValue());
	}

	@Test
	public void topicsListThenATopicsFeed() throws Exception {
		post(other, "周末去爬山", 1);
		post(other, "不带话题", 0);
		DynamicTopicListActivity topics = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
		final ListView lv = (ListView) topics.findViewById(R.id.yh_dynamic_topics_list_lv);
		waitFor(() -> rows(lv) == 2); // the two topics of the configuration
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
		assertEquals(DynamicTopicActivity.class.getName(), started(topics));
		assertEquals(1, SharedPrefs.getLong("newhome_topicsId", -1));

		DynamicTopicActivity feed = Robolectric.buildActivity(DynamicTopicActivity.class).setup().get();
		final ListView flv = (ListView) feed.findViewById(R.id.dynamic_list_lv);
		waitFor(() -> rows(flv) == 1);
		feed.findViewById(R.id.yh_dynamic_publish_rl).performClick();
		Intent publish = shadowOf(feed).getNextStartedActivity();
		assertEquals("DynamicTopic", publish.getStringExtra("PublishDynamic"));
		assertEquals("周末去哪儿", publish.getStringExtra("topic_content"));
	}

	@Test
	public void aUsersOwnDynamics() throws Exception {
		post(me, "我的一条", 0);
		post(other, "别人的", 0);
		SharedPrefs.putLong("DynamicMyself_userid", me.id);
		DynamicMyselfActivity mine = Robolectric.buildActivity(DynamicMyselfActivity.class).setup().get();
		final ListView lv = (ListView) mine.findViewById(R.id.dynamic_list_lv);
		waitFor(() -> rows(lv) == 1);
	}

	@Test
	public void searchFindsUsersByNameOrDynamic() throws Exception {
		post(other, "喜欢看海", 0);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.find_search_keyword_et)).setText("看海");
		search.findViewById(R.id.find_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView lv = (ListView) search.findViewById(R.id.topics_lv);
		waitFor(() -> rows(lv) == 1);
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
		assertEquals(other.id, SharedPrefs.getLong("othersHome_userId", -1));
	}
}
