// Stands in for RongCloud IM (IMKit): the list of the connected user's conversations of the types the
// rong://<package>/conversationlist?<type>=... Uri names, rendered through the registered conversation
// providers. A tap goes to the app's ConversationListBehaviorListener, else opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private final List<UIConversation> items = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable watcher = this::reload;

    public void setUri(Uri uri) {
        this.uri = uri;
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation item = items.get(position);
                IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(item.getConversationType().getName());
                View view = provider.newView(context, parent);
                provider.bindView(view, position, item);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = items.get(position);
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            if (l == null || !l.onConversationClick(view.getContext(), view, item)) {
                RongIM.getInstance().startConversation(view.getContext(), item.getConversationType(), item.getConversationTargetId(), item.getUIConversationTitle(), null);
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            return l != null && l.onConversationLongClick(view.getContext(), view, items.get(position));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeWatcher(watcher);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeChangeWatcher(watcher);
    }

    private void reload() {
        if (adapter == null || getActivity() == null) return;
        items.clear();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) items.add(UIConversation.obtain(getActivity(), c));
        }
        adapter.notifyDataSetChanged();
    }
}
