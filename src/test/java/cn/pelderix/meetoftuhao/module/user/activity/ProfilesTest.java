package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.pelderix.meetoftuhao.module.user.activity.Accounts.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import backend.Live;
import backend.State;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.calling.LiveJobs;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.squareup.okhttp.OkHttpClient;

import frame.cache.SharedPrefs;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Profile and social jobs, each started from its screen against the backend stand-in, logged in as the first seed user. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	private State.User me, other;

	@Before
	public void login() throws Exception {
		List<State.User> seeds = new ArrayList<State.User>(Backend.state().users.values());
		me = seeds.get(0);
		other = seeds.get(1);
		User u = new User();
		u.setUserId(me.id);
		u.setToken(me.token);
		u.setName(me.name);
		u.setSex(me.sex);
		u.setFcoin(me.fcoin);
		u.setHeadUrl(me.headUrl);
		MyApplication.user = u;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		Accounts.until(done);
		assertTrue("timed out", done.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mineShowsNameAndCoinsFromTheServer() throws Exception {
		me.fcoin = 1234;
		final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(me.name, text(mine, R.id.user_mine_userid_tx));
		await(() -> "1,234".equals(text(mine, R.id.user_mine_fcoin_tx)));
	}

	/** a dynamic without a picture, the newest of its author */
	private static void textOnly(State.User author) {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = author.id;
		d.content = "今天没拍照";
		Backend.state().dynamics.put(d.id, d);
	}

	@Test
	public void myHomeShowsMyProfileAndPhotos() throws Exception {
		State.Dynamic d = new State.Dynamic(); // a dynamic of mine with a photo
		d.id = Backend.state().nextId();
		d.userId = me.id;
		d.createTime = "2026-12-12 10:00:00";
		d.images.add(Backend.baseUrl() + "/files/photo.png");
		Backend.state().dynamics.put(d.id, d);
		textOnly(me);
		State.Item gift = new State.Item(); // a received gift without a picture
		gift.goods = new JSONObject().put("img_url", "");
		gift.fromWho = other.id;
		me.pack.add(gift);
		final MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
		await(() -> me.name.equals(text(home, R.id.user_me_home_nickname_tx)));
		assertEquals("今天没拍照", text(home, R.id.user_me_home_situation_content_tx));
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_me_home_pic_img1).getVisibility());
	}

	@Test
	public void followFromAnotherUsersHomeShowsInTheLists() throws Exception {
		textOnly(other);
		SharedPrefs.putLong("othersHome_userId", other.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		await(() -> other.name.equals(text(home, R.id.user_others_home_nickname_tx)));
		assertEquals("今天没拍照", text(home, R.id.user_others_home_situation_content_tx));
		assertEquals("9.16km", text(home, R.id.user_others_home_distance_tx)); // the two seeds' places in Beijing
		home.findViewById(R.id.user_others_home_attend_img).performClick();
		await(() -> me.follows.contains(other.id));
	}

	@Test
	public void blockUnblockAndReportFromAnotherUsersHome() throws Exception {
		SharedPrefs.putLong("othersHome_userId", other.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		await(() -> other.name.equals(text(home, R.id.user_others_home_nickname_tx)));
		moreMenu(home).findViewById(R.id.user_othershome_pop_block_ll).performClick();
		await(() -> me.blacks.contains(other.id) && "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
		View menu = moreMenu(home);
		assertEquals("取消拉黑", ((TextView) menu.findViewById(R.id.user_othershome_pop_block_tx)).getText().toString());
		menu.findViewById(R.id.user_othershome_pop_block_ll).performClick();
		await(() -> !me.blacks.contains(other.id));
		moreMenu(home).findViewById(R.id.user_othershome_pop_report_ll).performClick();
		await(() -> Backend.state().impeached.contains(other.id));
	}

	private static View moreMenu(Activity home) {
		home.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	@Test
	public void sayHelloSendsTheGreetingAsAnImMessage() throws Exception {
		RongIMClient.getInstance().connect(me.rctoken, null);
		SharedPrefs.putLong("othersHome_userId", other.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		await(() -> other.name.equals(text(home, R.id.user_others_home_nickname_tx)));
		home.findViewById(R.id.user_others_home_chat_say_hello_ly).performClick();
		final String target = String.valueOf(other.id);
		await(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, target).isEmpty());
		TextMessage greeting = (TextMessage) RongIMClient.getInstance()
				.getHistoryMessages(Conversation.ConversationType.PRIVATE, target).get(0).getContent();
		assertTrue(Backend.state().data.optJSONArray("hello_lines").toString().contains(greeting.getContent()));
		assertTrue(me.greeted.contains(other.id));
	}

	@Test
	public void blacklistShowsTheBlockedUserAndUnblocks() throws Exception {
		me.blacks.add(other.id);
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.user_blacklist_listview);
		await(() -> adapterOf(list).getCount() == 1);
		adapterOf(list).getView(0, null, list).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> me.blacks.isEmpty() && adapterOf(list).getCount() == 0);
	}

	@Test
	public void followsListUnfollows() throws Exception {
		me.follows.add(other.id);
		MyFollowsActivity screen = Robolectric.buildActivity(MyFollowsActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.nearby_lv);
		await(() -> adapterOf(list).getCount() == 1);
		adapterOf(list).getView(0, null, list).findViewById(R.id.follow_item_cancle_btn).performClick();
		await(() -> !me.follows.contains(other.id));
	}

	@Test
	public void wantGoListShowsTheThemesIJoined() throws Exception {
		JSONObject theme = Backend.state().data.optJSONArray("themes").optJSONObject(0);
		me.interests.add(theme.optLong("theme_id"));
		WantGoActivity screen = Robolectric.buildActivity(WantGoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the screen asks after half a second
		final ListView list = (ListView) screen.findViewById(R.id.wantgo_listview);
		await(() -> adapterOf(list).getCount() == 1);
		View row = adapterOf(list).getView(0, null, list);
		assertEquals(theme.optString("theme_title"), ((TextView) row.findViewById(R.id.wantgo_max_tx)).getText().toString());
	}

	@Test
	public void photoWallListsAnotherUsersPhotos() throws Exception {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = other.id;
		d.images.add(Backend.baseUrl() + "/files/a.png");
		d.images.add(Backend.baseUrl() + "/files/b.png");
		Backend.state().dynamics.put(d.id, d);
		SharedPrefs.putLong("videoAndPhoto_userId", other.id);
		VideoAndPhotoActivity screen = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.user_videoandphoto_photo_gw);
		await(() -> adapterOf(list).getCount() == 1);
		View row = adapterOf(list).getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.user_videoandphoto_photo_photo_img_left).getVisibility());
	}

	@Test
	public void pickAFollowedUserReturnsThem() throws Exception {
		me.follows.add(other.id);
		ChoiceFollowActivity screen = Robolectric.buildActivity(ChoiceFollowActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.nearby_lv);
		await(() -> adapterOf(list).getCount() == 1);
		adapterOf(list).getView(0, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		User picked = (User) shadowOf(screen).getResultIntent().getSerializableExtra("user");
		assertEquals(other.id, picked.getUserId().longValue());
	}

	private static ListAdapter adapterOf(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Test
	public void signInRewardsOnceADay() throws Exception {
		double before = me.fcoin;
		final SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		sign.findViewById(R.id.sign_btn).performClick();
		await(() -> "今天已签到".equals(text(sign, R.id.sign_state_tx)));
		assertEquals(before + 5, me.fcoin, 0.001);
		assertFalse(sign.findViewById(R.id.sign_btn).isEnabled());
	}

	/** these tests act as a VIP logged in to the live plug-in, which keeps the user's live profile in the bridge's user_info_json */
	private void vipInTheLivePlugin() throws Exception {
		LiveJobs.vipAtHome();
		me = Backend.state().users.get(MyApplication.user.getUserId());
		MyApplication.user.setHeadUrl(me.headUrl); // as a login gives it
		BaseManager.getInstance().getSpConfig().put("user_info_json", new JSONObject().put("id", me.id).put("nickname", me.name).toString());
	}

	private String spectatorField(String key) {
		return Live.spectators.getOrDefault(me.id, Collections.emptyMap()).get(key);
	}

	@Test
	public void editedNicknameIsSavedOnTheServer() throws Exception {
		vipInTheLivePlugin();
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_nickname_rl).performClick();
		((EditText) editor.findViewById(R.id.personaldetail_editor_nickname_edt)).setText("晓晓");
		editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
		await(() -> "晓晓".equals(me.name));
		await(() -> "晓晓".equals(spectatorField("nickName"))); // the live host has it too
	}

	@Test
	public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
		newAvatar();
	}

	@Test
	public void aVipsNewAvatarIsAlsoTheLivePluginsThumb() throws Exception {
		vipInTheLivePlugin();
		newAvatar();
		JSONObject profile = new JSONObject(BaseManager.getInstance().getSpConfig().getString("user_info_json", ""));
		assertEquals(spectatorField("avatar"), profile.optString("mini_avatar"));
	}

	/** picks, crops and uploads a new avatar; the user stays logged in once the live host has answered its copy too */
	private void newAvatar() throws Exception {
		ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropImage");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(cropper);
		IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
		crop.addDataType("image/*");
		pm.addIntentFilterForActivity(cropper, crop);
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_head_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_headdialog_album_ll).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		File picked = File.createTempFile("album", ".png");
		writePng(picked);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", picked.getPath()));
		Intent cropping = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", cropping.getAction());
		File cropped = new File(((Uri) cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		writePng(cropped);
		shadowOf(editor).receiveResult(cropping, Activity.RESULT_OK, new Intent());
		await(() -> me.headUrl != null && me.headUrl.startsWith(Backend.baseUrl()));
		OkHttpClient bridge = OkHttpUtil.getInstance().getHttpClient().getRealClient();
		await(() -> bridge.getDispatcher().getRunningCallCount() == 0);
		Accounts.idle();
		assertNotNull(MyApplication.user);
	}

	private static void writePng(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_nickname_rl).performClick();
		((EditText) editor.findViewById(R.id.personaldetail_editor_nickname_edt)).setText("");
		editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertEquals("林晓", me.name);
	}

	private State.Dynamic myPhotos() {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = me.id;
		d.images.add(Backend.baseUrl() + "/files/a.png");
		d.images.add(Backend.baseUrl() + "/files/b.png");
		Backend.state().dynamics.put(d.id, d);
		SharedPrefs.putLong("videoAndPhoto_userId", me.id);
		return d;
	}

	@Test
	public void photoWallDeletesTheSelectedPhoto() throws Exception {
		State.Dynamic d = myPhotos();
		VideoAndPhotoActivity screen = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.user_videoandphoto_photo_gw);
		await(() -> adapterOf(list).getCount() > 0);
		screen.findViewById(R.id.user_videoandphoto_edit_ly).performClick();
		// my first row: the add tile, then my two photos; both marked, then the row drawn afresh (as after a scroll) and the first unmarked
		View row = adapterOf(list).getView(0, null, list);
		row.findViewById(R.id.user_videoandphoto_photo_photo_img_center).performClick();
		row.findViewById(R.id.user_videoandphoto_photo_photo_img_right).performClick();
		adapterOf(list).getView(0, null, list).findViewById(R.id.user_videoandphoto_photo_shadow_ly_center).performClick();
		screen.findViewById(R.id.user_videoandphoto_delete_ly).performClick();
		((cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, d.images.size());
		assertTrue(d.images.get(0).endsWith("a.png"));
	}

	@Test
	public void aVideoMarkedForDeletionStaysShadedAndIsDeleted() throws Exception {
		State.Dynamic d = new State.Dynamic();
		d.id = Backend.state().nextId();
		d.userId = me.id;
		d.fileName = "v.mp4";
		Backend.state().dynamics.put(d.id, d);
		SharedPrefs.putLong("videoAndPhoto_userId", me.id);
		VideoAndPhotoActivity screen = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
		final android.widget.GridView videos = (android.widget.GridView) screen.findViewById(R.id.user_videoandphoto_vidoe_gw);
		await(() -> videos.getAdapter().getCount() == 2);
		screen.findViewById(R.id.user_videoandphoto_edit_ly).performClick();
		// my videos: the add tile, then my video
		View cell = videos.getAdapter().getView(1, null, videos);
		cell.findViewById(R.id.user_videoandphoto_video_video_img).performClick();
		cell = videos.getAdapter().getView(1, cell, videos);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.user_videoandphoto_video_shadow_ly).getVisibility());
		screen.findViewById(R.id.user_videoandphoto_delete_ly).performClick();
		((cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(d.deleted);
	}

	@Test
	public void photoDetailDeletesThePhotoShown() throws Exception {
		State.Dynamic d = myPhotos();
		VideoAndPhotoActivity wall = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
		final ListView list = (ListView) wall.findViewById(R.id.user_videoandphoto_photo_gw);
		await(() -> adapterOf(list).getCount() > 0);
		adapterOf(list).getView(0, null, list).findViewById(R.id.user_videoandphoto_photo_photo_img_center).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, started(PhotoDetailActivity.class)).setup().get();
		detail.findViewById(R.id.yh_user_photo_detail_del).performClick();
		((cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
		await(detail::isFinishing);
		assertEquals(1, d.images.size());
		assertEquals(1, ((List<?>) shadowOf(detail).getResultIntent().getSerializableExtra("listphoto")).size());
	}

	private static ListView fansList(MyFollowsActivity screen) {
		for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof cn.pelderix.meetoftuhao.module.user.fragment.FansListFragment) {
				return ((cn.pelderix.meetoftuhao.module.user.fragment.FansListFragment) f).getListView();
			}
		}
		throw new AssertionError("no fans tab");
	}

	@Test
	public void fansListFollowsBackAndUnfollows() throws Exception {
		other.follows.add(me.id);
		MyFollowsActivity screen = Robolectric.buildActivity(MyFollowsActivity.class,
				new Intent().putExtra("isFans", true)).setup().get();
		final ListView list = fansList(screen);
		await(() -> adapterOf(list).getCount() == 1);
		View row = adapterOf(list).getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.follow_item_follow_btn).getVisibility());
		row.findViewById(R.id.follow_item_follow_btn).performClick();
		await(() -> me.follows.contains(other.id));
		// now we follow each other: the row offers to undo it
		await(() -> adapterOf(list).getView(0, null, list).findViewById(R.id.follow_item_friend_btn).getVisibility() == View.VISIBLE);
		adapterOf(list).getView(0, null, list).findViewById(R.id.follow_item_friend_btn).performClick();
		await(() -> !me.follows.contains(other.id));
		await(() -> adapterOf(list).getView(0, null, list).findViewById(R.id.follow_item_follow_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anotherUsersHomeOpensFromATapInTheFollowsList() throws Exception {
		me.follows.add(other.id);
		MyFollowsActivity screen = Robolectric.buildActivity(MyFollowsActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.nearby_lv);
		await(() -> adapterOf(list).getCount() == 1);
		adapterOf(list).getView(0, null, list).performClick();
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class, started(OthersHomeActivity.class)).setup().get();
		await(() -> other.name.equals(text(home, R.id.user_others_home_nickname_tx)));
	}

	@Test
	public void signatureAndHeightWeightAreSavedAndShownAfterReload() throws Exception {
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		editor.findViewById(R.id.personaldetail_editor_signature_rl).performClick();
		((EditText) editor.findViewById(R.id.personaldetail_editor_signature_edt)).setText("爱旅行");
		editor.findViewById(R.id.personaldetail_editor_heightweight_rl).performClick();
		android.app.Dialog hw = ShadowDialog.getLatestDialog();
		((EditText) hw.findViewById(R.id.personaldetail_heightweightdialog_height_edt)).setText("165");
		((EditText) hw.findViewById(R.id.personaldetail_heightweightdialog_weight_edt)).setText("50");
		hw.findViewById(R.id.personaldetail_heightweightdialog_sure_btn).performClick();
		editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
		await(editor::isFinishing);
		assertEquals("爱旅行", me.signature);
		assertEquals(165, me.height, 0);
		assertEquals(50, me.weight, 0);

		PersonalDetailsEditorActivity again = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		assertEquals("爱旅行", text(again, R.id.personaldetail_editor_signature_text));
		assertEquals("身高165.0cm", text(again, R.id.personaldetail_editor_height_text));
	}

	@Test
	public void aPickedImageOver200KbIsRecompressedBeforeItIsReturned() throws Exception {
		File big = File.createTempFile("picked", ".png");
		java.awt.image.BufferedImage noise = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random r = new java.util.Random(1);
		for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) noise.setRGB(x, y, r.nextInt());
		javax.imageio.ImageIO.write(noise, "png", big);
		assertTrue(big.length() > 200 * 1024);
		final SelectImgActivity screen = Robolectric.buildActivity(SelectImgActivity.class,
				new Intent().putExtra("img", big.getPath())).setup().get();
		await(() -> screen.findViewById(R.id.select_img_pb).getVisibility() == View.GONE);
		screen.findViewById(R.id.selectimg_btn2).performClick();
		File returned = new File(shadowOf(screen).getResultIntent().getStringExtra("path"));
		assertTrue(returned.getPath().startsWith(MyApplication.IMAGE_CACHE));
		assertTrue(returned.length() > 0 && returned.length() <= 200 * 1024);
	}

	@Test
	public void aManMayNotViewAnotherMansHome() throws Exception {
		MyApplication.user.setSex(other.sex);
		MyApplication.user.setUserId(other.id);
		MyApplication.user.setToken(other.token);
		State.User man = new ArrayList<State.User>(Backend.state().users.values()).get(2);
		man.sex = 1;
		SharedPrefs.putLong("othersHome_userId", man.id);
		final OthersHomeActivity home = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
		await(home::isFinishing);
		assertEquals("你无权查看对方空间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mineShowsTheVipBadgeAndTheGiftsEntryAsTheLoginAndTheServersSwitchGiveThem() throws Exception {
		me.vipLevel = 1;
		me.vipEnd = "2099-12-31";
		Backend.state().data.optJSONObject("data_config").optJSONObject("present_config").put("present_is_close", 1); // gifts open on Mine
		MyApplication.user = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Accounts.type(login, R.id.login_loginName_et, me.phone);
		Accounts.type(login, R.id.login_password_et, me.password);
		Accounts.click(login, R.id.login_login_btn);
		await(() -> MyApplication.user != null);
		// the login's "startDataConfigService" broadcast asked for NewsService, which fetches the server's switches
		Intent config;
		do {
			config = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!config.getAction().endsWith("MyDataConfig"));
		Robolectric.buildService(NewsService.class, config).create().startCommand(0, 1);
		await(() -> MyApplication.dataConfig.getPresent_is_close() == 1);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.user_mine_userid_iv_vip).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.user_mine_cloakroom_rl).getVisibility());
	}
}
