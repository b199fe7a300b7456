/*
 * Renders VideoCallEndMessage items in a Rong conversation as a single text line, registered
 * through ProviderTag with the read state shown. newView inflates the layout and stores a
 * ViewHolder in the view's tag. bindView reads that tag back to set the text, so it relies on the
 * view having come from newView. getContentSummary returns the same content text as a summary, and
 * onItemClick does nothing.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.VideoCallEndMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

//注册显示自定义的视频通话结束消息
@ProviderTag(messageContent = VideoCallEndMessage.class, showReadState = true)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoCallEndMessage> {
    class ViewHolder {
        TextView message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_call_end_message_layout, null);

        ViewHolder holder = new ViewHolder();
        // The view is cast to AutoLinkTextView, so the layout must hold that type at this id, but
        // it is stored as a plain TextView.
        holder.message = (AutoLinkTextView) view.findViewById(R.id.message_end_layout_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, VideoCallEndMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The content string is set as-is, with no extra formatting.
        holder.message.setText(content.getContent());     //显示消息
    }

    @Override
    public Spannable getContentSummary(VideoCallEndMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, VideoCallEndMessage content, UIMessage message) {

    }
}
