/*
 * Lists the videos in the device's external media store in a grid, most recently modified first,
 * and returns the one the user picks to the caller. onCreate shows a loading dialog and starts a
 * background thread that fills videoList through setVideoList and then posts message 102. The
 * handler handles 102 by showing the empty-state text or building the adapter. The adapter is
 * given the same handler. Message 444 sends the path in msg.obj back as the "path" extra with
 * RESULT_OK, and message 555 shows a toast asking for a video of 20 seconds or less.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {

	private GridView gridView;
	private ArrayList<LocalVideo> videoList;
	private TextView nullTx;
	private ChoiceVideoAdapter adapter;

	/**
	 * The handler is created as a field of the activity, so handleMessage runs on the main thread
	 * and is the only place the grid and empty-state text are touched after loading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissDialog();
				// videoList is created and filled on the loading thread before 102 is sent, so it
				// is complete when it is read here.
				if (videoList.isEmpty()) {
					nullTx.setVisibility(View.VISIBLE);
				} else {
					adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this,
							videoList, handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 444:
				Intent intent = new Intent();
				intent.putExtra("path", msg.obj.toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 555:
				showToast("请选择20秒(含)以内的视频");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_base_choice_video);
		gridView = (GridView) findViewById(R.id.base_video_girdview);
		nullTx = (TextView) findViewById(R.id.nullTx);
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.yh_top));
		topView.initTop(R.drawable.x_yh_top_back, "本地视频");
		topView.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showDialog("加载中");
		new Thread(new Runnable() {
			public void run() {
				videoList = new ArrayList<LocalVideo>();
				setVideoList();
				handler.obtainMessage(102).sendToTarget();
			};
		}).start();
	}

	// 关闭游标
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private void setVideoList() {
		String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID };

		String[] mediaColumns = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };

		ContentResolver cr = getContentResolver();
		// Sorting on DATE_MODIFIED descending puts the most recently changed videos first.
		String order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				mediaColumns, null, null, order);
		// A null cursor leaves videoList empty, so message 102 still arrives and the empty-state
		// text is shown.
		if (cursor == null) {
			return;
		}

		if (cursor.moveToFirst()) {
			do {
				LocalVideo videoModel = new LocalVideo();
				videoModel.setDataPath(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				// MediaStore reports DURATION in milliseconds, so a 20-second clip reads as 20000.
				videoModel.setDuration(cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
				int imageId = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

				// Each video needs one more query to find its thumbnail by VIDEO_ID; when there is
				// no thumbnail, thumbPath stays null.
				Cursor thumbCursor = cr.query(
						MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
						MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
						new String[] { imageId + "" }, null);
				if (thumbCursor.moveToFirst()) {
					videoModel
							.setThumbPath(thumbCursor.getString(thumbCursor
									.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
				}
				closeCursor(thumbCursor);
				videoList.add(videoModel);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
	}

	/**
	 * Holds one row: the file path, the thumbnail path (which may be null) and the duration in
	 * milliseconds.
	 */
	public class LocalVideo {
		private String thumbPath;
		private String dataPath;
		private int duration;

		public String getDataPath() {
			return dataPath;
		}

		public int getDuration() {
			return duration;
		}

		public String getThumbPath() {
			return thumbPath;
		}

		public void setDataPath(String dataPath) {
			this.dataPath = dataPath;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}
	}
}
