/*
 * Draws one row of the album list: cover thumbnail, album name, photo count and a background that
 * marks the album now shown. update copies an AlbumModel into these views. The cover goes through
 * Fresco when pathAccept approves the path and through the Universal Image Loader singleton
 * otherwise. The view not used is hidden, so a recycled row never shows both.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.imageloader.ImageFetcher;
import frame.image.FrescoHelper;

/**
 * 单个相册
 * 
 */
public class AlbumItem extends LinearLayout {
	private LinearLayout itemLy;
	private SimpleDraweeView sdvAlbum;
	private ImageView ivAlbum;
	private TextView tvName;
	private TextView tvCount;

	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		itemLy=(LinearLayout) findViewById(R.id.photo_album_item_ly);
		sdvAlbum = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
		ivAlbum = (ImageView) findViewById(R.id.photo_album_item_img);
		tvName = (TextView) findViewById(R.id.photo_album_item_name);
		tvCount = (TextView) findViewById(R.id.photo_album_item_num);
		// Caps the name at 0.618 of the screen width so a long name leaves room for the count;
		// with screenW 1080 the cap is 667 after truncation to int.
		tvName.setMaxWidth((int) (MyApplication.phoneInfo.screenW*0.618));
	}

	public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		this(context,attrs);
	}

	/**
	 * 判断该图片是否为jpg格式，传递进来的值是本地文件路径<br>
	 * <br>
	 * 如果是jpg格式，并且宽高不超过最大纹理尺寸（或无法读取尺寸），返回true <br>
	 * <br>
	 * 如果是jpg格式且宽高超过最大纹理尺寸，返回false <br>
	 * <br>
	 * 不是jpg格式，返回false. <br>
	 *
	 */
	private boolean pathAccept(String url) {
		// Only the suffix decides the format, case-insensitively, so "A.JPG" qualifies. When
		// getBounds returns null the image is still accepted. A JPEG whose width or height exceeds
		// maxTextureSize is rejected, for example a width of 5000 against a limit of 4096.
		String lower=url.toLowerCase();
		if(lower.endsWith(".jpg") || lower.endsWith(".jpeg")){//判断后缀名
			BitmapFactory.Options options=ImageFetcher.getBounds(url);
			return options==null || (options.outWidth<=MyApplication.phoneInfo.maxTextureSize &&
					options.outHeight<=MyApplication.phoneInfo.maxTextureSize);
		}
		return false;
	}

	/**
	 * 设置是否选中
	 */
	public void isCheck(boolean isCheck) {
		if(isCheck){
			itemLy.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
		}else{
			itemLy.setBackgroundColor(Color.WHITE);
		}
	}
	
	/**
	 * 设置该相册的封面图片
	 * 
	 * @param path
	 * @param length
	 *            图片缩略图的长度
	 */
	public void setAlbumImage(String path,int length) {
		// Prefixing "" turns a null path into the text "null", which fails the suffix test and
		// goes to the ImageLoader branch instead of failing in toLowerCase; length is used for
		// both sides, so the Fresco request is square.
		if (pathAccept("" + path)) {
			ivAlbum.setVisibility(GONE);
			sdvAlbum.setVisibility(VISIBLE);
			DraweeController drawController = FrescoHelper.loadImage(sdvAlbum, Uri.parse("file://"+path), length, length);
			sdvAlbum.setController(drawController);
		}else{
			sdvAlbum.setVisibility(GONE);
			ivAlbum.setVisibility(VISIBLE);
			ImageLoader.getInstance().displayImage("file://"+ path, ivAlbum);
		}
	}

	/**
	 * 设置相册张数
	 * 
	 * @param count
	 *            张数
	 * 
	 */
	public void setCount(int count) {
		// Renders a count of 12 as " ( 12 ) ".
		tvCount.setText(" ( "+count+" ) ");
	}

	/**
	 * 设置相册名字
	 * 
	 * @param name
	 */
	public void setName(CharSequence name) {
		tvName.setText(name);
	}

	/**
	 * 根据相册model更新UI
	 * 
	 * @param album
	 */
	public void update(AlbumModel album,int length) {
		setAlbumImage(album.getRecent(),length);
		setName(album.getName());
		setCount(album.getCount());
		isCheck(album.isCheck());
	}
}
