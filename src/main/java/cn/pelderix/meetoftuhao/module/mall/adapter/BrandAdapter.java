/*
 * Binds a list of Brand records to square grid cells, each showing an image loaded from the
 * brand's URL through Tool.checkUrl. The cell side is computed once in the constructor from the
 * screen width. Tapping a cell stores a JumpMall built from 2, an empty string and the brand id in
 * MyApplication, then opens MallDetailActivity.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<Brand> brand_list;
	/**
	 * Side length in pixels of each square cell, fixed at construction.
	 */
	private int hight;

	public BrandAdapter(Context context, List<Brand> brand_list) {
		this.context = context;
		this.brand_list = brand_list;
		PhoneInfo phoneInfo = MyApplication.phoneInfo;
		int densityInt = phoneInfo.getDensityInt(16);
		// A third of the screen width less the getDensityInt(16) result; with screenW 1080 and
		// that call returning 48, hight is 360 - 48 = 312.
		this.hight = (phoneInfo.screenW / 3) - densityInt;
	}

	@Override
	public int getCount() {
		return brand_list.size();
	}

	@Override
	public Object getItem(int position) {
		return brand_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_main_item, null);
			holder = new GridHolder();
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.mall_brand_item_img);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.mall_brand_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Reapplied on each bind, so recycled cells get the same square size as new ones.
		holder.rl.setLayoutParams(new LinearLayout.LayoutParams(hight, hight));
		final Brand info = brand_list.get(position);
		holder.img.setImageURI(Uri.parse(Tool.checkUrl(info.getImgUrl())));
		// The listener is replaced on each bind so a recycled cell opens the brand now at this
		// position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall j = new JumpMall(2, "", Long.valueOf(info.id).longValue());
				// Set before Jump.jump runs; the first JumpMall argument is 2 here, where
				// CategoryAdapter passes 1 and SpecialAdapter 3.
				MyApplication.setJumpMall(j);
				Jump.jump(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}

	private class GridHolder {
		SimpleDraweeView img;
		RelativeLayout rl;
	}
}
