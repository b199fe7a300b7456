/*
 * Plugs IMessageListAdapter into the Rong conversation screen, so its message filtering and text
 * rewriting apply to this fragment.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.IMessageListAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class IConversationFragment extends ConversationFragment {

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new IMessageListAdapter(context);
    }

}
