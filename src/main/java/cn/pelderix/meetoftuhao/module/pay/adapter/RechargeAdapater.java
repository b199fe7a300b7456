/*
 * Shows PayTag amounts as a single-choice list. Tapping a row stores its position in single and
 * redraws the list. The selected row gets the pressed background and, each time it is bound, posts
 * message 31 with its PayTag to the handler. An icon appears only for entries whose message is
 * non-empty. notifyDataSetChanged(Vector) swaps in a new list and keeps the selected index.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

// 充值视图的适配器类
public class RechargeAdapater extends BaseAdapter{
	/**
	 * Position of the selected row, or -1 for none. It is written by row taps and by setSingle.
	 */
	public int single = -1;
	private Context context;
	private Vector<PayTag> list;	
	private Handler handler;
	
	public RechargeAdapater(Context context, Vector<PayTag> list, Handler handler) {
		// A null list becomes an empty Vector, so getCount returns 0 rather than failing.
		this.list = null==list?new Vector<PayTag>():list;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSingle() {
		return single;
	}

	public void setSingle(int single) {
		this.single = single;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_pay_finance_recharge_radio_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.finance_recharge_item_text);
			holder.img = (ImageView) convertView.findViewById(R.id.finance_recharge_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final PayTag payType = list.get(position);
		holder.img.setVisibility(TextUtils.isEmpty(payType.getMsg())?View.GONE:View.VISIBLE);
		holder.tv.setText(payType.getText()+"银币");
		
		// The listener is rebuilt on every bind and captures the final position, so a recycled row
		// reports the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				single = position;
				notifyDataSetChanged();
			}
		});
		
		if (position == single) {
			holder.tv.setBackgroundResource(R.drawable.btn_financial_top_up_mdou_bg_pressed);
			// Posted each time the selected row is bound, so any redraw of that row, such as after
			// a tap or a scroll back, sends message 31 again for the same item.
			handler.obtainMessage(31, payType).sendToTarget();
		} else {
			holder.tv.setBackgroundResource(R.drawable.btn_financial_top_up_mdou_bg_normal);
		}
		
		return convertView;
	}

	public void notifyDataSetChanged(Vector<PayTag> list) {
		// Unlike the constructor, this method does not replace a null list. single is kept, so the
		// same position stays selected in the new list.
		this.list = list;
		super.notifyDataSetChanged();
	}

	private class Holder {
		TextView tv;
		ImageView img;
	}
}
