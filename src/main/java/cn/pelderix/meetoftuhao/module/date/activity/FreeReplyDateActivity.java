/*
 * Runs the screen where a user answers a date invitation for free, with either a typed message or
 * a recorded voice clip, and may attach one recommended gift. On create it fetches the gift list
 * (request 456) unless the present config is open. The gift adapter posts each pick back through
 * the handler, which updates the balance warning and isBalanceLow. The reply button either shows
 * the low-balance dialog or calls submitReply. When a clip is showing, submitReply uploads it
 * first (455) and then sendDataToNet posts the reply (444); otherwise it posts directly. The tag
 * on messageRightImg holds the input row state that recording, switching and submitting all read.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftHLAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费应约：文字或语音留言，可追加礼物
 */
public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {
    /** 额外赠送礼物说明提示 **/
    private TextView additionalGiftPromtTx;
    /**
     * Back button container; its click hides the soft keyboard when a view has focus, then
     * finishes the activity.
     */
    private LinearLayout backly;
    /** 余额不足跳转充值 **/
    private TextView goChargeTx;
    /** 余额不足提醒布局 **/
    private RelativeLayout balanceRemindRl;
    /** 余额显示文本 **/
    private TextView balanceNumTx;
    /** 应约提醒文本 **/
    private TextView replyRemindTx;
    /** 赠送礼物总布局 **/
    private LinearLayout giftLy;
    /** 赠送礼物 布局 **/
    private LinearLayout giftHlvLy;
    /** 追加礼物-指示箭头 **/
    private ImageView tineImg;
    /**
     * Tapping this row toggles the gift list, the gift prompt and the reply reminder together.
     */
    private LinearLayout tineLy;
    /** 赠送礼物横向列表 **/
    private HorizontalListView giftHlv;
    /** 语音条 布局 **/
    private RelativeLayout playRl;
    /** 播放语音条 **/
    private Button playBtn;
    /**
     * Press-and-hold record button; onRequestPermissionsResult reads its pressed state to decide
     * whether to start recording after a permission grant.
     */
    private Button recordBtn;
    private Button replyBtn;
    /**
     * Its text is sent only while the field is visible, so a voice reply carries no text content.
     */
    private EditText messageEt;
    /** 留言输入栏布局 **/
    private RelativeLayout message1Rl;
    private LinearLayout right1Rl, right2Rl, right3Rl;
    /** 切换文字、语音按钮 **/
    private ImageView messageRightImg;
    /**
     * Shows the recorded length as whole seconds followed by an apostrophe, for example 12'.
     */
    private TextView timeTx;
    /**
     * Boxed value, reloaded in each onResume and unboxed in successHC when the relation map is
     * updated.
     */
    private Long dateId;
    /**
     * Read from the same preference key as sponsorUserId, but refreshed on every resume rather
     * than once in onCreate.
     */
    private long sponsorId;
    private long sponsorSex;
    /**
     * Date theme, inserted into the chat message sent to the sponsor when the reply carried a
     * gift.
     */
    private String title;
    private PromptDialog promptDialog;
    private String chargeTag;
    /**
     * Gift description page from the gift response; when it is empty, tapping the gift prompt does
     * nothing.
     */
    private String descHtml;
    private ArrayList<Goods> list;
    private AnimationDrawable frameAnim;
    private ImageView winkleImg;
    private long sponsorUserId;
    /**
     * Currently selected gift, or null for none; it is set by the handler, cleared on deselect,
     * and cleared when the low-balance dialog is confirmed.
     */
    private Goods gift;
    /**
     * True when the selected gift costs more than the matching balance; the reply button then
     * shows the dialog instead of submitting.
     */
    private boolean isBalanceLow;
    private RelativeLayout guidanceRl;
    private TextView temeTx;
    private String theme;
    private ReplyData replyData;
    /**
     * Set in successHC when the reply carried a gift id; handler message 1 reads it after the chat
     * message is sent.
     */
    private boolean hasGift;
    private Double dateLowestCoin;
    private long giftId;
    /**
     * Server file name returned by the audio upload; while it is empty, sendDataToNet omits both
     * voice fields.
     */
    public String fileName = "";
    private int sex;
    private String fileURL = "";
    public int flag = 0;
    public boolean isStop = true;
    /**
     * Handles two messages: what 1 is the callback that sendCommonMessage was given code 1 for,
     * and what 12 comes from the gift adapter with the Goods in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (hasGift) {
                        MessageUtil.updateRelationMap(sponsorId + "", null, null, null, null, sponsorSex + "", null, null, null);
                    }
                    break;
                case 12:
                    gift = (Goods) msg.obj;
                    // A negative arg1 marks a deselect; clearing the gift and the low-balance flag
                    // lets the reply go through without a gift or a dialog.
                    if (msg.arg1 >= 0) {
                        balanceRemindRl.setVisibility(View.VISIBLE);
                        refreshBalance(gift);
                    } else {
                        balanceRemindRl.setVisibility(View.GONE);
                        gift = null;
                        isBalanceLow = false;
                    }
                    break;
            }

        }
    };
    /**
     * Path of the latest clip, set by record(); it stays null until the first recording, which
     * keeps the play button inert.
     */
    public String volumepath = null;
    private MediaRecorder mediaRecorder = null;
    /**
     * True only between a successful recorder start and releaseRecorder, so move and up events are
     * ignored when no recording runs.
     */
    private boolean isruning = false;
    /**
     * time1 is stamped when recording starts and time2 when it stops; cha holds the truncated
     * whole seconds, so 12.7 s gives 12.
     */
    Date mdata1;
    Date mdata2;
    long time1;
    long time2;
    int cha;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_free_replydate);
        // Read once here because requestGift below needs it before the first onResume runs.
        sponsorUserId = SharedPrefs.getLong("sponsor_user_id");
        if (!MyApplication.isOpenPresentConfig()) {
            requestGift();
        }
        findView();
    }

    /**
     * Index 0 is the microphone and index 1 is storage; the touch listener checks them by index
     * and in that order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Checks a single permission but requests both when it is missing, and returns false so the
     * caller does not record yet; recording then resumes in onRequestPermissionsResult, which does
     * not check the request code 7.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Logger.log("add", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean all = true;
        for (int result : grantResults) {
            // Each result overwrites the flag, so the loop stops at the first denied permission;
            // an empty result array (a cancelled request) leaves the flag true. Recording starts
            // here only while the record button is still held.
            all = (result == PackageManager.PERMISSION_GRANTED);
            if (!all) {
                break;
            }
        }
        // Repeats the ACTION_DOWN start path: clearing the recorder makes record() build a fresh
        // one, and time1 marks the start for the length check.
        if (all && recordBtn.isPressed()) {
            mediaRecorder = null;
            mdata1 = new java.util.Date();
            time1 = mdata1.getTime();
            record();
        } else if (!all) {
            // The toast asks the user to enable the recording permission in app settings.
            showToast("请在应用设置中打开录音权限");
        }
    }

    /**
     * Returning false lets the Button also process the touch, so it keeps its pressed state, which
     * the permission callback reads.
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        // Filled on ACTION_DOWN with the button's visible area in its own coordinates, the same
        // space as event.getX and getY, for the drag-out test on ACTION_MOVE.
        private Rect r = new Rect();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.getLocalVisibleRect(r);
                    // A recorder still running from an earlier gesture is stopped and released
                    // before a new one starts, so two recordings never write the same file at
                    // once.
                    if (isruning) {
                        try {
                            mediaRecorder.stop();
                        } catch (Exception e) {
                        }
                        try {
                            mediaRecorder.release();
                        } catch (Exception e) {
                        }
                    }
                    if (checkSelfPermission(REQUESTED_PERMISSIONS[0], 7) && checkSelfPermission(REQUESTED_PERMISSIONS[1], 7)) {
                        mediaRecorder = null;
                        mdata1 = new java.util.Date();
                        time1 = mdata1.getTime();
                        record();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isruning) {
                        // Dragging outside the button cancels the clip; isruning becomes false, so
                        // the later ACTION_UP does nothing and the input row stays on the record
                        // button.
                        if (x > r.right || x < r.left || y < r.top || y > r.bottom) {
                            releaseRecorder();
                            showToast("已取消录制语音");
                        }
                        // The 40 s cap is checked only here, so it takes effect on the first move
                        // event after the limit is reached.
                        end40Recor();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isruning) {
                        endRecor();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 终止录音
     */
    private void endRecor() {
        // Releasing first finalizes the file. Under 1000 ms only a toast is shown and the row
        // stays on the record button: 800 ms gives no clip. For example, 3400 ms gives cha 3 and
        // shows 3'. Setting the tag to temp makes switchStateImg show the playback bar and leave
        // the tag as delete.
        releaseRecorder();

        mdata2 = new java.util.Date();
        time2 = mdata2.getTime();
        if (time2 - time1 < 1000) {
            showToast("录音时间太短");
            return;
        } else {
            cha = (int) ((time2 - time1) / 1000);
            messageRightImg.setTag("temp");
            switchStateImg(messageRightImg.getTag());
            winkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
            timeTx.setText(String.valueOf(cha) + "\'");
        }
    }

    /**
     * 录音达到40秒时终止录音
     */
    private void end40Recor() {
        // Like endRecor without the short-clip check or icon reset; for example, a move event at
        // 40250 ms stops recording with cha 40.
        mdata2 = new java.util.Date();
        time2 = mdata2.getTime();
        if (time2 - time1 >= 40000) {
            releaseRecorder();
            cha = (int) ((time2 - time1) / 1000);
            messageRightImg.setTag("temp");
            switchStateImg(messageRightImg.getTag());
            timeTx.setText(String.valueOf(cha) + "\'");
        }
    }

    /**
     * 释放录音相关资源
     */
    private void releaseRecorder() {
        // isruning is cleared first so later touch events stop acting. Failures from stop, such as
        // a recorder that captured nothing, and from release are swallowed.
        isruning = false;
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
        }
        try {
            mediaRecorder.release();
        } catch (Exception e) {
        }

        mediaRecorder = null;
    }

    /**
     * 开始录音，输出到外部存储的临时 amr 文件
     */
    public void record() {
        // Builds a recorder only when the field is null, which every caller ensures beforehand.
        // The source, format and encoder must be set before the output file and prepare. The fixed
        // path means each clip replaces the last one.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            volumepath = Environment.getExternalStorageDirectory() + "/yuehui/audio/test_Audio.amr";
            File file = new File(volumepath);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            mediaRecorder.setOutputFile(volumepath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                isruning = true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("录制失败，请检查麦克风权限");
            }
        }
    }

    /**
     * Binds the views and listeners; the gift list height is set to a third of the screen width,
     * so a 1080 px wide screen gives 360 px.
     */
    void findView() {
        goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
        balanceNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
        balanceRemindRl = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
        replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
        additionalGiftPromtTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
        giftHlvLy = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
        tineImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
        tineLy = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
        giftLy = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
        giftHlv = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
        giftHlv.getLayoutParams().height = MyApplication.phoneInfo.screenW / 3;
        timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
        temeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
        backly = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
        backly.setOnClickListener(this);
        messageEt = (EditText) findViewById(R.id.date_replydate_message_et);

        message1Rl = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
        playRl = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);

        messageRightImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
        // The tag "text" marks the initial state, with the text field showing and the record
        // button hidden.
        messageRightImg.setTag("text");
        messageRightImg.setOnClickListener(this);
        replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
        replyBtn.setOnClickListener(this);
        recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
        recordBtn.setOnTouchListener(recordTouchListener);
        playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
        playBtn.setOnClickListener(this);

        tineLy.setOnClickListener(this);
        goChargeTx.setOnClickListener(this);
        additionalGiftPromtTx.setOnClickListener(this);

        winkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
    }

    @Override
    public void onClick(View v) {
        // The dialog's cancel and confirm buttons are also given this listener, so their ids are
        // handled here along with the activity's own views.
        switch (v.getId()) {
            case R.id.setting_replydate_back_ly:// 如果有软键盘，则关闭
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getThis().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getThis().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                FreeReplyDateActivity.this.finish();
                break;
            // 录音、文字切换
            case R.id.date_replydate_message1_right_img:
                // The current tag decides the next state; see switchStateImg.
                switchStateImg(messageRightImg.getTag());
                break;
            // 播放
            case R.id.date_replydate_play_btn:
                if (volumepath != null) {
                    // 播放
                    startPlaying(volumepath);
                }
                break;
            case R.id.date_replydate_additional_gift_tine_ll:
                if (giftHlvLy.getVisibility() == View.VISIBLE) {
                    giftHlvLy.setVisibility(View.GONE);
                    additionalGiftPromtTx.setVisibility(View.GONE);
                    replyRemindTx.setVisibility(View.GONE);
                } else {
                    MobclickAgentUtil.onEventReplyDateAddGiftClick();
                    giftHlvLy.setVisibility(View.VISIBLE);
                    additionalGiftPromtTx.setVisibility(View.VISIBLE);
                    replyRemindTx.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_replydate_additional_gift_promt_tx:
                if (!TextUtils.isEmpty(descHtml)) {
                    jump(EmbedHtmlActivity.class, "html", descHtml);
                }
                break;
            case R.id.date_replydate_gocharge_tx:
                // The tag was set by refreshBalance; both tags open the same recharge screen and
                // pass this class as the screen to return to, and the gold-coin case also logs an
                // analytics event.
                chargeTag = (String) goChargeTx.getTag();
                if (TextUtils.equals(chargeTag, "charge_fcoin")) {
                    jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", FreeReplyDateActivity.class);
                } else if (TextUtils.equals(chargeTag, "charge_coin")) {
                    MobclickAgentUtil.onEventReplyDateGiftGoldBlock();
                    jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", FreeReplyDateActivity.class);
                }
                break;
            case R.id.date_replydate_reply_btn:// 取消软键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // A low balance only applies when a gift is selected, since isBalanceLow is
                // cleared on deselect.
                if (!isBalanceLow) {
                    submitReply();
                } else {
                    showBalanceLowDialog();
                }
                break;
            case R.id.jm_main_prompt_cancle_btn:
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                break;
            // Confirming the dialog drops the gift and submits the reply without it.
            case R.id.jm_main_prompt_confirm_btn:
                gift = null;
                submitReply();
                break;
        }

    }

    @Override
    protected void onResume() {
        // Reloaded on every resume from preferences written elsewhere; refreshing the balance
        // after returning from recharge lets the low-balance warning disappear once the user can
        // afford the gift.
        dateId = SharedPrefs.getLong("ReplyDate_dateId");// 约会标识
        sponsorId = SharedPrefs.getLong("sponsor_user_id");
        title = SharedPrefs.getString("ReplyDate_theme");
        sponsorSex = SharedPrefs.getLong("sponsor_sex");
        if (gift != null) {
            refreshBalance(gift);
        }
        super.onResume();
    }

    /**
     * Chooses the currency with isFcoinGift, shows that balance with a silver or gold coin suffix,
     * and when the price exceeds it shows the recharge link tagged with the currency and sets
     * isBalanceLow.
     */
    protected void refreshBalance(Goods gift) {
        if (isFcoinGift(gift)) {
            balanceNumTx.setText(Tool.formatPlaceHolder(getThis(), new String[]{Tool.doubleTrans(MyApplication.user.getFcoin().doubleValue())}, R.string.free_reply_date_balance_remind) + "银币");
            if (Tool.isBalanceLowFcoin(gift.getPriceFcoin())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag("charge_fcoin");
                isBalanceLow = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                isBalanceLow = false;
            }
        } else {
            balanceNumTx.setText(Tool.formatPlaceHolder(getThis(), new String[]{Tool.doubleTrans(MyApplication.user.getCoin().doubleValue())}, R.string.free_reply_date_balance_remind) + "金币");
            if (Tool.isBalanceLowCoin(gift.getPriceCoin())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag("charge_coin");
                isBalanceLow = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                isBalanceLow = false;
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops playback whenever the screen leaves the foreground.
        try {
            stopPlaying();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            stopPlaying();
        } catch (Exception e) {
        }
        // A recorder still present, for example while the finger is held, is stopped and released
        // so the microphone is freed.
        if (mediaRecorder != null) {
            releaseRecorder();
        }
        super.onDestroy();
    }

    /**
     * 更改布局状态，切换文本，语音还是删除语音
     */
    protected void switchStateImg(Object obj) {
        // The tag names the current state and the call moves to the next one: text shows the
        // record button and sets voice; voice shows the text field and sets text; temp shows the
        // playback bar and sets delete; delete hides the bar and returns to the record button with
        // tag voice. The clip file itself is left on disk.
        String tag = (String) obj;
        if (TextUtils.equals(tag, "text")) {
            messageEt.setVisibility(TextView.GONE);
            recordBtn.setVisibility(TextView.VISIBLE);
            messageRightImg.setTag("voice");
            messageRightImg.setBackgroundResource(R.drawable.btn_leave_message_word1);
            InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(messageEt.getWindowToken(), 0);
        } else if (TextUtils.equals(tag, "voice")) {
            messageEt.setVisibility(TextView.VISIBLE);
            recordBtn.setVisibility(TextView.GONE);
            messageRightImg.setTag("text");
            messageRightImg.setBackgroundResource(R.drawable.btn_leave_message_voice1);
        } else if (TextUtils.equals(tag, "delete")) {
            messageEt.setVisibility(TextView.GONE);
            playRl.setVisibility(View.GONE);
            recordBtn.setVisibility(TextView.VISIBLE);
            messageRightImg.setTag("voice");
            messageRightImg.setBackgroundResource(R.drawable.btn_leave_message_word1);
        } else if (TextUtils.equals(tag, "temp")) {
            messageEt.setVisibility(TextView.GONE);
            recordBtn.setVisibility(TextView.GONE);
            playRl.setVisibility(View.VISIBLE);
            messageRightImg.setTag("delete");
            messageRightImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
        }
    }

    /**
     * 判断当前选中的礼物是否银币礼物，false，金币礼物
     */
    private boolean isFcoinGift(Goods goods) {
        // A gift with a zero gold-coin price is treated as a silver-coin gift; the check reads the
        // selected gift field, which is also what callers pass.
        return gift.getPriceCoin() == 0;
    }

    /**
     * 初始化推荐礼物横向列表
     */
    private void initGift(ArrayList<Goods> list) {
        // The adapter is given the handler, which is how gift taps arrive as what 12.
        AdditionalGiftHLAdapter gifSL = new AdditionalGiftHLAdapter(getThis(), handler, list);
        giftHlv.setAdapter(gifSL);
    }

    @Override
    public void successHC(JsonResponse response, int reqFlag) {
        JSONObject obj = response.toJsonObject();
        switch (reqFlag) {
            // Successful reply: builds the ReplyData result, updates the reply count and balances,
            // notifies the sponsor by chat and closes the screen.
            case 444:
                dismissDialog();
                if (obj.optInt("ret") == 0) {
                    showToast("应约成功，请耐心等待回复！");
                    replyData = new ReplyData();
                    List<User> replyUsers = JsonToObj.jsonToReplyPersons(obj);
                    replyData.setReplyerList(replyUsers);
                    ReplyMessage replyMessage = new ReplyMessage();
                    replyMessage.setReplyId(obj.optString("reply_id"));
                    // This local gift shadows the field; replyMessage is new, so a Goods is
                    // created and gets gift_id, and a nonzero id then sets hasGift.
                    Goods gift;
                    if (replyMessage.getGift() == null) {
                        gift = new Goods();
                    } else {
                        gift = replyMessage.getGift();
                    }
                    gift.setId(obj.optLong("gift_id"));
                    replyMessage.setGift(gift);
                    replyData.setReplyMessage(replyMessage);
                    // Only users without privilege VIP have their daily reply count raised.
                    if (!MyApplication.isPrivilegeVip()) {
                        MyApplication.dataConfig.setReplyNumToday(MyApplication.dataConfig.getReplyNumToday() + 1);
                        Logger.log("xxx", "今天已应约次数             " + MyApplication.dataConfig.getReplyNumToday());
                    }
                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }
                    MyApplication.refreshCurrentBalance(obj.optDouble("coin"), obj.optDouble("fcoin"));
                    // A flag keyed by the date id marks a reply that followed a recharge. In that
                    // case the pay type is logged, the flag is cleared and the result goes back to
                    // the detail screen; otherwise it is returned with RESULT_OK.
                    if (TextUtils.equals(SharedPrefs.getString("charge_reply_date_success" + dateId), "yes")) {
                        MobclickAgentUtil.onEventReplyDateSuccess(Integer.parseInt(SharedPrefs.getString("charge_reply_date_pay_type" + dateId)));
                        SharedPrefs.putString("charge_reply_date_success" + dateId, null);
                        jumpBefore(DetailTestActivitiy.class, "charge_replyData", replyData);
                    } else {
                        MobclickAgentUtil.onEventReplyDateSuccess(0);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("replyData", replyData);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                    hasGift = false;
                    MessageUtil.updateRelationMap(sponsorId + "", null, true, false, dateId.longValue() + "");
                    if (gift != null && gift.getId() != 0) {
                        MobclickAgentUtil.onEventReplyDateGiftSuccess();
                        hasGift = true;
                    }
                    String senTxt = hasGift ? "我花重金选了一件礼物应约了你的约会\"" + title + "\"，我这么有诚意，选我吧！\n\n查看约会" : "我很有兴趣赴约，怎么联系你。";
                    String temp = JsonUtils.createAddReplyJson("addreply", dateId, Long.parseLong(obj.optString("reply_id")), MyApplication.user.getUserId(), "约会详情");
                    // Passing the handler with code 1 leads to handler case 1, which updates the
                    // relation with the sponsor's sex when a gift was sent.
                    MessageUtil.sendCommonMessage(senTxt, sponsorId + "", temp, handler, 1);
                    MessageUtil.updateRelationMap(sponsorId + "", 1);
                    MessageUtil.setRelationEstablish(sponsorId + "");
                    AnalyticsEvents.dateDetailReply();
                    finish();
                } else {
                    showToast(response.getString2("msg"));
                }
                break;
            // Gift list response: the section is shown only when the list is non-empty and the
            // present config is closed.
            case 456:
                dismissDialog();
                if (response.toJsonObject().optInt("ret") == 0) {
                    list = JsonToObj.jsonToRecommendGifts(response.toJsonObject());
                    if (list != null && list.size() > 0) {
                        initGift(list);
                        giftLy.setVisibility(!MyApplication.isOpenPresentConfig() ? View.VISIBLE : View.GONE);
                    } else {
                        giftLy.setVisibility(View.GONE);
                    }
                    descHtml = response.toJsonObject().optString("gift_descrition_html");
                } else {
                    showToast(response.getString2("msg"));
                }
                break;
            // Audio upload response: on success the progress dialog stays open while sendDataToNet
            // posts the reply; on failure the dialog is dismissed here.
            case 455:
                if (response.toJsonObject().optInt("ret") == 0) {
                    fileName = response.toJsonObject().optString("file_name");
                    fileURL = response.toJsonObject().optString("url");
                    sendDataToNet();
                } else {
                    dismissDialog();
                    showToast(response.getString2("msg"));
                }
                break;
        }
    }

    /**
     * 提交应约数据（文字或已上传的语音）
     */
    public void sendDataToNet() {
        // Sends the text only when the field is visible, and the voice name and length only when
        // an upload filled fileName. A text reply therefore has a null url and length, and a reply
        // without a gift sends gift id 0.
        String content = null;
        if (messageEt.getVisibility() == View.VISIBLE) {
            content = messageEt.getText().toString();
        }
        String len = String.valueOf(cha);
        String url = fileName;
        if (fileName.equals("") || fileName == null) {
            len = null;
            url = null;
        }
        YhHttpInterface.confirmDate(dateId, content, url, len, gift == null ? 0 : gift.getId(), 0).sendWithTag(getThis(), 444, "addReply");
    }

    /**
     * 请求赠送礼物
     */
    private void requestGift() {
        // The progress dialog is dismissed in successHC under request 456.
        showMyProgressDialog("obtain_recommend_gift");
        YhHttpInterface.getRecommendGifts(sponsorUserId).sendWithTag(getThis(), 456, "obtain_recommend_gift");
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // The tag delete means a recorded clip is showing, so it is uploaded first; the upload
        // response then calls sendDataToNet.
        showDialog("应约中...", "addReply");
        if (TextUtils.equals((String) messageRightImg.getTag(), "delete")) {
            YhHttpInterface.uploadAudio(new File(volumepath)).sendWithTag(getThis(), 455, "addReply");
        } else {
            sendDataToNet();
        }
    }

    /**
     * 余额不足提示
     */
    private void showBalanceLowDialog() {
        // A new dialog is built on each call; its buttons route to onClick, where confirm submits
        // without the gift and cancel dismisses.
        promptDialog = new PromptDialog(getThis(), R.style.Dialog);
        promptDialog.confirmBtn.setText("确认约会");
        promptDialog.promptTx.setText("您的余额不足，不能追加礼物应约，是否继续应约？");
        promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
        promptDialog.cancelBtn.setOnClickListener(this);
        promptDialog.confirmBtn.setOnClickListener(this);
        promptDialog.show();
    }

    //开始播放音频
    private void startPlaying(String url) {
        // Any previous player is released first, so only one clip plays at a time; prepare runs
        // synchronously on the local file. The completion listener resets the speaker icon.
        if (null == url) {
            return;
        }
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);

            mPlayer.prepare();
            mPlayer.start();

            if (frameAnim != null) {
                winkleImg.setBackgroundDrawable(frameAnim);
                frameAnim.start();
            }

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (frameAnim != null) {
                        frameAnim.stop();
                    }
                    winkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
                }
            });

        } catch (Exception e) {
            mPlayer.release();
            e.printStackTrace();
        }
    }

    //停止播放
    private void stopPlaying() {
        // Release and nulling let startPlaying and the lifecycle methods call this repeatedly
        // without effect.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private MediaPlayer mPlayer = null;
}
