package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.LocalVideo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 本地视频列表：点 20 秒（含）以内的视频发 444（obj 为路径），更长的发 555
 */
public class ChoiceVideoAdapter extends BaseAdapter {

	private static final int MAX_DURATION = 20 * 1000;

	private Context context;
	private ArrayList<LocalVideo> videos;
	private Handler handler;

	public ChoiceVideoAdapter(Context context, ArrayList<LocalVideo> videos, Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, parent, false);
		}
		final LocalVideo video = videos.get(position);
		SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.choice_video_item_img);
		if (video.getThumbPath() != null) {
			img.setImageURI(Uri.parse("file://" + video.getThumbPath()));
		}
		((TextView) convertView.findViewById(R.id.choice_video_item_duration_tx)).setText(video.getDuration() / 1000 + "\"");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (video.getDuration() <= MAX_DURATION) {
					handler.obtainMessage(444, video.getDataPath()).sendToTarget();
				} else {
					handler.obtainMessage(555).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
