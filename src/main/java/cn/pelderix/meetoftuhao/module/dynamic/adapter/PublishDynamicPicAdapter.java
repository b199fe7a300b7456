/*
 * Feeds a grid of picked local images for a post, plus a trailing add cell while fewer than maxNum
 * images are chosen. Cells do not act on taps themselves; they forward them to the given Handler
 * as messages. The add cell, an image and an image's clear button each send their own code, and
 * the last two pass the position as both arguments. urlList is held by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.imageloader.ImageFetcher;

import java.util.LinkedList;

public class PublishDynamicPicAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Square cell size in pixels, shared by every image view.
	 */
	private int width;
	private LinkedList<String> urlList;
	private Handler handler;
	private int maxNum;
	public PublishDynamicPicAdapter(Context context, Handler handler,
									LinkedList<String> urlList, int maxNum) {
		this.context = context;
		this.handler = handler;
		if (urlList == null) {
			urlList = new LinkedList<String>();
		}
		this.urlList = urlList;
		this.maxNum = maxNum;
		PhoneInfo info = MyApplication.phoneInfo;
		// Screen width less 78 dp, split four ways; on a 1080 px screen at density 3, that is
		// (1080 - 234) / 4 = 211.
		width = (info.screenW - info.getDensityInt(78)) / 4;
	}
	
	private boolean pathAccept(String path) {
		BitmapFactory.Options options = ImageFetcher.getBounds(path);
		if (options != null) {
			if (options.outWidth > MyApplication.phoneInfo.maxTextureSize
					|| options.outHeight > MyApplication.phoneInfo.maxTextureSize)
				return false;
		}
		return true;
	}

	@Override
	public int getCount() {
		// one extra cell for the "add" button while below the limit
		int size = urlList.size();
		// With maxNum 9, three images give four cells and nine images give nine, so the add cell
		// disappears at the limit.
		return size < maxNum ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_dynamic_publish_pic_item, null);
			holder.picImg = (SimpleDraweeView) convertView
					.findViewById(R.id.dynamic_publish_pic_item_img);
			holder.clearImg = (ImageView) convertView
					.findViewById(R.id.dynamic_publish_pic_item_clear);
			// The size is fixed once at inflation, and recycled views keep it.
			holder.picImg.getLayoutParams().width = width;
			holder.picImg.getLayoutParams().height = width;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position >= urlList.size()) {

			holder.picImg.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.dynamic_publish_add_pic));
		} else {
			DraweeController controller = FrescoHelper.loadImage(holder.picImg, Uri.parse("file://" + urlList.get(position)), width/2, width/2);
			holder.picImg.setController(controller);
		}
		// Listeners are set on every bind so the captured position matches the cell currently
		// shown.
		holder.picImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position >= urlList.size()) {
					handler.sendEmptyMessage(1177);
				} else {
					handler.obtainMessage(114, position, position).sendToTarget();
				}
			}
		});
		holder.clearImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(115, position, position)
							.sendToTarget();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView picImg;
		private ImageView clearImg;
	}
}
