/*
 * Supplies square video thumbnail tiles for a grid, each one third of the screen width after a
 * 20dp margin is removed. When the owner (isMe) has between one and five videos, an extra add tile
 * sits at position 0, so every real video is shifted one slot. Tapping the add tile sends message
 * 35 to the handler. In edit mode, tapping a video marks it for deletion on the Video object and
 * shows an overlay; otherwise the tap sends message 36 carrying that video. The isDel flags live
 * on the Video objects, so they last across view recycling and refreshes.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加视频
 *
 */
public class VideoAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount works before any data arrives; it is replaced only by a
	 * non-null list.
	 */
	private List<Video> vlist = new ArrayList<Video>();
	private LayoutInflater mInflater;
	/**
	 * Edit mode only changes click behaviour when isMe is also true.
	 */
	private Boolean isEdit;
	private Handler handler;
	private int width;
	/**
	 * Turns on the add tile and edit handling.
	 */
	private Boolean isMe = false;

	public VideoAdapter(Handler handler, Context context, List<Video> vlist, Boolean isEdit, Boolean isMe) {
		this.mInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.isEdit = isEdit;
		this.isMe = isMe;
		if (vlist != null)
			this.vlist = vlist;
		// 获取手机尺寸
		PhoneInfo pinfo = MyApplication.phoneInfo;
		// For example, screenW 1080 and getDensityInt(20) = 60 give ww = 1020, so width = 340.
		int ww = pinfo.screenW - pinfo.getDensityInt(20);
		this.width = ww / 3;
	}

	@Override
	public int getCount() {
		// The add tile is shown only for one to five videos: three videos give a count of 4, while
		// zero or six videos give 0 or 6.
		if (this.isMe && this.vlist.size() > 0 && this.vlist.size() < 6)
			return this.vlist.size() + 1;
		return this.vlist.size();
	}

	@Override
	public Object getItem(int position) {
		return vlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			// Inflation and the view lookups happen only for new views; recycled views reuse the
			// holder kept in the tag.
			convertView = mInflater.inflate(R.layout.yh_user_videoandphoto_video, null);
			holder = new HolderView();
			holder.videoRl = (RelativeLayout) convertView.findViewById(R.id.user_videoandphoto_video_video_rl);
			holder.videoImg = (SimpleDraweeView) convertView.findViewById(R.id.user_videoandphoto_video_video_img);
			holder.addVideoImg = (ImageView) convertView.findViewById(R.id.user_videoandphoto_video_addvideo_img);
			holder.playmg = (ImageView) convertView.findViewById(R.id.user_videoandphoto_video_play_img);

			holder.shadowLy = (LinearLayout) convertView.findViewById(R.id.user_videoandphoto_video_shadow_ly);
			holder.auditTv = (TextView) convertView.findViewById(R.id.user_videoandphoto_video_audit_tv);
			// Both sides are set to width, so each tile is square.
			holder.videoRl.getLayoutParams().width = width;
			holder.videoRl.getLayoutParams().height = width;
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// A recycled view may still show the delete overlay of its earlier item, so it is hidden
		// first and shown again below only if needed.
		holder.shadowLy.setVisibility(View.GONE);

		// This uses the same condition as getCount, so with three videos the positions 0..3 become
		// -1, 0, 1, 2, and -1 is the add tile.
		if (this.isMe && vlist.size() > 0 && vlist.size() < 6)
			position = position - 1;
		if (position < 0) {
			holder.videoImg.setVisibility(View.GONE);
			holder.playmg.setVisibility(View.GONE);
			holder.addVideoImg.setVisibility(View.VISIBLE);
			holder.addVideoImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The message carries only what = 35 and no data.
					Message m = new Message();
					m.what = 35;
					handler.sendMessage(m);
				}
			});
		} else {
			holder.addVideoImg.setVisibility(View.GONE);
			holder.videoImg.setVisibility(View.VISIBLE);
			holder.playmg.setVisibility(View.VISIBLE);
			// This is copied to a final local so the click listeners below can use it.
			final LinearLayout shadowLy = holder.shadowLy;
			holder.videoImg.setImageURI(Uri.parse(Tool.checkUrl(vlist.get(position).getImgUrl())));
			// The audit label is shown only when getVideoAudit() equals 1.
			holder.auditTv.setVisibility(vlist.get(position).getVideoAudit() == 1 ? View.VISIBLE : View.GONE);

			if (this.isEdit && isMe) {//编辑
				// A click marks the video with isDel = true and shows the overlay. Clicking the
				// overlay clears the flag and hides it again.
				final int mposition = position;
				holder.videoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vlist.get(mposition).setIsDel(true);
						shadowLy.setVisibility(View.VISIBLE);
						shadowLy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								vlist.get(mposition).setIsDel(false);
								shadowLy.setVisibility(View.GONE);
							}
						});
					}
				});
				// This replays the click listener set just above to restore the overlay for videos
				// already marked, so it must run after setOnClickListener.
				if (Boolean.TRUE.equals(vlist.get(position).getIsDel()))
					holder.videoImg.callOnClick();
			} else {
				final int mposition = position;
				holder.videoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The message is what 36 with the list index in both arg1 and arg2 and the
						// Video as obj.
						handler.obtainMessage(36, mposition, mposition, vlist.get(mposition)).sendToTarget();
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * The list is replaced only when the new one is non-null, but isEdit is always updated and the
	 * views are always rebuilt.
	 */
	public void notifyDataSetChanged(List<Video> vlist, boolean isEdit) {
		if (vlist != null)
			this.vlist = vlist;
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}

	/**
	 * Cached in each row view's tag so getView skips findViewById on recycled views.
	 */
	class HolderView {
		RelativeLayout videoRl;
		SimpleDraweeView videoImg;
		ImageView addVideoImg;
		ImageView playmg;
		LinearLayout shadowLy;
		TextView auditTv;
		
	}

}
