package cn.pelderix.meetoftuhao.utils;

import android.media.MediaPlayer;

/**
 * 语音消息播放器（同一时间只有一个 MediaPlayer）
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;

	/** 停止并释放播放器 */
	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
