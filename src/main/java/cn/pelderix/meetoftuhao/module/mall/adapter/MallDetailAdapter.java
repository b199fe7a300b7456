/*
 * Lays out a paged list of Goods two per row: row r shows item 2r on the left and item 2r + 1 on
 * the right, and the right half is hidden on the last row when the list length is odd. Each half
 * shows a name, an image, a gold and a silver price (each hidden when zero), a horn icon chosen
 * from AddWorth and AddGlamour, and a tag icon chosen from TagId. Taps on either half's image or
 * bottom area do not navigate directly; they send message 111 carrying that Goods to the Handler
 * passed in. The isCheck flags on the goods can be queried with check and reset with cleanCheck or
 * empty.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 两列适配器
 */
@TargetApi(8)
public class MallDetailAdapter extends PageListAdapter<Goods> {

	private Context context;
	/**
	 * Receives what 111 with the tapped Goods as obj from every click listener in getView.
	 */
	private Handler handler;
	/**
	 * Side in pixels of each half's square image area.
	 */
	private int hight;

	public MallDetailAdapter(Context context, PageList<Goods> pageLost,
			Handler handler) {
		super(context, pageLost);
		this.context = context;
		this.handler = handler;
		PhoneInfo phoneInfo = MyApplication.phoneInfo;
		int densityInt = phoneInfo.getDensityInt(24);
		// Half the screen width, truncated to int, minus getDensityInt(24); with screenW 1080 and
		// that call returning 72, hight is 540 - 72 = 468.
		hight = (int) ((phoneInfo.screenW / 2.0f)) - densityInt;
		Logger.log("", "hight:"+hight);
	}

	/**
	 * Scans the current page list and stops at the first Goods whose isCheck is set; an empty list
	 * yields false.
	 */
	public Boolean check() {
		Boolean flag = false;
		List<Goods> list = pageList.getItems();
		for (Goods goods : list) 
		{
			if (goods.isCheck) 
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Clears isCheck on every loaded Goods without redrawing; empty() adds the redraw.
	 */
	public void cleanCheck()
	{

		List<Goods> list = pageList.getItems();
		for (Goods goods : list) 
		{
			goods.isCheck = false;
		}
	}
	
	public void empty() 
	{
		cleanCheck();
		// Needed so visible rows rebind after the flags change.
		this.notifyDataSetChanged();
	}

	/**
	 * Values of 10000 or more are divided by 10000 and printed as a plain double with 万 appended,
	 * so 25000 gives "2.5万" and 10000 gives "1.0万"; smaller values, negatives included, go through
	 * the "#" pattern, which prints no decimals and rounds half-even, so 2.5 gives "2" and 999.6
	 * gives "1000".
	 */
	public String format(double c) {
		DecimalFormat F = new DecimalFormat("#");
		DecimalFormat jb = new DecimalFormat("#");
        if (c >= 10000) {
        	return c/10000.00+"万";
        }  else {
            return F.format(c);
        }

    }

	@Override
	public int getCount() {
		// Row count, rounding up: 5 goods give (5 + 1) / 2 = 3 rows, 4 give 2, and 0 give 0.
		return (pageList.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row number itself rather than a Goods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@TargetApi(8)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int index = position;
		ViewItem viewItem;
		if (convertView == null) {
			viewItem = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_mall_detail_item, null);
			viewItem.leftBottomLl = (LinearLayout) convertView.findViewById(
					R.id.detail_item_left_bottom_ll);
			viewItem.leftLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_ly);
			viewItem.leftRl = (RelativeLayout) convertView
					.findViewById(R.id.detail_item_left_rl);
			viewItem.leftHornImg = (ImageView) convertView
					.findViewById(R.id.detail_item_left_horn_img);
			viewItem.leftImg = (SimpleDraweeView) convertView
					.findViewById(R.id.detail_item_left_img);
			viewItem.leftTagImg = (ImageView) convertView
					.findViewById(R.id.detail_item_left_tag_img);
			viewItem.leftNameTx = (TextView) convertView
					.findViewById(R.id.detail_item_left_name_text);
			viewItem.leftFcoinLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_fcoin_ly);
			viewItem.leftFcoinTx = (TextView) convertView
					.findViewById(R.id.detail_item_left_fcoin_tx);
			viewItem.leftCoinLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_left_coin_ly);
			viewItem.leftCoinTx = (TextView) convertView
					.findViewById(R.id.detail_item_left_coin_tx);
			viewItem.rightLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_ly);
			viewItem.rightBottomLl = (LinearLayout) convertView.findViewById(
					R.id.detail_item_right_bottom_ll);
			viewItem.rightRl = (RelativeLayout) convertView
					.findViewById(R.id.detail_item_right_rl);
			viewItem.rightHornImg = (ImageView) convertView
					.findViewById(R.id.detail_item_right_horn_img);
			viewItem.rightImg = (SimpleDraweeView) convertView
					.findViewById(R.id.detail_item_right_img);
			viewItem.rightTagImg = (ImageView) convertView
					.findViewById(R.id.detail_item_right_tag_img);
			viewItem.rightNameTx = (TextView) convertView
					.findViewById(R.id.detail_item_right_name_text);
			viewItem.rightFcoinLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_fcoin_ly);
			viewItem.rightFcoinTx = (TextView) convertView
					.findViewById(R.id.detail_item_right_fcoin_tx);
			viewItem.rightCoinLy = (LinearLayout) convertView
					.findViewById(R.id.detail_item_right_coin_ly);
			viewItem.rightCoinTx = (TextView) convertView
					.findViewById(R.id.detail_item_right_coin_tx);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}
		// Row r always has a left item: r is below (size + 1) / 2, so 2r is at most size - 1.
		final Goods leftG = get(index * 2);
		// Both halves get a fixed square size on each bind, including recycled rows.
		viewItem.leftRl.setLayoutParams(new LinearLayout.LayoutParams(hight, hight));
		viewItem.rightRl.setLayoutParams(new LinearLayout.LayoutParams(hight, hight));
