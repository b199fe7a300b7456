/*
 * Supplies the rows of the album list, turning each AlbumModel into an AlbumItem and recycling a
 * row by casting convertView back to AlbumItem.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 相册adapter
 *
 */
public class AlbumAdapter extends MBaseAdapter<AlbumModel> {

	/**
	 * Computed once per adapter from MyApplication.phoneInfo; half of this value is the cover
	 * thumbnail size passed to every row.
	 */
	private int aWidth=MyApplication.phoneInfo.getDensityInt(56);
	public AlbumAdapter(Context context,ArrayList<AlbumModel> models) {
		super(context, models);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem ai=null;
		if(convertView==null){
			convertView=ai=new AlbumItem(context);
		}else{
			ai=(AlbumItem) convertView;
		}
		ai.update(models.get(position),aWidth/2);
		return convertView;
	}
}
