/*
 * Binds a list of reply records to rows that show the replier's avatar, name, VIP mark, sex and
 * age, temperament, credit stars, online state, a voice clip or text, a status control and a gift
 * area. getView reuses rows through HolderView, fills each view from the ReplyMessage at that
 * position, and wires click handlers that either open another activity or post Messages to the
 * Handler given to the constructor. Voice replies are downloaded on tap and played by
 * startPlaying, which keeps one MediaPlayer, its icon and the animation in static fields shared by
 * every instance, so starting a clip stops the one before. stopPlaying ends playback from outside,
 * and notifyDataSetChanged(list) swaps the backing list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.DownLoadAudio;
import cn.pelderix.meetoftuhao.utils.DownLoadAudio.onVoiceLoaderListener;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.SharedPrefs;

import java.util.ArrayList;

/**
 * List adapter for reply rows; every row action is reported to the owner as a Handler message
 * rather than handled here, apart from opening the replier's home page and playing voice clips.
 */
@SuppressLint("NewApi")
public class ReplyListAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItemId and getView; replaced only through
     * notifyDataSetChanged(list) with a non-null list.
     */
    private ArrayList<ReplyMessage> replyMessages;
    private LayoutInflater mInflater;
    /**
     * Receives every row action as a Message whose obj is the ReplyMessage; the owner tells the
     * actions apart by the what code.
     */
    private Handler handler;

    private Context context;
    /**
     * Set through setOnRightItemClickListener; starts as null.
     */
    private onRightItemClickListener mListener = null;
    /**
     * Static, so one player is shared by all adapter instances; it is non-null while a clip has
     * been started and not yet released by stopPlaying.
     */
    public static MediaPlayer mPlayer = null;
    /**
     * Icon of the row whose clip was started last, kept so the next startPlaying or stopPlaying
     * can reset that icon's background.
     */
    private static ImageView image_sign;
    /**
     * One animation drawable shared by every row; only the playing row's icon shows it, and it is
     * swapped out when another clip starts.
     */
    private static AnimationDrawable frameAnim;

    public ReplyListAdapter(Handler handler, Context context, ArrayList<ReplyMessage> replyMessages) {
        this.handler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.replyMessages = replyMessages;
        // Reloads the shared animation on each construction, so the newest adapter's drawable
        // replaces the one that any older instance was using.
        frameAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_play_animation);
    }

    /**
     * Plays a local audio file and animates the given row icon. A null path returns at once. The
     * previous player is released and its icon reset before the new one is built. prepare() runs
     * synchronously on the calling thread, so playback starts only once the file is ready. The
     * completion listener stops the animation and restores the normal icon, reading the static
     * icon field at that moment.
     */
    private void startPlaying(String path, ImageView image_sign) {
        if (path == null) {
            return;
        }
        try {
            if (mPlayer != null) {
                mPlayer.release();
                // The static icon is recorded only after a first play, so it is null until then
                // and there is nothing to reset.
                if (ReplyListAdapter.image_sign != null) {// 停止上一条语音的动画
                    frameAnim.stop();
                    ReplyListAdapter.image_sign.setBackgroundResource(R.drawable.btn_chat_speak_normal);
                }

            }
            // Recorded before playback starts so a later call or stopPlaying can reset this icon
            // even if this clip fails.
            ReplyListAdapter.image_sign = image_sign;
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            image_sign.setBackgroundDrawable(frameAnim);
            frameAnim.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    frameAnim.stop();
                    ReplyListAdapter.image_sign.setBackgroundResource(R.drawable.btn_chat_speak_normal);
                }
            });
        } catch (Exception e) {
            // On any failure during setup or start, the player is released and the error printed;
            // the caller gets no signal.
            mPlayer.release();
            e.printStackTrace();
        }
    }

    /**
     * Releases the shared player and nulls it so the next startPlaying builds a fresh one, then
     * stops the animation and shows the disabled icon. Any exception is swallowed, and when
     * nothing is playing the call does nothing.
     */
    public static void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
                frameAnim.stop();
                image_sign.setBackgroundResource(R.drawable.btn_chat_speak_disabled);
            }
        } catch (Exception e) {
        }
    }

    /**
     * One row per reply; the list must not be null.
     */
    public int getCount() {
        return replyMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the reply id string as the row id; Long.parseLong throws NumberFormatException if
        // the id is null or not a decimal number.
        return Long.parseLong(replyMessages.get(position).getReplyId());
    }

    /**
     * Builds or reuses a row and binds it to the reply at position. Because rows are recycled,
     * each branch below has to set every view it touches, or a row keeps whatever a previous reply
     * left in it. All listeners are reattached on every bind so they capture this reply and
     * position rather than an earlier one.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final HolderView holder;
        // A fresh row looks up each child view once and stores them in a HolderView tag; a
        // recycled row reads that tag back instead of searching again.
        if (view == null) {
            view = mInflater.inflate(R.layout.yh_date_replylist_item, null);
            holder = new HolderView();
            holder.chatTx = (TextView) view.findViewById(R.id.replylist_item_chat_tx);

            holder.hasGiftLy = (LinearLayout) view.findViewById(R.id.replylist_item_hasgift_ll);
            holder.hasGiftDescTx = (TextView) view.findViewById(R.id.replylist_item_hasgift_desc_tx);
            holder.noExistAmTx = (TextView) view.findViewById(R.id.replylist_item_status_noexist_tx);

            holder.agreeLy = (LinearLayout) view.findViewById(R.id.replylist_item_status_agree_ll);
            holder.statusLy = (LinearLayout) view.findViewById(R.id.replylist_item_status_ll);
            holder.itemRl = (RelativeLayout) view.findViewById(R.id.replylist_item_item_rl);

            holder.headImg = (SimpleDraweeView) view.findViewById(R.id.replylist_item_head_img);
            holder.message0Tx = (TextView) view.findViewById(R.id.replylist_item_message0_tx);
            holder.messageTx = (TextView) view.findViewById(R.id.replylist_item_message_tx);
            holder.moreTx = (TextView) view.findViewById(R.id.replylist_item_more_tx);
            holder.nameTx = (TextView) view.findViewById(R.id.replylist_item_name_tx);
            holder.chatImg = (ImageView) view.findViewById(R.id.replylist_item_chat_img);
            holder.chatbgImg = (ImageView) view.findViewById(R.id.replylist_item_chatbg_img);
            holder.audioLongthTx = (TextView) view.findViewById(R.id.replylist_item_audioLongth_tx);
            holder.audioPb = (ProgressBar) view.findViewById(R.id.replylist_item_audio_pb);
            holder.chatRl = (RelativeLayout) view.findViewById(R.id.replylist_item_chat_rl);
            holder.temperamentTx = (TextView) view.findViewById(R.id.replylist_item_temperament_tx);
            holder.vipImg = (ImageView) view.findViewById(R.id.replylist_item_vip_img);
            holder.worthImg = (ImageView) view.findViewById(R.id.replylist_item_worth_img);

            holder.manLy = (LinearLayout) view.findViewById(R.id.replylist_item_man_ly);
            holder.womanLy = (LinearLayout) view.findViewById(R.id.replylist_item_woman_ly);
            holder.manAgeTx = (TextView) view.findViewById(R.id.replylist_item_manage_tx);
            holder.womanAgeTx = (TextView) view.findViewById(R.id.replylist_item_womanage_tx);

            holder.creditRatingBar = (RatingBar) view.findViewById(R.id.replylist_item_credit_ratingbar);
            holder.creditLowRatingBar = (RatingBar) view.findViewById(R.id.replylist_item_credit_lowratingbar);
            holder.onlineImg = (ImageView) view.findViewById(R.id.replylist_item_online);
            holder.statusTx = (TextView) view.findViewById(R.id.replylist_item_status_tx);

            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        final ReplyMessage replyMsg = replyMessages.get(position);
        // Avatar URL passes through Tool.checkUrl before being parsed into a Uri for the image
        // view.
        holder.headImg.setImageURI(Uri.parse(Tool.checkUrl(replyMsg.getReplyer().getHeadUrl())));

        holder.headImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent carries no extras; the replier's user id is put into SharedPrefs
                // under the key othersHome_userId just before the activity starts.
                Intent intent = new Intent();
                SharedPrefs.put("othersHome_userId", replyMsg.getReplyer().getUserId());
                intent.setClass(context, OthersHomeActivity.class);
                context.startActivity(intent);

            }
        });

        // 在此填充数据
        holder.nameTx.setText(replyMsg.getReplyer().getName());

        // The VIP label appears for any level above zero; zero or a negative level hides it.
        if (replyMsg.getReplyer().getVipLevel() > 0) {
            holder.vipImg.setVisibility(View.VISIBLE);
            holder.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipImg.setVisibility(View.GONE);
        }

        // Sex 0 shows the female age block, 1 the male one; any other value hides both blocks and
        // the worth image.
        if (replyMsg.getReplyer().getSex() == 0) {
            holder.manLy.setVisibility(View.GONE);
            holder.womanLy.setVisibility(View.VISIBLE);
            holder.womanAgeTx.setText(replyMsg.getReplyer().getAge() + "");
        } else if (replyMsg.getReplyer().getSex() == 1) {
            holder.womanLy.setVisibility(View.GONE);
            holder.manLy.setVisibility(View.VISIBLE);
            holder.manAgeTx.setText(replyMsg.getReplyer().getAge() + "");
        } else {
            holder.manLy.setVisibility(View.GONE);
            holder.womanLy.setVisibility(View.GONE);
            holder.worthImg.setVisibility(View.GONE);
        }

        // Temperament is used as a direct index into MyApplication.temperament, so a value outside
        // that array throws ArrayIndexOutOfBoundsException.
        holder.temperamentTx.setText(MyApplication.temperament[replyMsg.getReplyer().getTemperament()]);

        /**
         * 信誉值
         * */
        if (replyMsg.getReplyer().getCredit() != null) {
            // This rating is provisional: the block below sets visibility and replaces the rating
            // in every case.
            holder.creditRatingBar.setRating(replyMsg.getReplyer().getCredit());
        } else {
            holder.creditRatingBar.setRating(5);
        }

        // Positive credit uses the normal bar, for example 4 gives 5 stars with 4 filled. Negative
        // credit uses the low bar sized by its magnitude, for example -3 gives 3 stars with 3
        // filled. Zero shows the normal bar with 1 of 5 stars, and null hides both bars.
        if (replyMsg.getReplyer().getCredit() != null) {
            if (replyMsg.getReplyer().getCredit() > 0) {
                holder.creditRatingBar.setVisibility(View.VISIBLE);
                holder.creditLowRatingBar.setVisibility(View.GONE);
                holder.creditRatingBar.setNumStars(5);
                holder.creditRatingBar.setRating(replyMsg.getReplyer().getCredit());
            } else if (replyMsg.getReplyer().getCredit() < 0) {
                holder.creditRatingBar.setVisibility(View.GONE);
                holder.creditLowRatingBar.setVisibility(View.VISIBLE);
                holder.creditLowRatingBar.setNumStars(-replyMsg.getReplyer().getCredit());
                holder.creditLowRatingBar.setRating(-replyMsg.getReplyer().getCredit());
            } else {
                holder.creditRatingBar.setVisibility(View.VISIBLE);
                holder.creditLowRatingBar.setVisibility(View.GONE);
                holder.creditRatingBar.setNumStars(5);
                holder.creditRatingBar.setRating(1);
            }
        } else {
            holder.creditRatingBar.setVisibility(View.GONE);
            holder.creditLowRatingBar.setVisibility(View.GONE);
        }

        /**
         * 在线状态
         * */
        if (replyMsg.getReplyer().getOnlineType() != null) {
            // Types 1 and 2 show online or offline icons and 3 clears the icon; any other non-null
            // value leaves whatever background the recycled row already had.
            switch (replyMsg.getReplyer().getOnlineType()) {
                case 1:
                    holder.onlineImg.setBackgroundResource(R.drawable.icon_online);
                    break;
                case 2:
                    holder.onlineImg.setBackgroundResource(R.drawable.icon_offline);
                    break;
                case 3:
                    holder.onlineImg.setBackgroundDrawable(null);
                    break;
            }
        } else {
            holder.onlineImg.setBackgroundDrawable(null);
        }

        // A non-empty audio URL makes this a voice row: text views are hidden, and the length
        // label, bubble and speaker icon are shown.
        if (!TextUtils.isEmpty(replyMsg.getAudioUrl())) {// 判断音频地址是否为空

            holder.chatbgImg.setVisibility(View.VISIBLE);
            holder.chatImg.setVisibility(View.VISIBLE);
            holder.message0Tx.setVisibility(View.GONE);
            holder.messageTx.setVisibility(View.GONE);
            holder.moreTx.setVisibility(View.GONE);
            holder.audioPb.setVisibility(View.GONE);
            holder.audioLongthTx.setVisibility(View.VISIBLE);
            // The length label is the audio length followed by an apostrophe; a null length prints
            // as null.
            holder.audioLongthTx.setText(replyMsg.getAudioLength() + "\'");

            if (replyMsg.getAudioLength() != null) {
                // Bubble width grows with clip length: a length of 10 passes 70 to getDensityInt,
                // whose result becomes the width. With a null length the width stays as the
                // recycled row had it.
                holder.chatbgImg.getLayoutParams().width = MyApplication.phoneInfo.getDensityInt(replyMsg.getAudioLength() + 60);
            }
            // Views are copied into final locals so the click and download callbacks can use them.
            final TextView audioLongthTx = holder.audioLongthTx;
            final ProgressBar audioPb = holder.audioPb;
            final ImageView chatImg = holder.chatImg;
            final ImageView chatbgImg = holder.chatbgImg;
            // Each bind creates its own downloader, so the listener below always uses the one made
            // for this reply.
            final DownLoadAudio downLoadVoice = new DownLoadAudio();
            chatImg.setBackgroundResource(R.drawable.btn_chat_speak_normal);
            // A tap disables further taps and swaps the length label for the progress bar until
            // the download callback fires, which undoes both and plays the file.
            chatbgImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    chatbgImg.setClickable(false);
                    audioLongthTx.setVisibility(View.GONE);
                    audioPb.setVisibility(View.VISIBLE);
                    downLoadVoice.downloadImage(replyMsg.getAudioUrl(), new onVoiceLoaderListener() {//下载音频并播放
                        @Override
                        public void onImageLoader(String path) {
                            chatbgImg.setClickable(true);
                            audioLongthTx.setVisibility(View.VISIBLE);
                            audioPb.setVisibility(View.GONE);

                            // An empty path from the downloader skips playback; the row's controls
                            // are still restored above.
                            if (!"".equals(path))

                                startPlaying(path, chatImg);

                        }
                    });

                }
            });

        } else {
            // Text row: every voice view is hidden, including the progress bar that may remain
            // from a recycled voice row.
            holder.chatbgImg.setVisibility(View.GONE);
            holder.chatImg.setVisibility(View.GONE);
            holder.audioLongthTx.setVisibility(View.GONE);
            holder.audioPb.setVisibility(View.GONE);

            // An empty message clears both text views but leaves their visibility as the recycled
            // row had it.
            if (TextUtils.isEmpty(replyMsg.getMessage())) {
                holder.message0Tx.setText("");
                holder.messageTx.setText("");
            } else {
                // Both views get the same message. message0Tx stays shown as the collapsed view,
                // while messageTx is the copy that gets measured and, if long, expanded.
                holder.message0Tx.setText(replyMsg.getMessage());
                holder.messageTx.setText(replyMsg.getMessage());

                final TextView text_cont0 = holder.message0Tx;
                final TextView text_cont = holder.messageTx;
                final TextView text_more = holder.moreTx;
                text_cont0.setVisibility(View.VISIBLE);
                text_cont.setVisibility(View.VISIBLE);
                // messageTx is limited to two lines before layout so that the posted runnable can
                // measure it.
                text_cont.setLines(2);
                // Posted so it runs after layout, when getLineCount reflects the real wrapped
                // text. The line count is kept in mark so the expand handler can later open the
                // view to exactly that many lines.
                text_cont.post(new Runnable() {
                    int mark = 0;

                    @Override
                    public void run() {
                        mark = text_cont.getLineCount();
                        // Three or more lines turn on the more toggle: for example, a 5-line
                        // message hides messageTx and shows the toggle. Expanding sets messageTx
                        // to 5 lines, shows it in place of message0Tx and switches the label.
                        if (mark >= 3) {
                            text_cont.setLines(2);
                            text_cont.setVisibility(View.GONE);
                            text_more.setVisibility(View.VISIBLE);
                            text_more.setText("更多");
                            text_more.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The current label decides the direction, so the two literals
                                    // here must match the ones set by setText in this runnable.
                                    if (text_more.getText().equals("更多")) {
                                        text_cont.setLines(mark);
                                        text_cont.setVisibility(View.VISIBLE);
                                        text_cont0.setVisibility(View.GONE);
                                        text_more.setText("收起");

                                    } else {
                                        text_cont.setLines(2);
                                        text_cont0.setVisibility(View.VISIBLE);
                                        text_cont.setVisibility(View.GONE);
                                        text_more.setText("更多");
                                        // Collapsing also refreshes the whole list, which rebinds
                                        // every visible row.
                                        notifyDataSetChanged();
                                    }

                                }
                            });
                        } else {
                            // Messages of one or two lines show only message0Tx; the measured copy
                            // and the toggle are hidden.
                            text_cont.setVisibility(View.GONE);
                            text_more.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        /**
         * 设置点击事件
         * */
        holder.itemRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap posts what 33 with the reply as obj and no position.
                handler.obtainMessage(33, replyMsg).sendToTarget();
            }
        });
        /**
         * 设置长按事件
         *
         */
        holder.itemRl.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press posts what 34 with the reply and its position in arg1. Returning
                // true consumes the press, so the row's click handler does not also fire.
                Message message = new Message();
                message.obj = replyMsg;
                message.what = 34;
                message.arg1 = position;
                handler.sendMessage(message);
                return true;
            }
        });

        /**
         * 设置里面状态按钮的显示
         */
        // 状态不一样，展示不一样的状态
        switch (replyMsg.getStatus()) {
            // Only this status shows the agree control; the status button area is hidden.
            case 0://报名中
                holder.statusLy.setVisibility(View.GONE);
                holder.agreeLy.setVisibility(View.VISIBLE);

                holder.noExistAmTx.setVisibility(View.GONE);
                holder.hasGiftDescTx.setVisibility(View.VISIBLE);
                holder.hasGiftDescTx.setText("带礼应约");
                break;
            case 1://已接收
                holder.agreeLy.setVisibility(View.GONE);

                holder.noExistAmTx.setVisibility(View.GONE);
                holder.hasGiftDescTx.setVisibility(View.VISIBLE);
                holder.hasGiftDescTx.setText("带礼应约");

                holder.statusLy.setVisibility(View.VISIBLE);
                holder.statusTx.setTextAppearance(context, R.style.date_reply_list_status_btn_style_one);
                holder.statusTx.setBackgroundResource(R.drawable.date_btn_bg_yellow);
                holder.statusTx.setText("已见面");
                // The tag on statusTx records the status, and the click handler below reads it to
                // decide whether to act.
                holder.statusTx.setTag(1);
                break;
            case 8://待确认
                holder.agreeLy.setVisibility(View.GONE);

                holder.noExistAmTx.setVisibility(View.GONE);
                holder.hasGiftDescTx.setVisibility(View.VISIBLE);
                holder.hasGiftDescTx.setText("带礼应约");

                holder.statusLy.setVisibility(View.VISIBLE);
                holder.statusTx.setTextAppearance(context, R.style.date_reply_list_status_btn_style_four);
                holder.statusTx.setBackgroundResource(R.drawable.date_btn_bg_gray);
                holder.statusTx.setText("等待对方确认");
                holder.statusTx.setTag(8);
                break;
            // Same layout as status 9 but with different text and tag: no gift note and a gray
            // button.
            case 3:
                holder.agreeLy.setVisibility(View.GONE);

                holder.noExistAmTx.setVisibility(View.GONE);
                holder.hasGiftDescTx.setVisibility(View.GONE);

                holder.statusLy.setVisibility(View.VISIBLE);
                holder.statusTx.setTextAppearance(context, R.style.date_reply_list_status_btn_style_three);
                holder.statusTx.setBackgroundResource(R.drawable.date_btn_bg_gray);
                holder.statusTx.setText("见面成功");
                holder.statusTx.setTag(3);
                break;
            case 4://约会过期
                holder.agreeLy.setVisibility(View.GONE);

                holder.statusLy.setVisibility(View.GONE);
                // Texts are set before the views are shown; status 5 below differs only in the
                // first text.
                holder.noExistAmTx.setText("约会已到期");
                holder.hasGiftDescTx.setText("礼物已退回");

                holder.noExistAmTx.setVisibility(View.VISIBLE);
                holder.hasGiftDescTx.setVisibility(View.VISIBLE);
                break;
            case 5://约会已取消
                holder.agreeLy.setVisibility(View.GONE);

                holder.statusLy.setVisibility(View.GONE);
                holder.noExistAmTx.setText("约会已被取消");
                holder.hasGiftDescTx.setText("礼物已退回");

                holder.noExistAmTx.setVisibility(View.VISIBLE);
                holder.hasGiftDescTx.setVisibility(View.VISIBLE);
                break;
            case 9://对方有异议
                holder.agreeLy.setVisibility(View.GONE);

                holder.noExistAmTx.setVisibility(View.GONE);
                holder.hasGiftDescTx.setVisibility(View.GONE);

                holder.statusLy.setVisibility(View.VISIBLE);
                holder.statusTx.setTextAppearance(context, R.style.date_reply_list_status_btn_style_three);
                holder.statusTx.setBackgroundResource(R.drawable.date_btn_bg_gray);
                holder.statusTx.setText("对方有异议");
                holder.statusTx.setTag(9);
                break;
        }

        // The gift area is shown only when the reply has a gift object.
        if (replyMsg.getGift() == null) {
            holder.hasGiftLy.setVisibility(View.GONE);
        } else {
            holder.hasGiftLy.setVisibility(View.VISIBLE);
        }

        holder.hasGiftLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift is checked again at click time, and what 43 is posted only when one
                // exists.
                if (replyMsg.getGift() != null) {
                    handler.obtainMessage(43, replyMsg).sendToTarget();
                }
            }
        });

        /**
         * 底部按钮点击事件
         */
        holder.statusTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a button tagged 1 posts what 42 with position and reply; buttons tagged 3,
                // 8 or 9 ignore taps. This unboxes the tag, so it relies on the status switch
                // having set one.
                if ((Integer) v.getTag() == 1) {
                    handler.obtainMessage(42, position, 0, replyMsg).sendToTarget();
                }

            }
        });

        /**
         * 同意该报名
         */
        holder.agreeLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts what 41 with position in arg1 and the reply in obj.
                handler.obtainMessage(41, position, 0, replyMsg).sendToTarget();
            }
        });

        /**
         * 咨询
         */
        holder.chatTx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts what 35 with position in arg1 and the reply in obj.
                handler.obtainMessage(35, position, 0, replyMsg).sendToTarget();
            }
        });
        return view;
    }

    /**
     * A null list keeps the current data, but the rows are still redrawn.
     */
    public void notifyDataSetChanged(ArrayList<ReplyMessage> replyMessages) {
        if (replyMessages != null) {
            this.replyMessages = replyMessages;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnRightItemClickListener(onRightItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Caches a row's child views so a recycled row needs no findViewById calls. It is stored as
     * the row's tag and read back in getView.
     */
    public static class HolderView {

        public SimpleDraweeView headImg;
        public TextView audioLongthTx, temperamentTx, nameTx, message0Tx, messageTx, moreTx, manAgeTx, womanAgeTx;
        public TextView statusTx, chatTx, noExistAmTx, hasGiftDescTx;
        public RelativeLayout itemRl, chatRl;
        public LinearLayout agreeLy, hasGiftLy, statusLy, manLy, womanLy;
        public ImageView chatImg, chatbgImg, vipImg, onlineImg, worthImg;
        public ProgressBar audioPb;
        public RatingBar creditRatingBar, creditLowRatingBar;
    }

    /**
     * Callback taking the tapped view and an index; the adapter keeps it through
     * setOnRightItemClickListener.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int index);
    }
}
