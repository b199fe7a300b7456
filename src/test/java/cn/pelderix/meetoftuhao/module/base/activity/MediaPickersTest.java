package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

/** Picking media: for a dynamic (a device video, a recorded video, photos from an album), one photo for the head. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickersTest {

	/** The device's media store: rows per content Uri; a "column = ?" selection filters on the first argument. */
	public static class DeviceMedia extends ContentProvider {
		static final Map<Uri, List<Map<String, Object>>> rows = new LinkedHashMap<>();

		static void add(Uri table, Object... columnsAndValues) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
			rows.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			String column = selection == null ? null : selection.replace("=", " ").replace("?", " ").trim().split("\\s+")[0];
			for (Map<String, Object> row : rows.getOrDefault(uri, new ArrayList<>())) {
				if (column != null && !String.valueOf(row.get(column)).equals(args[0])) continue;
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
				c.addRow(values);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private PublishDynamicActivity publish;

	@Before
	public void compose() throws Exception {
		DateJobs.signUp();
		DeviceMedia.rows.clear();
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
	}

	/** the screen publish started for a result, brought up (it reads the device's media on a thread of its own) */
	private <T extends Activity> T picker(Class<T> type) throws Exception {
		ShadowActivity.IntentForResult r = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, r.intent).setup().get();
	}

	/** the cells a grid shows */
	private static int cells(GridView grid) {
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	/** hands the picker's result back to publish */
	private void back(Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(publish).receiveResult(new Intent(publish, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void videos() {
		DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id", 1, "_data", "/sdcard/DCIM/short.mp4", "duration", 15000);
		DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id", 2, "_data", "/sdcard/DCIM/long.mp4", "duration", 35000);
		DeviceMedia.add(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "video_id", 1, "_data", "/sdcard/DCIM/.thumbnails/1.jpg");
	}

	@Test
	public void pickAVideoFromTheDevice() throws Exception {
		videos();
		publish.findViewById(R.id.dynamic_publish_local_video_btn).performClick();
		ChoiceVideoActivity choice = picker(ChoiceVideoActivity.class);
		GridView grid = choice.findViewById(R.id.base_video_girdview);
		Accounts.until(() -> cells(grid) == 2);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("15\"", ((TextView) first.findViewById(R.id.choice_video_item_duration_tx)).getText().toString());
		first.performClick();
		Accounts.idle();
		assertEquals("/sdcard/DCIM/short.mp4", shadowOf(choice).getResultIntent().getStringExtra("path"));
		back(choice);
		assertEquals("short.mp4", ((TextView) publish.findViewById(R.id.dynamic_publish_video_tx)).getText().toString());
	}

	@Test
	public void aVideoOverTwentySecondsIsRefused() throws Exception {
		videos();
		publish.findViewById(R.id.dynamic_publish_local_video_btn).performClick();
		ChoiceVideoActivity choice = picker(ChoiceVideoActivity.class);
		GridView grid = choice.findViewById(R.id.base_video_girdview);
		Accounts.until(() -> cells(grid) == 2);
		grid.getAdapter().getView(1, null, grid).performClick();
		Accounts.idle();
		assertEquals("请选择20秒(含)以内的视频", ShadowToast.getTextOfLatestToast());
		assertTrue(!choice.isFinishing());
	}

	@Test
	public void recordAVideoAndReturnItsPath() throws Exception {
		publish.findViewById(R.id.dynamic_publish_record_btn).performClick();
		RecordVideoActivity record = picker(RecordVideoActivity.class);
		SurfaceView preview = record.findViewById(R.id.surfaceView);
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
		record.findViewById(R.id.start_button).performClick();
		assertEquals("再点击可以结束视频拍摄", ((TextView) record.findViewById(R.id.base_recordvideo_prompt_tx)).getText().toString());
		TextView seconds = record.findViewById(R.id.base_recordvideo_time_tx);
		Accounts.until(() -> seconds.getText().toString().matches("[1-9][0-9]*")); // a clip of over a second, as the recorder's timer counts it
		record.findViewById(R.id.stop_button).performClick();
		Accounts.idle();
		assertEquals("可以删除或上传这段视频", ((TextView) record.findViewById(R.id.base_recordvideo_prompt_tx)).getText().toString());
		record.findViewById(R.id.base_recordvideo_confirm_btn).performClick();
		String path = shadowOf(record).getResultIntent().getStringExtra("path");
		assertTrue(path, path.endsWith(".mp4"));
		back(record);
		assertEquals(new java.io.File(path).getName(), ((TextView) publish.findViewById(R.id.dynamic_publish_video_tx)).getText().toString());
	}

	@Test
	public void theFrontCameraStaysWhenThePreviewComesBack() throws Exception {
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo(), front = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		publish.findViewById(R.id.dynamic_publish_record_btn).performClick();
		RecordVideoActivity record = picker(RecordVideoActivity.class);
		SurfaceView preview = record.findViewById(R.id.surfaceView);
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
		record.findViewById(R.id.camera_change).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// the app goes to the background and comes back: the preview's surface is made again
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceDestroyed(preview.getHolder());
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void pickSeveralPhotosFromAnAlbum() throws Exception {
		DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/Camera/a.png", "bucket_display_name", "Camera");
		DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Pictures/Weixin/b.png", "bucket_display_name", "Weixin");
		DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/Camera/c.png", "bucket_display_name", "Camera");
		GridView pics = publish.findViewById(R.id.dynamic_publish_pic_gv);
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.dynamic_publish_pic_item_img).performClick(); // the "add" cell
		Accounts.idle();
		PhotoSelectorActivity selector = picker(PhotoSelectorActivity.class);
		GridView grid = selector.findViewById(R.id.photo_choice_girdview);
		Accounts.until(() -> cells(grid) == 3);
		assertEquals(3, grid.getAdapter().getCount());

		// the album list: all photos, then Camera (2) and Weixin (1)
		selector.findViewById(R.id.top_default_center_ly).performClick();
		android.widget.ListView albums = selector.findViewById(R.id.photo_folder_listview);
		assertEquals(3, albums.getAdapter().getCount());
		albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
		Accounts.until(() -> "Camera".contentEquals(((TextView) selector.findViewById(R.id.top_default_center_tx)).getText()) && cells(grid) == 2);
		assertEquals("Camera", ((TextView) selector.findViewById(R.id.top_default_center_tx)).getText().toString());
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			View img = cell.findViewById(R.id.item_photo_img).getVisibility() == View.VISIBLE ? cell.findViewById(R.id.item_photo_img) : cell.findViewById(R.id.item_photo_sdview);
			img.performClick();
			Accounts.idle();
		}
		assertEquals("2/4", ((TextView) selector.findViewById(R.id.photo_choice_choice_num_tx)).getText().toString());
		selector.findViewById(R.id.photo_choice_finish_ly).performClick();
		assertEquals(List.of("/sdcard/DCIM/Camera/a.png", "/sdcard/DCIM/Camera/c.png"), shadowOf(selector).getResultIntent().getStringArrayListExtra("pathList"));
		back(selector);
		assertEquals(3, pics.getAdapter().getCount()); // two photos and the "add" cell
	}

	@Test
	public void pickOnePhotoForTheHead() throws Exception {
		DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/DCIM/Camera/me.png", "bucket_display_name", "Camera");
		PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
		Accounts.until(() -> Accounts.answered(editor));
		editor.findViewById(R.id.personaldetail_editor_head_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_headdialog_album_ll).performClick();
		ShadowActivity.IntentForResult r = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(PhotoSelectorActivity.class.getName(), r.intent.getComponent().getClassName());
		PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, r.intent).setup().get();
		GridView grid = selector.findViewById(R.id.photo_choice_girdview);
		Accounts.until(() -> cells(grid) == 1);
		assertEquals(View.GONE, selector.findViewById(R.id.photo_choice_bottom_rl).getVisibility()); // no multi-select bar
		View cell = grid.getAdapter().getView(0, null, grid);
		(cell.findViewById(R.id.item_photo_img).getVisibility() == View.VISIBLE ? cell.findViewById(R.id.item_photo_img) : cell.findViewById(R.id.item_photo_sdview)).performClick();
		Accounts.until(selector::isFinishing);
		assertTrue(selector.isFinishing());
		assertEquals("/sdcard/DCIM/Camera/me.png", shadowOf(selector).getResultIntent().getStringExtra("filePath"));
		shadowOf(editor).receiveResult(r.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		// the editor hands the photo to the system cropper, which this device does not have
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
	}
}
