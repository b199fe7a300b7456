/*
 * Shows a full-screen dialog that lists the strings given by the caller. Tapping a row dismisses
 * the dialog and reports the row's text and position to dateClickListener. The constructor stores
 * the list and inflates the layout, then init attaches MyAdapter. MyAdapter reads listTime on
 * every bind, and its click handler calls the listener directly, so the listener has to be set
 * before the user taps.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;

public class CreateDateDialog extends Dialog {

    private Window window = null;

    private View view;
    private ListView listView;

    private LayoutInflater mInflater;

    /**
     * Kept by reference, not copied. getCount, getItem and getView all read it directly.
     */
    private ArrayList<String> listTime;

    public onIssueDailogDateClickListener dateClickListener;

    public CreateDateDialog(Context context, int theme, ArrayList<String> time) {
        super(context, theme);
        this.listTime = time;
        setCanceledOnTouchOutside(false);
        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_createdate_date, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        window.setLayout(-1, -1);//设置宽高
        init();
    }

    public onIssueDailogDateClickListener getTypeClickListener() {
        return dateClickListener;
    }

    void init() {
        // Dialog.findViewById works here only because setContentView has already run in the
        // constructor.
        listView = (ListView) findViewById(R.id.date_createdate_date_listview);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    public void setDateClickListener(onIssueDailogDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface onIssueDailogDateClickListener {
        public void onDailogType(String type,Integer id);
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listTime.size();
        }

        @Override
        public Object getItem(int position) {
            return listTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView view = null;
            // A new row is inflated only when there is no view to recycle. Recycled rows reuse the
            // holder kept in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.yh_date_createdate_time_item, null);
                view = new HolderView();
                view.timeTx = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
                view.timeLy = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
                view.top_tx = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
                convertView.setTag(view);
            } else {
                view = (HolderView) convertView.getTag();
            }
            view.timeTx.setText(listTime.get(position));
            // The top text is hidden on row 0 only, and every later row shows it.
            if (position == 0) {
                view.top_tx.setVisibility(View.GONE);
            } else {
                view.top_tx.setVisibility(View.VISIBLE);
            }
            // The listener is set again on each bind, so a recycled row reports its current
            // position and not the one it first had.
            view.timeLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateDateDialog.this.dismiss();
                    // Reports the zero-based position as the id, so the third row sends 2.
                    dateClickListener.onDailogType(listTime.get(position),position);
                }
            });
            return convertView;
        }
        public class HolderView {
            public LinearLayout timeLy;
            public TextView timeTx;
            public TextView top_tx;
        }
    }

}
