/*
 * Renders rich-content chat messages as one of five card layouts, all inflated together in a
 * single item view. newView must run first: it finds every child once and stores them in a
 * ViewHolder set as the view's tag, which bindView casts back. bindView parses the message's extra
 * string as JSON and passes it to getItemViewType, which picks a card from the "extratype" field.
 * It then shows that card's container, hides the other four, and fills it from the message and the
 * JSON. Tapping any item opens the message URL through the web view intent action, and the list
 * summary is a fixed string resource.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class MyRichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {


    /**
     * Card codes produced by getItemViewType and consumed only by the switch in bindView.
     */
    private static final int TYPE_DEFAULT = 0;

    private static final int TYPE_DATE = 1;

    private static final int TYPE_VOICE = 2;

    private static final int TYPE_CHESS = 3;

    private static final int TYPE_BOOK = 4;


    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null parent, the root's layout attributes are not applied against any list parent
        // at inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        // Looking up every card's children once here means bindView, which runs again each time
        // this view is reused, never calls findViewById.
        ViewHolder holder = new ViewHolder();
        holder.dateTitleTv = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImgIv = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRatingBar = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEndTv = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateConditionTv = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogoIv = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTipsTv = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.mDateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);

        holder.dialBackTv = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.mVoiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);

        holder.chessHeadIv = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitleTv = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContentTv = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImgIv = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.mChessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);

        holder.bookTitleTv = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContentTv = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.mBookBtn = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.mBookLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);

        holder.title = (TextView) view.findViewById(R.id.rc_title);
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        holder.img = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.mLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);
        // bindView reads the holder back through getTag(), so it only works on views created by
        // this method.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, final int position, final RichContentMessage content, final UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Stays null when extra is absent or not valid JSON, and getItemViewType then returns
        // TYPE_DEFAULT, so a bad extra falls back to the plain card.
        JSONObject jsonContent = null;
        try {
            if (content.getExtra() != null) {
                jsonContent = new JSONObject(content.getExtra());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every branch sets the visibility of all five containers because the view is recycled; a
        // view last bound as a date card would otherwise keep showing that card.
        switch (getItemViewType(jsonContent)) {
            case TYPE_DATE:
                // Non-null here, since TYPE_DATE is only returned for a parsed object.
                final JSONObject json = jsonContent;
                holder.mDateLayout.setVisibility(View.VISIBLE);
                holder.mVoiceCallLayout.setVisibility(View.GONE);
                holder.mChessLayout.setVisibility(View.GONE);
                holder.mBookLayout.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.GONE);
                holder.dateTitleTv.setText(content.getTitle());
                // With an image URL the icon is loaded from it and sized from 55. Without one, a
                // local drawable is taken from MyApplication.dateTypeMap keyed by "datetype_id"
                // and sized from 35. getLayoutParams() and params are the same object, so height
                // and width end up equal.
                if(!TextUtils.isEmpty(content.getImgUrl())){
                    holder.dateImgIv.setResource(content.getImgUrl(),0);
                    ViewGroup.LayoutParams params = holder.dateImgIv.getLayoutParams();
                    // getDensityInt turns the 55 into the px value used for both sides.
                    int px = MyApplication.phoneInfo.getDensityInt(55);
                    holder.dateImgIv.getLayoutParams().height = px;
                    params.width = px;
                }else{
                    // optInt gives 0 when "datetype_id" is missing or not a number.
                    int dateTypeId = json.optInt("datetype_id");
                    holder.dateImgIv.setResource("", MyApplication.dateTypeMap.get(dateTypeId));
                    ViewGroup.LayoutParams params = holder.dateImgIv.getLayoutParams();
                    int px = MyApplication.phoneInfo.getDensityInt(35);
                    holder.dateImgIv.getLayoutParams().height = px;
                    params.width = px;
                }
                // optInt yields 0 when "star" is missing, and any value of zero or below shows one
                // star. For example star 0 or -2 shows 1, and star 3 shows 3.
                int star = json.optInt("star");
                holder.dateRatingBar.setRating(star <= 0 ? 1 : star);
                holder.dateEndTv.setText(json.optString("date_end"));
                holder.dateConditionTv.setText(json.optString("extratext"));
                // Shows the app's own launcher icon, read from ApplicationInfo.
                holder.dateLogoIv.setImageResource(view.getContext().getApplicationInfo().icon);
                // Sent messages get the right-hand bubble background and received ones the left;
                // the book, chess and default cards follow the same rule.
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTipsTv.setText("我的邀约");
                    holder.mDateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTipsTv.setText("TA的邀约");
                    holder.mDateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case TYPE_VOICE:
                holder.mDateLayout.setVisibility(View.GONE);
                holder.mVoiceCallLayout.setVisibility(View.VISIBLE);
                holder.mChessLayout.setVisibility(View.GONE);
                holder.mBookLayout.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.GONE);
                // The User is built from the whole extra JSON, and the listener is replaced on
                // every bind, so a recycled view dials back the user of the message now shown.
                final User agoraUser = JsonToObj.jsonToAgoraExtra(jsonContent);
                holder.dialBackTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check comes first so the id is never unboxed when absent. Only
                        // ids above 10000 trigger a dial back.
                        if(agoraUser.getUserId() != null && agoraUser.getUserId() > 10000){
                            NotifyMessageManager.getInstance().vcDialBack(agoraUser);
                        }
                    }
                });
                break;
            case TYPE_CHESS:
                holder.mDateLayout.setVisibility(View.GONE);
                holder.mVoiceCallLayout.setVisibility(View.GONE);
                holder.mChessLayout.setVisibility(View.VISIBLE);
                holder.mBookLayout.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.GONE);
                // jsonContent is non-null here because TYPE_CHESS is only returned for a parsed
                // object. optString gives an empty string for a missing key, so no head image is
                // set.
                String headImg = jsonContent.optString("headimg");
                if(!TextUtils.isEmpty(headImg)){
                    holder.chessHeadIv.setResource(headImg,0);
                }
                holder.chessTitleTv.setText(content.getTitle());
                holder.chessContentTv.setText(content.getContent());
                if(!TextUtils.isEmpty(content.getImgUrl())){
                    holder.chessImgIv.setResource(content.getImgUrl(),0);
                }
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.mChessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.mChessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case TYPE_BOOK:
                holder.mDateLayout.setVisibility(View.GONE);
                holder.mVoiceCallLayout.setVisibility(View.GONE);
                holder.mChessLayout.setVisibility(View.GONE);
                holder.mBookLayout.setVisibility(View.VISIBLE);
                holder.mLayout.setVisibility(View.GONE);
                holder.bookTitleTv.setText(content.getTitle());
                holder.bookContentTv.setText(content.getContent());
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.mBookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.mBookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            default:
                holder.mDateLayout.setVisibility(View.GONE);
                holder.mVoiceCallLayout.setVisibility(View.GONE);
                holder.mChessLayout.setVisibility(View.GONE);
                holder.mBookLayout.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.VISIBLE);
                holder.title.setText(content.getTitle());
                holder.content.setText(content.getContent());
                // Unlike the other cards, this one tests only for null, not for an empty URL.
                if (content.getImgUrl() != null)
                    holder.img.setResource(content.getImgUrl(), 0);
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
        }
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        // The summary is the same for every rich message, whatever its content.
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        // This implicit action is pinned to this app's package by setPackage. NEW_TASK lets
        // startActivity work when the view's context is not an Activity.
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", content.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * A null object, or a missing or JSON-null "extratype", gives TYPE_DEFAULT, as does any
     * unrecognised string. For example {"extratype":"chess_card"} gives TYPE_CHESS and
     * {"extratype":"x"} gives TYPE_DEFAULT.
     */
    private int getItemViewType(JSONObject jsonContent) {
        if(jsonContent == null || jsonContent.isNull("extratype")){
            return TYPE_DEFAULT;
        }
        String type = jsonContent.optString("extratype");
        if (TextUtils.equals(type,"invitedate")){
            return TYPE_DATE;
        }else if(TextUtils.equals(type,"audio_talk_delay")){
            return TYPE_VOICE;
        }else if(TextUtils.equals(type,"chess_card")){
            return TYPE_CHESS;
        }else if(TextUtils.equals(type,"bookstore_extend")){
            return TYPE_BOOK;
        }else{
            return TYPE_DEFAULT;
        }
    }

    /**
     * Holds the children of each card in groups; the RelativeLayout at the end of each group is
     * the container whose visibility bindView switches.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        AsyncImageView img;
        RelativeLayout mLayout;
        TextView dateTitleTv;
        AsyncImageView dateImgIv;
        RatingBar dateRatingBar;
        TextView dateEndTv;
        TextView dateConditionTv;
        ImageView dateLogoIv;
        TextView dateTipsTv;
        RelativeLayout mDateLayout;

        TextView dialBackTv;
        RelativeLayout mVoiceCallLayout;

        AsyncImageView chessHeadIv;
        TextView chessTitleTv;
        TextView chessContentTv;
        AsyncImageView chessImgIv;
        RelativeLayout mChessLayout;

        TextView bookTitleTv;
        TextView bookContentTv;
        LinearLayout mBookBtn;
        RelativeLayout mBookLayout;
    }
}
