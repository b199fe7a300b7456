/*
 * Shows PayTag entries as rows with a coin amount, an optional limit note and a price button
 * prefixed with ¥. Tapping the price button posts message 33 with that row's PayTag to the
 * handler. The row itself has no listener and the adapter keeps no selection.
 * notifyDataSetChanged(Vector) swaps in a new list.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

/**
 * @Description 充值银币的列表显示适配器
 * 语音版
 */
public class RechargeVoiceAdapater extends BaseAdapter{
	private Context context;
	private Vector<PayTag> list;
	private Handler handler;
	public RechargeVoiceAdapater(Context context, Vector<PayTag> list, Handler handler) {
		// A null list becomes an empty Vector, so getCount returns 0.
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_finance_recharge_voice_radio_item, null);
			holder.mFcoinNumTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
			holder.mLimitTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_limit_tv);
			holder.mPriceBtn = (Button) convertView.findViewById(R.id.finance_recharge_voice_item_price_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final PayTag payTag = list.get(position);
		holder.mFcoinNumTv.setText(payTag.getText()+"银币");
		// The note is shown in parentheses only when the message is non-empty. Otherwise it is
		// hidden and cleared, so a recycled row shows no stale limit.
		if(!TextUtils.isEmpty(payTag.getMsg())) {
			holder.mLimitTv.setVisibility(View.VISIBLE);
			holder.mLimitTv.setText("(" + payTag.getMsg() + ")");
		} else {
			holder.mLimitTv.setVisibility(View.GONE);
			holder.mLimitTv.setText("");
		}
		
		holder.mPriceBtn.setText("¥" + payTag.getPrice());
		
		// The listener is replaced on every bind and captures the final payTag, so a recycled
		// button always posts the item it currently shows.
		holder.mPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, payTag).sendToTarget();
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged(Vector<PayTag> list) {
		// The given vector is used as is, with none of the constructor's null substitution.
		this.list = list;
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the three views of one row for recycling.
	 */
	private class Holder {
		public TextView mFcoinNumTv;
		public Button mPriceBtn;
		public TextView mLimitTv;
	}
}