//处理左边
		viewItem.leftNameTx.setText("" + leftG.getName());
		
			// Both price rows are hidden first because the view may be recycled from goods that
			// had prices; each is shown again below only if that price is nonzero.
			viewItem.leftCoinLy.setVisibility(View.GONE);
		
			viewItem.leftFcoinLy.setVisibility(View.GONE);
		
		viewItem.leftImg.setImageURI(Uri.parse(Tool.checkUrl(leftG.getImgUrl())));

		// 点击监听器
		viewItem.leftBottomLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same message is sent from the bottom area and the image, so both taps behave
				// alike.
				handler.obtainMessage(111, leftG)
						.sendToTarget();
			}
		});

		// 点击监听器
		viewItem.leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, leftG)
						.sendToTarget();
			}
		});
		if (leftG.getPriceCoin()!=0)
		 {
			viewItem.leftCoinLy.setVisibility(View.VISIBLE);

			// For example a coin price of 12000 shows as "1.2万金币" and 800 as "800金币".
			viewItem.leftCoinTx.setText(format(leftG.getPriceCoin())+"金币");
		}

		if (leftG.getPriceFcoin()!=0) 
		{
			viewItem.leftFcoinLy.setVisibility(View.VISIBLE);
			viewItem.leftFcoinTx.setText(format(leftG.getPriceFcoin())+"银币");
		}

        	// When both values are non-zero the horn is hidden. When both are zero, the horn is
        	// hidden as well.
        	if (leftG.getAddWorth()!=0&&leftG.getAddGlamour()!=0)
			{
				
				viewItem.leftHornImg.setVisibility(View.GONE);
			}
        	else if(leftG.getAddWorth()!=0)
			{
        		// Reached only when AddWorth is nonzero and AddGlamour is zero; the next branch
        		// handles the opposite case with the woman icon.
        		viewItem.leftHornImg.setVisibility(View.VISIBLE);
				viewItem.leftHornImg.setImageResource(R.drawable.icon_sex_mall_man);
			}else if(leftG.getAddGlamour()!=0){
				viewItem.leftHornImg.setVisibility(View.VISIBLE);
				viewItem.leftHornImg.setImageResource(R.drawable.icon_sex_mall_woman);
			}else{
				viewItem.leftHornImg.setVisibility(View.GONE);}

				
		// The null check must come first: switching on a null Integer would throw when it is
		// unboxed.
		if(leftG.getTagId() != null){
			// Made visible up front so cases 0 and 2 to 7 show their icon; case 1 and unknown
			// values hide it again.
			viewItem.leftTagImg.setVisibility(View.VISIBLE);
			Logger.log("ddddddddddd","dddddd");
			switch (leftG.getTagId()) {
			case 0 :
				Logger.log("下架","下架");
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_shelves);
				break;
			case 1 :
				Logger.log("正常","正常");
				viewItem.leftTagImg.setVisibility(View.GONE);
				break;
			case 2 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_detonation);
				break;
			case 3 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_hot);
				break;
			case 4 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_limit);
				break;
			case 5 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_new);
				break;
			case 6 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_promotion);
				break;
			case 7 :
				viewItem.leftTagImg.setImageResource(R.drawable.goods_icon_out);
				break;
			default :
				viewItem.leftTagImg.setVisibility(View.GONE);
				break;
			}
		}else {
			viewItem.leftTagImg.setVisibility(View.GONE);
		}
