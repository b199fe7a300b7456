/*
 * Shows presents with image, name and fcoin price, and keeps the selection as a flag on each
 * Present object. getView fills a new or recycled ViewHolder and sets the row view's selected
 * state from present.isSelect(), so the highlight comes from that state. setSelect sets the flag
 * on one index and clears it on all others, and getSelect scans for the first flagged present.
 * setSelect does not redraw, so the list must be refreshed for the change to show.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentAdapter extends BaseAdapter {

    private Context context;
    private List<Present> arrayList;
    private Handler handler;

    public PresentAdapter(Context context, Handler handler, List<Present> arrays) {
        this.context = context;
        this.handler = handler;
        arrayList = arrays;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Present getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell presents apart.
        return 0;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the adapter.
     */
    public List<Present> getDatas() {
        return arrayList;
    }

    /**
     * Returns the first flagged present in list order. Returns null when none is flagged or the
     * list is empty.
     */
    public Present getSelect() {
        for (Present present : arrayList) {
            if (present.isSelect()) {
                return present;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // v is assigned on both branches, so the method returns either the new view or the
        // recycled one.
        View v = null;

        if (null == convertView) {
            vh = new ViewHolder();
            LayoutInflater localLayoutInflater = LayoutInflater.from(parent.getContext());
            v = localLayoutInflater.inflate(R.layout.jm_conversation_present_item, null);
            vh.img = (SimpleDraweeView) v.findViewById(R.id.jm_conversation_present_item_img);
            vh.nameTv = (TextView) v.findViewById(R.id.jm_conversation_present_item_name_tv);
            vh.coinTv = (TextView) v.findViewById(R.id.jm_conversation_present_item_coin_tv);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        Present present = getItem(position);
        vh.img.setImageURI(Uri.parse(Tool.checkUrl(present.getImgUrl())));
        vh.nameTv.setText(present.getName());
        // Only the fcoin price is shown, with 银币 appended to the Tool.doubleTrans output.
        String coin = Tool.doubleTrans(present.getfCoin()) + "银币";
        vh.coinTv.setText(coin);
        // Setting the state on every bind also clears it on a recycled view that last showed a
        // selected present.
        v.setSelected(present.isSelect());
        return v;
    }

    /**
     * An out-of-range position, such as -1, leaves every present unselected. For example,
     * setSelect(2) on four presents flags only index 2.
     */
    public void setSelect(int position) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (position == i) {
                getItem(i).setSelect(true);
            } else {
                getItem(i).setSelect(false);
            }
        }
    }

    class ViewHolder {
        SimpleDraweeView img; // 礼物的头像
        TextView nameTv; //礼物的名称
        TextView coinTv; //礼物所需的币
    }
}
