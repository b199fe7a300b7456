/*
 * Feeds a row of gift items (Goods) to a list view, each cell a third of the screen wide, with one
 * cell highlighted as selected. getView builds or reuses a ViewHolder and shows a name, a price
 * and an image. It draws the selection box only on the cell whose position equals mSelect. A click
 * moves the selection, which redraws the list, then posts a message with what 12 and the clicked
 * Goods to the handler given at construction. The whole list can be swapped through
 * notifyDataSetChanged(ArrayList).
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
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

public class MsgGiftHLAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private List<Goods> commodities;//数据源
    /**
     * Starts at 0, so the first gift is highlighted before any click. Replacing the list does not
     * reset it.
     */
    private int mSelect = 0;   //选中项
    private int itemW;

    public MsgGiftHLAdapter(Context context, Handler handler, ArrayList<Goods> commodities) {
        this.commodities = commodities;
        this.handler = handler;
        // Set once from the stored screen width with integer division, e.g. 1080 / 3 = 360 pixels.
        // A later screen change does not update it.
        this.itemW = MyApplication.phoneInfo.screenW / 3;
        Logger.log("xxx", "初始化Item宽度    " + itemW);
    }

    // 选择某个item
    private void changeSelected(int positon) {
        // Clicking the already selected cell skips the redraw, but the click handler still posts
        // its message.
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
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return commodities.get(arg0).getId();
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.jm_conversation_gifts_item, null);
            holder.itemRl = (RelativeLayout) view.findViewById(R.id.conversation_gifts_item_rl);
            // The width is forced in code on each newly inflated cell, overriding the item
            // layout's own width. Recycled cells keep it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemW, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemRl.setLayoutParams(layoutParams);
            holder.commodityImg = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.commodityNameTx = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.commodityNumTx = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Goods gift = commodities.get(pos);

        String name = gift.getName();
        String price;
        // A nonzero coin price wins. Only when it is 0 is the fcoin price shown with the 银币 unit,
        // e.g. priceCoin 0 and priceFcoin 50 gives Tool.doubleTrans(50) followed by 银币.
        if (gift.getPriceCoin() != 0) {
            String unit = "金币";
            price = Tool.doubleTrans(gift.getPriceCoin());
            price += unit;
        } else {
            String unit = "银币";
            price = Tool.doubleTrans(gift.getPriceFcoin());
            price += unit;
        }
        holder.commodityNameTx.setText(name);
        holder.commodityNumTx.setText(price);
        if (mSelect == pos) {
            holder.itemRl.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            // Background 0 clears the box. This is needed because a recycled view may still carry
            // the highlight from another position.
            holder.itemRl.setBackgroundResource(0);
        }
        holder.commodityImg.setImageURI(Uri.parse(Tool.checkUrl(gift.getImgUrl())));
        // A new listener is set on every bind, so the captured pos and gift match the data now
        // shown in a recycled view.
        holder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelected(pos);
                // changeSelected runs first, so the highlight updates at once, while the message
                // is handled later on the handler's looper.
                handler.obtainMessage(12, gift).sendToTarget();
            }
        });
        return view;
    }

    static class ViewHolder {
        RelativeLayout itemRl;
        SimpleDraweeView commodityImg;
        TextView commodityNameTx;
        TextView commodityNumTx;

    }

    /**
     * Stores the given list reference and redraws. mSelect keeps its old index, so nothing is
     * highlighted if the new list is shorter.
     */
    public void notifyDataSetChanged(ArrayList<Goods> commodities) {
        this.commodities = commodities;
        this.notifyDataSetChanged();
    }
}
