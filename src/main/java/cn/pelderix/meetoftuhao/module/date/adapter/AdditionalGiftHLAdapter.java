/*
 * Shows Goods as gift tiles, each one third of the screen wide, with the price in gold or silver
 * coin, and tracks at most one selected tile. Tapping a tile selects it, or clears the selection
 * if it was already selected. The tap then redraws so the highlight moves, and sends a message
 * with what 12 to the handler. That message carries the new selected position, or -1, and the
 * tapped gift. notifyDataSetChanged(ArrayList) swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftHLAdapter extends BaseAdapter {
	private List<Goods> commodities;
	private Context context;
	/**
	 * Index of the highlighted tile; -1 means none is selected.
	 */
	private int mSelect = -1;
	private Handler handler;
	private  int itemW ;

	public AdditionalGiftHLAdapter(Context context,Handler handler,ArrayList<Goods> commodities) {
		this.commodities = commodities;
		this.handler = handler;
		// The width is read once here; tiles inflated later all use this value.
		itemW = MyApplication.phoneInfo.screenW/3;
		Logger.log("xxx", "初始化Item宽度    "+itemW);
	}

	/**
	 * Redraws only when the selection really changes.
	 */
	private void changeSelected(int positon) {
		// 刷新listview
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return commodities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the goods record, not from the row position.
		return commodities.get(position).getId();
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
			holder.itemRl = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
			// The layout params are applied only at inflation, so recycled tiles keep the
			// one-third width.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemW, RelativeLayout.LayoutParams.MATCH_PARENT);
			holder.itemRl.setLayoutParams(lp);
			holder.commodityImg = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
			holder.commodityNameTx = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
			holder.commodityNumTx = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods gift = commodities.get(pos);
		String coin_type;
		String price;
		int color;
		// A nonzero gold price wins and shows in orange. Otherwise the silver price shows in grey;
		// for example, priceCoin 0 and priceFcoin 20 shows the silver price.
		if (gift.getPriceCoin() !=0) {
			coin_type ="金币";
			price = Tool.doubleTrans(gift.getPriceCoin());
			color = Color.parseColor("#ff9d39");
		}else{
			coin_type ="银币";
			price = Tool.doubleTrans(gift.getPriceFcoin());
			color = Color.parseColor("#a7a6a8");
		}

		holder.commodityNameTx.setText(gift.getName());
		holder.commodityNumTx.setTextColor(color);
		holder.commodityNumTx.setText(price + coin_type);

		if (mSelect == pos) {
			holder.itemRl.setBackgroundResource(R.drawable.gift_select_box);
		} else {
			// Clearing the background is needed because a recycled view may still carry an earlier
			// highlight.
			holder.itemRl.setBackgroundResource(0);
		}

		holder.commodityImg.setImageURI(Uri.parse(Tool.checkUrl(gift.getImgUrl())));
		holder.itemRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int tempP = pos;
				// Tapping the tile that is already selected turns into -1, which deselects it.
				if (tempP == mSelect) {
					tempP = -1;
				}

				changeSelected(tempP);// 调用选择事件。改变当前刷新界面。

				// arg1 is mSelect after the change, so -1 tells the handler the gift was
				// deselected, while obj still carries the tapped gift.
				handler.obtainMessage(12, mSelect, 0, gift).sendToTarget();
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<Goods> commodities) {
		this.commodities = commodities;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		RelativeLayout itemRl;
		SimpleDraweeView commodityImg;
		TextView commodityNameTx;
		TextView commodityNumTx;
	}
}
