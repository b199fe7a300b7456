/*
 * Builds the rows of a VIP privileges list, each with an icon, a title and a stack of text lines
 * made from the entry's content strings. getView reuses inflated rows through a ViewItem kept in
 * the view's tag, empties the row's content container, then calls star to add one TextView per
 * string. In each string, star colours red the text between the first full-width opening bracket
 * and the first full-width closing bracket. Only the last row in the list shows its bottom
 * divider.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * VIP特权
 */
public class VipPrivilegesAdapter extends BaseAdapter {
    private Handler handler;
    private Context mContext;
    private List<Privileges> list;

    public VipPrivilegesAdapter(Context mContext, List<Privileges> list, Handler handler) {
        this.handler = handler;
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * vip特权内容
     *
     * @param list
     * @param content_ll
     */
    private void star(List<String> list, ViewGroup content_ll) {
        // Each string becomes a new TextView, so the caller must clear the container first. For
        // "每天（3）次" the span runs from just after "（" to just before "）", so only "3" turns red. If
        // either bracket is absent, the line keeps the plain grey colour.
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            SpannableString sText = new SpannableString(text);
            int startIndex = text.indexOf("（");
            int endIndex = text.indexOf("）");
            if (startIndex != -1 && endIndex != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                sText.setSpan(span, startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView text_tx = new TextView(mContext);
            text_tx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text_tx.setTextColor(Color.parseColor("#a7a6a8"));
            text_tx.setTextSize(13f);
            text_tx.setText(sText);
            content_ll.addView(text_tx);
            // The last line gets a 28 bottom margin and the others 10, so the gap below the block
            // is larger than the gaps between lines.
            if (i == list.size() - 1) {
                Tool.setViewMargins(text_tx, 0, 0, 0, 28);
            } else {
                Tool.setViewMargins(text_tx, 0, 0, 0, 10);
            }
        }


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
    public View getView(int position, View view, ViewGroup parent) {
        ViewItem item;
        // A null view means a fresh row: inflate it and cache its child views in a ViewItem.
        // Otherwise the holder stored in the tag is reused and no lookups are needed.
        if (view == null) {
            item = new ViewItem();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.vip_privileges_item, null);
            item.title_tx = (TextView) view.findViewById(R.id.vip_privileges_title_tx);
            item.icon_img = (SimpleDraweeView) view.findViewById(R.id.vip_privileges_icon_img);
            item.content_ll = (LinearLayout) view.findViewById(R.id.vip_privileges_content_ll);
            item.bottom_line = view.findViewById(R.id.vip_privileges_bottom_line);
            view.setTag(item);
        } else {
            item = (ViewItem) view.getTag();
        }
        Privileges privileges = list.get(position);
        // The image address is passed through Tool.checkUrl before being parsed into a Uri for the
        // drawee view.
        item.icon_img.setImageURI(Uri.parse(Tool.checkUrl(privileges.getImg())));
        item.title_tx.setText(privileges.getTitle());
        // 复用的视图先清掉旧的内容行
        item.content_ll.removeAllViews();
        star(privileges.getContent(), item.content_ll);
        // The divider shows only on the last position. With 3 items, positions 0 and 1 hide it (3
        // > 1, 3 > 2) and position 2 shows it (3 > 3 is false).
        if (list.size() > position + 1) {
            item.bottom_line.setVisibility(View.GONE);
        } else {
            item.bottom_line.setVisibility(View.VISIBLE);
        }
        return view;

    }

    /**
     * Holder for one row's child views, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewItem {
        private TextView title_tx;
        private SimpleDraweeView icon_img;
        private LinearLayout content_ll;
        private View bottom_line;
    }
}
