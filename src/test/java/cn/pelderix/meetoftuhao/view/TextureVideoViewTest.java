package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextureVideoViewTest {

	@Test
	public void playBeforePreparedStartsOncePreparedAndTheEndIsReported() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/video/a.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 100));
		TextureVideoView video = new TextureVideoView(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<>();
		video.setListener(new TextureVideoView.MediaPlayerListener() {
			@Override
			public void onVideoPrepared() {
				events.add("prepared");
			}

			@Override
			public void onVideoEnd() {
				events.add("end");
			}
		});
		video.setDataSource("/video/a.mp4");
		video.play();
		assertFalse(video.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(video.isPlaying());
		video.stop();
		assertFalse(video.isPlaying());

		video.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, events.size());
		assertEquals("end", events.get(1));
	}
}
