/*
 * Shows an incoming voice or video call screen for one user described by intent extras. It rings
 * with a looping asset tone and, for video calls with a local clip, plays that clip muted after
 * one second. A once-per-second timer, the refuse button, the receive button for VIP users and a
 * payment-success broadcast all lead into stopVideoCall, which acts only on its first call. It
 * plays a closing tone, finishes the activity when that tone completes, and inserts a text message
 * into the private conversation. When a non-VIP user presses receive, the VIP screen opens instead
 * and the ringing goes on.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.message.view.FixedTextureVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.click.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both buttons; onClick tells them apart by view id.
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Asset file names opened with AssetManager.openFd in startMediaPlayer; the first loops while
     * ringing, the second plays once as the call ends.
     */
    private static final String VIDEO_CALL_MP3 = "video_call.mp3";
    private static final String VIDEO_CALL_REFUSE_MP3 = "video_call_refuse.mp3";

    private SimpleDraweeView headerImg;
    private SimpleDraweeView headerBackGroundImg;
    private SimpleDraweeView headerBackGroundVideoImg;
    private TextView headerTitle;
    private TextView refuseBtn;
    private TextView receiveBtn;
    private FixedTextureVideoView headerBackGroundVideo;
    private TextView videoViewTv;

    private MediaPlayer mMediaPlayer;

    private String headImgUrl;
    private String nickName;
    private String targetId;

    /**
     * Set when the timer starts; each tick compares the whole seconds elapsed since this moment
     * against mCallTime.
     */
    private long beginTime;
    private long endTime;
    /**
     * Clip position in ms saved in onPause; a positive value makes onResume seek ahead, and it is
     * reset to 0 once that seek completes.
     */
    private int currentPosition;
    private long pauseTime;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Guard that lets stopVideoCall act only once, whichever of timeout, button or broadcast
     * reaches it first.
     */
    private boolean isCallEnded;

    /**
     * Seconds of ringing before the call ends by timeout.
     */
    private int mCallTime;
    /**
     * 2 means video; every other value is handled as voice, since all checks compare against 2.
     */
    private int mCallType;
    private String videoUrl;
    /**
     * Path of a clip played muted behind the caller in video mode; null or empty keeps the still
     * background.
     */
    private String localVideoPath;
    private String firstFrameUrl;

    /**
     * Must run before initValue and startMultiMedia, which read these fields. Example: an intent
     * without call_time rings for 45 seconds.
     */
    private void getParameter(Intent intent) {
        headImgUrl = intent.getStringExtra("head_img_url");
        nickName = intent.getStringExtra("nick_name");
        targetId = intent.getStringExtra("user_id");
        mCallTime = intent.getIntExtra("call_time", 45);
        mCallType = intent.getIntExtra("call_type", 1);//默认语音通话
        videoUrl = intent.getStringExtra("video_url");
        localVideoPath=intent.getStringExtra("localVideoPath");
        firstFrameUrl = intent.getStringExtra("first_frame_url");
    }

    private void initValue() {
        headerImg.setImageURI(Uri.parse(Tool.checkUrl(headImgUrl)));
        headerBackGroundImg.setImageURI(Uri.parse(Tool.checkUrl(headImgUrl)));

        // A video call with a first-frame image shows that frame as the background instead of the
        // avatar.
        if(mCallType==2&& !TextUtils.isEmpty(firstFrameUrl)){
            headerBackGroundImg.setVisibility(View.GONE);
            headerBackGroundVideoImg.setVisibility(View.VISIBLE);
            headerBackGroundVideoImg.setImageURI(Uri.parse(Tool.checkUrl(firstFrameUrl)));
        }else{
            headerBackGroundImg.setVisibility(View.VISIBLE);
            headerBackGroundVideoImg.setVisibility(View.GONE);
        }

        headerTitle.setText(nickName);
    }

    private void initView() {
        headerImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        headerBackGroundImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        headerBackGroundVideo = (FixedTextureVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        headerBackGroundVideoImg=(SimpleDraweeView)findViewById(R.id.yh_message_video_call_header_bg_video_img);
        headerTitle = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        videoViewTv = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseBtn = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveBtn = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);

        // Refuse is throttled to one click per 1500 ms and receive is not; repeated refuse clicks
        // would also stop at the isCallEnded guard.
        refuseBtn.setOnClickListener(new ThrottledClickListener(this, 1500));//点击间隔
        receiveBtn.setOnClickListener(this);
    }

    /**
     * Adds a local text message from targetId into the private conversation with the JSON extra
     * {"extracall":"/video"}, or a null extra if building it fails. true writes "call refused",
     * false writes "the other side cancelled".
     */
    private void insertMessage(boolean isRefused){
        String extraStr=null;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("extracall","/video");
            extraStr=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(isRefused){//拒绝视频通话
            TextMessage textMessage = TextMessage.obtain("通话已拒绝");
            textMessage.setExtra(extraStr);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                    targetId, targetId, textMessage, null);
        }else{//对方挂断通话
            TextMessage textMessage = TextMessage.obtain("对方已取消");
            textMessage.setExtra(extraStr);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                    targetId, targetId, textMessage, null);
        }
    }

    /**
     * Listens only for the payment-success action; onDestroy unregisters the same receiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_payment_success");
        registerReceiver(receiver, filter);
    }

    /**
     * Releases any current player first, so only one tone plays at a time. An IOException from
     * openFd or prepare is printed and leaves the tone silent; with isLoop false the listener
     * fires once playback ends.
     */
    private void startMediaPlayer(String audioUri, boolean isLoop, MediaPlayer.OnCompletionListener listener) {
        stopMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = getAssets().openFd(audioUri);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters shadow the fields, so the video error path can call this with voice values
     * without changing mCallType. It sets the waiting tip, restarts the ringtone and, for video
     * with a clip, schedules the clip one second later through handler.
     */
    private void startMultiMedia(int mCallType,String localVideoPath) {
        AnalyticsEvents.qaVideoShow();
        if(mCallType==2){//视频通话
            //刚开始播放的内容
            videoViewTv.setVisibility(View.VISIBLE);
            videoViewTv.setText("对方正在开启摄像头\n请稍后...");
        }else{//语音通话
            videoViewTv.setVisibility(View.GONE);
        }
        startMediaPlayer(VIDEO_CALL_MP3, true, null);
        if(mCallType==2&& !TextUtils.isEmpty(localVideoPath)){//视频通话且有本地视频
            if(Build.VERSION.SDK_INT >= 14){//API Level 14
                AnalyticsEvents.qaVideoPlusShow();
                // After the delay the tip changes to "camera on, waiting for you to answer" and
                // fades out over 5 s, is hidden when the fade ends, and the clip starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //播放本地视频的内容
                        headerBackGroundVideo.setVisibility(View.VISIBLE);
                        videoViewTv.setVisibility(View.VISIBLE);
                        videoViewTv.setText("对方已开启摄像头\n正在等待你的接通");
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(5000);
                        videoViewTv.setAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                videoViewTv.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        startVideoPlayer();
                    }
                },1*1000);
            }
        }
    }

    /**
     * The task only sends message 0x1bc, so the timeout check runs in handler on the main thread
     * rather than on the Timer thread. The first tick is immediate, then one per second.
     */
    private void startTimer() {
        beginTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                VideoCallActivity.this.handler.sendEmptyMessage(0x1bc);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void startVideoPlayer() {
        // If the clip fails, playback stops and the screen falls back to voice mode: the tip is
        // hidden and the ringtone restarts.
        headerBackGroundVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                stopVideoPlayer();
                startMultiMedia(1,null);//播放默认的（语音）背景
                return false;
            }
        });
        // Posted so the width and height are read after the view has been laid out, then passed to
        // setFixedSize.
        headerBackGroundVideo.post(new Runnable() {
            @Override
            public void run() {
                //让播放视频全屏效果
                headerBackGroundVideo.setFixedSize(headerBackGroundVideo.getWidth(), headerBackGroundVideo.getHeight());
                headerBackGroundVideo.invalidate();
            }
        });
        // Muted so the ringtone from mMediaPlayer is the only sound.
        headerBackGroundVideo.setMute(true);//静音
        headerBackGroundVideo.setVideoPath(localVideoPath);
        headerBackGroundVideo.requestFocus();
        //开启视频播放器里面也封装了mediaplayer
        headerBackGroundVideo.start();
    }

    /**
     * Does nothing when no player exists, so startMediaPlayer and onDestroy can both call it
     * without a check.
     */
    private void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Cancels and nulls the task and the timer, so the later call from onDestroy after
     * stopVideoCall does nothing.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * isRefuseClick picks the toast and message text; isRefuseRequest sends refusedVideoSayHello
     * for targetId. Callers pass (true, true) for a refuse click, (false, true) on timeout, and
     * (false, false) for a VIP receive or a payment broadcast. The activity finishes only when the
     * closing tone completes.
     */
    private void stopVideoCall(boolean isRefuseClick, boolean isRefuseRequest) {
        if (isCallEnded) {
            return;
        }
        isCallEnded = true;
        stopVideoPlayer();
        if(isRefuseRequest){
            YhHttpInterface.refusedVideoSayHello(this.targetId).sendWithTag(this, 0, "refusedVideoSayHello");
        }

        startMediaPlayer(VIDEO_CALL_REFUSE_MP3, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        // The timer stops here, so the timeout fires at most once. A later click or broadcast
        // returns early above.
        stopTimer();
        showCenterToast(isRefuseClick ? "已拒绝，通话结束" : "对方已挂断，通话结束");
        insertMessage(isRefuseClick);
    }

    /**
     * Acts only when the view reports playing or pausable, so calling it when no clip was started
     * has no effect.
     */
    private void stopVideoPlayer() {
        if (headerBackGroundVideo.isPlaying() || headerBackGroundVideo.canPause()) {
            headerBackGroundVideo.stopPlayback();
            headerBackGroundVideo.suspend();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_conversation_video_call_refuse_tv:
                stopVideoCall(true, true);
                AnalyticsEvents.qaVideoRefuse();
                // The extra event counts a refusal only under the same condition that schedules
                // the clip in startMultiMedia.
                if(mCallType==2&& !TextUtils.isEmpty(localVideoPath)){
                    if(Build.VERSION.SDK_INT >= 14) {//API Level 14
                        AnalyticsEvents.qaVideoPlusRefuse();
                    }
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                // A non-VIP user is sent to VipActivity and the call keeps ringing; a later
                // payment-success broadcast ends it.
                if(MyApplication.isActualVip()){
                    stopVideoCall(false, false);//false对方挂断；true拒绝
                }else{
                    jump(VipActivity.class);
                    AnalyticsEvents.qaVideoEnterVip();
                    if(mCallType==2&& !TextUtils.isEmpty(localVideoPath)){
                        if(Build.VERSION.SDK_INT >= 14) {//API Level 14
                            AnalyticsEvents.qaVideoPlusEnterVip();
                        }
                    }
                    showToast("成为会员即可接通视频聊天");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are read before views are filled, views are bound before the media
        // code touches them, and the receiver is registered last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);
        getParameter(getIntent());
        initView();
        initValue();
        startMultiMedia(mCallType,localVideoPath);
        startTimer();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops whichever tone is playing and the timer, so neither outlives the screen.
        super.onDestroy();
        stopMediaPlayer();
        stopTimer();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the clip position and the pause moment, so onResume can skip ahead as if the
        // clip had kept playing.
        if (headerBackGroundVideo.isPlaying() || headerBackGroundVideo.canPause()) {
            currentPosition = headerBackGroundVideo.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPosition > 0) {
            // Example: paused at 3000 ms and resumed 2000 ms later, it seeks to 3000 + 2000 + 1000
            // = 6000 ms.
            int newCurrentPosition = currentPosition + (int) (System.currentTimeMillis() - pauseTime) + 1 * 1000;
            headerBackGroundVideo.seekTo(newCurrentPosition);
            // Playback restarts only after the prepared player finishes the seek; currentPosition
            // is cleared then, so a later resume does not seek again.
            headerBackGroundVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            headerBackGroundVideo.start();
                            currentPosition = 0;
                        }
                    });
                }
            });
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_order_payment_success")) {
                // Payment success ends the call without sending the refusal request.
                stopVideoCall(false, false);//false对方挂断；true拒绝
            }
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so it handles the timer
     * ticks and runs the delayed clip start on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1bc:
                    endTime = System.currentTimeMillis();
                    // Whole seconds elapsed. Example: with mCallTime 45, the tick about 45 s after
                    // start gives 45 and ends the call with a refusal request.
                    long i = (endTime - beginTime) / 1000;
                    if (i >= mCallTime) {
                        stopVideoCall(false, true);//false对方挂断；true拒绝
                    }
                    break;
            }
        }
    };
}
