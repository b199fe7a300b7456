/*
 * Builds a pager of recommended date themes, inflating one page view per theme up front and
 * keeping them in a list indexed like the themes. instantiateItem binds the image, title and
 * address into the stored view for that index and adds it to the container. destroyItem removes
 * that same view, and since the view itself is the page key, isViewFromObject compares by
 * identity. Taps post the theme to the supplied handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会推荐主题翻页
 *
 */
public class ThemePushPagerAdapter extends PagerAdapter {

	private List<View> views;// view
	private SimpleDraweeView img;// 背景图
	private TextView titleTx;// 标题
	private TextView cityTx;// 地址
	private RelativeLayout itemRl;// 选项
	private Handler handler;
	private List<DateTheme> themes;// 主题数据

	public ThemePushPagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		super();
		this.handler = handler;
		this.themes = themes;
		// themes must be non-null here, and the page count is fixed at the number of themes at
		// construction.
		init(context);
	}

	private void init(Context context) {
		views = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = null;
		for (int i = 0; i < themes.size(); i++) {
			view = layoutInflater.inflate(R.layout.yh_date_list_theme_push_item, null);
			views.add(view);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		// These fields are shared references overwritten on each call, so they point at whichever
		// page was instantiated last.
		itemRl = (RelativeLayout) view.findViewById(R.id.date_theme_item_rl);
		img = (SimpleDraweeView) view.findViewById(R.id.date_theme_bg_img);
		titleTx = (TextView) view.findViewById(R.id.date_theme_title);
		cityTx = (TextView) view.findViewById(R.id.date_theme_city);

		img.setImageURI(Uri.parse(Tool.checkUrl(themes.get(position).getImg_url())));
		titleTx.setText(themes.get(position).getTheme_title());
		cityTx.setText(themes.get(position).getTheme_address());
		itemRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends what 34 with the tapped page's theme as obj.
				handler.obtainMessage(34, themes.get(position)).sendToTarget();
			}
		});
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
