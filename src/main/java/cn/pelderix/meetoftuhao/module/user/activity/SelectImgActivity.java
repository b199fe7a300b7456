/*
 * Previews the image whose path arrives in the img extra and hands a possibly smaller copy back to
 * the caller. A background thread runs doResult, which may point dropFile at a recompressed JPEG,
 * and then signals the handler. The handler hides the progress bar and shows dropFile decoded at
 * 720. button2 returns dropFile's absolute path under path with RESULT_OK, while backLy and
 * button1 finish with no result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.imageloader.ImageFetcher;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {
	String path;
	private Bitmap bimmap;
	private File dropFile;
	private LinearLayout backLy;
	private Button button1;
	private Button button2;
	private PhotoView imageView;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("SelectImgActivity", "SelectImgActivity");
		setContentView(R.layout.yh_user_selectimg);
		init();
	}

	/**
	 * The handler is created on the UI thread as a field, so handleMessage runs there and may
	 * touch views. The message code 11 is never examined.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			bar.setVisibility(View.GONE);
			Bitmap bitmap = ImageFetcher.decodeFile(dropFile, 720);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
		};
	};

	void init() {
		bar=(ProgressBar)findViewById(R.id.select_img_pb);
		backLy = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		button1 = (Button) findViewById(R.id.selectimg_btn1);
		button2 = (Button) findViewById(R.id.selectimg_btn2);
		imageView = (PhotoView)findViewById(R.id.select_img_img);

		path = getIntent().getStringExtra("img");
		Logger.log("path", "" + path);
		// Decoding and compressing stay off the UI thread. The message is sent only after doResult
		// returns, so the preview shows the final dropFile.
		new Thread(){
			public void run() {
				doResult();
				handler.sendEmptyMessage(11);
			};
		}.start();
		
		backLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If this is tapped before the thread has set dropFile, no result is set and the
				// caller receives a cancelled result.
				if (dropFile != null) {
					Intent data = new Intent();
					data.putExtra("path", dropFile.getAbsolutePath());
					setResult(RESULT_OK, data);
				}
				Logger.log("button2", "button2button2");
				finish();
			}
		});

	}

	// Recompresses images larger than 200 KB into the image cache
	private void doResult() {
		dropFile = new File(path);
		// Rounds the byte count up to whole KB. For example, 204800 bytes gives 199+1 = 200 and is
		// kept, while 204801 gives 200+1 = 201 and is recompressed. An empty file gives 0+1 = 1.
		int size = (int) ((dropFile.length() - 1) / 1024 + 1);
		Logger.log("图片质量", "" + dropFile.length());
		if (size > 200) {
			Logger.log("压缩前", dropFile.getAbsolutePath());
			try {
				bimmap = ImageFetcher.decodeFile(dropFile, 720);
				File file = new File(MyApplication.IMAGE_CACHE,
						"tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				bimmap.compress(Bitmap.CompressFormat.JPEG,
						90, new FileOutputStream(file));
				// The cache copy replaces the original only after the JPEG has been written at
				// quality 90. The decoded bitmap is then released.
				dropFile = file;
				recycle();
			} catch (Exception e) {
				// On any failure dropFile still points at the original file, so the caller gets
				// the uncompressed path.
				Logger.log("图片解析失败", "图片解析失败");
				recycle();
			}
		}
		Logger.log("压缩hou", dropFile.getAbsolutePath());
	}

	private void recycle() {
		if (bimmap != null && !bimmap.isRecycled()) {
			bimmap.recycle();
			// Nulling the field after recycling makes a repeated call do nothing.
			bimmap = null;
		}
	}
}
