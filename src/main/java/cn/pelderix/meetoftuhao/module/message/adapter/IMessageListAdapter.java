/*
 * Extends the Rong IM message list adapter to drop some messages before they are listed, and to
 * rewrite one sender's text before it is drawn. add reads the message extra through MessageUtil,
 * parses it as JSON, and skips the message when its extratype is "inputting_message" or
 * "input_recall_message". bindView handles text from one fixed sender id shown to a user who is
 * not an actual VIP: content holding the "#常见问题#" marker is replaced with a fixed greeting before
 * the base class renders it.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageListAdapter extends MessageListAdapter {

    public IMessageListAdapter(Context context) {
        super(context);
    }

    /**
     * 拦截过滤消息
     *
     * @param msgExtra 消息
     * @return true or false
     */
    private boolean isIntercept(String msgExtra) {
        /*
         * 拦截过滤正在输入的消息
         */
        if (TextUtils.isEmpty(msgExtra))
            return false;

        // An extra that is not valid JSON lands in the catch and is logged, and the message is
        // kept. A missing or JSON-null extratype also keeps it.
        try {
            JSONObject msgObj = new JSONObject(msgExtra);
            if (!msgObj.isNull("extratype")) {
                String extratype = msgObj.optString("extratype");
                // Example: {"extratype":"inputting_message"} returns true and the message is
                // dropped. Any other value, including an empty string, returns false.
                if ((TextUtils.equals(extratype, "inputting_message") || TextUtils.equals(extratype, "input_recall_message"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void add(UIMessage message) {
        // 业务内容拦截
        if (isIntercept(MessageUtil.getMessageExtra(message.getMessage())))
            return;
        // Only messages that pass the filter reach the base list, so filtered ones never take a
        // row.
        super.add(message);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        if (TextUtils.equals(data.getSenderUserId(), "KEFU150209336827696")
                && !MyApplication.isActualVip()) {
            // The TextMessage is changed in place before super.bindView, so the base class renders
            // the rewritten text. The check runs again on every bind.
            MessageContent messageContent = data.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String content = textMessage.getContent();
                if (!TextUtils.isEmpty(content) && content.contains("#常见问题#")) {
                    textMessage.setContent("您好，很高兴为您服务，请问有什么可以帮您的？\n\n如需转接人工客服，请点击输入框左侧按钮（客服工作时间：工作日10:00-17:00）");
                }
            }
        }
        super.bindView(v, position, data);
    }
}
