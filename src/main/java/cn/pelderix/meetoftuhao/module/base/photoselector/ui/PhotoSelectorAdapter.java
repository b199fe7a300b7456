/*
 * Feeds the photo grid: each PhotoModel becomes a square PhotoItem whose thumbnail, selected
 * shadow and tap handler are bound in getView, so recycled cells always show their current model.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.cache.Logger;

import java.util.ArrayList;

/**
 * 照片列表页面adaper
 * 
 */
public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {
	private Handler handler;
	private int itemWidth;
	private AbsListView.LayoutParams itemLayoutParams;

	public PhotoSelectorAdapter(Context context,
			ArrayList<PhotoModel> mlist,Handler handler,int itemWidth) {
		super(context, mlist);
		this.handler=handler;
		this.itemWidth=itemWidth;
		Logger.log("itemWidth", itemWidth+"");
		setItemWidth();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItem pi=null;
		// Only a missing or foreign view is replaced; the square layout params are set just on
		// creation, and reused cells keep theirs.
		if (convertView == null || convertView instanceof PhotoItem == false) {
			pi=new PhotoItem(context);
			convertView=pi;
			pi.setLayoutParams(itemLayoutParams);
		}else{
			pi=(PhotoItem) convertView;
		}
		// Binding must come before setOnClick, which ignores a cell with no photo; thumbnails
		// decode at half the cell width.
		pi.setImageDrawable(models.get(position),itemWidth/2);
		pi.setSelected(models.get(position).isChecked());
		pi.setOnClick(handler);
		return convertView;
	};
	
	/**
	 * 设置GridView的item宽度、高度
	 */
	public void setItemWidth() {
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth,  itemWidth);
	}
}
