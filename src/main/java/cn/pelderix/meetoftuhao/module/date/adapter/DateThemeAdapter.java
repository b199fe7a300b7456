/*
 * Binds a paged list of date themes to banner rows in a list view. The constructor fixes one row
 * height from the screen width. getView fills each recycled row with the theme's image,
 * participant count and new/hot badges, and a tap on a row posts the theme to the supplied
 * Handler. getItemKey, getPageFlag and getDefaulePageFlag give PageListAdapter the theme id, the
 * list's current cursor and the starting flag "1".
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 约会主题适配器
 *
 */
public class DateThemeAdapter extends PageListAdapter<DateTheme> {

    private PageList<DateTheme> pageList;
    private Context context;
    /**
     * Row height in pixels, set once in the constructor so every row keeps a 710:300
     * width-to-height ratio.
     */
    private int hight;
    /**
     * Top gap in pixels, applied to the first row only.
     */
    private int marginTop;
    private Handler handler;

    public DateThemeAdapter(Context context, PageList<DateTheme> pageList, Handler handler, String lastname) {
        super(context, pageList, lastname);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;
        int temp = dip2px(context,20);
        // The cast means the adapter must be built with an Activity. Example at density 3 on a
        // display 1080 pixels wide: temp is 60, w is 1020 and hight is 1020*300/710 = 430 after
        // integer division.
        int w = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - temp);
        hight = w * 300/710;
        marginTop = dip2px(context,10);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds rather than truncates: 20dp at density 1.5 gives
        // 30.5, stored as 30; 10dp at 2.75 gives 28.0, stored as 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the theme; getView reads the theme from pageList
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItemKey(DateTheme object) {
        // Appending "" turns the numeric theme id into the item's key, so two themes with the same
        // id share a key.
        return object.getTheme_id() + "";
    }

    @Override
    public String getPageFlag() {
        return this.getPageList().pageCursor;
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemHH = null;
        final DateTheme dateTheme=pageList.getItem(position);
        if (convertView == null) {
            itemHH = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, null);
            itemHH.item_rl = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
            itemHH.bgImg = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
            itemHH.maxTx = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
            itemHH.newImg = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
            itemHH.hotImg = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
            itemHH.minTx = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
            convertView.setTag(itemHH);
        } else {
            itemHH = (ItemView) convertView.getTag();
        }
        // A new LayoutParams is built on every bind, so a recycled view that once held position 0
        // loses its top margin when it shows any other position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,hight);
        if(position == 0) {
            params.setMargins(0,marginTop,0,0);
        }
        itemHH.item_rl.setLayoutParams(params);

        itemHH.bgImg.setImageURI(Uri.parse(Tool.checkUrl(dateTheme.getImg_url())));
        // The large caption is hidden on every row, so minTx is the only visible text.
        itemHH.maxTx.setVisibility(View.GONE);
        itemHH.minTx.setText("发布相亲人数 "+dateTheme.getHot_num());
        // Both badges are set on every bind, so a recycled row never keeps a badge from the theme
        // it showed before.
        itemHH.newImg.setVisibility(dateTheme.getIs_new()?View.VISIBLE:View.GONE);
        itemHH.hotImg.setVisibility(dateTheme.getIs_hot()?View.VISIBLE:View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message what is 666, arg1 is 0, arg2 is the row position and obj is the bound
                // DateTheme.
                handler.obtainMessage(666, 0, position, dateTheme).sendToTarget();
            }
        });
        return convertView;
    }



    class ItemView {
        public RelativeLayout item_rl;
        public SimpleDraweeView bgImg;
        public ImageView newImg;
        public ImageView hotImg;
        public TextView minTx;
        public TextView maxTx;
    }
}
