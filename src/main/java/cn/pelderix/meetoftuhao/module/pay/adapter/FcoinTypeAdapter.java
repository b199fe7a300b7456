/*
 * Lists recharge packages from PayTag entries as rows. Each row shows the amount with a 银币 suffix,
 * the price in 元, and an optional note in full-width parentheses. Exactly one row index, checkP,
 * is drawn with the pressed background. notifyDataSetChanged(int) sets that index and redraws the
 * list.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

/**
 * @Description 快速充值中充值类型列表显示的适配器类
 */
public class FcoinTypeAdapter extends BaseAdapter{
	private Context mContext;
	private List<PayTag> list;
	/**
	 * Starts at 0, so the first row is highlighted until notifyDataSetChanged(int) is called. An
	 * index outside the list highlights no row.
	 */
	private int checkP;

	public FcoinTypeAdapter(Context mContext, List<PayTag> list) {
		super();
		this.mContext = mContext;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not consulted, so each bind
		// builds a fresh view.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);

		holder.typeTv = (TextView) view.findViewById(R.id.quick_pay_fcoin_type_tv);
		holder.priceTv = (TextView) view.findViewById(R.id.quick_pay_fcoin_price_tv);
		holder.discountTv = (TextView) view.findViewById(R.id.quick_pay_fcoin_discount_tv);

		view.setTag(holder);
		
		PayTag payTag = list.get(position);
		holder.typeTv.setText(payTag.getText() + "银币");
		holder.priceTv.setText(payTag.getPrice() + "元");
		// An empty message clears the note text, leaving no empty parentheses.
		if(!TextUtils.isEmpty(payTag.getMsg())) {
			holder.discountTv.setText("（" + payTag.getMsg() + "）");
		} else {
			holder.discountTv.setText("");
		}
		
		if(checkP == position) {
			view.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
		} else {
			view.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
		}
		return view;
	}
	
	class ViewHolder {
		private TextView typeTv;
		private TextView priceTv;
		private TextView discountTv;
	}
	
	public void notifyDataSetChanged(int checkP) {
		// The index is set before the redraw so getView sees the new highlight.
		this.checkP = checkP;
		super.notifyDataSetChanged();
	}
}
