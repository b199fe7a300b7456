/*
 * Binds a Vector of users to blacklist rows, showing avatar, name, age, time, sex, VIP badge and
 * temperament. Taps and long presses are reported to the owning screen as handler messages
 * carrying the row's User (110 and 1111), so the adapter itself performs no action. The owner
 * swaps in new data through notifyDataSetChanged(Vector).
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.imageloader.ResourceImageLoader;

import java.util.Vector;

public class BlackListAdapter extends BaseAdapter{
	private Context context;
	public Vector<User> list;
	private Handler handler;

	public BlackListAdapter(Context context,Vector<User> list,Handler handler) {
		// A null list is replaced by an empty one so getCount returns 0 instead of failing.
		if (list == null) {
			list = new Vector<User>();
		}
		this.context=context;
		this.list=list;
		this.handler=handler;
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
		ViewItem item;
		// Row views are recycled: the holder is built once per inflated row and fetched from the
		// tag afterwards, so every field set below must be set on every call.
		if (null == convertView) {
			item = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
			item.nameTx = (TextView) convertView.findViewById(R.id.blacklist_item_name_tx);
			item.ageTx=(TextView)convertView.findViewById(R.id.blacklist_item_age_tx);
			item.temperamentTx=(TextView)convertView.findViewById(R.id.blacklist_item_temperament_tx);
			item.timeTx=(TextView)convertView.findViewById(R.id.blacklist_item_time_tx);
			item.vipImg = (ImageView) convertView.findViewById(R.id.blacklist_item_vip_img);
			item.headImg=(ImageView)convertView.findViewById(R.id.blacklist_item_head_img);
			item.sketch=(LinearLayout)convertView.findViewById(R.id.blacklist_item_sex_sketch_bg_fbg);
			item.sexImg=(ImageView)convertView.findViewById(R.id.blacklist_item_sex_img);
			convertView.setTag(item);
		} else {
			item = (ViewItem) convertView.getTag();
		}

		final User user = list.get(position);
		// The cache key adds the position to the URL, so the same avatar in two rows is cached
		// under two keys.
		ResourceImageLoader header2 = new ResourceImageLoader(user.getHeadUrl(), user.getHeadUrl()+position);
		header2.display(item.headImg, R.drawable.login_avatar_default, 100);
		item.nameTx.setText(""+user.getName());
		item.ageTx.setText(""+user.getAge());
		item.timeTx.setText(""+user.getOperateTime());

		// Only 0 (woman) and 1 (man) are handled. For other values nothing is set, so a recycled
		// row keeps its previous sex icon.
		if(user.getSex()==0){
			item.sketch.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			item.sexImg.setImageResource(R.drawable.icon_sex_woman);
		}else if(user.getSex()==1){
			item.sketch.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			item.sexImg.setImageResource(R.drawable.icon_sex_man);
		}

		if(user.getVipLevel()!=null && user.getVipLevel()>0){
			item.vipImg.setVisibility(View.VISIBLE);
			item.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			item.vipImg.setVisibility(View.GONE);
		}

		if(user.getTemperament()!=null){
			item.temperamentTx.setVisibility(View.VISIBLE);
			// The temperament value is used directly as an index into MyApplication.temperament,
			// so it must fall within that array's bounds.
			item.temperamentTx.setText(MyApplication.temperament[user.getTemperament()]);
		}else{
			item.temperamentTx.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});

		return convertView;
	}

	class ViewItem {
		private TextView nameTx,ageTx,temperamentTx,timeTx;
		private LinearLayout hideLy;
		private ImageView vipImg,sexImg;
		private ImageView headImg;
		private LinearLayout sketch;
	}

	/**
	 * Replaces the backing list reference before refreshing, so later getCount and getView calls
	 * read the new Vector.
	 */
	public void notifyDataSetChanged(Vector<User> list) {
		this.list = list;
		super.notifyDataSetChanged();
	}

}
