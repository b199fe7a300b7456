/*
 * Pages a list of users in a follow relationship and shows a state-dependent action button on each
 * row. Row taps open either the user's own home screen or another user's home screen. Button
 * presses are not handled here: friend, unfollow and follow each send a message carrying the row's
 * User to the owner's handler (228, 226 and 227). Paging and item identity come from
 * PageListAdapter, keyed by user id, with "1" as the first page flag and pageCursor after that.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

public class FollowsListAdapter extends PageListAdapter<User> {

	private Context context;
	private Handler handler;

	public FollowsListAdapter(Context context,PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
		this.context=context;
	}
	/**
	 * Same as the first constructor, but also forwards data_key to the paging base class.
	 */
	public FollowsListAdapter(Context context,PageList<User> pageList, Handler handler,String data_key) {
		super(context, pageList,data_key);
		this.handler = handler;
		this.context=context;
	}

	@Override
	public String getItemKey(User item) {
		// Items are identified by their user id as a string, e.g. user 42 gives "42".
		return item.getUserId()+"";
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}

	@Override
	public String getPageFlag() {
		return getPageList().pageCursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		if (null == convertView) {
			item = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item, null);
			item.ageTx = (TextView) convertView.findViewById(R.id.accept_item_age_tx);
			item.nameTx = (TextView) convertView.findViewById(R.id.accept_item_name_tx);
			item.signTx=(TextView)convertView.findViewById(R.id.accept_item_sign_tx);
			item.cancelfollowBtn=(Button)convertView.findViewById(R.id.follow_item_cancle_btn);
			item.followBtn=(Button)convertView.findViewById(R.id.follow_item_follow_btn);
			item.friendBtn=(Button)convertView.findViewById(R.id.follow_item_friend_btn);
			item.headImg=(SimpleDraweeView)convertView.findViewById(R.id.accept_item_head_img);
			item.vipImg=(ImageView)convertView.findViewById(R.id.accept_item_vip_img);
			item.temperamentTx=(TextView)convertView.findViewById(R.id.blacklist_item_temperament_tx);
			item.sketchBg=(LinearLayout)convertView.findViewById(R.id.accept_item_sex_sketch_bg_fbg);
			item.sexImg=(ImageView)convertView.findViewById(R.id.accept_item_sex_img);
			convertView.setTag(item);
		} else {
			item = (ViewItem)convertView.getTag();
		}

		final User user = get(position);

		// The avatar URL goes through Tool.checkUrl before parsing, and the Fresco
		// SimpleDraweeView loads it from the resulting Uri.
		Uri uri = Uri.parse(Tool.checkUrl(user.getHeadUrl()));
		item.headImg.setImageURI(uri);
				
		item.nameTx.setText(""+user.getName());
		item.ageTx.setText(""+user.getAge());
		item.signTx.setText(""+user.getSignature());

		// Only sex 0 and 1 set the icon. Other values leave whatever a recycled row showed before.
		if(user.getSex()==0){
			item.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			item.sexImg.setImageResource(R.drawable.icon_sex_woman);
		}else if(user.getSex()==1){
			item.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			item.sexImg.setImageResource(R.drawable.icon_sex_man);
		}

		if(user.getVipLevel()!=null && user.getVipLevel()>0){
			item.vipImg.setVisibility(View.VISIBLE);
			item.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			item.vipImg.setVisibility(View.GONE);
		}

		// Any non-null temperament is used as an index into MyApplication.temperament, so it must
		// be within that array.
		if(user.getTemperament()!=null){
			item.temperamentTx.setVisibility(View.VISIBLE);
			item.temperamentTx.setText(MyApplication.temperament[user.getTemperament()]);
		}else{
			item.temperamentTx.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// With no signed-in user, a tap does nothing.
				if(MyApplication.user!=null){
					// The ids are compared as primitive longs; comparing the boxed values with ==
					// would test object identity.
					if(user.getUserId().longValue()==MyApplication.user.getUserId().longValue()){
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					}else{
						// The target user's id is passed to OthersHomeActivity through SharedPrefs
						// rather than through the intent, so the key must be written before the
						// activity starts.
						SharedPrefs.put("othersHome_userId", user.getUserId());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);

					}
				}

			}
		});

		// All three buttons are hidden first because rows are recycled, which leaves exactly one
		// visible after the branch below.
		item.followBtn.setVisibility(View.GONE);
		item.cancelfollowBtn.setVisibility(View.GONE);
		item.friendBtn.setVisibility(View.GONE);

		//根据关注状态显示对应按钮
		if(user.getFollowStatus()==2){
			item.friendBtn.setVisibility(View.VISIBLE);
		}else if(user.getFollowStatus()==0){
			item.cancelfollowBtn.setVisibility(View.VISIBLE);
		}else{
			item.followBtn.setVisibility(View.VISIBLE);
		}
		
		item.friendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message message = handler.obtainMessage(228);
				message.obj=user;
				handler.sendMessage(message);
			}
		});

		//取消关注
		item.cancelfollowBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message message = handler.obtainMessage(226);
				message.obj=user;
				handler.sendMessage(message);
			}
		});

		//加关注
		item.followBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message message = handler.obtainMessage(227);
				message.obj=user;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	class ViewItem {
		private TextView nameTx,ageTx,temperamentTx,addTx,signTx;
		private Button cancelfollowBtn,followBtn,friendBtn;
		private SimpleDraweeView headImg;
		private LinearLayout hideLy,sketchBg;
		private ImageView vipImg,sexImg;

	}


}
