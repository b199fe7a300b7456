/*
 * Shows nearby place results from a map search, one row per result with its title and address. A
 * tap on a row posts a Message whose obj is the result and whose arg1 is its position, with what
 * set to 33 when ispage is true and to 34 otherwise. When ispage is true, a row also shows a check
 * mark only if its result is the very object held in MapActivity.curResultData.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

public class MapAroundAdapter extends BaseAdapter {
	/**
	 * getCount and getView read this Vector directly, so changes made to it show on the next
	 * redraw.
	 */
	private Vector<SearchResultData> list;
	private Context context;
	private Handler handler;

	/**
	 * Unboxed at every use, so it must not be null.
	 */
	private Boolean ispage;// 为true时标记当前选中的地点

	public MapAroundAdapter(Context context,
			Vector<SearchResultData> list, Handler handler, Boolean ispage) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		this.ispage = ispage;
	}

	class ItemView {
		TextView title;
		TextView info;
		ImageView selectImg;
		LinearLayout layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.date_map_arounditem, null);
			itemView.title = (TextView) convertView.findViewById(R.id.title);
			itemView.info = (TextView) convertView.findViewById(R.id.info);
			itemView.layout = (LinearLayout) convertView
					.findViewById(R.id.map_arounditem_ly);
			itemView.selectImg = (ImageView) convertView
					.findViewById(R.id.map_select_img);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		final SearchResultData data = list.get(position);
		itemView.title.setText(data.title + "");
		itemView.info.setText(data.address + "");
		itemView.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.obj = data;
				if (ispage) {
					msg.what = 33;
				} else {
					msg.what = 34;
				}

				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		// When ispage is false, selectImg is not touched here and keeps whatever visibility the
		// layout gives it.
		if (ispage) {

			// This is an identity comparison, so a result that is equal but a different object
			// gets no check mark.
			if (data == MapActivity.curResultData) {
				itemView.selectImg.setVisibility(View.VISIBLE);
			} else {
				itemView.selectImg.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
