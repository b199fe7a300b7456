/*
 * Binds the rows of a dynamic's detail list, where one list of DynamicComment entries holds three
 * kinds of row, chosen by each entry's type string: comments, long-content sections of text and
 * image, and a footer that shows the dynamic's like and comment counts. getView inflates each
 * kind's layout once, keeps its views in a holder tagged onto the row, and refills that holder on
 * every bind. A tap on a comment row is sent to the Handler as message 511 or 512 with the comment
 * attached, and a tap on an avatar opens a profile screen. The list comes from the dynamic at
 * construction and can be replaced through notifyDataSetChanged(List).
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickSpan;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.cache.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Receives the 511 and 512 tap messages; when it is null, taps on comment rows do nothing.
     */
    public Handler mHandler;
    public Dynamic dynamic;
    /**
     * getCount reads its size directly, so this list must not be null.
     */
    public List<DynamicComment> comments;
    private LayoutInflater inflater;
    /**
     * Viewer id for whom every comment's real text is shown; a null id passed to the constructor
     * becomes 0.
     */
    private long userId;
    /**
     * Pixel width given to every long-content image; each image's height is scaled from it.
     */
    private int itemImgW;

    /**
     * These values double as indexes into ListView's recycle bins, so they must stay within 0 to
     * VIEW_TYPE - 1.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    private final int VIEW_TYPE = 3;

    public DynamicDetailCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long userId) {
        super();
        this.mHandler = handler;
        this.mContext = context;
        this.dynamic = dynamic;
        this.comments = dynamic.getComments();
        this.userId = userId == null ? 0 : userId;
        inflater = LayoutInflater.from(mContext);
        // The image width is the screen width minus getDensityInt(24).
        itemImgW = MyApplication.phoneInfo.screenW - MyApplication.phoneInfo.getDensityInt(24);
    }

    /**
     * Treats null as length 0, so callers can test for "no text" and "no image" with one check.
     */
    private int getstrlen(String s) {
        if (null == s) {
            return 0;
        }

        return s.length();
    }

    /**
     * A count of zero hides both comment layouts, and any other count shows them again, so a
     * recycled footer row never keeps the previous visibility.
     */
    private void setComment(ViewHolder3 holder, int commentNo) {
        holder.commentTx.setText(commentNo + "条评论  ");
        if (commentNo == 0) {
            holder.ping1Ly.setVisibility(View.GONE);
            holder.pingLy.setVisibility(View.GONE);
        } else {
            holder.ping1Ly.setVisibility(View.VISIBLE);
            holder.pingLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty like list hides the like area. Otherwise a new grid adapter is built on
     * every bind, so the grid always shows the list it was handed.
     */
    private void setZan(ViewHolder3 holder, ArrayList<User> zanlList, int zanNo, Long dynamicId) {
        holder.zanTx.setText(zanNo + "次点赞  ");
        if (zanlList == null || zanlList.size() == 0) {
            holder.zanRl.setVisibility(View.GONE);
            holder.zan00Ly.setVisibility(View.GONE);
        } else {
            holder.zanRl.setVisibility(View.VISIBLE);
            holder.zan00Ly.setVisibility(View.VISIBLE);
            holder.zanGv.setAdapter(new DynamicDetailZanItemAdapter(mContext, zanlList));
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type "1" maps to a comment row, "2" to a long-content section and "3" to the footer. Any
     * other value, including null, falls back to a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicComment ff = comments.get(position);
        if ("1".equals(ff.getType())) {
            return TYPE_1;
        } else if ("2".equals(ff.getType())) {
            return TYPE_2;
        } else if ("3".equals(ff.getType())) {
            return TYPE_3;
        }
        return TYPE_1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
        // The holder is created and tagged only when a row is first inflated. Reusing a row relies
        // on ListView handing back a convertView of the same view type, which getViewTypeCount
        // makes possible.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(
                            R.layout.yh_dynamic_detail_comment_item, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.commentLeftLy = (RelativeLayout) convertView.findViewById(R.id.dynamic_detail_comment_left_rl);
                    holder1.commnetAll = (RelativeLayout) convertView.findViewById(R.id.dynamic_detail_comment_all_rl);
                    holder1.entityLy = (LinearLayout) convertView.findViewById(R.id.dynamic_detail_comment_entity_ll);
                    holder1.nameTx = (TextView) convertView.findViewById(R.id.dynamic_detail_comment_name_tx);
                    // LinkMovementMethod is needed so the clickable name spans set below respond
                    // to taps.
                    holder1.nameTx.setMovementMethod(LinkMovementMethod.getInstance());
                    holder1.timeTx = (TextView) convertView.findViewById(R.id.dynamic_detail_comment_time_tx);
                    holder1.contentTx = (TextView) convertView
                            .findViewById(R.id.dynamic_detail_comment_content_tx);
                    holder1.contentTx.setMovementMethod(LinkMovementMethod.getInstance());
                    holder1.headImg = (SimpleDraweeView) convertView
                            .findViewById(R.id.dynamic_detail_comment_head_img);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(
                            R.layout.yh_dynamic_detail_longcontent_item, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.longcontent_tv = (TextView) convertView.findViewById(R.id.longcontent_tv);
                    holder2.longcontent_img = (SimpleDraweeView) convertView
                            .findViewById(R.id.longcontent_img);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    convertView = inflater.inflate(
                            R.layout.yh_dynamic_detail_head_bottom, parent, false);
                    holder3 = new ViewHolder3();

                    holder3.zan00Ly = (LinearLayout) convertView.findViewById(R.id.dynamic_item_zan00_ly);
                    holder3.zanTx = (TextView) convertView.findViewById(R.id.dynamic_item_zan_tx);
                    holder3.zanRl = (RelativeLayout) convertView.findViewById(R.id.dynamic_item_zan_rl);
                    holder3.zanLy = (LinearLayout) convertView.findViewById(R.id.dynamic_item_zan_ly);
                    holder3.zanGv = (MyGridView) convertView.findViewById(R.id.dynamic_item_zan_gv);

                    holder3.pingLy = (LinearLayout) convertView.findViewById(R.id.dynamic_item_ping_ly);
                    holder3.commentTx = (TextView) convertView.findViewById(R.id.dynamic_item_comment_tx);
                    holder3.ping1Ly = (LinearLayout) convertView.findViewById(R.id.dynamic_item_ping1_ly);
                    convertView.setTag(holder3);
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }
        DynamicComment ff = comments.get(position);
        switch (type) {
            case TYPE_1:
                holder1.timeTx.setText(ff.getCreateTime());
                int len = 0;
                // len covers the whole name, so the click span set below spans every character of
                // it.
                len += ff.getName().length();
                String content = ff.getContent() == null ? "" : ff
                        .getContent();
                // The real text is shown only when the viewer is the adapter's userId, wrote the
                // comment, or is the person it replies to. In every other case, or when no one is
                // logged in, the text is replaced with a private-message notice.
                if (MyApplication.user == null || MyApplication.user.getUserId() != userId
                        && !TextUtils.equals(MyApplication.user.getUserId() + "", ff.getUserId())
                        && !TextUtils.equals(MyApplication.user.getUserId() + "", ff.getBackUserId())) {
                    content = "对Ta说了悄悄话";//-----------悄悄话
                }
                SpannableString spannableString = new SpannableString(ff.getName());
                spannableString.setSpan(new UserClickSpan(mContext, ff.getUserId(), ff.getName()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder1.nameTx.setText(spannableString);
                // A reply-to id of "-1" marks a plain comment, which shows its text without a "回复"
                // prefix.
                if ("-1".equals(ff.getBackUserId())) {
                    holder1.contentTx.setText(content);
                } else {
                    // For the reply-to name "abc", the text is "回复abc：" followed by the content.
                    // Characters 0 to 2 get the colour span, and characters 2 to len2 = 3 + 2 = 5
                    // get the click span, which covers exactly "abc".
                    int len2 = ff.getBackUserName().length() + 2;
                    SpannableString spannableString2 = new SpannableString("回复" + ff.getBackUserName() + "：" + content);
                    spannableString2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_checkbox2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new UserClickSpan(mContext, ff.getBackUserId(), ff.getBackUserName()), 2, len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder1.contentTx.setText(spannableString2);
                }

                final View finalConvertView = convertView;
                // The content text and the whole row get the same tap logic, since the content
                // view sits inside the row but takes its own clicks.
                holder1.contentTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long now = System.currentTimeMillis();
                        // Any tap within 500 ms before or after UserClickSpan.clickTime is
                        // ignored.
                        if (Math.abs(UserClickSpan.clickTime - now) < 500) {
                            return;
                        }
                        if (mHandler != null) {
                            // When the viewer wrote the comment, message 512 is sent, and only if
                            // the comment has an id. Otherwise message 511 carries the 1-based
                            // position in arg1 and the row's measured height in arg2.
                            if (comments.get(position).getUserId().equals(MyApplication.getUserId_2() + "")) {
                                if (comments.get(position).getCommentId() != null) {
                                    mHandler.obtainMessage(512, comments.get(position)).sendToTarget();
                                }
                            } else {
                                // finalConvertView is the row itself, so arg2 equals the height
                                // sent by the row's own listener below.
                                mHandler.obtainMessage(511, position + 1,
                                        finalConvertView.getMeasuredHeight(),
                                        comments.get(position)).sendToTarget();
                            }
                        }
                    }
                });


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long now = System.currentTimeMillis();
                        if (Math.abs(UserClickSpan.clickTime - now) < 500) {
                            return;
                        }
                        if (mHandler != null) {
                            if (comments.get(position).getUserId().equals(MyApplication.getUserId_2() + "")) {
                                if (comments.get(position).getCommentId() != null) {
                                    mHandler.obtainMessage(512, comments.get(position)).sendToTarget();
                                }
                            } else {
                                mHandler.obtainMessage(511, position + 1, v.getMeasuredHeight(),
                                        comments.get(position)).sendToTarget();
                            }
                        }
                    }
                });


                // Tool.checkUrl runs on the head URL before it is parsed, just as it does for the
                // long-content images below.
                holder1.headImg.setImageURI(Uri.parse(Tool.checkUrl(ff.getHeadUrl())));
                holder1.headImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // No profile screen opens when no one is logged in.
                        if (MyApplication.user != null) {
                            if (("" + comments.get(position).getUserId())
                                    .equals("" + MyApplication.user.getUserId().longValue())) {
                                intent.setClass(mContext, MeHomeActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                // The other user's id is saved under "othersHome_userId" before
                                // OthersHomeActivity starts.
                                SharedPrefs
                                        .put("othersHome_userId",
                                                Long.valueOf(comments.get(position).getUserId()));
                                intent.setClass(mContext,
                                        OthersHomeActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

                break;
            case TYPE_2:
                LongContentSection lcc = ff.getLongSection();
                if (lcc != null) {

                    if (getstrlen(lcc.getContent()) > 0) {
                        holder2.longcontent_tv.setVisibility(View.VISIBLE);
                        holder2.longcontent_tv.setText(lcc.getContent());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder2.longcontent_tv.getLayoutParams();
                        layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
                    } else {
                        holder2.longcontent_tv.setVisibility(View.GONE);
                    }

                    if (getstrlen(lcc.getImg()) > 0) {
                        holder2.longcontent_img.setVisibility(View.VISIBLE);
                        // The old bitmap is cleared first, so a recycled row does not show the
                        // previous section's image while the new one loads.
                        holder2.longcontent_img.setImageBitmap(null);
                        int img_w = lcc.getImg_width().intValue();
                        int img_h = lcc.getImg_height().intValue();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder2.longcontent_img.getLayoutParams();
                        layoutParams.width = itemImgW;
                        // The height keeps the image's aspect ratio in integer math. An 800×600
                        // image with itemImgW 1056 gets 600 × 1056 / 800 = 792.
                        layoutParams.height = img_h * itemImgW / img_w;

                        Uri uri = Uri.parse(Tool.checkUrl(lcc.getImg()));
                        // Decoding at half the display size in each direction keeps the bitmap
                        // small. For 1056×792 it decodes at 528×396.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                .setResizeOptions(new ResizeOptions(itemImgW / 2, layoutParams.height / 2))
                                .build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(holder2.longcontent_img.getController())
                                .build();
                        holder2.longcontent_img.setController(controller);
                        // A tighter image-to-image gap is used only when the next entry is also a
                        // long-content section that holds an image and no text. Every other case
                        // gets the text-to-image gap.
                        if (comments.size() > position + 1 && ("2".equals(comments.get(position + 1).getType()))
                                && comments.get(position + 1).getLongSection() != null
                                && getstrlen(comments.get(position + 1).getLongSection().getContent()) == 0
                                && getstrlen(comments.get(position + 1).getLongSection().getImg()) > 0) {
                            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_img_to_img);
                        } else {
                            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
                        }
                        holder2.longcontent_img.setLayoutParams(layoutParams);
                    } else {
                        holder2.longcontent_img.setVisibility(View.GONE);
                    }


                }
                break;
            case TYPE_3:
                // The footer reads counts and likes from the dynamic itself, not from the comment
                // at this position.
                setZan(holder3, dynamic.getZanlList(), dynamic.getZanNo(), dynamic.getDynamicId());
                setComment(holder3, dynamic.getCommentNo());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    /**
     * Replaces the list reference and then refreshes the list view, so later binds read the new
     * entries.
     */
    public void notifyDataSetChanged(List<DynamicComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }
}
