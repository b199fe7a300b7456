package cn.pelderix.meetoftuhao.module.base.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.OnLocalAlbumListener;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.OnLocalReccentListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取照片和相册，在后台线程查询，结果回到主线程
 */
public class PhotoSelectorDomain {

	private final ContentResolver resolver;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PhotoSelectorDomain(Context context) {
		resolver = context.getContentResolver();
	}

	/** 全部照片，最新的在前 */
	public void getReccent(final OnLocalReccentListener listener) {
		loadPhotos(null, listener);
	}

	/** 某个相册里的照片 */
	public void getAlbum(String name, final OnLocalReccentListener listener) {
		loadPhotos(name, listener);
	}

	/** 相册列表，第一项是“全部照片” */
	public void updateAlbum(final OnLocalAlbumListener listener) {
		new Thread() {
			@Override
			public void run() {
				final List<AlbumModel> albums = new ArrayList<AlbumModel>();
				Map<String, AlbumModel> byName = new LinkedHashMap<String, AlbumModel>();
				String recent = null;
				int count = 0;
				Cursor cursor = query(null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						if (recent == null) {
							recent = path;
						}
						count++;
						AlbumModel model = byName.get(cursor.getString(1));
						if (model == null) {
							model = new AlbumModel(cursor.getString(1), 0, path, false);
							byName.put(cursor.getString(1), model);
						}
						model.increaseCount();
					}
					cursor.close();
				}
				albums.add(new AlbumModel(PhotoSelectorActivity.ALL_PHOTO, count, recent, true));
				albums.addAll(byName.values());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAlbumLoaded(albums);
					}
				});
			}
		}.start();
	}

	private void loadPhotos(final String album, final OnLocalReccentListener listener) {
		new Thread() {
			@Override
			public void run() {
				final List<PhotoModel> photos = new ArrayList<PhotoModel>();
				Cursor cursor = query(album);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						photos.add(new PhotoModel(cursor.getString(0)));
					}
					cursor.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}.start();
	}

	private Cursor query(String album) {
		String[] columns = { ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME };
		String selection = album == null ? null : ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
		String[] args = album == null ? null : new String[] { album };
		return resolver.query(Media.EXTERNAL_CONTENT_URI, columns, selection, args, ImageColumns.DATE_ADDED + " DESC");
	}
}
