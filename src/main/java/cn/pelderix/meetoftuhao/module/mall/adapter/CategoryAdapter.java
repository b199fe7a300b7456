/*
 * Binds MallActivity.GridInfo entries, each a local image resource and a name, to square grid
 * cells about a third of the screen wide. A null list becomes an empty one, so the grid simply
 * shows no cells. Tapping a cell stores a JumpMall built from the entry's name and category in
 * MyApplication and then opens MallDetailActivity.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private List<MallActivity.GridInfo> list;
	private Context context;
	/**
	 * Cell side in pixels: screenW / 3 minus getDensityInt(16), e.g. 1080 / 3 - 48 = 312 if that
	 * call returns 48.
	 */
	private int hight;

	public CategoryAdapter(Context context, List<MallActivity.GridInfo> list) {
		this.list = list == null ? new ArrayList<MallActivity.GridInfo>() : list;
		this.context = context;
		PhoneInfo phoneInfo = MyApplication.phoneInfo;
		int densityInt = phoneInfo.getDensityInt(16);
		this.hight = (phoneInfo.screenW / 3) - densityInt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		GridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_mall_category_item, null);
			holder = new GridHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.category_item_img);
			holder.nameTx = (TextView) convertView.findViewById(R.id.category_item_name_tx);
			holder.vipTx = (TextView) convertView.findViewById(R.id.category_item_vip_tx);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.category_item_rl);
			// Size is set only when the view is first inflated; recycled views keep it because
			// hight never changes after construction.
			holder.rl.setLayoutParams(new LinearLayout.LayoutParams(hight, hight));
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final MallActivity.GridInfo info = list.get(index);
		// A null entry leaves the image and name from whatever entry the recycled view showed
		// before.
		if (info != null) {
			holder.img.setImageResource(info.image);
			holder.nameTx.setText(info.name);
		}
		// Rebound on each call so the listener captures the entry for this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The concatenation yields a String whatever the type of name, and "null" if the
				// name is null.
				JumpMall j = new JumpMall(1,""+info.name,info.category);
				MyApplication.setJumpMall(j);
				Jump.jump(context, MallDetailActivity.class);
			}
		});

		return convertView;
	}

	private class GridHolder {
		ImageView img;
		TextView nameTx;
		TextView vipTx;
		RelativeLayout rl;
	}
}
