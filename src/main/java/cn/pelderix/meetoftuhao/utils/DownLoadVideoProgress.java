package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

/**
 * 列表里的视频：用 DownLoadVideo 下载到视频缓存，期间显示进度，下载完在给定的 TextureVideoView 中播放。
 * 正在播放的那个 TextureVideoView 记在 videoView11，离开页面或滑出屏幕时由调用方停止。
 */
public class DownLoadVideoProgress extends DownLoadVideo {

	/** 当前播放视频的控件 */
	public static TextureVideoView videoView11;

	private final String url;
	private final ProgressHandler progressHandler;

	public DownLoadVideoProgress(String url, String key) {
		this(url, new ProgressHandler());
	}

	private DownLoadVideoProgress(String url, ProgressHandler handler) {
		super(handler);
		this.url = url;
		this.progressHandler = handler;
	}

	/** 显示下载进度，下载完成后隐藏进度并在 videoView 中播放 */
	public void setCoverDown(final TextView progressTx, final TextureVideoView videoView, final ProgressBar progressBar) {
		progressHandler.progressTx = progressTx;
		progressHandler.progressBar = progressBar;
		progressTx.setText("0%");
		progressTx.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		downloadImage(url, new onVoiceLoaderListener() {
			@Override
			public void onImageLoader(String path) {
				progressTx.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				if (TextUtils.isEmpty(path)) {
					return;
				}
				if (videoView11 != null && videoView11 != videoView && videoView11.isPlaying()) {
					videoView11.stop();
				}
				videoView11 = videoView;
				videoView.setDataSource(path);
				videoView.play();
			}
		});
	}

	private static class ProgressHandler extends Handler {
		TextView progressTx;
		ProgressBar progressBar;

		ProgressHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 124 && progressTx != null) {
				progressTx.setText(msg.obj + "%");
				try {
					progressBar.setProgress(Integer.parseInt(String.valueOf(msg.obj)));
				} catch (NumberFormatException e) {
					// 进度未知
				}
			}
		}
	}
}
