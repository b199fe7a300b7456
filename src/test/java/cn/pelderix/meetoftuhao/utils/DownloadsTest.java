package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import frame.cache.SharedPrefs;

/** Downloads with progress: a reply's voice clip (played once loaded) and a date's video. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	private State.User me;

	@Before
	public void login() throws Exception {
		me = DateJobs.signUp();
		// the device plays any downloaded media as a one-second clip
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) i;
		return b;
	}

	private static View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a.getView(position, null, list);
	}

	@Test
	public void aRepliesVoiceClipDownloadsThenPlays() throws Exception {
		byte[] clip = bytes(3000);
		Backend.state().files.put("voice.amr", clip);
		String url = Backend.baseUrl() + "/files/voice.amr";
		State.DateItem mine = DateJobs.dateOfAnother("一起吃饭");
		State.Reply r = new State.Reply();
		r.id = Backend.state().nextId();
		r.userId = mine.sponsor;
		r.dateId = mine.id;
		r.audioUrl = url;
		r.audioLen = "5";
		r.time = "2000-01-01 00:00:00";
		Backend.state().replies.put(r.id, r);
		mine.sponsor = me.id;
		SharedPrefs.putLong("replyList_dateId", mine.id);

		ReplyListActivity replies = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.yh_reply_list_content_listview);
		Accounts.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View item = row(list, 0);
		item.findViewById(R.id.replylist_item_chatbg_img).performClick();
		assertEquals(View.VISIBLE, item.findViewById(R.id.replylist_item_audio_pb).getVisibility());
		Accounts.until(() -> item.findViewById(R.id.replylist_item_audio_pb).getVisibility() == View.GONE); // downloaded
		assertEquals(View.GONE, item.findViewById(R.id.replylist_item_audio_pb).getVisibility());
		assertArrayEquals(clip, Files.readAllBytes(new File(DownLoadAudio.getFilepath(url)).toPath()));
		assertTrue(item.findViewById(R.id.replylist_item_chatbg_img).isClickable());
	}

	@Test
	public void aDatesVideoDownloadsWithProgress() throws Exception {
		byte[] video = bytes(5000);
		Backend.state().files.put("date.mp4", video);
		State.DateItem d = DateJobs.dateOfAnother("看海");
		d.videoUrl = Backend.baseUrl() + "/files/date.mp4";
		SharedPrefs.putLong("appointmentID", d.id); // as the same-city list opens a date
		SharedPrefs.putString("pageTag", "MeetList");
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
		Accounts.until(() -> ((TextView) detail.findViewById(R.id.detail_header_theme_tx)).getText().toString().startsWith(d.theme));
		detail.findViewById(R.id.detail_header_videodwon_btn).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_header_video_pb).getVisibility());
		Accounts.until(() -> detail.findViewById(R.id.detail_header_video_pb).getVisibility() == View.GONE); // downloaded
		assertEquals("100", ((TextView) detail.findViewById(R.id.detail_header_video_tx)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.detail_header_video_pb).getVisibility());
		assertArrayEquals(video, Files.readAllBytes(new File(DownLoadVideo.getFilepath(d.videoUrl)).toPath()));
	}

	@Test
	public void aMissingVideoRestoresTheDownloadButton() throws Exception {
		State.DateItem d = DateJobs.dateOfAnother("看海");
		d.videoUrl = Backend.baseUrl() + "/files/gone.mp4";
		SharedPrefs.putLong("appointmentID", d.id); // as the same-city list opens a date
		SharedPrefs.putString("pageTag", "MeetList");
		DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
		Accounts.until(() -> ((TextView) detail.findViewById(R.id.detail_header_theme_tx)).getText().toString().startsWith(d.theme));
		detail.findViewById(R.id.detail_header_videodwon_btn).performClick();
		Accounts.untilToast("加载失败");
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_header_videodwon_btn).getVisibility());
		assertFalse(new File(DownLoadVideo.getFilepath(d.videoUrl)).exists());
	}
}
