/*
 * Feeds a list view with one card per date theme, each card's height set to a 300:710 ratio of the
 * screen width minus a side allowance. The constructor works out the card height and top margin
 * once from the shared phone info. getView reuses inflated rows through a tag holder, binds the
 * image, count, new badge and title, and posts a message to the supplied handler when a row is
 * tapped. notifyDataSetChanged(list) swaps in new data.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会主题列表
 *
 */
public class ThemeListAdapter extends BaseAdapter {

	private Context context;
	private List<DateTheme> list;
	private Handler handler;
	private PhoneInfo info;
	private int hight;
	private int marginTop;

	public ThemeListAdapter(Context context, List<DateTheme> list, Handler handler) {
		super();
		this.context = context;
		// A null list becomes an empty one, so getCount and getView need no null checks.
		this.list = list == null ? new ArrayList<DateTheme>() : list;
		this.handler = handler;
		info = MyApplication.phoneInfo;
		// With screenW 1080 and getDensityInt(20) returning 60, the height is (1080 - 60) * 300 /
		// 710 = 430 after integer division.
		hight = (info.screenW - info.getDensityInt(20)) * 300 / 710;
		marginTop = info.getDensityInt(10);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10dp
		// at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public int getCount() {
		return list.size();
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
		ItemView itemView = null;
		final DateTheme dateTheme = list.get(position);
		// Only a fresh row inflates the layout and looks up its views; a recycled row gets the
		// same holder back from its tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, null);
			itemView.item_rl = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);// 主题框
			itemView.bgImg = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);// 背景图
			itemView.maxTx = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			itemView.newImg = (ImageView) convertView.findViewById(R.id.date_theme_new_img);// 新主题
			itemView.hotImg = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			itemView.minTx = (TextView) convertView.findViewById(R.id.date_theme_min_tx);// 发布人数
			itemView.titleTx = (TextView) convertView.findViewById(R.id.date_theme_title_tx);// 主题标题
			itemView.cityTx = (TextView) convertView.findViewById(R.id.date_theme_city_tx);// 城市
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// New params are built on every call, so a recycled row that was once position 0 loses its
		// top margin and only the first card keeps the gap.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, hight);
		if (position == 0) {
			lp.topMargin = marginTop;
		}
		itemView.item_rl.setLayoutParams(lp);

		itemView.bgImg.setImageURI(Uri.parse(Tool.checkUrl(dateTheme.getImg_url())));
		itemView.maxTx.setVisibility(View.GONE);
		itemView.minTx.setText("发布相亲人数 " + dateTheme.getHot_num());
		itemView.newImg.setVisibility(dateTheme.getIs_new() ? View.VISIBLE : View.GONE);
		itemView.titleTx.setText(dateTheme.getTheme_title());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends what 666 with arg1 0, arg2 the row index and the theme as obj; each bind
				// replaces the listener, so it always carries this row's values.
				handler.obtainMessage(666, 0, position, dateTheme).sendToTarget();
			}
		});
		return convertView;
	}

	// 刷新数据
	public void notifyDataSetChanged(List<DateTheme> list) {
		// A null list keeps the current data, but the view is still refreshed.
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	// 控件
	class ItemView {
		public RelativeLayout item_rl;
		public SimpleDraweeView bgImg;
		public TextView maxTx;
		public ImageView newImg;
		public ImageView hotImg;
		public TextView minTx;
		public TextView titleTx;
		public TextView cityTx;
	}
}
