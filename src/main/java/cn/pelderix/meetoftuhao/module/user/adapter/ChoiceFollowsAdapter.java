/*
 * Pages a list of followed users for the user to pick one. A tap records the chosen user in
 * curUser and sends it to the owner's handler as message 111. Paging comes from PageListAdapter:
 * the first page flag is "1", and later flags are read from the page list's pageCursor.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.imageloader.ResourceImageLoader;

public class ChoiceFollowsAdapter extends PageListAdapter<User> {

	private Context context;
	public User curUser;
	private Handler handler;

	public ChoiceFollowsAdapter(Context context,PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.context = context;
		this.handler=handler;
	}

	@Override
	public String getItemKey(User item) {
		// No per-item key is supplied to the paging base class.
		return null;
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}

	@Override
	public String getPageFlag() {
		return getPageList().pageCursor;
	}
	
	/**
	 * Clears the isCheck flag on every item currently held in the page list.
	 */
	private void reset() {
		for (User item : getPageList().getItems()) {
			item.isCheck = false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		if (null == convertView) {
			item = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_choicecontacts_item, null);
			item.ly=(LinearLayout)convertView.findViewById(R.id.choicecontact_item_ly);
			item.nameTx = (TextView) convertView.findViewById(R.id.choicecontact_item_name_tx);

			item.headimg = (ImageView) convertView.findViewById(R.id.choicecontact_item_head_img);
			item.signTx=(TextView)convertView.findViewById(R.id.choicecontact_item_sign_tx);
			item.temperamentTx=(TextView)convertView.findViewById(R.id.choicecontact_item_temperament_tx);
			item.vipImg=(ImageView)convertView.findViewById(R.id.choicecontact_item_vip_img);
			convertView.setTag(item);
		} else {
			item = (ViewItem) convertView.getTag();
		}

		final User user = get(position);
		user.getSex().intValue();
		// Both a null and a zero VIP level hide the badge.
		if(user.getVipLevel()==null || user.getVipLevel()==0){
			item.vipImg.setVisibility(View.GONE);
		}else{
			item.vipImg.setVisibility(View.VISIBLE);
			item.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		}

		// Here a temperament of 0 is hidden as well as null, so only non-zero values index
		// MyApplication.temperament.
		if(user.getTemperament()==null ||user.getTemperament()==0){
			item.temperamentTx.setVisibility(View.GONE);
		}else{
			item.temperamentTx.setVisibility(View.VISIBLE);
			item.temperamentTx.setText(MyApplication.temperament[user.getTemperament()]);
		}
		
		item.nameTx.setText(user.getName());
		item.signTx.setText(user.getSignature());

		// The cache key is the avatar URL plus a fixed "p", so all rows sharing a URL share one
		// cache entry.
		ResourceImageLoader header2 = new ResourceImageLoader(user.getHeadUrl(), user.getHeadUrl()+"p");
		header2.display(item.headimg, R.drawable.yh_icon_default_head_middle, 200);


		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// curUser is public and keeps the last tapped user after the message is sent.
				curUser=user;
				handler.obtainMessage(111, curUser).sendToTarget();
			}
		});

		return convertView;
	}

	class ViewItem {
		private TextView nameTx,signTx;
		public TextView temperamentTx;
		private ImageView headimg;
		public ImageView vipImg;
		private LinearLayout ly;
	}

}
