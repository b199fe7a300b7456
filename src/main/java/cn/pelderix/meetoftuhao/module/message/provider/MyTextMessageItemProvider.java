/*
 * Extends the stock text message provider to decorate message text with markers driven by JSON in
 * the message's extra field. bindView first marks the user's own sent message as read once 30
 * seconds have passed. It then calls handleSpannable, which sends each recognised key
 * ("extratext", "extracall", "extratalk", "presentSrc") to a helper that edits the UIMessage's
 * SpannableStringBuilder in place, before handing over to super.bindView. That builder belongs to
 * the UIMessage and outlives a single bind, so the call helpers check whether their marker is
 * already there and the present helper acts only on empty text. getContentSummary builds the list
 * preview from the text, or a present label when there is no text.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider{

    /**
     * Log tag for the present image failures in handlePresentText.
     */
    private static final String TAG = MyTextMessageItemProvider.class.getSimpleName();

    @Override
    public Spannable getContentSummary(Context context, TextMessage data) {
        // A null message has no summary.
        if (data == null)
            return null;
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Only the first 100 characters are kept before AndroidEmoji.ensure converts emoji.
            // For example, a 250-character text is previewed as its first 100.
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }else{
            // With empty text, the summary is the present label only when extra parses and holds a
            // non-null "presentSrc". A parse failure or any other extra returns null.
            String extra = data.getExtra();
            if(!TextUtils.isEmpty(extra)){
                JSONObject jsonObject  = null;
                try {
                    jsonObject = new JSONObject(extra);
                    if(!jsonObject.isNull("presentSrc")){
                        return new SpannableString("[礼物]");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void bindView(View view, int position, TextMessage content, UIMessage message) {
        //自己发出超过30秒的消息标记为已读
        boolean readReceiptState = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        // Milliseconds since the message was sent.
        long sendTime  = System.currentTimeMillis() - message.getSentTime();
        // All four must hold: read receipts are enabled by the rc_read_receipt resource, the
        // status is SENT, the sender id matches the current user's id turned into a string, and
        // more than 30000 ms have passed. For example, a message sent 45 s ago becomes READ.
        if (readReceiptState && message.getSentStatus() == Message.SentStatus.SENT && TextUtils.equals(message.getSenderUserId(),MyApplication.getUserId_2()+"") && sendTime > 30 * 1000){
            message.setSentStatus(Message.SentStatus.READ);
        }
        // Must come before super.bindView so that the decorated builder is in place when the stock
        // binding runs.
        handleSpannable(view, content,message);
        super.bindView(view, position, content, message);
    }


    private void handleSpannable(View view, TextMessage content, UIMessage message) {
        final String extraStr = content.getExtra();
        // An extra that Tool.isJson rejects leaves the text undecorated.
        if (!Tool.isJson(extraStr)) return;
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            if (!jsonObject.isNull("extratext")) {
                String mStringExtra = jsonObject.optString("extratext");
                // Colour used when "textcolor" is missing or JSON null.
                String mColorExtra = "#5b7993";
                if (!jsonObject.isNull("textcolor")) mColorExtra = jsonObject.optString("textcolor");
                handleTextColor(mStringExtra, mColorExtra,message);
            }
            if (!jsonObject.isNull("extracall")) {
                handleVideoCallText(jsonObject.optString("extracall"),message,view.getContext());
            }
            if (!jsonObject.isNull("extratalk")) {
                handleTalkCallText(jsonObject.optString("extratalk"),message,view.getContext());
            }
            if (!jsonObject.isNull("presentSrc")) {
                handlePresentText(jsonObject.optString("presentSrc"),message,view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音通话 状态
     */
    private void handleTalkCallText(String extraTalk, UIMessage message, Context context) {
        // A sent message gets the marker appended after a tab, and a received one gets it
        // prepended before a tab. The contains check stops a rebind from adding it twice.
        SpannableStringBuilder builder = message.getTextMessageContent();
        if (!builder.toString().contains(extraTalk)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append("\t" + extraTalk);
            } else {
                builder.insert(0, extraTalk + "\t");
            }
        }
        String mBuilderStr = builder.toString();
        // startsWith is tested first, so a marker found at both ends gets only the leading span.
        // For example, a received "Hi" becomes marker+"\tHi", and the icon span covers 0 to the
        // marker's length.
        if (mBuilderStr.startsWith(extraTalk)) {
            int end = extraTalk.length();
            builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (mBuilderStr.endsWith(extraTalk)) {
            int start = mBuilderStr.length() - extraTalk.length();
            int end = mBuilderStr.length();
            builder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 处理字符颜色
     */
    private void handleTextColor(String str, String type,UIMessage message) {
        SpannableStringBuilder builder = message.getTextMessageContent();
        String inputStr = builder.toString();
        // Returns before compiling a pattern when the text has no occurrence.
        if (!inputStr.contains(str)) {
            return;
        }
        List<Integer> mList = new ArrayList<>();
        // Pattern.quote makes regex characters in str match literally. For example, str "ab" in
        // "ab-ab" gives starts 0 and 3, which are coloured as [0,2) and [3,5).
        Pattern pattern = Pattern.compile(Pattern.quote(str));
        Matcher matcher = pattern.matcher(inputStr);
        while (matcher.find()) {
            mList.add(matcher.start());
        }
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Color.parseColor throws IllegalArgumentException on a malformed "textcolor"; the
                // text is then left uncolored.
                int mColor;
                try {
                    mColor = Color.parseColor(type);
                } catch (IllegalArgumentException e) {
                    return;
                }
                builder.setSpan(new ForegroundColorSpan(mColor), mList.get(i), mList.get(i) + str.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * 视频聊天处理
     */
    private void handleVideoCallText(String videoStr,UIMessage message,Context context) {
        // Works like handleTalkCallText but adds no tab. It uses the left icon when the marker
        // leads the text and the right icon when it ends it.
        SpannableStringBuilder builder = message.getTextMessageContent();
        if (!builder.toString().contains(videoStr)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append(videoStr);
            } else {
                builder.insert(0, videoStr);
            }
        }
        String mBuilderStr = builder.toString();
        if (mBuilderStr.startsWith(videoStr)) {
            int end = videoStr.length();
            builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (mBuilderStr.endsWith(videoStr)) {
            int start = mBuilderStr.length() - videoStr.length();
            int end = mBuilderStr.length();
            builder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_right), start, end, Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 礼物
     */
    private void handlePresentText(String presentStr, UIMessage message, View view) {
        Bitmap mPresentBitmap = null;
        // The whole block runs only on empty text; once the wording and image are added, later
        // binds of this message skip it.
        SpannableStringBuilder mSsb = message.getTextMessageContent();
        if(TextUtils.isEmpty(mSsb)){//如果没文本内容的话添加文字
            if(message.getMessageDirection() == Message.MessageDirection.SEND){//如果是自己发的
                mSsb.append("你送给她一个");
            }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){//对方发的
                mSsb.append("他送给你一个");
            }
            // The view must be a TextView; its text size in px sets the target image size.
            int presentSize = (int) ((TextView)view).getTextSize();//获取文字默认大小控制图片大小
            try{
                if(!TextUtils.isEmpty(presentStr)) {
                    // The last URL path segment, cut at its first ".", is used as a drawable name.
                    // For example ".../gifts/rose.png" gives "rose". A name with no "." makes
                    // substring throw, which is caught and logged.
                    List<String> mListSegment = Uri.parse(presentStr).getPathSegments();
                    String mStrName = mListSegment.get(mListSegment.size()-1);
                    mPresentBitmap = ImageUtils.getBitmapByDrawable(mStrName.substring(0, mStrName.indexOf(".")), view.getContext());
                }
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }
            if(mPresentBitmap == null) {//如果是直接下载的图片gif
                // If no local drawable matches, a cached 150x150 bitmap of the URL is tried, and
                // then the default present drawable.
                mPresentBitmap = ImageUtils.getCacheBitmap(presentStr, 150, 150);
            }
            if(mPresentBitmap == null){//找不到图片显示默认的
                try{
                    mPresentBitmap  = ImageUtils.getBitmapByDrawable("present_icon_def", view.getContext());
                }catch (Exception e){
                    Log.e(TAG,e.toString());
                }
            }
            if(mPresentBitmap != null) {
                Drawable mPresentDrawable = new BitmapDrawable(mPresentBitmap);
                int dWidth = mPresentDrawable.getIntrinsicWidth();
                int dHeight = mPresentDrawable.getIntrinsicHeight();
                //图片小于字体时按比例放大，否则使用原图
                if(dWidth < presentSize && dHeight < presentSize){
                    float scale = presentSize / dWidth * 1.0f;
                    if (scale < presentSize / dHeight * 1.0f) {
                        dWidth = presentSize;
                        dHeight = (int) (dHeight * scale);
                    } else {
                        dHeight = presentSize;
                        dWidth = (int) (dWidth * scale);
                    }
                }
                mPresentDrawable.setBounds(0, 0, dWidth, dHeight);
                ImageSpan mPresentSpan = new ImageSpan(mPresentDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // Three spaces are appended and the span covers only the last one, so two remain
                // as a gap before the image.
                mSsb.append("   ");//图片前添加空格
                mSsb.setSpan(mPresentSpan, mSsb.length() - 1, mSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
