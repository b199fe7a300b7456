// Stands in for RongCloud IM (IMKit): the kit's context; holds the message and conversation templates
// (item providers) that the conversation screens render with, and which conversation is on screen.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider> conversationTemplates = new HashMap<>();
    private final IContainerItemProvider.MessageProvider noticeProvider = new NoticeProvider();
    private final IContainerItemProvider defaultConversationProvider = new PrivateConversationProvider();
    private String openConversation;

    private RongContext(Context base) {
        super(base);
        registerMessageTemplate(new TextMessageItemProvider());
    }

    static void init(Context app) {
        if (instance == null || instance.getBaseContext() != app) instance = new RongContext(app);
    }

    public static RongContext getInstance() {
        return instance;
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) messageTemplates.put(tag.messageContent(), provider);
    }

    public void registerConversationTemplate(IContainerItemProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag != null) conversationTemplates.put(tag.conversationType(), provider);
    }

    /** The provider registered for a content type, or a plain notice line for types without one. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(type);
        return provider != null ? provider : noticeProvider;
    }

    public IContainerItemProvider getConversationTemplate(String conversationType) {
        IContainerItemProvider provider = conversationTemplates.get(conversationType);
        return provider != null ? provider : defaultConversationProvider;
    }

    /** Kit plumbing: "type/targetId" of the conversation on screen, or null. */
    public String getOpenConversation() {
        return openConversation;
    }

    public void setOpenConversation(String key) {
        openConversation = key;
    }

    /** Shows a content that has no provider as a grey centred line. */
    private static final class NoticeProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
            return view;
        }

        @Override
        public void bindView(View v, int position, MessageContent content, UIMessage message) {
            ((TextView) v).setText(getContentSummary(content));
        }

        @Override
        public Spannable getContentSummary(MessageContent data) {
            String text;
            if (data instanceof InformationNotificationMessage) text = ((InformationNotificationMessage) data).getMessage();
            else if (data instanceof TextMessage) text = ((TextMessage) data).getContent();
            else if (data instanceof RichContentMessage) text = ((RichContentMessage) data).getTitle();
            else text = "[" + data.getClass().getSimpleName() + "]";
            return new SpannableString(text == null ? "" : text);
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }
}
