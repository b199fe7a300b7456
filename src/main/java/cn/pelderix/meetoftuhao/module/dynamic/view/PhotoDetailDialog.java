package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.Tool;

/**
 * 全屏查看图片：左右滑动翻页，从指定的一张开始，点击图片关闭
 */
public class PhotoDetailDialog extends Dialog {

	private final List<MultiPictureBean> photos = new ArrayList<MultiPictureBean>();
	private final ViewPager pager;
	private final TextView indexTx;
	/** true 时图片地址是本地文件路径 */
	private final boolean isLocal;

	public PhotoDetailDialog(Context context, List<MultiPictureBean> list, boolean isLocal) {
		super(context, R.style.photo_detail_dialog_style);
		this.isLocal = isLocal;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yh_photo_detail_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		pager = (ViewPager) findViewById(R.id.photo_detail_dialog_pager);
		indexTx = (TextView) findViewById(R.id.photo_detail_dialog_index_tx);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		if (list != null) {
			photos.addAll(list);
		}
		pager.setAdapter(adapter);
	}

	/**
	 * 设置要显示的图片，并从第 index 张开始
	 */
	public void setPhotoList(int index, List<MultiPictureBean> list) {
		photos.clear();
		if (list != null) {
			photos.addAll(list);
		}
		adapter.notifyDataSetChanged();
		int p = Math.max(0, Math.min(index, photos.size() - 1));
		pager.setCurrentItem(p, false);
		showIndex(p);
	}

	private void showIndex(int position) {
		indexTx.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
	}

	private final PagerAdapter adapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView img = new SimpleDraweeView(getContext());
			String url = photos.get(position).getImgUrl();
			img.setImageURI(isLocal ? Uri.fromFile(new java.io.File(url)) : Uri.parse(Tool.checkUrl(url)));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
}
