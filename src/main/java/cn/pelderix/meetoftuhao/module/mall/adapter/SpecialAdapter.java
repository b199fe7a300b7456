/*
 * Binds Special records to banner cells whose width is about half the screen and whose height is
 * four ninths of that width, loading each image URL through Tool.checkUrl. Tapping a cell stores a
 * JumpMall built from 3, an empty string and the record's id in MyApplication, then opens
 * MallDetailActivity.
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
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Special;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private List<Special> special_list;
	private int width;
	private int hight;

	public SpecialAdapter(Context context, List<Special> special_list) {
		this.context = context;
		this.special_list = special_list;
		PhoneInfo phoneInfo = MyApplication.phoneInfo;
		int densityInt = phoneInfo.getDensityInt(18);
		this.width = (phoneInfo.screenW /  2) - densityInt;
		// Width first, then height: with screenW 1080 and getDensityInt(18) returning 54, width is
		// 540 - 54 = 486 and hight is 486 * 4 / 9 = 216; multiplying before dividing leaves
		// integer truncation to the final step.
		this.hight = width * 4 / 9;
	}

	@Override
	public int getCount() {
		return special_list.size();
	}

	@Override
	public Object getItem(int position) {
		return special_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_special_item, null);
			holder = new GridHolder();
			holder.img = (SimpleDraweeView) convertView.findViewById(R.id.mall_special_item_img);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.mall_special_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Reapplied on each bind so every cell, recycled or not, gets the same width and height.
		holder.rl.setLayoutParams(new LinearLayout.LayoutParams(width, hight));
		final Special info = special_list.get(position);
		holder.img.setImageURI(Uri.parse(Tool.checkUrl(info.getImgUrl())));

		// Replaced on each bind so a recycled cell opens the record now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall j = new JumpMall(3,"",Long.valueOf(info.id).longValue());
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
