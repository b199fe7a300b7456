/*
 * Lists question options as tappable text rows and forwards a tap to a handler. getView builds or
 * reuses a ViewHolder holding one TextView and shows the option title. It then sets a click
 * listener that posts a message with what 10 and the tapped QuestionOption. That listener is
 * wrapped in ThrottledClickListener.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import frame.click.ThrottledClickListener;

import java.util.List;

public class MsgOptionAdapter extends BaseAdapter {

    private List<QuestionOption> options;//数据源
    private Context context;
    private Handler handler;

    public MsgOptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.options = options;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are the option's own id, not its position.
        return options.get(arg0).getOptionId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the inflater does not apply the root layout
            // parameters of the item layout.
            view = inflater.inflate(R.layout.jm_conversation_option_item, null);
            holder.optionTx = (TextView) view.findViewById(R.id.jm_conversation_option_item_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final QuestionOption option = options.get(i);
        holder.optionTx.setText(option.getTitle());
        // The listener is replaced on every bind so the captured option matches the row now shown.
        // The real listener and the value 1500 are both handed to ThrottledClickListener.
        holder.optionTx.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(10, option).sendToTarget();
            }
        }, 1500));
        return view;
    }

    static class ViewHolder {
        TextView optionTx;
    }
}
