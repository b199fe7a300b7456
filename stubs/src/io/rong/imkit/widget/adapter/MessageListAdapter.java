// Stands in for RongCloud IM (IMKit): the message list of a conversation. Each row holds the sender's
// portrait and the view of the provider registered for the content type; taps go to the app's
// ConversationBehaviorListener first, then to the provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = newView(context, position, parent);
        bindView(row, position, messages.get(position));
        return row;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final LinearLayout row = (LinearLayout) v;
        row.removeAllViews();
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        final View item = provider.newView(row.getContext(), row);
        provider.bindView(item, position, data);
        final Message message = data.getMessage();
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        row.setGravity(sent ? Gravity.END : Gravity.START);
        final UserInfo known = RongIM.getInstance().getUserInfo(data.getSenderUserId());
        final UserInfo user = known != null ? known : new UserInfo(data.getSenderUserId(), null, null);
        int size = (int) (40 * row.getResources().getDisplayMetrics().density);
        AsyncImageView portrait = new AsyncImageView(row.getContext());
        portrait.setResource(user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), 0);
        portrait.setOnClickListener(view -> {
            RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
            if (l != null) l.onUserPortraitClick(view.getContext(), message.getConversationType(), user);
        });
        portrait.setOnLongClickListener(view -> {
            RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
            return l != null && l.onUserPortraitLongClick(view.getContext(), message.getConversationType(), user);
        });
        item.setOnClickListener(view -> {
            RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
            if (l == null || !l.onMessageClick(view.getContext(), view, message)) provider.onItemClick(view, position, data.getContent(), data);
        });
        item.setOnLongClickListener(view -> {
            RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
            return l != null && l.onMessageLongClick(view.getContext(), view, message);
        });
        if (!sent) row.addView(portrait, new LinearLayout.LayoutParams(size, size));
        row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (sent) row.addView(portrait, new LinearLayout.LayoutParams(size, size));
    }
}
