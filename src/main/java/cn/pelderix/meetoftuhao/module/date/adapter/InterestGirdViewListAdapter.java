/*
 * Lays out a list of Interest entries as a three-column grid in a BaseAdapter, where each list row
 * holds up to three entries, so row p shows entries 3p, 3p+1 and 3p+2. getView inflates or
 * recycles a row and passes each filled column to setItemValue. setItemValue loads the avatar,
 * shows the VIP badge and chooses between an invite button and a detail button. Avatar and invite
 * taps are not handled here: they post the entry's User to the supplied Handler. A detail tap
 * stores its ids in SharedPrefs and opens the detail screen. The cell width is computed once in
 * the constructor and reused for every cell.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.SharedPrefs;
import frame.image.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题报名列表adapter
 */
public class InterestGirdViewListAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by notifyDataSetChanged(List); getCount, getView and setItemValue all
	 * read indexes from whichever list is current.
	 */
	private List<Interest> interests = new ArrayList<Interest>();

	private Context context;

	/**
	 * Receives message 11 on avatar taps and message 12 on invite taps, each carrying the tapped
	 * User as obj.
	 */
	private Handler handler;

	/**
	 * Side length in pixels of each square cell, used as column width, as image height and as the
	 * decode size passed to FrescoHelper.
	 */
	private int width;

	public InterestGirdViewListAdapter(Context context,
			List<Interest> interests, Handler handler) {
		this.context = context;
		this.handler = handler;
		// A null list is swapped for an empty one so that getCount returns 0 instead of failing.
		if (interests != null) {
			this.interests = interests;
		} else {
			this.interests = new ArrayList<Interest>();
		}
		PhoneInfo info = MyApplication.phoneInfo;
		// Screen width minus the value of getDensityInt(36), split into three columns with integer
		// division; for example, if the screen is 1080 wide and that value is 108, each cell is
		// 972 / 3 = 324.
		width = (info.screenW - info.getDensityInt(36)) / 3;
	}

	/**
	 * 设置头像、VIP标识和各种监听
	 */
	private void setItemValue(final int position, SimpleDraweeView img,
			Button invite, Button detail, ImageView vipimg) {
		// position is an index into interests, not a list row; getView passes 3 times the row plus
		// the column offset.
		final User user = interests.get(position).getUser();

		img.setController(FrescoHelper.loadImage(img,
				Uri.parse(Tool.checkUrl(user.getHeadUrl())), width, width));
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});

		// getVipLevel may be null, and both null and zero hide the badge.
		if (user.getVipLevel() != null && user.getVipLevel() > 0) {
			vipimg.setVisibility(View.VISIBLE);
			vipimg.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			vipimg.setVisibility(View.GONE);
		}

		// Both buttons get their visibility set on every bind because a recycled row view may come
		// from an entry in the other state.
		if (interests.get(position).getDateId() > 0) { // 如果已发布
			invite.setVisibility(View.GONE);
			detail.setVisibility(View.VISIBLE);

			detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, DetailTestActivitiy.class);
					// The detail screen's inputs go through SharedPrefs rather than Intent extras,
					// and all three keys are written before startActivity.
					SharedPrefs.putLong("appointmentID", interests
							.get(position).getDateId());
					SharedPrefs.putLong("issueID", user.getUserId());
					SharedPrefs.putString("pageTag", "InterestList");
					context.startActivity(intent);
				}
			});

		} else {
			invite.setVisibility(View.VISIBLE);
			detail.setVisibility(View.GONE);

			invite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					handler.obtainMessage(12, user).sendToTarget();
				}
			});
		}

	}

	/**
	 * Holds one grid row's views: three column slots, each with a layout, an avatar, a VIP badge
	 * and two buttons. btn1 is wired as the invite button and btn2 as the detail button by
	 * setItemValue.
	 */
	public static class ViewItem {
		private ImageView vip_left_Img;
		private ImageView vip_center_Img;
		private ImageView vip_right_Img;

		public LinearLayout leftLy;
		public LinearLayout centerLy;
		public LinearLayout rightLy;

		public SimpleDraweeView leftImg;
		public SimpleDraweeView centerImg;
		public SimpleDraweeView rightImg;

		private Button leftBtn1;
		private Button leftBtn2;

		private Button centerBtn1;
		private Button centerBtn2;

		private Button rightBtn1;
		private Button rightBtn2;

	}

	@Override
	public int getCount() {
		// Rounds up so that a partial last row still counts: 7 entries give (7+2)/3 = 3 rows, with
		// one entry in the last row, and 0 entries give 0.
		return (interests.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem = null;
		if (convertView == null) {
			viewItem = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_date_theme_interest_item, null);
			viewItem.leftLy = (LinearLayout) convertView
					.findViewById(R.id.yh_interest_gird_leftLy);
			viewItem.centerLy = (LinearLayout) convertView
					.findViewById(R.id.yh_interest_gird_centerLy);
			viewItem.rightLy = (LinearLayout) convertView
					.findViewById(R.id.yh_interest_gird_rightLy);

			viewItem.leftImg = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_interest_gird_left_Img);
			viewItem.centerImg = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_interest_gird_center_Img);
			viewItem.rightImg = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_interest_gird_right_Img);

			viewItem.leftBtn1 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_left_btn1);
			viewItem.leftBtn2 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_left_btn2);

			viewItem.centerBtn1 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_center_btn1);
			viewItem.centerBtn2 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_center_btn2);

			viewItem.rightBtn1 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_right_btn1);
			viewItem.rightBtn2 = (Button) convertView
					.findViewById(R.id.yh_interest_gird_right_btn2);

			viewItem.vip_left_Img = (ImageView) convertView
					.findViewById(R.id.yh_interest_vip_left_Img);
			viewItem.vip_center_Img = (ImageView) convertView
					.findViewById(R.id.yh_interest_vip_center_Img);
			viewItem.vip_right_Img = (ImageView) convertView
					.findViewById(R.id.yh_interest_vip_right_Img);

			// Sizing is applied only when the row is first inflated; recycled rows keep these
			// layout params.
			viewItem.leftLy.getLayoutParams().width = width;
			viewItem.centerLy.getLayoutParams().width = width;
			viewItem.rightLy.getLayoutParams().width = width;

			viewItem.leftImg.getLayoutParams().height = width;
			viewItem.centerImg.getLayoutParams().height = width;
			viewItem.rightImg.getLayoutParams().height = width;

			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}

		// The left slot is bound without a range check because a row exists only when 3 times its
		// index is below the list size, as getCount guarantees.
		int tempposition = position * 3;
		setItemValue(tempposition, viewItem.leftImg, viewItem.leftBtn1,
				viewItem.leftBtn2, viewItem.vip_left_Img);

		tempposition++;
		// The center and right slots are hidden when their index passes the end and made visible
		// again otherwise, because a recycled last row may have hidden them.
		if (tempposition >= interests.size()) {
			viewItem.centerLy.setVisibility(View.GONE);
		} else {
			viewItem.centerLy.setVisibility(View.VISIBLE);
			setItemValue(tempposition, viewItem.centerImg,
					viewItem.centerBtn1, viewItem.centerBtn2,
					viewItem.vip_center_Img);
		}

		tempposition++;
		if (tempposition >= interests.size()) {
			viewItem.rightLy.setVisibility(View.GONE);
		} else {
			viewItem.rightLy.setVisibility(View.VISIBLE);
			setItemValue(tempposition, viewItem.rightImg, viewItem.rightBtn1,
					viewItem.rightBtn2, viewItem.vip_right_Img);
		}

		return convertView;
	}

	public void notifyDataSetChanged(List<Interest> interests) {
		// getCount and getView read the new list on the redraw that follows.
		this.interests = interests;
		notifyDataSetChanged();
	}

}
