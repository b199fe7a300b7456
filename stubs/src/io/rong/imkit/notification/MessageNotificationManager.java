// Stands in for RongCloud IM (IMKit): posts a system notification for a received message unless its
// conversation is on screen; tapping it opens the conversation.
package io.rong.imkit.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
    private static final MessageNotificationManager INSTANCE = new MessageNotificationManager();
    private static final String CHANNEL = "rong_message";

    public static MessageNotificationManager getInstance() {
        return INSTANCE;
    }

    public void notifyIfNeed(RongContext context, Message message, int left) {
        String key = message.getConversationType().getName() + "/" + message.getTargetId();
        if (key.equals(context.getOpenConversation())) return;
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        String title = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        CharSequence text = context.getMessageTemplate(message.getContent().getClass()).getContentSummary(context, message.getContent());
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation").appendPath(message.getConversationType().getName())
                .appendQueryParameter("targetId", message.getTargetId()).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, key.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(RongContext.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat)
                .setContentTitle(title).setContentText(text).setContentIntent(pending).setAutoCancel(true);
        manager.notify(key.hashCode(), builder.build());
    }
}
