// Stands in for RongCloud IM (IMKit): one row of the conversation list: portrait, title, last message,
// unread count. A portrait tap goes to the app's ConversationListBehaviorListener.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;

@ConversationProviderTag(conversationType = "private")
public class PrivateConversationProvider implements IContainerItemProvider<UIConversation> {

    private static final class Holder {
        AsyncImageView portrait;
        TextView title;
        TextView content;
        TextView unread;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        Holder holder = new Holder();
        holder.portrait = new AsyncImageView(context);
        row.addView(holder.portrait, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        holder.title = new TextView(context);
        holder.content = new TextView(context);
        texts.addView(holder.title);
        texts.addView(holder.content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.unread = new TextView(context);
        row.addView(holder.unread);
        row.setTag(holder);
        return row;
    }

    @Override
    public void bindView(View v, int position, final UIConversation data) {
        Holder holder = (Holder) v.getTag();
        holder.title.setText(data.getUIConversationTitle());
        CharSequence content = data.getConversationContent() == null ? "" : data.getConversationContent();
        boolean mine = data.getConversationSenderId() != null && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId());
        holder.content.setText(mine && data.getSentStatus() == Message.SentStatus.READ ? "[已读] " + content : content);
        holder.unread.setText(data.getUnReadMessageCount() > 0 ? String.valueOf(data.getUnReadMessageCount()) : "");
        holder.portrait.setResource(data.getIconUrl() == null ? null : data.getIconUrl().toString(), 0);
        holder.portrait.setOnClickListener(view -> {
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            if (l != null) l.onConversationPortraitClick(view.getContext(), data.getConversationType(), data.getConversationTargetId());
        });
        holder.portrait.setOnLongClickListener(view -> {
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            return l != null && l.onConversationPortraitLongClick(view.getContext(), data.getConversationType(), data.getConversationTargetId());
        });
    }
}
