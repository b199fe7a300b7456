/*
 * Records a camera clip of up to ten seconds into a timestamped MP4 on external storage, plays it
 * back in place, and returns its path to the caller; a video picked in another screen can be
 * returned instead. surfaceCreated opens the camera chosen by cameraPosition and starts the
 * preview. A start click builds the recorder through initMediaRecorder, which reopens the camera
 * and unlocks it for the recorder, then schedules a one-second timer that drives the handler's
 * counter. A stop click, or the recorder reaching its maximum duration, releases recorder and
 * camera and loads the file into a MediaPlayer. Delete restores the live preview, and confirm
 * returns the path.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.DeleteVideoPromptDialog;

import frame.click.ThrottledClickListener;
import frame.cache.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：视频录制<br>
 */
public class RecordVideoActivity extends BaseActivity implements
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
	private Button mStartButton; // 录制按钮
	private Button mLocalButton; // 获取本地视频按钮
	private Button mStopButton; // 停止录制按钮
	private Button backBtn; // 返回按钮
	private Button deleteBtn; // 删除按钮
	private Button confirmBtn; // 确定按钮
	private SurfaceView mSurfaceView; // SurfaceView界面，视频预览显示
	private Button cameraChange; // 切换摄像头
	private LinearLayout timeLy; // 录制时间
	private TextView timeTx; // 录制时间
	private TextView promptTx; // 拍照提示框

	private RelativeLayout playRl;
	private Button playV;
	private MediaPlayer mediaPlayer;

	private DeleteVideoPromptDialog deleteVideoPromptDialog;

	private SurfaceHolder mSurfaceHolder; // SurfaceHolder对象，视频预览显示

	private MediaRecorder mMediaRecorder; // 视频录制类

	/**
	 * Overwritten on each switch click with the device's camera count; the switch loop reads its
	 * own local variable of the same name instead.
	 */
	int cameraCount = 0; // 摄像头数量
	/**
	 * Flipped on every switch click; the shown code chooses cameras from cameraPosition, not from
	 * this flag.
	 */
	public boolean isCameraBack = true;

	private Camera camera; // 相机类
	private String path; // 视频文件路径

	/**
	 * Shared by preview, switching, recording and confirm: 0 makes surfaceCreated and
	 * initMediaRecorder open camera id 1 with a 270 hint, and makes confirm add the rotate and
	 * cutposition extras.
	 */
	private int cameraPosition = 1;// 0代表前置摄像头，1代表后置摄像头
	/**
	 * Set true only once a clip is finished; the delete button acts only when this is true and
	 * path is set.
	 */
	private Boolean isStop = false; // 是否录制结束，默认false没有结束

	/**
	 * Seconds shown on screen. It is reset to 0 on each start click and raised by the handler up
	 * to a cap of 10.
	 */
	private int time = 0;
	private Timer timer;
	private TimerTask task;

	/**
	 * Both the stop click and doback ignore presses made within 1000 ms of this. It is 0 before
	 * any recording and after a failure, so neither is blocked then.
	 */
	long recordStartTime = 0L; // 录制开始时间

	/**
	 * 初始化
	 */
	private void init() {
		// With no clip, back simply closes. With a clip, the dialog's confirm returns to the idle
		// camera screen and clears path; the file on disk is not removed here.
		backBtn = (Button) findViewById(R.id.base_recordvideo_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (path == null || path.equals("")) {
					finish();
				} else {
					deleteVideoPromptDialog = new DeleteVideoPromptDialog(
							RecordVideoActivity.this, R.style.Dialog);
					deleteVideoPromptDialog
							.setConfirmClickListener(new DeleteVideoPromptDialog.onConfirmClickListener() {

								@Override
								public void onClickListener() {
									// The player is released below, so these taps must no longer
									// reach handlers that call mediaPlayer.
									playV.setOnClickListener(null);
									playRl.setOnClickListener(null);
									promptTx.setText("点击即可录制，您最多只能录制10秒的视频片段");
									timeLy.setVisibility(View.GONE);
									confirmBtn.setVisibility(View.GONE);
									deleteBtn.setVisibility(View.GONE);
									if (mediaPlayer != null) {
										mediaPlayer.release();
										mediaPlayer = null;
									}
									// Reopens the camera and restarts the preview on the current
									// holder, since stopping a recording released the camera.
									surfaceCreated(mSurfaceHolder);
									mStopButton.setVisibility(View.GONE);
									mStartButton.setVisibility(View.VISIBLE);
									mLocalButton.setVisibility(View.VISIBLE);
									cameraChange.setVisibility(View.VISIBLE);
									playV.setVisibility(View.GONE);
									path = null;
									isStop = false;

								}
							});
					deleteVideoPromptDialog.show();
				}
			}
		});
		promptTx = (TextView) findViewById(R.id.base_recordvideo_prompt_tx);
		promptTx.setText("点击即可录制，您最多只能录制10秒的视频片段");
		timeLy = (LinearLayout) findViewById(R.id.base_recordvideo_time_ly);
		timeTx = (TextView) findViewById(R.id.base_recordvideo_time_tx);
		deleteBtn = (Button) findViewById(R.id.base_recordvideo_delete_btn);
		deleteBtn.setOnClickListener(new ButtonClickListenerImpl());
		confirmBtn = (Button) findViewById(R.id.base_recordvideo_confirm_btn);
		confirmBtn.setOnClickListener(new ButtonClickListenerImpl());
		confirmBtn.setVisibility(View.GONE);
		deleteBtn.setVisibility(View.GONE);
		playRl = (RelativeLayout) findViewById(R.id.play_rl);
		// Makes the playback area square, as tall as the screen is wide.
		playRl.getLayoutParams().height = this.getWindowManager()
				.getDefaultDisplay().getWidth();

		mStartButton = (Button) findViewById(R.id.start_button); // 开始录制按钮
		mLocalButton = (Button) findViewById(R.id.base_recordvideo_local_btn);
		mStartButton.setOnClickListener(new ThrottledClickListener(
				new ButtonClickListenerImpl(), 1000));

		mStopButton = (Button) findViewById(R.id.stop_button); // 停止录制按钮
		mStopButton.setVisibility(View.GONE);

		cameraChange = (Button) findViewById(R.id.camera_change); // 切换摄像头按钮
		playV = (Button) findViewById(R.id.playV);

		mStopButton.setOnClickListener(new ThrottledClickListener(
				new ButtonClickListenerImpl(), 1000));

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView); // 视频预览界面
		// Integer division runs first: a width of 1080 gives 1080 / 3 * 4 = 1440, a 3:4 portrait
		// frame that matches the 640x480 preview rotated by 90 degrees.
		mSurfaceView.getLayoutParams().height = this.getWindowManager()
				.getDefaultDisplay().getWidth()
				/ 3 * 4;
		mSurfaceHolder = mSurfaceView.getHolder(); // 为了实时显示预览界面，需要添加Callback回调函数
		mSurfaceHolder.addCallback(this);
		// 640x480 here matches the preview and picture sizes set in initCamera and the recording
		// size.
		mSurfaceHolder.setFixedSize(640, 480); // 视频画面的分辨率宽高
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		/**
		 * 获取本地视频按钮
		 */
		mLocalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getThis(),
						ChoiceVideoActivity.class);
				// Request code 1121 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1121);
			}
		});
		/**
		 * 点击切换摄像头
		 */
		cameraChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraCount = Camera.getNumberOfCameras();
				if (isCameraBack) {
					isCameraBack = false;
				} else {
					isCameraBack = true;
				}

				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				// Picks the first camera facing away from the current cameraPosition, releases the
				// current one, then opens, configures and previews the new one, and flips
				// cameraPosition. On a device with no such camera, the loop ends without changing
				// anything but isCameraBack.
				for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
					Camera.getCameraInfo(camIdx, cameraInfo);
					if (cameraPosition == 1) {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							if (camera != null) {
								camera.stopPreview();
								camera.release();
								camera = null;
							}
							camera = Camera.open(camIdx);
							// Setup errors are only logged, so the preview still starts on the
							// newly opened camera.
							try {
								initCamera(camera);
								camera.setPreviewDisplay(mSurfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
							if (camera != null) {
								camera.startPreview();
							}
							cameraPosition = 0;
							break;
						}
					} else {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							if (camera != null) {
								camera.stopPreview();
								camera.release();
								camera = null;
							}
							camera = Camera.open(camIdx);
							try {
								initCamera(camera);
								camera.setPreviewDisplay(mSurfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
							if (camera != null) {
								camera.startPreview();
							}
							cameraPosition = 1;
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 摄像机初始化相关信息
	 */
	private void initCamera(Camera cameras) throws RuntimeException {
		Camera.Parameters parameters = cameras.getParameters();
		// The display orientation rotates the preview for portrait use; setRotation only affects
		// captured pictures. If the device rejects a size, setParameters throws a
		// RuntimeException, which each caller catches.
		cameras.setDisplayOrientation(90);
		parameters.setRotation(90);
		parameters.setPictureSize(640, 480); // 默认640,480
		parameters.setPreviewSize(640, 480);
		cameras.setParameters(parameters);
	}

	/**
	 * 初始化MediaRecorder视频相关信息
	 */
	private void initMediaRecorder() throws RuntimeException {
		// Only one client can hold a camera, so the preview camera is released before it is
		// reopened for recording.
		if (camera != null) {
			camera.release();
		}
		mMediaRecorder = new MediaRecorder();
		// Front (0) opens camera id 1 with a 270 orientation hint; otherwise Camera.open() gives
		// the default back camera with a 90 hint. The hint is written into the MP4 so that players
		// rotate the video.
		if (cameraPosition == 0) {
			camera = Camera.open(1);
			initCamera(camera);
			mMediaRecorder.setOrientationHint(270);
			mMediaRecorder.setCamera(camera);
		} else {
			camera = Camera.open();
			initCamera(camera);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setCamera(camera);
		}
		// Unlocking hands control of the camera to the media recorder, which needs it before
		// prepare.
		camera.unlock();

		// MediaRecorder enforces an order: sources, then output format, then encoders, sizes and
		// output file. A call out of order throws IllegalStateException, which the start handler
		// catches.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 设置视频来源
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); // 声音来源
		// 设置视频输出格式为mp4
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setVideoFrameRate(30); // 设置视频帧频率(30)
		// 为保存的视频文件创建一个目录
		path = Environment.getExternalStorageDirectory() + File.separator + "sp"
				+ File.separator + System.currentTimeMillis() + ".mp4";
		File file = new File(path);
		file.getParentFile().mkdirs();
		// A .nomedia file keeps the media scanner from indexing this folder; failing to create it
		// is only logged.
		File noMediaFile = new File(file.getParent(), ".nomedia");
		// 如果.nomedia文件不存在则创建一个
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mMediaRecorder.setOutputFile(file.getPath());
		mMediaRecorder.setVideoSize(640, 480); // 设置视频尺寸

		// 2 * 1024 * 1024 = 2,097,152 bits per second.
		mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);// 2M
		// surfaceDestroyed nulls the holder, so it is fetched again here before the recorder needs
		// its surface.
		if (mSurfaceHolder == null) {
			// 为了实时显示预览界面，需要添加Callback回调函数
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.addCallback(this);
			mSurfaceHolder.setFixedSize(640, 480); // 视频画面的分辨率宽高
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface()); // 预览界面
		// At 10000 ms the recorder stops by itself and reports MAX_DURATION_REACHED. The listener
		// below then does the same teardown and UI switch as a stop click, but leaves the timer to
		// the handler, which stops it at 10.
		mMediaRecorder.setMaxDuration(10000); // 最大期望时长
		mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
							Camera mCamera = camera;
							if (mMediaRecorder != null) {
								try {
									mMediaRecorder.stop(); // 停止视频录制
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
								try {
									mMediaRecorder.release(); // 释放资源
								} catch (Exception e) {
									e.printStackTrace();
								}
								mMediaRecorder = null;
							}
							if (camera != null) {
								camera.stopPreview(); 
								camera.release();
								camera = null;
							}

							Logger.log("e", "已经达到最长录制时间");

							MediaRecorder m = mMediaRecorder;

							// 播放视频
							mediaPlayer = new MediaPlayer();
							seekToVideo();
							promptTx.setText("可以删除或上传这段视频");
							confirmBtn.setVisibility(View.VISIBLE);
							deleteBtn.setVisibility(View.VISIBLE);
							backBtn.setVisibility(View.VISIBLE);
							isStop = true;
							mStopButton.setVisibility(View.GONE);
							playV.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 重写返回键处理
	 */
	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Back presses within one second of the recording start are consumed. For example, a start
		// at t and a back press at t + 600 ms returns true, and nothing happens.
		if (System.currentTimeMillis() - recordStartTime > 1000) {
			return super.doback(keyCode, event);
		} else {
			return true;
		}
	}

	/**
	 * 回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the 1121 picker is handled: its intent is passed on unchanged as
		// this screen's result, and the screen closes. Any other result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1121) {
				Logger.log("1121:", "1121:");
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * 缓冲回调
	 */
	public void onBufferingUpdate(MediaPlayer player, int arg1) {
	}

	/**
	 * 播放完成回调
	 */
	public void onCompletion(MediaPlayer player) {
		// Registered by playVideo; seekToVideo installs its own completion listener instead of
		// this one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 创建时回调
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_recordvideo);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers leaving while the camera is still held for the preview.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 视频播放准备
	 */
	public void onPrepared(MediaPlayer player) {
		// Reached after prepareAsync in playVideo. A zero width or height, as for a file with no
		// video track, skips both the resize and the start.
		mVideoWidth = mediaPlayer.getVideoWidth();
		mVideoHeight = mediaPlayer.getVideoHeight();
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
			mediaPlayer.start();
		}
	}

	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * 视频播放
	 */
	public void playVideo() {
		// Preparation is asynchronous; onPrepared starts playback once it completes.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(mSurfaceHolder);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	void seekToVideo() {
		try {
			// Requires mediaPlayer to be non-null; both callers create one just before calling
			// this. With a null path nothing happens.
			if (path != null) {
				playV.setOnClickListener(new ButtonClickListenerImpl());
				playRl.setOnClickListener(new ButtonClickListenerImpl());
				playV.setVisibility(View.VISIBLE);
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(mSurfaceHolder);
				// Synchronous prepare, so seekTo below acts on a ready player.
				mediaPlayer.prepare(); // 准备
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {
								playV.setVisibility(View.VISIBLE);
								// Rewinding to 1 ms after playback ends shows the first frame as a
								// still, with the play button over it again.
								mediaPlayer.seekTo(1);
							}
						});
				// Shows the frame at 1 ms instead of an empty surface until the user taps play.
				mediaPlayer.seekTo(1);
			}
		} catch (Exception e) {
			// Any failure to load the clip closes the screen.
			finish();
		}
	}

	/**
	 * 为了实现视频预览，需要实现SurfaceHolder.Callback接口 预览发生变化回调
	 */
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	/**
	 * 录制启动失败时恢复预览界面
	 */
	private void resetAfterRecordFailure() {
		// Releases whatever initMediaRecorder got as far as acquiring before it failed.
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// Clearing path makes back close the screen directly instead of offering the delete
		// dialog. A zero start time lets back presses and stop clicks through again.
		path = null;
		recordStartTime = 0L;
		promptTx.setText("点击即可录制，您最多只能录制10秒的视频片段");
		timeLy.setVisibility(View.GONE);
		mStopButton.setVisibility(View.GONE);
		mStartButton.setVisibility(View.VISIBLE);
		mLocalButton.setVisibility(View.VISIBLE);
		cameraChange.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		showToast("录制失败");
		// Reopens the camera for the idle preview on the current holder.
		surfaceCreated(mSurfaceHolder);
	}

	/**
	 * 预览界面创建时回调
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		try {
			// A RuntimeException from opening or configuring the camera, for example when camera
			// permission is denied, shows a notice and closes the screen.
			camera = cameraPosition == 0 ? Camera.open(1) : Camera.open();
			initCamera(camera);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (RuntimeException runtimeException) {
			showToast("未开启相机权限，可能无法录制");
			finish();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 销毁
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (mSurfaceHolder != null) {
			mSurfaceHolder = null;
		}
		// Stop and release each have their own try, so release still runs if stop throws.
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop(); // 停止视频录制
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			try {
				mMediaRecorder.release(); // 释放资源
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder = null;
		}
		// Released so the camera is not held while the surface is gone; surfaceCreated opens it
		// again.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 点击按钮监听
	 */	
	private class ButtonClickListenerImpl implements View.OnClickListener {
		/**
		 * A single listener class serves every button and dispatches on the view id, so each
		 * branch below matches at most one view.
		 */
		public void onClick(View v) {
			if (v.getId() == R.id.start_button) { // 开始拍摄
				// Set again after start, so the one-second guard counts from the moment recording
				// actually began.
				recordStartTime = System.currentTimeMillis();
				promptTx.setText("再点击可以结束视频拍摄");
				mStopButton.setVisibility(View.VISIBLE);
				mStartButton.setVisibility(View.GONE);
				mLocalButton.setVisibility(View.GONE);
				time = 0; // 录制时间
				timeLy.setVisibility(View.VISIBLE);
				timeTx.setText(time + "");
				try {
					initMediaRecorder();
					mMediaRecorder.prepare();

					mMediaRecorder.start(); // 开始录制
					recordStartTime = System.currentTimeMillis();
					cameraChange.setVisibility(View.GONE);
					backBtn.setVisibility(View.GONE);
					// A failure anywhere in setting up or starting the recorder restores the idle
					// screen, and no timer is scheduled.
					mSurfaceHolder.addCallback(RecordVideoActivity.this);
					task = new TimerTask() {
						@Override
						public void run() {
							// The TimerTask runs on the timer's own thread, so it posts to the
							// handler, which updates the text on the main thread.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					timer = new Timer();
					// First tick after 1000 ms, then one every 1000 ms.
					timer.schedule(task, 1000, 1000); // 1秒
				} catch (IllegalStateException e) {
					e.printStackTrace();
					resetAfterRecordFailure();
				} catch (IOException e) {
					e.printStackTrace();
					resetAfterRecordFailure();
				} catch (RuntimeException re) {
					re.printStackTrace();
					resetAfterRecordFailure();
				}
			}
			if (v.getId() == R.id.stop_button) { // 停止拍摄
				// A stop within the first second is ignored. For example, a start at 10,000 ms and
				// a stop at 10,800 ms gives a difference of 800, so recording continues.
				if (System.currentTimeMillis() - recordStartTime > 1000) {
					promptTx.setText("可以删除或上传这段视频");

					isStop = true;
					mStopButton.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.VISIBLE);
					deleteBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.VISIBLE);
					if (task != null) {
						task.cancel();
						task = null;
					}
					if (timer != null) {
						timer.cancel();
					}
					// Recorder and camera must both be released before the MediaPlayer can render
					// to the same surface.
					if (mMediaRecorder != null) {
						try {
							mMediaRecorder.stop(); // 停止视频录制
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						try {
							mMediaRecorder.release(); // 释放资源
						} catch (Exception e) {
							e.printStackTrace();
						}
						mMediaRecorder = null;
					}
					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					// 播放视频
					mediaPlayer = new MediaPlayer();
					seekToVideo();
				}
			}
			if (v.getId() == R.id.base_recordvideo_delete_btn) {
				// Acts only once a clip is finished and still held.
				if (path != null && isStop) {
					deleteVideoPromptDialog = new DeleteVideoPromptDialog(
							RecordVideoActivity.this, R.style.Dialog);
					deleteVideoPromptDialog
							.setConfirmClickListener(new DeleteVideoPromptDialog.onConfirmClickListener() {

								@Override
								public void onClickListener() {

									playV.setOnClickListener(null);
									playRl.setOnClickListener(null);
									promptTx.setText("点击即可录制，您最多只能录制10秒的视频片段");
									timeLy.setVisibility(View.GONE);
									confirmBtn.setVisibility(View.GONE);
									deleteBtn.setVisibility(View.GONE);
									backBtn.setVisibility(View.GONE);
									if (mediaPlayer != null) {
										mediaPlayer.release();
										mediaPlayer = null;
									}
									surfaceCreated(mSurfaceHolder);
									mStopButton.setVisibility(View.GONE);
									mStartButton.setVisibility(View.VISIBLE);
									mLocalButton.setVisibility(View.VISIBLE);
									cameraChange.setVisibility(View.VISIBLE);
									backBtn.setVisibility(View.VISIBLE);
									playV.setVisibility(View.GONE);
									path = null;
									isStop = false;

								}
							});
					deleteVideoPromptDialog.show();
				}

			}
			if (v.getId() == R.id.base_recordvideo_confirm_btn) {
				if (path != null) {
					Intent intent = new Intent();
					// Only the front camera adds the rotate -90 and cutposition extras; the back
					// camera returns just the path string.
					if (cameraPosition == 0) {
						intent.putExtra("rotate", Double.valueOf(-90));
						intent.putExtra("cutposition", "TOP_RIGHT");
					}
					intent.putExtra("path", path + "");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			if (v.getId() == R.id.play_rl) {
				// Listeners for these views are attached only in seekToVideo and removed on
				// delete, so mediaPlayer exists whenever this runs.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playV.setVisibility(View.VISIBLE);
				} else {
					playV.setVisibility(View.GONE);
					mediaPlayer.start();
				}
			}
			if (v.getId() == R.id.playV) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playV.setVisibility(View.VISIBLE);
				} else {
					playV.setVisibility(View.GONE);
					mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * Created during activity construction on the main thread, so the messages from the timer are
	 * handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// One message per tick. For example, ticks 1 through 10 show 1 to 10; the tenth
			// cancels the timer, and any message still queued keeps showing 10.
			time++;
			if (time >= 10) { // 录制10秒后
				time = 10;
				if (task != null) {
					task.cancel();
					task = null;
				}
				if (timer != null) {
					timer.cancel();
				}
			}
			timeTx.setText(time + "");
		}
	};
}
