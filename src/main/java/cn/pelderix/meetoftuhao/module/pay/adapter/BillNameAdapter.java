/*
 * Feeds a list or grid with rows that show a bracketed user name and a content line from
 * PhoneBillName entries, and repeats those entries without end. getCount reports Integer.MAX_VALUE
 * for a non-empty list, and getView folds each virtual position back into the list by remainder,
 * so the rows cycle through the entries. Rows are recycled through a ViewItem holder stored as the
 * view tag.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

public class BillNameAdapter extends BaseAdapter{
	private Handler handler;
	private Context mContext;
	private List<PhoneBillName> list;
	public BillNameAdapter(Context mContext, List<PhoneBillName> list, Handler handler){
		this.handler = handler;
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		//解决listview/gridview 无限滚动问题
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		// The holder is attached as the tag only when a row is first inflated, so a recycled row
		// gets its TextViews back without another findViewById.
		if (convertView == null) {
			item = new ViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_name_item,null);
			item.name_tx = (TextView) convertView.findViewById(R.id.bill_name_item_name_tx);
			item.content_tx = (TextView) convertView.findViewById(R.id.bill_name_item_content_tx);
			convertView.setTag(item);
		} else {
			item = (ViewItem) convertView.getTag();
		}
		// map the virtual position back into the list for infinite scrolling
		int justPosition = position % list.size(); 
		// With three entries, position 7 gives 7 % 3 = 1, the second entry. An empty list never
		// reaches this division, because getCount then reports zero rows.
		PhoneBillName bName = list.get(justPosition);
		item.name_tx.setText("["+bName.getUsername()+"]");
		item.content_tx.setText(bName.getContent());
		return convertView;
	}
	/**
	 * Caches the two TextViews of one row layout for reuse.
	 */
	class ViewItem{
		private TextView name_tx;
		private TextView content_tx;
	}
}
