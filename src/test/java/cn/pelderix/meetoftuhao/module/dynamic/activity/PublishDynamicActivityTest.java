package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.dynamic.tools.DynamicPublishManager;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a dynamic from the compose screen, as HomeActivity / DynamicTopicActivity / the upload-state list start it. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private State.User me;

	@Before
	public void login() throws Exception {
		me = Backend.state().users.values().iterator().next();
		User u = new User();
		u.setUserId(me.id);
		u.setToken(me.token);
		u.setName(me.name);
		MyApplication.user = u;
		DynamicPublishManager.list.clear();
	}

	private PublishDynamicActivity open(String from, String key, Object value) {
		Intent intent = new Intent().putExtra("PublishDynamic", from);
		if (key != null) {
			intent.putExtra(key, (String) value);
		}
		return Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		Accounts.until(done);
		assertTrue(done.getAsBoolean());
	}

	private State.Dynamic newest() {
		State.Dynamic last = null;
		for (State.Dynamic d : Backend.state().dynamics.values()) {
			if (d.userId == me.id) last = d;
		}
		return last;
	}

	private String file(String name) throws Exception {
		File f = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { 1, 2, 3, 4, 5 });
		}
		return f.getPath();
	}

	/** the app's server, and the fallbacks its start-up check switches to when that one is down */
	private static void servers(String host, String[] fallbacks) {
		Constants.HOST = host;
		Constants.urlInterface = new Constants();
		Constants.DomainCopy.serversUrl = fallbacks[0];
		Constants.DomainCopy.serversUrlTemp = fallbacks[1];
		Constants.DomainCopy.retrieveUrl = fallbacks[2];
		Constants.DomainCopy.retrieveUrlTemp = fallbacks[3];
		Constants.DomainCopy.ossUrl = fallbacks[4];
	}

	@Test
	public void anEmptyPostIsRefused() {
		PublishDynamicActivity screen = open("Dynamic", null, null);
		screen.findViewById(R.id.dynamic_publish_send_btn).performClick();
		assertEquals("说点什么吧，或添加图片、视频", ShadowToast.getTextOfLatestToast());
		assertTrue(DynamicPublishManager.list.isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void picturesAndAVideoArePublishedAndShownInTheFeed() throws Exception {
		PublishDynamicActivity screen = open("Dynamic", null, null);
		((EditText) screen.findViewById(R.id.dynamic_publish_content_et)).setText("今天的晚霞");
		GridView grid = (GridView) screen.findViewById(R.id.dynamic_publish_pic_gv);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.dynamic_publish_pic_item_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file("a.jpg"));
		paths.add(file("b.jpg"));
		shadowOf(screen).receiveResult(picker, -1, new Intent().putStringArrayListExtra("pathList", paths));
		assertEquals(3, grid.getAdapter().getCount()); // two pictures and the "add" cell

		screen.findViewById(R.id.dynamic_publish_send_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1, DynamicPublishManager.list.size()); // the upload state lists it while it runs
		waitFor(() -> DynamicPublishManager.list.isEmpty());

		State.Dynamic d = newest();
		assertEquals("今天的晚霞", d.content);
		assertEquals(2, d.images.size());
		assertEquals(1, d.type);

		screen = open("Dynamic", null, null);
		screen.findViewById(R.id.dynamic_publish_local_video_btn).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(chooser, -1, new Intent().putExtra("path", file("v.mp4")));
		screen.findViewById(R.id.dynamic_publish_send_btn).performClick();
		waitFor(() -> DynamicPublishManager.list.isEmpty());
		State.Dynamic v = newest();
		assertEquals(0, v.type); // dynamic_type 0 is a video
		assertTrue(v.fileName.startsWith("video-"));

		// the refreshed discover feed lists both, newest first, and binds their rows
		HomeListView lv = (HomeListView) Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.list);
		lv.showHeadAndRefresh();
		int top = lv.getHeaderViewsCount();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > top + 1 && ((Dynamic) lv.getAdapter().getItem(top)).getDynamicId() == v.id);
		assertEquals(d.id, ((Dynamic) lv.getAdapter().getItem(top + 1)).getDynamicId().longValue());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(top, null, lv).findViewById(R.id.yh_home_dynamics_item_video_img).getVisibility());
		TextView count = (TextView) lv.getAdapter().getView(top + 1, null, lv).findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
		assertEquals("2", count.getText().toString());
	}

	@Test
	public void aFailedUploadIsRetriedFromTheUploadStateList() throws Exception {
		String server = Constants.HOST;
		String[] fallbacks = { Constants.DomainCopy.serversUrl, Constants.DomainCopy.serversUrlTemp,
				Constants.DomainCopy.retrieveUrl, Constants.DomainCopy.retrieveUrlTemp, Constants.DomainCopy.ossUrl };
		String down = "http://127.0.0.1:9"; // nothing listens: the upload fails, and so does the app's search for another server
		servers(down, new String[] { down, down, down, down, down });
		PublishDynamicActivity screen = open("Dynamic", null, null);
		((EditText) screen.findViewById(R.id.dynamic_publish_content_et)).setText("重试这一条");
		screen.findViewById(R.id.dynamic_publish_send_btn).performClick();
		waitFor(() -> DynamicPublishManager.list.get(0).getState() == 2);

		servers(server, fallbacks);
		DynamicUploadStateActivity states = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();
		ListView lv = (ListView) states.findViewById(R.id.dynamic_upload_state_listview);
		TextView state = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.upload_state_item_text_state_tx);
		assertEquals("上传失败", state.getText().toString());
		lv.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom_ly).performClick();
		Intent retry = shadowOf(states).getNextStartedActivity();
		PublishDynamicActivity again = Robolectric.buildActivity(PublishDynamicActivity.class, retry).setup().get();
		assertEquals("重试这一条", ((EditText) again.findViewById(R.id.dynamic_publish_content_et)).getText().toString());
		again.findViewById(R.id.dynamic_publish_send_btn).performClick();
		waitFor(() -> DynamicPublishManager.list.isEmpty());
		assertEquals("重试这一条", newest().content);
	}

	@Test
	public void aPostFromATopicCarriesTheTopic() throws Exception {
		PublishDynamicActivity screen = open("DynamicTopic", "topic_content", "周末去哪儿");
		((EditText) screen.findViewById(R.id.dynamic_publish_content_et)).setText("去爬山");
		screen.findViewById(R.id.dynamic_publish_send_btn).performClick();
		waitFor(() -> DynamicPublishManager.list.isEmpty());
		assertTrue(newest().topics.contains(1L));
		assertEquals("周末去哪儿", MyApplication.dynamic.getToppic().get(0).getTopic_context());
	}
}
