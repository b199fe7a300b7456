package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发现页顶部轮播广告：每页一张图，点击以消息 33（obj 为 Ad）交给页面处理。
 */
public class AdPagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<Ad> ads;

	public AdPagerAdapter(Context context, Handler handler, List<Ad> ads) {
		this.context = context;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = ads.get(position);
		SimpleDraweeView img = new SimpleDraweeView(context);
		img.setImageURI(Uri.parse(Tool.checkUrl(ad.getImg_url())));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, ad).sendToTarget();
			}
		});
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
