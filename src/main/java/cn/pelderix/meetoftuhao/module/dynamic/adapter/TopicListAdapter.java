/*
 * Shows topics as a vertical list of banner images scaled to the screen width, with a small top
 * gap above the first banner only. Taps go to the given Handler as message 100, carrying the
 * position and the Topic. notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private PhoneInfo info;

	private int hight;
	private int marginTop;
	private List<Topic> topicList;

	public TopicListAdapter(Context context,List<Topic> topicList, Handler handler) {
		this.context = context;
		this.handler = handler;

		// A null list is replaced by an empty one, so getCount is 0.
		if(topicList==null){
			this.topicList = new ArrayList<Topic>();
		}else {
			this.topicList = topicList;
		}


		info = MyApplication.phoneInfo;

		// Banner height keeps a 718:176 width-to-height ratio for the width left after 16 dp.
		// Multiplying before dividing keeps precision: at 1080 px and density 3, 1032 * 176 / 718
		// is 252.
		hight = (info.screenW - info.getDensityInt(16)) * 176 / 718;
		marginTop = info.getDensityInt(8);
	}



	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Topic topic = topicList.get(position);
		ViewItem viewItem = null;
		if (convertView == null) {
			viewItem = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_topics_item, null);
			viewItem.topics_ll = (LinearLayout) convertView.findViewById(R.id.dynamic_topics_ll);
			viewItem.top_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_img);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewItem.topics_ll.getLayoutParams();
		// The margin is set on every bind, including the reset to 0, because a recycled view that
		// was first in the list would otherwise keep its gap.
		if(position==0){
			params.topMargin = marginTop;
		}else{
			params.topMargin = 0;
		}
		viewItem.top_img.getLayoutParams().height = hight;
		viewItem.top_img.setImageURI(Uri.parse(Tool.checkUrl(topic.getTopicImg())));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is always 0, arg2 is the position and obj is the topic.
				handler.obtainMessage(100, 0, position, topic).sendToTarget();
			}
		});

		return convertView;
	}

	public void notifyDataSetChanged(List<Topic> s) {
		// A null argument keeps the current list but still refreshes the views.
		if (s != null) {
			topicList = s;
		}
		this.notifyDataSetChanged();
	}


	private class ViewItem {
		private LinearLayout topics_ll;
		private SimpleDraweeView top_img;

	}

}
