/*
 * Shows a full-screen dialog listing four fixed time-of-day labels. Tapping one dismisses the
 * dialog and reports the label and a code to timeClickListener. The themed constructor inflates
 * yh_date_createdate_time, then init fills listTime and attaches MyAdapter. The one-argument
 * constructor leaves the list, the inflater and the adapter unset.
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
import java.util.List;

public class CreateDateTimeDialog extends Dialog {

    private Window window = null;

    private View view;
    private ListView listView;
    private LayoutInflater mInflater;

    private List<String> listTime;

    public onIssueDailogTimeClickListener timeClickListener;

    /**
     * Sets up no layout, list or adapter.
     */
    public CreateDateTimeDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public CreateDateTimeDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        mInflater = LayoutInflater.from(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.yh_date_createdate_time, null);
        setContentView(view);
        window = getWindow(); // 得到对话框
        window.setLayout(-1, -1);//设置宽高
        init();
    }

    public onIssueDailogTimeClickListener getTypeClickListener() {
        return timeClickListener;
    }

    void init() {
        listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);
        // The order here sets the codes sent in getView, because each code is the position minus
        // one.
        listTime = new ArrayList<String>();
        listTime.add("时间随意");
        listTime.add("上午");
        listTime.add("下午");
        listTime.add("晚上");
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    public void setTypeClickListener(onIssueDailogTimeClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public interface onIssueDailogTimeClickListener {
        public void onDailogType(String type, Integer id);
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
            // Rows are inflated only when none is recycled. The holder stored in the tag avoids
            // repeated findViewById calls.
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
            // Only the first row, 时间随意, hides the top text.
            if (position == 0) {
                view.top_tx.setVisibility(View.GONE);
            } else {
                view.top_tx.setVisibility(View.VISIBLE);
            }
            // Rebound on every getView, so the captured position always matches the row shown.
            view.timeLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateDateTimeDialog.this.dismiss();
                    // Sends position minus one, so 时间随意 reports -1, 上午 0, 下午 1 and 晚上 2.
                    // timeClickListener must be set before any tap.
                    timeClickListener.onDailogType(listTime.get(position), position - 1);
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
