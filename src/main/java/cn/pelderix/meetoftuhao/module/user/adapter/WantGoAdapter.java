/*
 * Shows WantGo entries as banner rows, each with a background image, a title and a city label.
 * Every row is sized to the screen width minus 20dp at a 710:300 aspect, and only the first row
 * gets a 10dp top margin. Tapping a row sends message 111 with the row position in arg2.
 * notifyDataSetChanged(Vector) swaps the backing vector and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {

    /**
     * The constructor replaces a null argument with an empty vector.
     */
    private Vector<WantGo> list;
    private Context context;
    private Handler handler;
    private int hight;
    private PhoneInfo info;
    private int marginTop;

    public WantGoAdapter(Context context, Vector<WantGo> list, Handler handler) {
        if (list == null)
            this.list = new Vector<>();
        else
            this.list = list;
        this.context = context;
        this.handler = handler;
        info = MyApplication.phoneInfo;
        // Multiplying before dividing keeps integer precision: screenW 1080 and getDensityInt(20)
        // = 60 give 1020 * 300 / 710 = 430.
        hight = (info.screenW - info.getDensityInt(20)) * 300 / 710;
        // This top margin is applied only to position 0.
        marginTop = info.getDensityInt(10);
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
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.want_go_item, null);
            itemView.item_rl = (RelativeLayout) convertView.findViewById(R.id.wantgo_item_rl);
            itemView.bgImg = (SimpleDraweeView) convertView.findViewById(R.id.wantgo_bg_img);
            itemView.max_tx = (TextView) convertView.findViewById(R.id.wantgo_max_tx);
            itemView.min_tx = (TextView) convertView.findViewById(R.id.wantgo_min_tx);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        WantGo wantGo = new WantGo();
        wantGo = list.get(position);
        // Fresh layout params are made on every call, so a recycled view that was once row 0 loses
        // its top margin. The row height is hight and the width wraps its content.
        LinearLayout.LayoutParams re = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, hight);
        if (0 == position)
            re.topMargin = marginTop;

        itemView.item_rl.setLayoutParams(re);
        itemView.bgImg.setImageURI(Uri.parse(Tool.checkUrl(wantGo.getImg_url())));
        itemView.max_tx.setText(wantGo.getTheme_title());
        // Both "附近" and "全国" are shown as "附近", and any other city value is shown unchanged.
        final String tag = TextUtils.equals(wantGo.getCity(), "附近") || TextUtils.equals(wantGo.getCity(), "全国") ?
                "附近" : wantGo.getCity();
        itemView.min_tx.setText(tag);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message carries what 111, arg1 0 and arg2 as the captured row position, with
                // no obj.
                handler.obtainMessage(111, 0, position).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, cached in the convertView tag.
     */
    private class ItemView {
        public RelativeLayout item_rl;
        public TextView max_tx;
        public SimpleDraweeView bgImg;
        public TextView min_tx;
    }

    public void notifyDataSetChanged(Vector<WantGo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
