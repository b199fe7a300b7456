/*
 * Draws one cell of the photo grid: a thumbnail plus a shadow layer that shows the photo as
 * selected. setImageDrawable stores the PhotoModel and loads its file through Fresco or the
 * Universal Image Loader. setOnClick then wires all three views to one listener that reports taps
 * to the activity's Handler. It must follow setImageDrawable, because it does nothing while photo
 * is null.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.imageloader.ImageFetcher;
import frame.image.FrescoHelper;

/**
 * 
 * 单张照片
 *
 */
public class PhotoItem extends LinearLayout {
	/**
	 * The model last bound by setImageDrawable; click messages read it, so a recycled cell reports
	 * whichever photo it shows now.
	 */
	private PhotoModel photo;
	private Handler handler;
	
	private SimpleDraweeView sdvPhoto;
	private ImageView ivPhoto;
	private LinearLayout lyShadow;
	
	public PhotoItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
		sdvPhoto = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		ivPhoto = (ImageView) findViewById(R.id.item_photo_img);
		lyShadow = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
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
		String lower=url.toLowerCase();
		if(lower.endsWith(".jpg") || lower.endsWith(".jpeg")){//判断后缀名
			BitmapFactory.Options options=ImageFetcher.getBounds(url);
			return options==null || (options.outWidth<=MyApplication.phoneInfo.maxTextureSize &&
					options.outHeight<=MyApplication.phoneInfo.maxTextureSize);
		}
		return false;
	}
	
	/**
	 * 设置图片
	 * 
	 */
	public void setImageDrawable(PhotoModel photo,int length) {
		if(photo==null){
			return;
		}
		this.photo=photo;
		if (pathAccept("" + photo.getOriginalPath())) {
			ivPhoto.setVisibility(GONE);
			sdvPhoto.setVisibility(VISIBLE);
			DraweeController drawController = FrescoHelper.loadImage(sdvPhoto, Uri.parse("file://"+photo.getOriginalPath()), length, length);
			sdvPhoto.setController(drawController);
		}else{
			sdvPhoto.setVisibility(GONE);
			ivPhoto.setVisibility(VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + photo.getOriginalPath(), ivPhoto);
		}
	}
	
	public void setOnClick(Handler handler){
		if(photo==null || handler==null){
			return;
		}
		this.handler=handler;
		sdvPhoto.setOnClickListener(mOnClik);
		ivPhoto.setOnClickListener(mOnClik);
		lyShadow.setOnClickListener(mOnClik);
	}
	
	@Override
	public void setSelected(boolean isSelected) {
		if(isSelected){
			lyShadow.setVisibility(View.VISIBLE);
		}else{
			lyShadow.setVisibility(View.GONE);
		}
	};
	
	private OnClickListener mOnClik=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// An image tap only asks for selection. Message 333 carries the photo in a Bundle and
			// the shadow view in obj, and the receiver decides whether to mark it, for example
			// refusing once its limit is reached.
			case R.id.item_photo_sdview:
			case R.id.item_photo_img://点击事件
				Bundle bundle=new Bundle();
				bundle.putSerializable("photo",photo);
				Message msg=handler.obtainMessage();
				msg.what=333;
				msg.obj=lyShadow;
				msg.setData(bundle);
				msg.sendToTarget();
				
				break;
			case R.id.item_photo_shadow_ly://取消选中事件
				// A shadow tap deselects at once, here rather than in the receiver, then sends 444
				// with the path so the receiver can drop it from its own selection.
				photo.setChecked(false);
				lyShadow.setVisibility(GONE);
				Message msg1=handler.obtainMessage();
				msg1.what=444;
				msg1.obj=photo.getOriginalPath();
				msg1.sendToTarget();
				break;
			default:
				break;
			}
		}
	};

}
