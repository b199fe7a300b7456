/*
 * Pages topic banners from a PageList, drawing each with the same layout, height ratio and
 * first-row gap rule as TopicListAdapter. Sizes come from the Activity's display and dip2px rather
 * than from the app's phone info. Taps reach the Handler as message 666 with the position and the
 * Topics item. Paging starts from the flag "1" and continues with the list's pageCursor, and items
 * are keyed by topic id.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class TopicsAdapter extends PageListAdapter<Topics> {
    /**
     * Kept here as well as passed to the base class; getCount and getView read this field.
     */
    private PageList<Topics> pageList;

    private Context context;
    private Handler handler;
    private int hight;
    private int marginTop;

    public TopicsAdapter(Context context, PageList<Topics> pageList,
                         Handler handler, String defaulePageFlag) {
        super(context, pageList, defaulePageFlag);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;

        int padding = dip2px(context,  16);
        // Casts the context to Activity, so it must be one; any other Context throws
        // ClassCastException here.
        int screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        hight = (screenW - padding) * 176 / 718;
        marginTop = dip2px(context, 8);
    }

    /**
     * Converts dp to px, rounding to the nearest pixel: 16 dp at density 3 gives (int) 48.5 = 48.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Data comes from pageList.getItem, while this adapter's own getItem returns only the
        // position.
        final Topics topics = pageList.getItem(position);
        ViewItem viewItem = null;
        if (convertView == null) {
            viewItem = new ViewItem();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yh_topics_item, null);
            viewItem.topics_ll = (LinearLayout) convertView.findViewById(R.id.dynamic_topics_ll);
            viewItem.top_img = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_img);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewItem.topics_ll.getLayoutParams();
        // Set on every bind, including the reset to 0, so a recycled first-row view does not keep
        // its gap elsewhere.
        if(position==0){
            params.topMargin = marginTop;
        }else{
            params.topMargin = 0;
        }
        viewItem.top_img.getLayoutParams().height = hight;
        viewItem.top_img.setImageURI(Uri.parse(Tool.checkUrl(topics.getTopic_img())));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(666, 0, position, topics).sendToTarget();
            }
        });

        return convertView;
    }

    private class ViewItem {
        private LinearLayout topics_ll;
        private SimpleDraweeView top_img;

    }

    @Override
    public String getPageFlag() {
        Logger.log("nextPageFlag", getPageList().pageCursor);
        // Appending "" turns a null cursor into the text "null" rather than a null flag.
        return getPageList().pageCursor + "";
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    @Override
    public String getItemKey(Topics context) {
        // The parameter is a Topics item despite its name; its topic id as text is the key.
        return context.getTopic_id() + "";
    }
}
