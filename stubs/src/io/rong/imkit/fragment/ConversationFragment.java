// Stands in for RongCloud IM (IMKit): the chat screen of one conversation, named by a
// rong://<package>/conversation/<type>?targetId=&title= Uri: the message list (through the adapter the
// subclass resolves) and an input row that sends text messages. While it shows, the conversation is read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private EditText input;
    private boolean shown;
    private final Runnable watcher = this::reload;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (shown) RongContext.getInstance().setOpenConversation(key());
        reload();
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    /** Nothing of this screen (no emoticon or plug-in board) closes on back. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = true;
        RongContext.getInstance().setOpenConversation(key());
        RongIMClient.getInstance().addChangeWatcher(watcher);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        shown = false;
        RongIMClient.getInstance().removeChangeWatcher(watcher);
        if (key() != null && key().equals(RongContext.getInstance().getOpenConversation())) RongContext.getInstance().setOpenConversation(null);
    }

    private String key() {
        return conversationType == null ? null : conversationType.getName() + "/" + targetId;
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || conversationType == null) return;
        input.setText("");
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null, null);
    }

    private void reload() {
        if (adapter == null || conversationType == null) return;
        if (shown) RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        adapter.clear();
        for (Message m : RongIMClient.getInstance().getHistoryMessages(conversationType, targetId)) adapter.add(UIMessage.obtain(m));
        adapter.notifyDataSetChanged();
    }
}
