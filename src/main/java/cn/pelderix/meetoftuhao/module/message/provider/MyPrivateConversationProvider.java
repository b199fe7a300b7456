/*
 * Shows private conversations in the list. When read receipts are enabled by resource, the current
 * user's own sent last message is shown as read once it is older than 30 seconds.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.view.View;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class MyPrivateConversationProvider extends PrivateConversationProvider {
    @Override
    public void bindView(View v, int position, final UIConversation data) {
        boolean showReadReceipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        // Age of the conversation's last message time in milliseconds, measured at each bind.
        final long delta = System.currentTimeMillis() - data.getUIConversationTime();
        if (showReadReceipt && data.getSentStatus() == Message.SentStatus.SENT &&
                data.getConversationType().getName().equals(Conversation.ConversationType.PRIVATE
                        .getName()) &&
                data.getConversationSenderId()
                        .equals(RongIM.getInstance().getCurrentUserId()) &&
                delta > 30000) { //会话最后一条消息为自己发出的已发送状态，且超过 30 秒，认为已读
            // For example, a message the current user sent 31000 ms ago with status SENT is set to
            // READ, while one sent 20000 ms ago stays SENT until a later bind. The status is
            // changed before super.bindView, so the base class draws the new one.
            data.setSentStatus(Message.SentStatus.READ);
        }

        super.bindView(v, position, data);
    }
}
