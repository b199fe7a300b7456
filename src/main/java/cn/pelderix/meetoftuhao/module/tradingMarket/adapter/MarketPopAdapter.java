/*
 * Adapts a list of title strings to rows of a popup list, one TextView per row, and reports a
 * tapped row to the caller's Handler as a message with what 443 and the row position in arg1.
 */
package cn.pelderix.meetoftuhao.module.tradingMarket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class MarketPopAdapter extends BaseAdapter
{
    private Context context;
    private Handler handler;
    private ArrayList<String> titles;

    public MarketPopAdapter()
    {
    }

    public MarketPopAdapter(Context context, Handler handler, List<String> list)
    {
        this.context = context;
        this.handler = handler;
        // The raw cast needs the caller's list to be an ArrayList at run time, otherwise it throws
        // ClassCastException; the reference is kept, so later edits by the caller show after
        // notifyDataSetChanged.
        this.titles = (ArrayList) list;
    }

    public int getCount()
    {
        return this.titles.size();
    }

    public Object getItem(int position)
    {
        return this.titles.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemView item;
        if (convertView == null)
        {
            item = new ItemView();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item, null);
            item.tagTx = (TextView) convertView.findViewById(R.id.yh_market_main_pop_item_tx);
            // The holder is stored in the tag so a recycled row skips inflation and findViewById.
            convertView.setTag(item);
        } else
        {
            item = (ItemView) convertView.getTag();
        }
        item.tagTx.setText(this.titles.get(position));
        // A fresh listener is set on every bind because a recycled row may now show a different
        // position.
        convertView.setOnClickListener(new MyListener(position));
        return convertView;
    }

    class ItemView
    {
        public TextView tagTx;

        ItemView()
        {
        }
    }

    class MyListener implements View.OnClickListener
    {
        private int position;

        public MyListener(int position)
        {
            this.position = position;
        }

        public void onClick(View v)
        {
            MarketPopAdapter.this.handler.obtainMessage(443, this.position, 0).sendToTarget();
            Logger.log("position", "" + this.position);
        }
    }
}
