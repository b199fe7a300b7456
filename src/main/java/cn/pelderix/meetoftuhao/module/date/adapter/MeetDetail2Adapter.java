/*
 * Binds a list of Comments to comment rows showing the author's name, a floor label, the time, the
 * avatar and the content. The content is replaced by a fixed whisper text for viewers outside the
 * comment, and replies get a coloured prefix of 回复, the replied user's name and a colon. Each row
 * wires three taps. The left area posts message 125 with the row and its height. The avatar opens
 * either the viewer's own home or another user's home. The whole row toggles a like locally and
 * posts message 100. Taps that need a logged-in MyApplication.user send the viewer to login with
 * dClass instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.imageloader.ResourceImageLoader;

import java.util.List;

/**
 * 约会详情评论适配器
 */
public class MeetDetail2Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<Comments> comment_list;
	public Handler mHandler;
	private Context mContext;
	/**
	 * Passed to Jump.jumpForLoginClear whenever a tap needs a logged-in user and there is none.
	 */
	public Class dClass;
	/**
	 * Shared by all rows and overwritten each time a reply row is bound; it is only read within
	 * that same bind.
	 */
	private String replyStr = "";
	private String content;

	public class HolderView {
		private RelativeLayout commentLeftLy;
		private RelativeLayout commnetAll;
		private LinearLayout entityLy;

		public TextView nameTx;// 名字
		public TextView timeTx;
		public TextView contentTx;
		public ImageView headImg;// 头像
		public TextView floorTx;// 楼层

	}

	/**
	 * Compared against the viewer's id when deciding whether comment text is masked.
	 */
	private Long sponsorId;
	private String image_url;

	private boolean flag;

	public MeetDetail2Adapter(Context context, Class cls,
			List<Comments> comment_list, Handler handler, Long sponsorId) {
		this.dClass = cls;
		this.mHandler = handler;
		mContext = context;
		this.comment_list = comment_list;
		this.sponsorId = sponsorId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comment_list.size();
	}

	@Override
	public Object getItem(int position) {
		return comment_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yh_detail_comment_item,
					null);
			mViewHolder = new HolderView();
			mViewHolder.commentLeftLy = (RelativeLayout) convertView
					.findViewById(R.id.detail_comment_left_rl);
			mViewHolder.commnetAll = (RelativeLayout) convertView
					.findViewById(R.id.detail_comment_all_rl);

			mViewHolder.entityLy = (LinearLayout) convertView
					.findViewById(R.id.detail_comment_entity_ll);
			mViewHolder.nameTx = (TextView) convertView
					.findViewById(R.id.detail_comment_name_tx);
			mViewHolder.timeTx = (TextView) convertView
					.findViewById(R.id.detail_comment_time_tx);
			mViewHolder.contentTx = (TextView) convertView
					.findViewById(R.id.detail_comment_content_tx);

			mViewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.detail_comment_head_img);

			mViewHolder.floorTx = (TextView) convertView
					.findViewById(R.id.detail_comment_whichFloor_tx);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (HolderView) convertView.getTag();
		}

		final Comments commets = comment_list.get(position);
		mViewHolder.nameTx.setText(commets.getCommentPeople().getName());

		// The comment_floor resource serves as the format pattern, with the floor number passed as
		// a String argument, so it should hold one %s placeholder.
		String floor = String.format(mContext.getResources().getString(
				R.string.comment_floor)
				+ "", commets.getFloor() + "");
		mViewHolder.floorTx.setText(floor);

		mViewHolder.timeTx.setText(commets.getTime());

		String content = commets.getContent();
		// A viewer who is not the sponsor, the author or the reply target sees a placeholder
		// instead of the text. A null sponsorId compares as 0. A viewer who is not logged in
		// also sees the placeholder.
		if (MyApplication.user == null || MyApplication.user.getUserId() != (sponsorId == null ? 0 : sponsorId)
				&&
				// 既不是 赞助者 又不是 本人
				MyApplication.user.getUserId().longValue() != (commets.getCommentPeople()
						.getUserId().longValue()) &&
				// 且回复的对象也不是本人
				commets.getReplyUser_id().longValue() != (MyApplication.user.getUserId().longValue())) {
			// Because && binds tighter than ||, a null user ends the test before getUserId is
			// called; a logged-in viewer sees the mask only when all three ids differ from theirs.
			content = "对Ta说了悄悄话";
		}
		// A reply target id of -1 marks a plain comment; any other value adds the reply prefix.
		if ((commets.getReplyUser_id() == -1)) {
			mViewHolder.contentTx.setText(content);
		} else {
			replyStr = "回复" + commets.getReplyUserName() + ":";
			mViewHolder.contentTx.setText("");
			String s = replyStr + content;
			SpannableStringBuilder style = new SpannableStringBuilder(s);
			// The first span colours the prefix up to and including the first colon, and the
			// second colours from that colon to the end, so the two overlap on the colon. For the
			// name Ann, the prefix 回复Ann: has its colon at index 5, which gives spans 0 to 6 and 5
			// to the end.
			style.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.meet_tag_font_narmal)),
					0, replyStr.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.default_text)), replyStr.indexOf(":"), s
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mViewHolder.contentTx.setText(style);
		}
		image_url = commets.getCommentPeople().getHeadUrl();

		// The loader key is the comment's time with the row position appended.
		new ResourceImageLoader(image_url, commets.getTime() + position, 100)
				.display(mViewHolder.headImg, R.drawable.login_avatar_default, 100);

		mViewHolder.commentLeftLy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log("commentLeftLy", "commentLeftLy");
				if (MyApplication.user != null) {
					int y = v.getHeight();
					// arg1 is the row position and arg2 is the tapped view's height in pixels; the
					// list is redrawn right after the message is posted.
					mHandler.obtainMessage(125, position, y).sendToTarget();
					notifyDataSetChanged();
				} else {
					Jump.jumpForLoginClear(mContext, dClass);
				}
			}
		});

		mViewHolder.headImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Long userId = commets.getCommentPeople().getUserId();
				// 点击进去的用户和自己一样，跳转到我的主页
				if (userId == MyApplication.getUserId_2()) {
					Intent intent = new Intent(mContext, MeHomeActivity.class);
					mContext.startActivity(intent);
				} else { // 跳转到他人主页
					// The other user's id reaches OthersHomeActivity through SharedPrefs, not
					// through Intent extras.
					SharedPrefs.putLong("othersHome_userId", userId);
					Intent intent = new Intent(mContext,
							OthersHomeActivity.class);
					mContext.startActivity(intent);
				}

			}
		});

		mViewHolder.commnetAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MyApplication.user != null) {

					// The like is toggled locally before the handler is told: isZan 0 with 5 likes
					// becomes 1 with 6, and 1 with 6 goes back to 0 with 5. Any other isZan leaves
					// both values unchanged, but the message is still sent.
					if (commets.getIsZan() == 0) {
						commets.setZanNum(commets.getZanNum() + 1);
						commets.setIsZan(1);
					} else if (commets.getIsZan() == 1) {
						commets.setZanNum(commets.getZanNum() - 1);
						commets.setIsZan(0);
					}

					// Message 100 carries the row in arg1, the comment in obj and the new like
					// count in arg2, plus a Bundle with page set to nomal and the new isZan.
					Message msg = mHandler.obtainMessage(100);
					msg.arg1 = position;
					msg.obj = commets;
					msg.arg2 = commets.getZanNum();
					Bundle data = new Bundle();
					data.putString("page", "nomal");
					data.putInt("isZan", commets.getIsZan());
					msg.setData(data);
					mHandler.sendMessage(msg);

					notifyDataSetChanged();
				} else {
					Jump.jumpForLoginClear(mContext, dClass);
				}
			}
		});

		return convertView;
	}

	/**
	 * 用于更新列表适配数据
	 */
	public void notifyDataSetChanged(List<Comments> comment_list2) {
		// Swaps the list reference, then redraws so that getCount and getView use the new list.
		comment_list = comment_list2;
		notifyDataSetChanged();
	}

}