//处理右边
		int insex = index * 2 + 1;
		// Index of the right item; with 5 goods, row 2 gives 5, which equals the size, so the
		// right half is hidden and the method returns early.
		if (insex >= pageList.size()) {
			viewItem.rightLy.setVisibility(View.GONE);
			return convertView;
		}
		// Restored explicitly because a recycled row may have had its right half hidden.
		viewItem.rightLy.setVisibility(View.VISIBLE);
		final Goods rightG = pageList.getItem(insex);
		
		// Same tag mapping as the left half.
		if(rightG.getTagId() !=null){
			viewItem.rightTagImg.setVisibility(View.VISIBLE);
			switch (rightG.getTagId()) {
			case 0 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_shelves);
				break;
			case 1 :
				viewItem.rightTagImg.setVisibility(View.GONE);
				break;
			case 2 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_detonation);
				break;
			case 3 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_hot);
				break;
			case 4 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_limit);
				break;
			case 5 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_new);
				break;
			case 6 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_promotion);
				break;
			case 7 :
				viewItem.rightTagImg.setImageResource(R.drawable.goods_icon_out);
				break;
			default :
				viewItem.rightTagImg.setVisibility(View.GONE);
				break;
			}
		}else {
			viewItem.rightTagImg.setVisibility(View.GONE);
		}
		viewItem.rightNameTx.setText("" + rightG.getName());
		
			// Same reset-then-show pattern as the left prices.
			viewItem.rightCoinLy.setVisibility(View.GONE);
		
			viewItem.rightFcoinLy.setVisibility(View.GONE);

            if (rightG.getPriceCoin()!=0)
		 	{
			viewItem.rightCoinLy.setVisibility(View.VISIBLE);

			 viewItem.rightCoinTx.setText(format(rightG.getPriceCoin())+"金币");
		}

		if (rightG.getPriceFcoin()!=0)
		{
			viewItem.rightFcoinLy.setVisibility(View.VISIBLE);
			viewItem.rightFcoinTx.setText(format(rightG.getPriceFcoin())+"银币");
		}

		// Same horn rule as the left half: an icon appears only when exactly one of AddWorth and
		// AddGlamour is nonzero.
		if (rightG.getAddWorth()!=0&&rightG.getAddGlamour()!=0)
        {

        	viewItem.rightHornImg.setVisibility(View.GONE);
        }
		else if(rightG.getAddWorth()!=0)
		{
			viewItem.rightHornImg.setVisibility(View.VISIBLE);
			viewItem.rightHornImg.setImageResource(R.drawable.icon_sex_mall_man);
		}else if(rightG.getAddGlamour()!=0){
			viewItem.rightHornImg.setVisibility(View.VISIBLE);
			viewItem.rightHornImg.setImageResource(R.drawable.icon_sex_mall_woman);
		}else{
			viewItem.rightHornImg.setVisibility(View.GONE);}

		// 点击监听器
		viewItem.rightBottomLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, rightG)
						.sendToTarget();
			}
		});
		viewItem.rightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, rightG)
						.sendToTarget();
			}
		});
		// The image URL passes through Tool.checkUrl before parsing, as on the left.
		viewItem.rightImg.setImageURI(Uri.parse(Tool.checkUrl(rightG.getImgUrl())));
		return convertView;
	}

	@Override
	public String getItemKey(Goods data) {
		// Returns the goods id as a string for the base adapter's item key.
		return "" + data.getId();
	}

	@Override
	public String getDefaulePageFlag() {
		// A constant "1", independent of the loaded data.
		return "1";
	}

	@Override
	public String getPageFlag() {
		// Read from the current page list's pageCursor on each call.
		return getPageList().pageCursor;
	}

	/**
	 * Holds the views of both halves of a row, found once at inflation and reused through the row
	 * view's tag.
	 */
	class ViewItem {
		LinearLayout leftBottomLl;
		LinearLayout leftLy;
		RelativeLayout leftRl;
		SimpleDraweeView leftImg;
		ImageView leftTagImg;
		ImageView leftHornImg;
		TextView leftNameTx;
		LinearLayout leftFcoinLy;
		TextView leftFcoinTx;
		LinearLayout leftCoinLy;
		TextView leftCoinTx;

		LinearLayout rightBottomLl;
		LinearLayout rightLy;
		RelativeLayout rightRl;
		SimpleDraweeView rightImg;
		ImageView rightTagImg;
		ImageView rightHornImg;
		TextView rightNameTx;
		LinearLayout rightFcoinLy;
		TextView rightFcoinTx;
		LinearLayout rightCoinLy;
		TextView rightCoinTx;
	}	
}
