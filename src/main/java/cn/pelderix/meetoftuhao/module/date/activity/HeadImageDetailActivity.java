/*
 * Shows a user's head image and their other photos in a swipeable pager, with controls to greet
 * the user, start a paid voice call or open their home page. onCreate reads the User from the
 * intent, builds a one-photo list from the head image URLs, attaches the pager and then requests
 * the user's photos. Network replies come back through successHC and nullResultHC, keyed by
 * request codes 111, 118, 331 and 110. Each page loads a low-res image and then a high-res one
 * through Fresco; a postprocessor scales the decoded bitmap and hands it to a Handler that puts it
 * into a zoomable PhotoView. A successful greeting also sends a Rong IM text message and updates
 * the cached relation for that conversation.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.http.model.JsonResponse;
import frame.click.ThrottledClickListener;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.imageloader.ImageFetcher;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 用户头像详情页面
 */

public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private HackyViewPager mViewPager;
    /**
     * Photos in pager order: index 0 is the head image built in initPhotos, and photos fetched by
     * request 111 are appended after it.
     */
    private List<Pic> listphoto;
    /**
     * Holds one inflated page per entry of listphoto, at the same index. The adapter holds this
     * same list object, so rebuilding it in setPhotoViews changes what the adapter counts and
     * shows.
     */
    private List<View> views = new ArrayList<View>();
    private PhotoDetailPagerAdapter pagerAdapter;
    private LinearLayout cancelLy;
    private TextView topTx;
    /**
     * Zero-based index of the selected page. onPageSelected updates it and setTopValue shows it
     * one-based.
     */
    private int mpos;
    private Button homeBtn;
    private RelativeLayout progressRl;
    private View progress;
    /**
     * The user being viewed, read from the "showUser" intent extra. Greeting, calling and home
     * navigation all act on this user.
     */
    private User showUser;

    private LinearLayout voiceCallLl;
    private ImageView voiceCallVipIv;
    private LinearLayout sayhelloLl;
    private ImageView sayhelloIv;
    private TextView sayhelloTv;
    /**
     * Call details parsed from a successful request 331 and passed to the call screen.
     */
    private Agora callAgoraInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);
        Window window = getWindow();
        // Full width and content height, with the photo detail window animation style.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);
        // showUser must be present, because setSayhello and initPhotos call its getters without a
        // null check.
        showUser = (User) getIntent().getSerializableExtra("showUser");
        // The order matters. initView binds topTx, which setTopValue uses. initPhotos fills views
        // before initPagerView hands that list to the adapter. loadData animates a view that
        // initView bound.
        initView();
        initPhotos();
        initPagerView();
        loadData();
    }

    //初始化控件
    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLy = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topTx = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeBtn = (Button) findViewById(R.id.photo_detail_home);
        progressRl = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progress = findViewById(R.id.photo_detail_progress);
        voiceCallLl = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallVipIv = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);
        sayhelloLl = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayhelloIv = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayhelloTv = (TextView) findViewById(R.id.photo_detail_sayhello_tv);
        mViewPager.setOnPageChangeListener(this);
        cancelLy.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        sayhelloLl.setOnClickListener(this);
        // The voice-call row gets a ThrottledClickListener built around this activity with a 1000
        // argument, while the other rows use this activity as their listener directly.
        voiceCallLl.setOnClickListener(new ThrottledClickListener(this, 1000));
        setSayhello();
    }


    //设置给ta打招呼
    private void setSayhello() {
        // The voice-call entry and its VIP badge are shown only when AgoraUtil.isOpenAgora() and
        // MyApplication.isActualVip() are both true.
        if (AgoraUtil.isOpenAgora() && MyApplication.isActualVip()) {
            voiceCallLl.setVisibility(View.VISIBLE);
            voiceCallVipIv.setVisibility(View.VISIBLE);
        } else {
            voiceCallLl.setVisibility(View.GONE);
            voiceCallVipIv.setVisibility(View.GONE);
        }
        // A user counts as already greeted with any positive contact status, or with contact
        // status 0 and hello status 1. For example, contact 0 with hello 0 leaves the button
        // enabled, while contact 2 disables it whatever the hello status.
        if (showUser.getContact_status() > 0 || (showUser.getContact_status() == 0 && showUser.getHello_status() == 1)) {
            sayhelloIv.setVisibility(View.GONE);
            sayhelloTv.setText("已打招呼");
            sayhelloTv.setTextColor(getResources().getColor(R.color.font_gray));
            sayhelloLl.setEnabled(false);
        } else {
            sayhelloIv.setVisibility(View.VISIBLE);
            sayhelloTv.setText("打招呼");
            sayhelloLl.setEnabled(true);
        }
    }

    //初始化数据
    private void initPhotos() {
        // The first Pic uses the head URL as its low-res image and the source head URL as its full
        // image, so the pager has one page before the network reply arrives.
        listphoto = new ArrayList<Pic>();
        Pic pic = new Pic();
        pic.setSmallUrl(showUser.getHeadUrl());
        pic.setUrl(showUser.getHeadUrlSrc());
        listphoto.add(pic);
        setPhotoViews();
        setTopValue();
    }

    private void initPagerView() {
        // One page is kept on each side of the current one. mpos is still 0 here, so the head
        // image is the first page shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(1);
        pagerAdapter = new PhotoDetailPagerAdapter(views);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(mpos);
    }

    private void setPhotoViews() {
        // Pages are inflated with no parent so instantiateItem can add them to the pager
        // container. Clearing first keeps views the same length as listphoto.
        views.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < listphoto.size(); i++) {
            View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            views.add(view);
        }
    }

    private void loadData() {
        // Request code 111 routes the reply to successHC or nullResultHC. Both stop this progress
        // animation and hide its row.
        YhHttpInterface.myPhotoAndVideo(showUser.getUserId(), 0).sendWithTag(this, 111, "videoAndPhoto");
        progress.startAnimation(repeatAnimation());
    }

    private Animation repeatAnimation() {
        // The bar slides from its start to one parent width right while its width grows from 0 to
        // full and its height stays at 1. Both parts repeat forever (repeat count -1) over 2000
        // ms, speeding up as they go.
        AnimationSet anim = new AnimationSet(true);
        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        tranAnim.setRepeatCount(-1);
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 1, 1);
        scaleAnim.setRepeatCount(-1);
        anim.addAnimation(tranAnim);
        anim.addAnimation(scaleAnim);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(2000);
        return anim;
    }

    @Override
    public void nullResultHC(int i) {
        super.nullResultHC(i);
        // Only the photo request (111) is handled on an empty result. It ends the loading
        // indicator and leaves the single head-image page.
        if (111 == i) {
            progress.clearAnimation();
            progressRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void successHC(JsonResponse response, int i) {
        super.successHC(response, i);
        JSONObject json = response.toJsonObject();
        switch (i) {
            // For the photo reply, the indicator stops whatever the ret value. Only a ret of 0
            // with at least one photo changes the pager.
            case 111:
                progress.clearAnimation();
                progressRl.setVisibility(View.GONE);
                if (json.optInt("ret") == 0) {
                    List<Pic> listphoto_temp = JsonToObj.jsonToPics(json);
                    if (!listphoto_temp.isEmpty()) {
                        // New photos go after the head image, then every page view is re-inflated
                        // and the adapter notified. For example, 3 photos while on the first page
                        // give "1/4".
                        listphoto.addAll(listphoto_temp);
                        setPhotoViews();
                        pagerAdapter.notifyDataSetChanged();
                        setTopValue();
                    }
                }
                break;
            // For the greeting reply, the progress dialog opened by the greet click is closed
            // first in both outcomes.
            case 118:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    showToast("打招呼成功");
                    // With contact status 0, setting hello status to 1 makes setSayhello show the
                    // greeted label and disable the button. A positive contact status already did
                    // so.
                    showUser.setHello_status(1);
                    setSayhello();
                    // The greeting details parsed from the same reply are sent to the viewed user
                    // as a Rong IM text message.
                    sendRongIMMessage(JsonToObj.jsonToSayHelloInfo(response.toJsonObject()));
                    AnalyticsEvents.initiateQA();
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            // For the call reply, agora_operation 1 lets the call go ahead. Any other value is a
            // failed match, and a toast shows the server message or a default busy text.
            case 331:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    if (json.optInt("agora_operation") == 1) {//代表去通话
                        AnalyticsEvents.audioTalkMatchSuccessed();
                        callAgoraInfo = JsonToObj.jsonToAgoraTalk(response.toJsonObject());
                        // When both Agora accounts in the reply are equal, the call is refused and
                        // the method returns, which also skips the balance refresh below.
                        if (TextUtils.equals(callAgoraInfo.getAgora_user_account(), callAgoraInfo.getAgora_person_account())) {
                            showToast("不能呼叫自己");
                            return;
                        }
                        // Call type 1 is set on showUser before it is passed to
                        // ChatSingleCallActivity, along with the call info, a false delay flag and
                        // signaling code 1002.
                        showUser.setVip_call_type(1);
                        jump(ChatSingleCallActivity.class, "showCallUserInfo", showUser, "showCallAgoraInfo", callAgoraInfo, "bool_audio_talk_delay", false, "key_signaling", 1002);
                    } else {//代表匹配出现异常
                        AnalyticsEvents.audioTalkMatchFailed();
                        String msg = json.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? "对方正忙，请稍后再拨!" : msg);
                    }
                    // With ret 0, the balance is refreshed from fcoin whenever that field is
                    // present, both after a started call and after a failed match.
                    if (!json.isNull("fcoin")) {
                        MyApplication.refreshCurrentBalance(null, json.optDouble("fcoin"));
                    }
                } else {
                    // A nonzero ret reports the state to the server as request 110, sending the
                    // current time in milliseconds.
                    showToast("当前通话出现异常,请稍后重试");
                    YhHttpInterface.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0).sendWithTag(getThis(), 110, "requestAgoraState");
                }
                break;
            case 110:
                // The state report reply is only logged; nothing on screen changes.
                if (json.optInt("ret") == 0) {
                    Logger.log("add", "Service_state=" + JsonToObj.jsonToAgoraState(response.toJsonObject()).getAgora_state().intValue());
                }
                break;
        }
    }

    //顶部页数显示
    private void setTopValue() {
        // Shows the one-based position over the total. For example, mpos 2 with 4 photos gives
        // "3/4".
        topTx.setText((mpos + 1) + "/" + listphoto.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Redraws the pager on every scroll step.
        if (mViewPager != null) {
            mViewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.mpos = position;
        setTopValue();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_cancel:
                finish();
                break;
            case R.id.photo_detail_home:
                // jumpPersonHome starts the next page and sets its transition before this page
                // finishes.
                jumpPersonHome(showUser.getUserId());
                finish();
                break;

            //voice call
            case R.id.photo_detail_voice_call_ll:
                // With talk config off, only a maintenance toast shows.
                if (AgoraUtil.isOpenTalkConfig()) {
                    // A balance at or above the per-call price from the data config opens prompt
                    // type 1. A lower balance records the coin-block event and opens prompt type
                    // 2; for example, balance 5 against price 10 gives type 2. Both pass call type
                    // 1.
                    if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin()) {
                        showCallTalkDialog(1, 1);
                    } else {
                        AnalyticsEvents.audioTalkEnterCoinBlock();
                        showCallTalkDialog(2, 1);
                    }
                } else {
                    showToast("抱歉，语音功能正在维护");
                }
                break;
            case R.id.photo_detail_sayhello_ll://给ta打招呼
                // successHC closes this progress dialog for code 118. The user id and sex are sent
                // as strings, with a fixed 1.
                showMyProgressDialog(null);
                YhHttpInterface.getSayHelloInfo(showUser.getUserId().longValue() + "", showUser.getSex().intValue() + "", 1).sendWithTag(getThis(), 118, "obtain_sayHello_info");
                break;
        }
    }

    //请求打电话接口
    private void requestCallTalk(int chat_state, int opening) {
        // Nothing is requested or shown unless AgoraUtil.AgoraOnline() is true. The reply arrives
        // as code 331.
        if (AgoraUtil.AgoraOnline()) {
            showMyProgressDialog("requestCallTalk");
            YhHttpInterface.requestCallTalk(showUser.getUserId(), chat_state, opening).sendWithTag(getThis(), 331, "requestCallTalk");
        }
    }

    /**
     * 计费提示
     */
    private void showCallTalkDialog(final int type, final int callType) {
        // The type chosen in onClick picks the prompt. callType is passed on to requestCallTalk as
        // chat_state.
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
        dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                // Type 1 requests the call with opening 0. Type 2 opens the recharge page with its
                // int extra set to 1. The dismiss after the switch also closes the dialog for any
                // other type.
                switch (type) {
                    case 1:
                        requestCallTalk(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    private void jumpPersonHome(long toUserId) {//进入个人主页
        // A user who is not logged in goes to login with this activity as the back target. A
        // logged-in user goes to their own home when the id matches getUserId_2(), and otherwise
        // to the other user's home.
        if (MyApplication.user != null) {
            //进入我的主页
            if (toUserId == MyApplication.getUserId_2()) {
                jump(MeHomeActivity.class);
            }
            //进入别人主页
            else {
                // The target id reaches the other user's home through SharedPrefs under
                // "othersHome_userId", not through an intent extra.
                SharedPrefs.putLong("othersHome_userId", toUserId);
                jump(OthersHomeActivity.class);
            }
        } else {//引导主页注册页
            Jump.jumpForLoginToBack(this, HeadImageDetailActivity.class, "goBackOnlyFinish", true);
        }
        // The slide-in transition applies to all three destinations.
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    /**
     * Each page gets a Fresco request that shows the low-res URL first, then the high-res one
     * resized and postprocessed into the page's PhotoView.
     */
    class PhotoDetailPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public PhotoDetailPagerAdapter(List<View> views) {
            // A null list becomes an empty one, giving zero pages.
            mViews = views == null ? new ArrayList<View>() : views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("pos:" + position);
            // Reads the outer views list, the same object as mViews, and listphoto at the same
            // position, so the two lists must have equal length.
            View v = views.get(position);
            ImageView loadingImg = (ImageView) v.findViewById(R.id.yh_user_photo_detail_item_loading);
            PhotoView pimg = (PhotoView) v.findViewById(R.id.yh_user_photo_detail_item_img);
            SimpleDraweeView simg = (SimpleDraweeView) v.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            simg.setVisibility(View.VISIBLE);
            // Both URLs pass through Tool.checkUrl before parsing. The small one becomes the
            // low-res request and the large one the main request.
            Uri lowResUri = Uri.parse(Tool.checkUrl(listphoto.get(position).getSmallUrl()));
            Uri highResUri = Uri.parse(Tool.checkUrl(listphoto.get(position).getUrl()));
            // Decoding is resized toward half the screen, for example 540x960 on a 1080x1920
            // screen. The decoded bitmap then passes through MyPostprocessor.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(highResUri)
                    .setResizeOptions(new ResizeOptions(MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2))
                    .setPostprocessor(new MyPostprocessor(pimg, simg, loadingImg))
                    .build();
            // Passing the drawee's old controller lets Fresco swap requests on the same view when
            // a page is instantiated again.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new MyControllerListener(loadingImg, simg, lowResUri, pimg))
                    .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                    .setImageRequest(request)
                    .setOldController(simg.getController())
                    .build();
            simg.setController(controller);
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the views themselves, so an identity check is enough.
            return view == o;
        }


        /**
         * Watches the main request for one page. It stops the loading animation once the final
         * image is set and falls back to the low-res URL on failure.
         */
        class MyControllerListener extends BaseControllerListener<ImageInfo> {

            private SimpleDraweeView mSimpleDraweeView;
            private Uri lowResUri;
            private PhotoView mPhotoView;
            private ImageView mLoadingImg;
            private AnimationDrawable animationDrawable;

            public MyControllerListener(ImageView loadingImg, SimpleDraweeView simg, Uri lowResUri, PhotoView pimg) {
                this.mLoadingImg = loadingImg;
                this.mSimpleDraweeView = simg;
                this.lowResUri = lowResUri;
                this.mPhotoView = pimg;
                // The loading image's drawable must be an AnimationDrawable or this cast throws.
                // The animation only starts when the loading image is visible.
                animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
                if (loadingImg.getVisibility() == View.VISIBLE) {
                    animationDrawable.start();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                animationDrawable.stop();
                mLoadingImg.setVisibility(View.GONE);
                // The fallback uses the low-res URL with the same resize and postprocessor, so the
                // PhotoView still receives a bitmap. It has no listener, so a second failure
                // triggers no further retry.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(lowResUri)
                        .setResizeOptions(new ResizeOptions(MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2))
                        .setPostprocessor(new MyPostprocessor(mPhotoView, mSimpleDraweeView, mLoadingImg))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mSimpleDraweeView.getController())
                        .build();
                mSimpleDraweeView.setController(controller);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                animationDrawable.stop();
                mLoadingImg.setVisibility(View.GONE);
            }

        }

        /**
         * Builds a scaled copy for the PhotoView instead of altering what Fresco shows. It sends
         * that copy, with the page's views, to aHandler as message 100.
         */
        class MyPostprocessor extends BasePostprocessor {

            private PhotoView mPhotoView;
            private SimpleDraweeView mSimpleDraweeView;
            private ImageView mLoadingImg;

            public MyPostprocessor(PhotoView pimg, SimpleDraweeView mSimpleDraweeView, ImageView loadingImg) {
                this.mPhotoView = pimg;
                this.mSimpleDraweeView = mSimpleDraweeView;
                this.mLoadingImg = loadingImg;
            }

            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                // The target is two thirds of the screen, with the division done before the
                // multiplication. A 1080x1920 screen gives 720x1280.
                int dw_r = MyApplication.phoneInfo.screenW / 3 * 2;
                int dh_r = MyApplication.phoneInfo.screenH / 3 * 2;
                // If either bitmap side exceeds maxTextureSize, that limit replaces the target for
                // the wider side, or for the height when the bitmap is square or tall. For
                // example, a 5000x3000 bitmap with a 4096 limit on that screen gets 4096x1280.
                if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize || bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        dw_r = MyApplication.phoneInfo.maxTextureSize;
                    } else {
                        dh_r = MyApplication.phoneInfo.maxTextureSize;
                    }
                }
                Bitmap bitmap_r = ImageFetcher.scaleBitmap(bitmap, dw_r, dh_r);
                // No views are touched here. They travel in a map to aHandler, which applies them
                // on its own thread.
                ConcurrentHashMap<String, Object> hp = new ConcurrentHashMap<String, Object>();
                hp.put("pimg", mPhotoView);
                hp.put("bitmap", bitmap_r);
                hp.put("simg", mSimpleDraweeView);
                hp.put("limg", mLoadingImg);
                aHandler.obtainMessage(100, hp).sendToTarget();
            }
        }

        /**
         * Created when the adapter is constructed in initPagerView on the UI thread, so it handles
         * messages on that thread's looper.
         */
        private Handler aHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 100:
                        ConcurrentHashMap<String, Object> hp = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (hp != null) {
                            PhotoView pview = (PhotoView) hp.get("pimg");
                            Bitmap bitmap = (Bitmap) hp.get("bitmap");
                            if (pview != null && bitmap != null) {
                                // Once the PhotoView has the scaled bitmap, the drawee is cleared
                                // and hidden so only the zoomable view is visible.
                                pview.setImageBitmap(bitmap);
                                SimpleDraweeView sview = (SimpleDraweeView) hp.get("simg");
                                if (sview != null) {
                                    sview.setImageBitmap(null);
                                    sview.setVisibility(View.GONE);
                                }
                            }
                            // The loading animation is stopped and hidden even when the bitmap or
                            // the PhotoView entry is missing.
                            ImageView limg = (ImageView) hp.get("limg");
                            if (limg != null) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) limg.getDrawable();
                                animationDrawable.stop();
                                limg.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * 发送消息
     */
    protected void sendRongIMMessage(final Greet greet) {
        // Read once and kept for the send callback, where a null falls back to "2".
        final Integer nextStep = greet.getNextStep();
        TextMessage textMessage = TextMessage.obtain(greet.getMessageContent());
        textMessage.setExtra(greet.getMessageExtra());
        // Sends only while Rong IM reports CONNECTED. Otherwise only a network toast shows, and
        // nothing is retried.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // The private conversation id is the viewed user's id as a decimal string. Send errors
            // are ignored.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, showUser.getUserId().longValue() + "", textMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onSuccess(Integer integer) {
                    //打了招呼
                    SharedPrefs.putBoolean("fresh_feel_is_say_hello_op", true);
                    //更新缓存
                    if (MessageUtil.getRelationMap(showUser.getUserId().longValue() + "") == null) {
                        // With no cached relation, a new entry is built with fallbacks for nulls:
                        // online type "3", next step "2" and sex "2". Contact state is "0" and the
                        // entry is marked active.
                        ConcurrentHashMap<String, Object> updateRelationMap = new ConcurrentHashMap<>();
                        updateRelationMap.put("other_user_online", showUser.getOnlineType() == null ? "3" : showUser.getOnlineType() + "");
                        updateRelationMap.put("contact_state", "0");
                        updateRelationMap.put("next_step", nextStep == null ? "2" : nextStep + "");
                        updateRelationMap.put("is_active", true);
                        updateRelationMap.put("other_user_sex", showUser.getSex() == null ? "2" : showUser.getSex() + "");
                        MessageUtil.putCache(showUser.getUserId().longValue() + "", updateRelationMap);
                    } else {
                        // An existing entry is updated with the same fallbacks, passing null for
                        // the other arguments.
                        MessageUtil.updateRelationMap(showUser.getUserId().longValue() + "", null, nextStep == null ? "2" : nextStep + "", true, showUser.getOnlineType() == null ? "3" : showUser.getOnlineType() + "", showUser.getSex() == null ? "2" : showUser.getSex() + "", null, null, null);
                    }
                    // After either branch the relation is updated once more with 1. Then the two
                    // latest messages of the same conversation are fetched.
                    MessageUtil.updateRelationMap(showUser.getUserId().longValue() + "", 1);
                    //会话中只有这条招呼时移除会话
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, showUser.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        @Override
                        public void onSuccess(List<Message> messages) {
                            // Fetching two messages is enough to decide. A null result or at most
                            // one message leads to removal, posted through runOnUiThread; fetch
                            // errors do nothing.
                            if (messages == null || messages.size() <= 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, showUser.getUserId().longValue() + "", null);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
        } else {
            showToast("请检查网络");
        }
    }

}
