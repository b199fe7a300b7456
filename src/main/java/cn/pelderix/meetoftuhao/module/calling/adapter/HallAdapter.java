package cn.pelderix.meetoftuhao.module.calling.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.utils.Tool;

/**
 * 视频大厅主播列表
 */
public class HallAdapter extends BaseAdapter {

    /** 点击一位主播 */
    public interface ItemClickListener {
        void itemClick(int index, CallingData data);
    }

    private final Context mContext;
    private final List<CallingData> mData = new ArrayList<CallingData>();
    private ItemClickListener mListener;

    public HallAdapter(Context context) {
        this.mContext = context;
    }

    /** 用新的一页数据替换列表 */
    public void resetData(List<CallingData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemCliakListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CallingData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hall_item_layout, parent, false);
        }
        final CallingData data = getItem(position);
        SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.hall_item_img);
        img.setImageURI(Uri.parse(Tool.checkUrl(data.getImgUrl())));
        ((TextView) convertView.findViewById(R.id.hall_item_name_tx)).setText(data.getNickname());
        ((TextView) convertView.findViewById(R.id.hall_item_age_tx)).setText(data.getAge());
        ((TextView) convertView.findViewById(R.id.hall_item_price_tx)).setText(data.getPrice());
        ImageView sexImg = (ImageView) convertView.findViewById(R.id.hall_item_sex_img);
        int sexRes = data.getSexImgRes(true);
        sexImg.setVisibility(sexRes == 0 ? View.GONE : View.VISIBLE);
        if (sexRes != 0) {
            sexImg.setImageResource(sexRes);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(position, data);
                }
            }
        });
        return convertView;
    }
}
