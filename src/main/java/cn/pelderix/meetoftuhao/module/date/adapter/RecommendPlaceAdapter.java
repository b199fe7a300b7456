/*
 * Lists recommended places, each row showing a title, an image and a check icon. Rows read
 * selection from RecommendPlace.isSelected and never change it; a selected row shows its confirm
 * text. A check tap calls notifyChangeClickTag(true, false) and then posts message 111; a confirm
 * tap calls (false, true) and then posts 112. Both messages carry the position in arg1 and the
 * place in obj.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;

import frame.imageloader.UrlImageLoader;

import java.util.List;

public class RecommendPlaceAdapter extends BaseAdapter {

	private List<RecommendPlace> mRecommendPlaces;

	NotifyChangeClickTag mCallBack;

	Handler handler;

	/**
	 * The CreateDateActivity serves as the NotifyChangeClickTag callback and the handler receives
	 * the row taps; the list is kept by reference.
	 */
	public RecommendPlaceAdapter(CreateDateActivity mCallBack, Handler handler,
			List<RecommendPlace> mRecommendPlaces) {
		super();
		this.mCallBack = mCallBack;
		this.handler = handler;
		this.mRecommendPlaces = mRecommendPlaces;
	}

	class ViewHolder {
		ImageView checkImg;
		TextView confirmTx;
		TextView placeNameTx;
		ImageView placeImg;
		RelativeLayout confirmRl;
	}

	@Override
	public int getCount() {
		return mRecommendPlaces.size();
	}

	@Override
	public RecommendPlace getItem(int position) {
		return mRecommendPlaces.get(position);
	}

	/**
	 * Every row reports the same id, 0.
	 */
	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkImg = (ImageView) convertView
					.findViewById(R.id.uncheck);
			viewHolder.confirmTx = (TextView) convertView
					.findViewById(R.id.confirm_tx);
			viewHolder.placeNameTx = (TextView) convertView
					.findViewById(R.id.place_name_tx);
			viewHolder.placeImg = (ImageView) convertView
					.findViewById(R.id.place_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RecommendPlace place = mRecommendPlaces.get(position);
		viewHolder.placeNameTx.setText(place.getThemeTitle());

		if (place.isSelected()) {
			viewHolder.checkImg.setImageResource(R.drawable.photo_edit_icon_select);
			viewHolder.confirmTx.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkImg
					.setImageResource(R.drawable.icon_unselect_place);
			viewHolder.confirmTx.setVisibility(View.GONE);
		}

		// Listeners are set on every bind so a recycled row posts its current position and place;
		// the callback runs at once, before the handler gets to the queued message.
		viewHolder.checkImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.notifyChangeClickTag(true, false);
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		viewHolder.confirmTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.notifyChangeClickTag(false, true);
				handler.obtainMessage(112, position, 0, place).sendToTarget();
			}
		});
		// The image is loaded again on every bind, because a recycled row's ImageView still holds
		// the previous place's picture.
		new UrlImageLoader(place.getImgURL(), "" + position).displayWithPlaceholder(viewHolder.placeImg, R.drawable.yh_icon_default_pic_middle, 300);
		return convertView;
	}

	/**
	 * Replaces the backing list and redraws, so getCount and getView read the new list from then
	 * on.
	 */
	public void notifyDataSetChanged(List<RecommendPlace> mRecommendPlaces) {
		this.mRecommendPlaces = mRecommendPlaces;
		this.notifyDataSetChanged();
	}

	/**
	 * Exactly one flag is true per call: isCheck for a check-icon tap, isConfirm for a confirm
	 * tap.
	 */
	public interface NotifyChangeClickTag {
		void notifyChangeClickTag(boolean isCheck, boolean isConfirm);
	}
}
