/*
 * Binds a list of Comments into rows that show the commenter's name, floor label, time and text,
 * and colour a "回复name:" prefix when the comment answers another user. Tapping the avatar opens
 * the user's own home screen, or for anyone else stores their id in SharedPrefs and opens the
 * others' home screen. Tapping the whole row flips the like state on the Comments object itself,
 * reports the change to the owner's Handler and redraws. If no user is logged in, the row tap goes
 * to login through Jump with the class given at construction. The owner can swap in a new list
 * through notifyDataSetChanged(List).
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.imageloader.ResourceImageLoader;

import java.util.List;

public class AdapterForLinearLayout extends BaseAdapter {
	
	public DetailTestActivitiy activity;
	
	private Context mContext;
	private LayoutInflater mInflater;
	public List<Comments> hotComments;
	
	private String replyStr = "";
	
	/**
	 * Receives a message with what 100 on every like toggle, so the owning screen can sync the
	 * change.
	 */
	public Handler mHandler;//与评论互动的Handler

	/**
	 * Passed to Jump.jumpForLoginClear when a row is tapped with no logged-in user.
	 */
	public Class dClass;
	
	public AdapterForLinearLayout(Context mContext,Class d,List<Comments> hotComments,Handler handler) {
		this.mContext = mContext;
		mHandler = handler;
		dClass = d;
		this.hotComments = hotComments;

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return hotComments.size();
	}

	@Override
	public Object getItem(int position) {
		return hotComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private String image_url;
	private String content;

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final HolderView holder;
		
		// The holder pattern runs findViewById only when a row is first inflated; recycled rows
		// get their views back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yh_detail_hotcomment_item,null);

			holder = new HolderView();
			
			holder.leftLy = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
			holder.allLy = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
			
			holder.nameTx = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeTx = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentTx = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.headImg = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			
			holder.floorTx = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		final Comments item = hotComments.get(position);
		

		holder.nameTx.setText(item.getCommentPeople().getName());
		String format = mContext.getResources().getString(R.string.comment_floor);
		// The floor number is turned into a string, so the format's placeholder receives text;
		// floor 3 becomes "3".
		String floor = String.format(format, item.getFloor()+"");
		holder.floorTx.setText(floor);
		holder.timeTx.setText(item.getTime());
		String content = item.getContent();
		// A reply user id of -1 marks a plain comment. Any other value puts a "回复name:" prefix in
		// front of the text.
		if(item.getReplyUser_id() != -1){
			replyStr = "回复"+item.getReplyUserName()+":";
			holder.contentTx.setText("");
			String text_article = replyStr + content;
			SpannableStringBuilder spannableString = new SpannableStringBuilder(text_article);
			// For the reply prefix "回复Tom:", indexOf(":") is 5. The first colour covers characters
			// 0 to 6, the whole prefix with the colon. The second colour runs from index 5 to the
			// end of the text.
			spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.meet_tag_font_narmal)), 0, replyStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text)), replyStr.indexOf(":"), text_article.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentTx.setText(spannableString);
			
		}else{
			holder.contentTx.setText(content);
		}
		image_url = item.getCommentPeople().getHeadUrl();
		// The cache key is built from the comment time and the row position. The default avatar
		// drawable shows until the head image loads.
		new ResourceImageLoader(image_url, item.getTime()+position, 100).display(holder.headImg, R.drawable.login_avatar_default, 100);
		
		holder.headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				long user_id = item.getCommentPeople().getUserId();
				// Your own avatar opens MeHomeActivity; any other user opens OthersHomeActivity.
				if(user_id == MyApplication.getUserId_2()){//是自己
					Intent intent = new Intent(mContext, MeHomeActivity.class);
					mContext.startActivity(intent);
				}else{
					// The other user's id goes through SharedPrefs, not through Intent extras.
					SharedPrefs.putLong("othersHome_userId", user_id);
					Intent intent = new Intent(mContext, OthersHomeActivity.class);
					mContext.startActivity(intent);
				}
				
			}
		});
		
		holder.leftLy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.log("leftLy", "leftLy");
			}
		});
		
		holder.allLy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.log("allLy", "allLy");
				if (MyApplication.user != null) {
					
					// This is a toggle. With zanNum 5 and isZan 0, the item becomes 6 and 1; with
					// 1, it drops back to 5 and 0. Any other isZan value leaves both unchanged,
					// but the message is still sent.
					if (item.getIsZan() == 0) {
						item.setZanNum(item.getZanNum()+1);
						item.setIsZan(1);
		            }else if (item.getIsZan()==1) {
		            	item.setZanNum(item.getZanNum()-1);
		            	item.setIsZan(0);
		            }
					
		            // arg1 carries the row index, obj the mutated item and arg2 the new count. The
		            // bundle tags the page as "hot" and holds the new isZan.
		            Message msg = mHandler.obtainMessage(100);
		        	msg.arg1 = position;//点赞条目索引
		        	msg.obj = item;
		        	msg.arg2 = item.getZanNum();
		        	Bundle data = new Bundle();//页面标识
		        	data.putString("page", "hot");
		        	data.putInt("isZan", item.getIsZan());
		        	msg.setData(data);
		        	mHandler.sendMessage(msg);
		        	// Redraws the list after the item was changed in place.
		        	notifyDataSetChanged();
				} else {
					Jump.jumpForLoginClear(mContext, dClass);
				}
			}
		});
		return convertView;
	}

	  
	public class HolderView {
		public RelativeLayout leftLy;
		public RelativeLayout allLy;
		
		public TextView nameTx;
		public TextView timeTx;
		public TextView contentTx;
		public ImageView headImg;
		
		public TextView floorTx;
	}
	
	/**
	 * Replaces the list reference itself, then redraws, so later getView calls read from the new
	 * list.
	 */
	public void notifyDataSetChanged(List<Comments> hotComments) {
		this.hotComments = hotComments;
		notifyDataSetChanged();
	}

}
