/*
 * Builds the rows of a VIP purchase list, one per VipTag, showing its texts, a price and a set of
 * labels. When a cash coupon is set, setCashCoupon refreshes the list so every price is reduced by
 * the coupon value (never below zero) and a coupon badge appears. The labels depend on the tag's
 * return_phone_bill flag, its tips strings and its type. For type 1 without tips, the summary text
 * is replaced by a count taken from the hour of day. A click on a row sends message 123 with the
 * row position to the supplied Handler.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.Tool;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * vip标签适配器
 */
public class VipTagAdapter extends BaseAdapter {
    private Context mContext;
    private List<VipTag> list;
    private Handler handler;
    /**
     * Null means no coupon: full prices are shown and the coupon badge is hidden.
     */
    private UserCashCoupon cashCoupon;

    public VipTagAdapter(Context mContext, List<VipTag> list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
    }

    /**
     * 获取随机数量
     *
     * @return
     */
    private String getRandomBalance() {
        // 默认开通50，定时削减
        long balance = 0;
        // The count drops in step with the hour: round(50 * (24 - hour) / 24). Hour 0 gives 50,
        // hour 12 gives 25, and hour 21 gives round(6.25) = 6. Hour 23 gives round(2.08) = 2,
        // which the floor raises to 5, so the result is always between 5 and 50.
        double balanceLimit = 50;
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        balance = Math.round(balanceLimit * (24 - nowHour) / 24);
        if (balance < 5) {
            balance = 5;
        }

        return "" + balance;
    }

    public UserCashCoupon getCashCoupon() {
        return cashCoupon;
    }

    /**
     * The refresh is needed because every row reads the coupon in getView; without it, rows
     * already shown would keep the old prices and badge.
     */
    public void setCashCoupon(UserCashCoupon cashCoupon) {
        this.cashCoupon = cashCoupon;
        this.notifyDataSetChanged();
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewItem item;
        if (view == null) {
            item = new ViewItem();
            view = LayoutInflater.from(mContext).inflate(R.layout.vip_tag_item, null);
            item.univalent_tx = (TextView) view.findViewById(R.id.vip_tag_item_univalent_tx);
            item.buy_btn = (Button) view.findViewById(R.id.vip_tag_item_buy_btn);
            item.typeDescTx = (TextView) view.findViewById(R.id.vip_tag_item_vip_type_desc);
            item.activitySummaryDescTx = (TextView) view.findViewById(R.id.vip_tag_item_vip_desc);
            item.labelOneImg = (ImageView) view.findViewById(R.id.vip_tag_item_label_one_img);
            item.labelTwoImg = (ImageView) view.findViewById(R.id.vip_tag_item_label_two_img);
            item.labelThreeTv = (TextView) view.findViewById(R.id.vip_tag_item_label_three_tv);
            item.labelYouhuiImg = (ImageView) view.findViewById(R.id.vip_tag_item_label_youhui_img);
            item.buy_tx = (TextView) view.findViewById(R.id.vip_tag_item_buy_tx);
            view.setTag(item);
        } else {
            item = (ViewItem) view.getTag();
        }
        VipTag tag = list.get(position);
        item.typeDescTx.setText(tag.getText());
        item.activitySummaryDescTx.setText(tag.getVipSummaryDesc());
        item.univalent_tx.setText(tag.getText2());
        // The "###" pattern prints no fraction digits, so a price of 30 with a coupon of 10 shows
        // as "¥20".
        DecimalFormat df = new DecimalFormat("###");
        if (cashCoupon != null) {
            double tmpPrice = tag.getPrice_rmb() - cashCoupon.getCouponValue();
            // Written as !(x > 0) so that zero, negative results and NaN all become 0. For
            // example, a price of 30 with a coupon of 50 shows "¥0".
            if (!(tmpPrice > 0)) {
                tmpPrice = 0;
            }
            item.buy_btn.setText("¥" + df.format(tmpPrice));
        } else {
            item.buy_btn.setText("¥" + df.format(tag.getPrice_rmb()));
        }
        // 添加标签
        if (tag.getReturn_phone_bill() == 0) {
            // 隐藏所有
            item.labelOneImg.setVisibility(View.GONE);
            item.labelTwoImg.setVisibility(View.GONE);
            item.labelThreeTv.setVisibility(View.GONE);
            item.buy_tx.setVisibility(View.GONE);
        } else {
            item.buy_tx.setVisibility(View.VISIBLE);
            // When tips2 is empty, a fixed gift text is shown instead.
            if (!TextUtils.isEmpty(tag.getReturn_phone_bill_tips2())) {
                item.buy_tx.setText(tag.getReturn_phone_bill_tips2());
            } else {
                item.buy_tx.setText("送100话费");
            }
            // A non-empty tips string shows a text label in place of both image labels.
            if (!TextUtils.isEmpty(tag.getReturn_phone_bill_tips())) {
                item.labelOneImg.setVisibility(View.GONE);
                item.labelTwoImg.setVisibility(View.GONE);
                item.labelThreeTv.setVisibility(View.VISIBLE);
                item.labelThreeTv.setText(tag.getReturn_phone_bill_tips());
            } else {
                item.labelTwoImg.setVisibility(View.VISIBLE);
                item.labelThreeTv.setVisibility(View.GONE);
                // Type 1 shows both image labels and replaces the summary set above with the
                // hour-based count. Type 3 swaps the second image for the calculate label. Any
                // other type shows only the second label.
                if (tag.getType() == 1) {
                    item.labelOneImg.setVisibility(View.VISIBLE);
                    item.labelOneImg.setImageResource(R.drawable.vip_label_1);
                    item.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                    // 随机数量
                    item.activitySummaryDescTx.setText(Tool.formatPlaceHolder(mContext, new String[]{getRandomBalance()}, R.string.buy_vip_random_num));
                } else if (tag.getType() == 3) {
                    item.labelOneImg.setVisibility(View.GONE);
                    item.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
                } else {
                    item.labelOneImg.setVisibility(View.GONE);
                    item.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }
            }

        }
        // 优惠券
        if (cashCoupon != null) {
            item.labelYouhuiImg.setVisibility(View.VISIBLE);
        } else {
            item.labelYouhuiImg.setVisibility(View.GONE);
        }

        // The listener is set on every bind so that a recycled row reports its current position.
        // The message carries what = 123, and obj holds the position as an Integer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123, position).sendToTarget();
            }
        });
        return view;

    }

    /**
     * Holder for one purchase row's views, kept in the row's tag.
     */
    class ViewItem {
        private Button buy_btn;
        private TextView univalent_tx, typeDescTx, activitySummaryDescTx;
        private ImageView labelOneImg;
        private ImageView labelTwoImg;
        private TextView labelThreeTv;
        private ImageView labelYouhuiImg;
        private TextView buy_tx;
    }
}
