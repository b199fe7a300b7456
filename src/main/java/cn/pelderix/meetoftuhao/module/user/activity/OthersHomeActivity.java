/*
 * Shows another user's profile page and the actions the viewer can take on it. onCreate reads the
 * target id from SharedPrefs, sends the signed-in user to MeHomeActivity when the id is their own,
 * and otherwise requests the profile. Every reply arrives in successHC, keyed by the request code
 * given to sendWithTag. Replies update personalHome and user, then call refurbish, which redraws
 * every section and asks RongIM for recent messages to set the say-hello button. The bottom bar
 * offers greeting, chat and voice call, or an agree-to-date bar when a date reply is pending.
 * Greetings and agreements go out as RongIM private text messages whose success callbacks update
 * the relation map held by MessageUtil.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.agreeAmNoVipDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;
import frame.imageloader.UrlImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as an empty object, so refurbish's null test on it alone would not stop rendering;
     * the null user field is what holds refurbish back until the 111 reply replaces both
     * personalHome and user.
     */
    private PersonalHome personalHome = new PersonalHome();
    private CacheStore<ConcurrentHashMap<String, Object>> relationCache = new CacheStore<>();
    private TextView mUserOthersHomeLocCityTx;
    private TextView mUserOthersHomeDistanceTx;
    private TextView mUserOthersHomeTimeTx;
    private ImageView mUserOthersHomeAttendImg;
    private RelativeLayout mUserOthersHomeTopMoreRl;

    private TextView mUserOthersHomeFansNoTx;
    private TextView mUserOthersHomeFollowsNoTx;
    private LinearLayout mUserOthersHomeFansLy;
    private LinearLayout mUserOthersHomeFollowsLy;

    private TextView mUserOthersHomeNicknameTx;
    private ImageView mUserOthersHomeVipIv;
    private TextView mUserOthersHomeSignatureTx;
    private TextView mUserOthersHomeWomanAgeTx;
    private LinearLayout mUserOthersHomeWomanLy;
    private TextView mUserOthersHomeManAgeTx;
    private LinearLayout mUserOthersHomeManLy;
    private TextView mUserOthersHomeTemperamentTx;
    private RelativeLayout mUserOthersHomeTemperamentRl;
    private TextView mUserOthersHomeConstellationTx;

    private SimpleDraweeView mUserOthersHomePersonalDetailHeadIv;
    private TextView mUserOthersHomePersonalDetailHeadAuditTv;//头像审核
    private TextView mUserOthersHomeUserIdTx;
    private ImageView mUserOthersHomePicImg1;
    private ImageView mUserOthersHomePicPlayImg1;
    private ImageView mUserOthersHomePicImg2;
    private ImageView mUserOthersHomePicPlayImg2;
    private ImageView mUserOthersHomePicImg3;
    private ImageView mUserOthersHomePicPlayImg3;

    private LinearLayout mUserOthersHomePersonalPictureWallLl;
    private LinearLayout mUserOthersHomeGiftPtLy;
    private LinearLayout mUserOthersHomeDetailLy;
    private LinearLayout mUserOthersHomeChatLy;
    private ImageView mUserOthersHomeChatVipIv;
    private LinearLayout mUserOthersHomeChatVoiceCallLy;// 语音通话

    private LinearLayout mUserOthersHomeDatePtLy;
    private RelativeLayout mUserOthersHomeUserIdRl;


    private LinearLayout mUserOthersHomeWantGoLl;
    private ImageView mUserOthersHomeWantGoImg;
    private LinearLayout mUserOthersHomeDynamicLy;
    private ImageView mUserOthersHomeSituationImg;
    private ImageView mUserOthersHomeGift1Img;
    private ImageView mUserOthersHomeGift2Img;
    private ImageView mUserOthersHomeGift3Img;
    private RelativeLayout mUserOthersHomePersonalGiftRl;
    private RelativeLayout mUserOthersHomeDateRl;
    private RelativeLayout mUserOthersHomePersonalButtomDateDetailRl;//相亲详情

    private TextView mUserOthersHomeChatTx;
    private ImageView mUserOthersHomeChatImg;
    private TextView mUserOthersHomeDateNoTx;
    private TextView mUserOthersHomeWantThemTx;
    private TextView mUserOthersHomeWantAddressTx;
    private TextView mUserOthersHomeGiftNoTx;
    private TextView mUserOthersHomeThemeTx;
    private TextView mUserOthersHomeDatetimeTx;
    private TextView mUserOthersHomeAddressTx;
    private TextView mUserOthersHomeDateTypeTx;
    private TextView mUserOthersHomePayTypeTx;
    private TextView mUserOthersHomeDetailTx;
    private TextView mUserOthersHomeSituationContentTx;
    private TextView mUserOthersHomeSituationTimeTx;
    private RelativeLayout mUserOthersHomePersonalButtomAgreeAmRl;//同意相亲
    private LinearLayout mUserOthersHomeChatSayHelloLy;
    private LinearLayout mUserOthersHomePersonalButtomAgreeAmMainLl;

    private LinearLayout mUserOthersHomeBackLy;
    private Handler mHandler;
    /**
     * Null until the 111 reply sets it from personalHome.getUser(); refurbish returns early while
     * it is null, and the say-hello click checks it before use.
     */
    private User user;// 对方用户的信息
    /**
     * Read once in onCreate from SharedPrefs and then used as the target id for every request,
     * jump and RongIM conversation started from this screen.
     */
    private Long userId;
    /**
     * Copied from the loaded user in the 111 reply and passed to WantGoActivity as "wantgo_sex"
     * when the want-go section is tapped.
     */
    private int wantUserSex;
    /**
     * Written inside the RongIM send callbacks from the relation map MessageUtil returns for the
     * other user; a freshly built map is stored back through MessageUtil.putCache.
     */
    private ConcurrentHashMap<String, Object> relationMap;

    private RelativeLayout mUserOtherHomePictureWallPtRl;

    private RelativeLayout mUserOthersHomeHeightWeightRl;
    private TextView mUserOthersHomeHeightWeightText;//身高 体重
    private RelativeLayout mUserOthersHomeOccupationRl;
    private TextView mUserOthersHomeOccupationText;//职业
    private RelativeLayout mUserOthersHomeHometownRl;
    private TextView mUserOthersHomeHometownText;//家乡
    private RelativeLayout mUserOthersHomeInterestRl;
    private TextView mUserOthersHomeInterestText;//兴趣爱好
    private RelativeLayout mUserOthersHomeOftenRl;
    private TextView mUserOthersHomeOftenText;//常驻地
    private RelativeLayout mUserOthersHomeMaritalStatusRl;
    private TextView mUserOthersHomeMaritalStatusText;//婚姻状况
    private TextView mUserOthersHomeUserDataAuditTv;//用户资料审核
    private SimpleDraweeView headBgIv;

    /**
     * Holds whichever parse of a 110 or 331 reply came last; the 331 path hands it to
     * ChatSingleCallActivity.
     */
    private Agora callAgoraInfo;

    /**
     * payLimit, deductionCoin, actualPay and actualDeductionCoin are recomputed by initAgreeData
     * and setActualPay whenever the agree dialog opens, its deduction box is toggled or the screen
     * resumes with the dialog showing; the dialog's pay button reads actualPay and
     * actualDeductionCoin at click time.
     */
    private long payLimit;//同意相亲支付限额
    private long deductionCoin;// 可抵扣金币数
    private long actualPay;// 实际支付
    private long actualDeductionCoin;// 实际抵扣金币数
    private agreeAmNoVipDialog agreeDialog;// 同意相亲dialog
    /**
     * Starts true and is cleared only by the dialog's "pay" path; a successful 119 reply reads it
     * to decide whether to log the free-agree event.
     */
    private boolean isFree = true;// 免费同意相亲
    private TextView userNickNameTx;
    private TextView userHeightTx;
    private TextView userWeightTx;
    private RelativeLayout userWeightRl;
    private RelativeLayout userHeightRl;

    /**
     * Collects result extras ("isQAOver" after a greeting, "removeBlack" after a block change);
     * finish returns it to the caller only when one of them is true.
     */
    Intent data = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the login check, so the screen has content even on the path
        // that finishes at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_others_home);
        // Without a signed-in user nothing below can run, since the own-id comparison and later
        // requests read MyApplication.user; the login screen is told to come back to this class.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), OthersHomeActivity.class);
            finish();
            return;
        }
        // The caller passes the target id through this SharedPrefs key, not through intent extras,
        // so the value is whatever the last caller wrote there.
        userId = SharedPrefs.getLong("othersHome_userId");

        // Compares primitive values because both ids are Long objects. When the target is the
        // viewer, the own-profile screen opens instead and this one closes before any views are
        // bound.
        if (userId != null && MyApplication.user.getUserId().longValue() == userId.longValue()) {
            jump(MeHomeActivity.class);
            finish();
            return;
        }
        // The handler only reacts to what == 33, the mall shortcut handled in MyHandler below.
        mHandler = new MyHandler();
        initView();
        // successHC calls dismissDialog on every reply, which closes this progress dialog once the
        // 111 response arrives.
        showMyProgressDialog(null);
        // Request code 111 returns to successHC, which parses the profile; the tag string combines
        // a fixed prefix with the viewer's own id.
        YhHttpInterface.viewUserInfo(userId).sendWithTag(
                getThis(),
                111,
                "others_home_"
                        + MyApplication.getUserId_2());
        // user is still null at this point, so this call returns at its guard; the page is
        // actually filled when the 111 reply calls refurbish again.
        refurbish();
        // 统计：进入他人主页
        AnalyticsEvents.enterOthersHome();
    }


    @Override
    public void finish() {
        // Example: after an unblock, the 116 reply stores removeBlack=true, so the caller gets
        // RESULT_OK with the intent; blocking again afterwards stores false, and with no greeting
        // sent no result is set.
        if (data.getBooleanExtra("isQAOver", false) || (data.getBooleanExtra("removeBlack", false))) {
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    // ==========================初始化控件===================================
    /*
     * 上边一行
     */
    private void initView() {
        // Binds every view once. The fields stay bound for the activity's lifetime and refurbish
        // only changes their text, images and visibility.
        mUserOthersHomeBackLy = (LinearLayout) findViewById(R.id.user_others_home_back_ly);//返回
        mUserOthersHomeLocCityTx = (TextView) findViewById(R.id.user_others_home_loc_city_tx);//城市
        mUserOthersHomeDistanceTx = (TextView) findViewById(R.id.user_others_home_distance_tx);//距离
        mUserOthersHomeTimeTx = (TextView) findViewById(R.id.user_others_home_time_tx);
        mUserOthersHomeTopMoreRl = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);//拉黑、举报

        /*
     * 粉丝、关注
     */
        mUserOthersHomeFansNoTx = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        mUserOthersHomeFansLy = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
        mUserOthersHomeFollowsNoTx = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        mUserOthersHomeFollowsLy = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);

        /*
     * 用户信息
     */
        mUserOthersHomeNicknameTx = (TextView) findViewById(R.id.user_others_home_nickname_tx);//昵称
        mUserOthersHomeVipIv = (ImageView) findViewById(R.id.user_others_home_vip_img);
        mUserOthersHomeWomanAgeTx = (TextView) findViewById(R.id.user_others_home_woman_age_tx);//年龄 女
        mUserOthersHomeWomanLy = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
        mUserOthersHomeManAgeTx = (TextView) findViewById(R.id.user_others_home_man_age_tx);//年龄
        mUserOthersHomeManLy = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
        mUserOthersHomeTemperamentTx = (TextView) findViewById(R.id.user_others_home_temperament_tx);
        mUserOthersHomeTemperamentRl = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);//个人形象
        mUserOthersHomeConstellationTx = (TextView) findViewById(R.id.user_others_home_constellation_tx);//星座
        mUserOthersHomeAttendImg = (ImageView) findViewById(R.id.user_others_home_attend_img);
        mUserOthersHomeSignatureTx = (TextView) findViewById(R.id.user_others_home_signature_tx);//签名


        /*
     * 头像
     */
        mUserOthersHomePersonalDetailHeadIv = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
        mUserOthersHomePersonalDetailHeadAuditTv = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
        /*
     * 最近相册
     */
        mUserOthersHomePicImg1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);
        mUserOthersHomePicPlayImg1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
        mUserOthersHomePicImg2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
        mUserOthersHomePicPlayImg2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
        mUserOthersHomePicImg3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
        mUserOthersHomePicPlayImg3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
        mUserOthersHomePersonalPictureWallLl = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
        mUserOtherHomePictureWallPtRl = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);


        mUserOthersHomeUserDataAuditTv = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);//用户资料审核
        mUserOthersHomeUserIdTx = (TextView) findViewById(R.id.user_others_home_user_id_tx);
        mUserOthersHomeUserIdRl = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);

        mUserOthersHomeMaritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);//婚姻状况
        mUserOthersHomeMaritalStatusRl = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
        mUserOthersHomeHeightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
        mUserOthersHomeHeightWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);//身高 体重
        mUserOthersHomeOccupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
        mUserOthersHomeOccupationRl = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);//职业
        mUserOthersHomeHometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
        mUserOthersHomeHometownRl = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);//家乡
        mUserOthersHomeInterestText = (TextView) findViewById(R.id.user_others_home_interest_text);
        mUserOthersHomeInterestRl = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);//兴趣爱好
        mUserOthersHomeOftenText = (TextView) findViewById(R.id.user_others_home_often_text);
        mUserOthersHomeOftenRl = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);

        /*
         * 最新约会
		 */

        mUserOthersHomeDateNoTx = (TextView) findViewById(R.id.user_others_home_date_no_tx);
        mUserOthersHomeThemeTx = (TextView) findViewById(R.id.user_others_home_theme_tx);//主题
        mUserOthersHomePayTypeTx = (TextView) findViewById(R.id.user_others_home_pay_type_tx);//支付类型
        mUserOthersHomeDatetimeTx = (TextView) findViewById(R.id.user_others_home_datetime_tx);
        mUserOthersHomeAddressTx = (TextView) findViewById(R.id.user_others_home_address_tx);
        mUserOthersHomeDateTypeTx = (TextView) findViewById(R.id.user_others_home_date_type_tx);
        mUserOthersHomeDatePtLy = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
        mUserOthersHomeDateRl = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);

        /*
         * 想去
		 */
        mUserOthersHomeWantGoImg = (ImageView) findViewById(R.id.user_others_home_want_go_img);
        mUserOthersHomeWantThemTx = (TextView) findViewById(R.id.user_others_home_want_them_tx);
        mUserOthersHomeWantAddressTx = (TextView) findViewById(R.id.user_others_home_want_address_tx);
        mUserOthersHomeWantGoLl = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);

        /*
         * 最新动态
		 */
        mUserOthersHomeSituationImg = (ImageView) findViewById(R.id.user_others_home_situation_img);
        mUserOthersHomeSituationContentTx = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
        mUserOthersHomeSituationTimeTx = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
        mUserOthersHomeDynamicLy = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);

        /*
         * 礼物
		 */
        mUserOthersHomeGiftNoTx = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
        mUserOthersHomeGift1Img = (ImageView) findViewById(R.id.user_others_home_gift1_img);
        mUserOthersHomeGift2Img = (ImageView) findViewById(R.id.user_others_home_gift2_img);
        mUserOthersHomeGift3Img = (ImageView) findViewById(R.id.user_others_home_gift3_img);
        mUserOthersHomeGiftPtLy = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
        mUserOthersHomePersonalGiftRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);


        /*
         * 常去
		 */
        mUserOthersHomeDetailTx = (TextView) findViewById(R.id.user_others_home_detail_tx);
        mUserOthersHomeDetailLy = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);

        /*
         * 最底部
		 */
        mUserOthersHomeChatImg = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
        mUserOthersHomeChatTx = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
        mUserOthersHomeChatLy = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
        mUserOthersHomeChatVipIv = (ImageView) findViewById(R.id.user_others_home_chat_iv);
        mUserOthersHomeChatVoiceCallLy = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
        mUserOthersHomeChatSayHelloLy = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
        mUserOthersHomePersonalButtomAgreeAmRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
        mUserOthersHomePersonalButtomDateDetailRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
        mUserOthersHomePersonalButtomAgreeAmMainLl = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);

        // All these listeners point at this activity, so each tap is routed by view id in onClick.
        mUserOthersHomePersonalDetailHeadIv.setOnClickListener(this);
        mUserOthersHomeBackLy.setOnClickListener(this);
        mUserOthersHomeTopMoreRl.setOnClickListener(this);
        mUserOthersHomeFansLy.setOnClickListener(this);
        mUserOthersHomeFollowsLy.setOnClickListener(this);
        mUserOthersHomeAttendImg.setOnClickListener(this);
        mUserOthersHomePersonalPictureWallLl.setOnClickListener(this);
        mUserOthersHomeDateRl.setOnClickListener(this);
        mUserOthersHomeWantGoLl.setOnClickListener(this);
        mUserOthersHomeDynamicLy.setOnClickListener(this);
        mUserOthersHomePersonalGiftRl.setOnClickListener(this);
        mUserOthersHomeDetailLy.setOnClickListener(this);
        mUserOthersHomeChatLy.setOnClickListener(this);
        // Unlike its neighbours, the voice-call button goes through a ThrottledClickListener built
        // with this activity and a value of 1000 rather than being set directly.
        mUserOthersHomeChatVoiceCallLy.setOnClickListener(new ThrottledClickListener(this, 1000));//语音通话
        mUserOthersHomeChatSayHelloLy.setOnClickListener(this);
        mUserOthersHomePersonalButtomAgreeAmRl.setOnClickListener(this);
        mUserOthersHomePersonalButtomDateDetailRl.setOnClickListener(this);
        // 动态设置相册的高度，三张图平分剩余宽度
        int padding = dip2px(this, 94.0F);
        int w = (getWindowManager().getDefaultDisplay().getWidth() - padding) / 3;
        mUserOthersHomePersonalPictureWallLl.getLayoutParams().height = w;
        mUserOtherHomePictureWallPtRl.getLayoutParams().height = w;

        // When isOpenPresentConfig() is true the gift section is hidden; refurbish applies the
        // same rule again once gift data arrives.
        mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
        headBgIv = (SimpleDraweeView) findViewById(R.id.user_others_home_head_bg);
        userNickNameTx = (TextView) findViewById(R.id.user_others_home_info_nickname_tx);
        userWeightTx = (TextView) findViewById(R.id.user_others_home_info_weight_tx);
        userHeightTx = (TextView) findViewById(R.id.user_others_home_info_height_tx);
        userWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_info_weight_rl);
        userHeightRl = (RelativeLayout) findViewById(R.id.user_others_home_info_height_rl);
    }


    /**
     * 根据打招呼的状态，刷新底部最左侧按钮的文字、图标和标记
     *
     * @param isPrivateChat 是否私聊，true 为私聊，false 为已经打招呼。
     */
    private void refreshSayHelloState(boolean isPrivateChat) {
        // Picks one of three button states and stores it as the view's tag, which onClick reads.
        // The "private_chat" and "already_say_hello" states apply only when the loaded user's
        // sayHelloStep is 0; a null user or any other step gives the plain "say_hello" state.
        if (user != null && user.getSayHelloStep() != null && user.getSayHelloStep() == 0) {
            if (isPrivateChat) {
                mUserOthersHomeChatTx.setText("私聊");
                mUserOthersHomeChatImg.setImageResource(R.drawable.talk_icon_quick_reply);
                // onClick opens a RongIM private chat for this tag; the "already_say_hello" tag
                // set below makes a tap do nothing beyond refreshing the cached user info.
                mUserOthersHomeChatSayHelloLy.setTag("private_chat");
            } else {
                mUserOthersHomeChatTx.setText("已打招呼");
                mUserOthersHomeChatTx.setTextColor(getResources().getColor(R.color.font_gray));
                mUserOthersHomeChatImg.setImageDrawable(null);
                mUserOthersHomeChatSayHelloLy.setTag("already_say_hello");
            }
        } else {
            mUserOthersHomeChatTx.setText("打招呼");
            mUserOthersHomeChatImg.setImageResource(R.drawable.icon_greet_yellow);
            mUserOthersHomeChatSayHelloLy.setTag("say_hello");
        }
    }

    /**
     * Chooses the bottom bar from the pending date-reply id. A positive id shows only the
     * agree-to-date bar; zero or a negative id shows the chat bar and hides the agree bar.
     */
    private void switchButtomUI(long dateReplyId) {

        if (dateReplyId > 0) {
            mUserOthersHomeChatLy.setVisibility(View.GONE);
            mUserOthersHomePersonalButtomAgreeAmMainLl.setVisibility(View.VISIBLE);

        } else {
            mUserOthersHomeChatLy.setVisibility(View.VISIBLE);
            mUserOthersHomeChatSayHelloLy.setVisibility(View.VISIBLE);
            // 语音通话开关，仅对会员显示

            if (AgoraUtil.isOpenAgora() && MyApplication.isActualVip()) {
                mUserOthersHomeChatVoiceCallLy.setVisibility(View.VISIBLE);
                mUserOthersHomeChatVipIv.setVisibility(View.VISIBLE);
            } else {
                mUserOthersHomeChatVoiceCallLy.setVisibility(View.GONE);
                mUserOthersHomeChatVipIv.setVisibility(View.GONE);
            }
            mUserOthersHomePersonalButtomAgreeAmMainLl.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the whole page from personalHome and user. It runs after the 111, 113 and 114
     * replies and after onRestart merges new gifts. It ends by querying RongIM, so each redraw
     * also refreshes the say-hello button.
     */
    void refurbish() {
        // personalHome is never null before the first reply, so in practice this waits for user,
        // which only the 111 reply sets.
        if (personalHome == null || user == null) {
            return;
        }

        // The blurred header background and the round avatar load the same head URL after
        // Tool.checkUrl.
        headBgIv.setImageURI(Tool.checkUrl(personalHome.getUser().getHeadUrl()));
        mUserOthersHomePersonalDetailHeadIv.setImageURI(Tool.checkUrl(personalHome.getUser()
                .getHeadUrl()));
        // Flag 1 shows the "under review" label; it comes from the nested "user" object copied
        // over in the 111 reply.
        mUserOthersHomePersonalDetailHeadAuditTv.setVisibility(personalHome.getHeadimg_audit() == 1 ? View.VISIBLE : View.GONE);

        // 名称
        mUserOthersHomeNicknameTx.setText(personalHome.getUser().getName());
        // The nickname appears in two places, the header row and the info card, and both are
        // filled from the same value.
        userNickNameTx.setText(personalHome.getUser().getName());

        // vip标签
        if (personalHome.getUser().getVipLevel() != null
                && personalHome.getUser().getVipLevel().intValue() != 0) {
            // Any non-null, non-zero VIP level shows the same single label image; the level number
            // does not change the icon.
            mUserOthersHomeVipIv.setVisibility(View.VISIBLE);
            mUserOthersHomeVipIv.setImageResource(R.drawable.vip_label_vip);
        } else {
            mUserOthersHomeVipIv.setVisibility(View.GONE);
        }

        // 性别 年龄
        if (personalHome.getUser().getSex().intValue() == 0) {// 如果是女的
            // Sex 0 shows the woman badge and any other value the man badge, each with its own age
            // text; only one badge is visible at a time.
            mUserOthersHomeWomanLy.setVisibility(View.VISIBLE);
            mUserOthersHomeManLy.setVisibility(View.GONE);
            mUserOthersHomeWomanAgeTx.setText(personalHome.getUser().getAge() + "");//年龄
        } else {
            mUserOthersHomeWomanLy.setVisibility(View.GONE);
            mUserOthersHomeManLy.setVisibility(View.VISIBLE);
            mUserOthersHomeManAgeTx.setText(personalHome.getUser().getAge() + "");//年龄
        }

        // 个人形象
        if (personalHome.getUser().getTemperament() != null
                && personalHome.getUser().getTemperament().intValue() != 0) {
            mUserOthersHomeTemperamentRl.setVisibility(View.VISIBLE);
            mUserOthersHomeTemperamentRl
                    .setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);// 默认男孩图标
            // The temperament value is used directly as an index into MyApplication.temperament,
            // so it must fall within that array; zero or null hides the row instead.
            mUserOthersHomeTemperamentTx.setText(MyApplication.temperament[personalHome
                    .getUser().getTemperament()]);
        } else {// 未设置，则隐藏掉
            mUserOthersHomeTemperamentRl.setVisibility(View.GONE);
            mUserOthersHomeTemperamentTx.setText("");
        }

        // 星座
        if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
            // The constellation is derived from the birthday string by MeHomeActivity's static
            // helper; an empty birthday clears the text.
            mUserOthersHomeConstellationTx.setText(MeHomeActivity
                    .getConstellation(personalHome.getUser().getBirthday()));
        } else {
            mUserOthersHomeConstellationTx.setText("");
        }

        // 是否关注
        if (personalHome.getIsFollow() != null && personalHome.getIsFollow() == 0) {
            // isFollow 0 shows the follow button and 1 the followed state; null or any other value
            // leaves the image unchanged.
            mUserOthersHomeAttendImg
                    .setImageResource(R.drawable.profile_btn_attend);// 未关注
        } else if (personalHome.getIsFollow() != null
                && personalHome.getIsFollow() == 1) {
            mUserOthersHomeAttendImg
                    .setImageResource(R.drawable.profile_btn_attended);// 已关注
        }

        // 签名
        if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
            // An empty signature leaves whatever text the layout already holds.
            mUserOthersHomeSignatureTx.setText(personalHome.getUser()
                    .getSignature());
        }

        //资料审核
        mUserOthersHomeUserDataAuditTv.setVisibility(personalHome.getPersonaldata_audit() == 1 ? View.VISIBLE : View.GONE);

        // The id shown is the requested userId, not the id inside the parsed user.
        mUserOthersHomeUserIdTx.setText(userId + "");
        if (user.getEmotionalState() != null) {
            mUserOthersHomeMaritalStatusRl.setVisibility(View.VISIBLE);
            // Emotional-state codes 1 to 5 map to single, dating, married, divorced and private;
            // any other code hides the row, as does a null value.
            switch (user.getEmotionalState()) {
                case 1:
                    mUserOthersHomeMaritalStatusText.setText("单身");
                    break;
                case 2:
                    mUserOthersHomeMaritalStatusText.setText("恋爱");
                    break;
                case 3:
                    mUserOthersHomeMaritalStatusText.setText("已婚");
                    break;
                case 4:
                    mUserOthersHomeMaritalStatusText.setText("离异");
                    break;
                case 5:
                    mUserOthersHomeMaritalStatusText.setText("保密");
                    break;
                default:
                    mUserOthersHomeMaritalStatusRl.setVisibility(View.GONE);
                    break;
            }
        } else {
            mUserOthersHomeMaritalStatusRl.setVisibility(View.GONE);
        }

        // Both height and weight must be present; with either missing, the combined detail row and
        // both info-card cells are hidden.
        if (user.getHeight() != null && user.getWeight() != null) {
            userWeightRl.setVisibility(View.VISIBLE);
            userHeightRl.setVisibility(View.VISIBLE);
            userWeightTx.setText(user.getWeight() + "kg");
            userHeightTx.setText(user.getHeight() + "cm");
            // Example: height 170 and weight 55 give the text "身高170cm 体重55kg", while the
            // info-card cells show "170cm" and "55kg".
            mUserOthersHomeHeightWeightText.setText("身高" + user.getHeight() + "cm" + " 体重" + user.getWeight() + "kg");
        } else {
            mUserOthersHomeHeightWeightRl.setVisibility(View.GONE);
            userWeightRl.setVisibility(View.GONE);
            userHeightRl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getJob())) {
            mUserOthersHomeOccupationRl.setVisibility(View.VISIBLE);
            mUserOthersHomeOccupationText.setText(user.getJob());
        } else {
            mUserOthersHomeOccupationRl.setVisibility(View.GONE);
        }
        // The hometown row needs both province and city, joined with a hyphen, e.g.
        // "Guangdong-Shenzhen".
        if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity())) {
            mUserOthersHomeHometownText.setText(user.getProvince() + "-" + user.getCity());
        } else {
            mUserOthersHomeHometownRl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getHobby())) {
            mUserOthersHomeInterestRl.setVisibility(View.VISIBLE);
            mUserOthersHomeInterestText.setText(user.getHobby());
        } else {
            mUserOthersHomeInterestRl.setVisibility(View.GONE);
        }
        // The usual-place row and the "相亲常去" line further down both come from getDateAddress().
        if (!TextUtils.isEmpty(user.getDateAddress())) {
            mUserOthersHomeOftenText.setText(user.getDateAddress());
        } else {
            mUserOthersHomeOftenRl.setVisibility(View.GONE);
        }
        // 最近约会
        Integer dateNoAll = personalHome.getDateNoAll();
        // A null total date count is shown as "0".
        mUserOthersHomeDateNoTx.setText(dateNoAll == null ? "0" : dateNoAll + "");
        // The empty-state placeholder appears when there is no last date or the count is null or
        // not positive; otherwise the latest date's details fill the card.
        if (personalHome.getLastDate() == null || dateNoAll == null || dateNoAll <= 0) {
            mUserOthersHomeDatePtLy.setVisibility(View.VISIBLE);
        } else {
            mUserOthersHomeDatePtLy.setVisibility(View.GONE);
            mUserOthersHomeThemeTx.setText(personalHome.getLastDate()
                    .getTheme());
            // Formats the date part alone; the branches below append a time-of-day phrase to it.
            String formatTimeYMD = JmCommonUtils.formatTime(personalHome.getLastDate()
                            .getDateTime(), "MM月dd日",
                    null);
            // isLimit selects the time text: 1 any time, 2 valid before the date, 3 morning, 4
            // afternoon, 5 evening. 0 formats the exact time with "HH:mm". Any other value leaves
            // the previous text in place.
            if (personalHome.getLastDate().getIsLimit() == 1) {//全天
                mUserOthersHomeDatetimeTx.setText(formatTimeYMD + " 时间随意");
            } else if (personalHome.getLastDate().getIsLimit() == 2) {//前
                mUserOthersHomeDatetimeTx.setText(formatTimeYMD + "前有效");
            } else if (personalHome.getLastDate().getIsLimit() == 3) {//上午
                mUserOthersHomeDatetimeTx.setText(formatTimeYMD + " 上午");
            } else if (personalHome.getLastDate().getIsLimit() == 4) {//下午
                mUserOthersHomeDatetimeTx.setText(formatTimeYMD + " 下午");
            } else if (personalHome.getLastDate().getIsLimit() == 5) {//晚上
                mUserOthersHomeDatetimeTx.setText(formatTimeYMD + " 晚上");
            } else if (personalHome.getLastDate().getIsLimit() == 0) {//指定
                mUserOthersHomeDatetimeTx.setText((JmCommonUtils.formatTime(personalHome.getLastDate().getDateTime(), "MM月dd日", "HH:mm")));
            }
            mUserOthersHomeAddressTx.setText(personalHome.getLastDate()
                    .getAddress());
            mUserOthersHomeDateTypeTx.setText(personalHome.getLastDate()
                    .getDateType());
            // 付费类型
            switch (personalHome.getLastDate().getPayType()) {
                case 0:
                    mUserOthersHomePayTypeTx.setText("我请客");
                    break;
                case 1:
                    mUserOthersHomePayTypeTx.setText("你请客");
                    break;
                case 2:
                    mUserOthersHomePayTypeTx.setText("AA制");
                    break;
                default:
                    break;
            }
            // 动态调整主题最大宽度
            PhoneInfo phoneInfo = MyApplication.phoneInfo;
            // Caps the theme text width at the screen width from MyApplication.phoneInfo minus
            // 180dp. Example: 1080px at density 3.0 leaves 1080-540=540px.
            mUserOthersHomeThemeTx.setMaxWidth(phoneInfo.screenW - dip2px(getThis(), 180.0F));
        }

        // 想去
        if (personalHome.getTheme() != null) {
            mUserOthersHomeWantGoLl.setVisibility(View.VISIBLE);
            mUserOthersHomeWantAddressTx.setText(personalHome.getTheme()
                    .getTheme_address());
            mUserOthersHomeWantThemTx.setText(personalHome.getTheme()
                    .getTheme_title());
            // The want-go card appears only when personalHome carries a theme and loads that
            // theme's image into the card.
            new UrlImageLoader(personalHome.getTheme().getImg_url(), 200)
                    .display(mUserOthersHomeWantGoImg, 450);
        } else {
            mUserOthersHomeWantGoLl.setVisibility(View.GONE);
        }

        // 礼物
        if (personalHome.getGiftNo() != null
                && personalHome.getGiftNo().intValue() != 0) {
            // Even with gifts present, the section still obeys isOpenPresentConfig(), so the count
            // and images can be filled while the section stays hidden.
            mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
            mUserOthersHomeGiftPtLy.setVisibility(View.GONE);
            mUserOthersHomeGiftNoTx.setText(personalHome.getGiftNo() + "");

            // All three slots are hidden first, so a list shorter than three leaves the unused
            // slots hidden.
            mUserOthersHomeGift1Img.setVisibility(View.GONE);
            mUserOthersHomeGift2Img.setVisibility(View.GONE);
            mUserOthersHomeGift3Img.setVisibility(View.GONE);
            // Only indexes 0 to 2 do anything, so a longer gift list shows just its first three
            // images. onRestart places newly given gifts at the front of this array.
            for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                switch (i) {
                    case 0:
                        mUserOthersHomeGift1Img.setVisibility(View.VISIBLE);
                        new UrlImageLoader(personalHome.getGiftImg()[0],
                                personalHome.getGiftImg()[0] + i, 1000)
                                .display(mUserOthersHomeGift1Img, 200);
                        break;
                    case 1:
                        mUserOthersHomeGift2Img.setVisibility(View.VISIBLE);
                        new UrlImageLoader(personalHome.getGiftImg()[1],
                                personalHome.getGiftImg()[1] + i, 1000)
                                .display(mUserOthersHomeGift2Img, 200);
                        break;
                    case 2:
                        mUserOthersHomeGift3Img.setVisibility(View.VISIBLE);
                        new UrlImageLoader(personalHome.getGiftImg()[2],
                                personalHome.getGiftImg()[2] + i, 1000)
                                .display(mUserOthersHomeGift3Img, 200);
                        break;
                }
            }
        } else {
            // With no gifts, the empty placeholder shows together with the section unless
            // isOpenPresentConfig() hides both.
            mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
            mUserOthersHomeGiftPtLy.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
        }

        // 动态
        if (personalHome.getDynamic() == null) {
            // The latest-post card is hidden when personalHome has no dynamic and filled from it
            // otherwise.
            mUserOthersHomeDynamicLy.setVisibility(View.GONE);
        } else {
            mUserOthersHomeDynamicLy.setVisibility(View.VISIBLE);
            // A post without an image keeps whatever the image view already shows.
            if (personalHome.getDynamic().getImg() != null) {
                new UrlImageLoader(personalHome.getDynamic().getImg(),
                        personalHome.getDynamic().getImg() + "situation", 1000)
                        .display(mUserOthersHomeSituationImg, 450);
            }
            // When a replacement string is present, every "@REPLACE_CONTENT@" marker in the
            // content is swapped for it. Example: "liked @REPLACE_CONTENT@" with replacement "a
            // photo" shows "liked a photo".
            if (personalHome.getDynamic().getContent_replace() != null) {
                mUserOthersHomeSituationContentTx.setText(personalHome
                        .getDynamic().getContent()
                        .replace("@REPLACE_CONTENT@",
                                personalHome.getDynamic().getContent_replace()));
            } else {
                mUserOthersHomeSituationContentTx.setText(personalHome
                        .getDynamic().getContent());
            }
            mUserOthersHomeSituationTimeTx.setText(personalHome.getDynamic()
                    .getCreateTime());
        }

        // 常去
        if (user != null && !TextUtils.isEmpty(user.getDateAddress())) {
            // user is non-null here because of the guard at the top of this method, so only the
            // address test matters.
            mUserOthersHomeDetailTx.setText("相亲常去 : " + user.getDateAddress());
        } else {
            mUserOthersHomeDetailTx.setText("");
        }

        // 最近相册
        mUserOthersHomePicPlayImg1.setVisibility(View.GONE);
        // Play overlays and default backgrounds are reset on every redraw before the photo list is
        // applied, so a previous redraw's overlays do not remain.
        mUserOthersHomePicPlayImg2.setVisibility(View.GONE);
        mUserOthersHomePicPlayImg3.setVisibility(View.GONE);
        // 设置默认背景
        mUserOthersHomePicImg1
                .setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        mUserOthersHomePicImg2
                .setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        mUserOthersHomePicImg3
                .setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        // Any non-empty list turns on all three photo views and hides the empty placeholder. Only
        // the first three entries load images, and a slot without an entry keeps the default
        // background. Example: two photos fill slots 1 and 2, while slot 3 shows the default
        // image.
        if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
            for (int i = 0; i < personalHome.getPics().size(); i++) {
                mUserOtherHomePictureWallPtRl.setVisibility(View.GONE);
                mUserOthersHomePicImg1.setVisibility(View.VISIBLE);
                mUserOthersHomePicImg2.setVisibility(View.VISIBLE);
                mUserOthersHomePicImg3.setVisibility(View.VISIBLE);
                switch (i) {
                    case 0:
                        new UrlImageLoader(personalHome.getPics().get(0)
                                .getImgUrl(), personalHome.getPics().get(i)
                                .getImgUrl()
                                + "0")
                                .displayWithPlaceholder(mUserOthersHomePicImg1,
                                        R.drawable.yh_icon_default_pic_middle,
                                        200);
                        // Type 1 marks an entry as a video, which shows the play overlay on top of
                        // its thumbnail.
                        if (personalHome.getPics().get(0).getType() == 1) {
                            mUserOthersHomePicPlayImg1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        new UrlImageLoader(personalHome.getPics().get(1)
                                .getImgUrl(), personalHome.getPics().get(i)
                                .getImgUrl()
                                + "1")
                                .displayWithPlaceholder(mUserOthersHomePicImg2,
                                        R.drawable.yh_icon_default_pic_middle,
                                        200);
                        if (personalHome.getPics().get(1).getType() == 1) {
                            mUserOthersHomePicPlayImg2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        new UrlImageLoader(personalHome.getPics().get(2)
                                .getImgUrl(), personalHome.getPics().get(i)
                                .getImgUrl()
                                + "2")
                                .displayWithPlaceholder(mUserOthersHomePicImg3,
                                        R.drawable.yh_icon_default_pic_middle,
                                        200);
                        if (personalHome.getPics().get(2).getType() == 1) {
                            mUserOthersHomePicPlayImg3.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            mUserOtherHomePictureWallPtRl.setVisibility(View.VISIBLE);
            mUserOthersHomePicImg1.setVisibility(View.GONE);
            mUserOthersHomePicImg2.setVisibility(View.GONE);
            mUserOthersHomePicImg3.setVisibility(View.GONE);
        }

        // 粉丝数和关注数
        if (user != null) {
            // Counts are printed as-is; after a follow or unfollow they reflect the local
            // adjustment made in the 113 or 114 handler.
            mUserOthersHomeFansNoTx.setText(user.getFansNo() + "");
            mUserOthersHomeFollowsNoTx.setText(user.getFollowsNo() + "");

            String locCity = user.getLocCity();
            String locProvince = user.getLocProvince();
            if (TextUtils.equals(locCity, "附近")
                    && TextUtils.equals(locProvince, "附近")) {
                // When both location fields hold the literal "附近" ("nearby"), the viewer's own
                // city and province from MyApplication are shown instead.
                locCity = MyApplication.getCity();
                locProvince = MyApplication.getProvince();
            }
            // The location text needs both parts and is built by Tool.spliceLocation; if either is
            // null the text is cleared.
            if (locCity != null && locProvince != null) {
                mUserOthersHomeLocCityTx.setText(Tool.spliceLocation(
                        locProvince, locCity));
            } else {
                mUserOthersHomeLocCityTx.setText("");
            }
        }

        // 时间
        if (user != null && !TextUtils.isEmpty(user.getOnlineTime())) {
            mUserOthersHomeTimeTx.setText(user.getOnlineTime());
        }
        // 距离
        if (user != null && user.getDistance() != null) {
            // The distance value is divided by 1000 and given the "km" suffix. Example: 2500
            // becomes 2.5 before Tool.doubleTrans formats it.
            mUserOthersHomeDistanceTx.setVisibility(View.VISIBLE);
            mUserOthersHomeDistanceTx.setText(Tool.doubleTrans(user
                    .getDistance().doubleValue() / 1000)
                    + "km");
        }

        // The say-hello button state depends on RongIM message history, not on the profile reply,
        // so it is recomputed at the end of every redraw.
        getLatestMessages();
    }


    @Override
    public void onClick(View v) {
        // Routes taps by view id. Most cases store ids in SharedPrefs or start a request whose
        // reply code is handled in successHC.
        switch (v.getId()) {
            case R.id.user_others_home_back_ly:
                finish();
                break;
            // The photo strip does nothing without loaded photos; otherwise the target id is
            // passed through the "videoAndPhoto_userId" preference.
            case R.id.user_others_home_personal_picture_wall_ll: // 相册
            {
                if (personalHome == null
                        || personalHome.getPics() == null
                        || personalHome.getPics().size() <= 0) {
                    break;
                }
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_xiangce_01");
                SharedPrefs.put("videoAndPhoto_userId",
                        userId);
                jump(VideoAndPhotoActivity.class);
                break;
            }
            case R.id.user_others_home_date_rl: // 约会
            {
                // Same guard as refurbish's empty-state test, so a tap on the date placeholder
                // does nothing.
                if (personalHome == null
                        || personalHome.getLastDate() == null
                        || personalHome.getDateNoAll() == null
                        || personalHome.getDateNoAll() <= 0) {
                    break;
                }
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_yuehui_01");
                SharedPrefs.put("PublishDate_userid", userId);
                jump(PublishDateActivity.class);
                break;
            }
            case R.id.user_others_home_want_go_ll: // 想去
            {
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_xiangqu_01");
                // Unlike most other jumps, the want-go screen gets the id and sex as extras rather
                // than through SharedPrefs.
                jump(WantGoActivity.class, "wantgo_person_id", userId,
                        "wantgo_sex", wantUserSex);
                break;
            }
            case R.id.user_others_home_dynamic_ly: // 动态
            {
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_dongtai_01");
                SharedPrefs.put("DynamicMyself_userid", userId);
                jump(DynamicMyselfActivity.class);
                break;
            }
            case R.id.user_others_home_top_main_more_img_rl: {
                //更多
                if (personalHome == null || personalHome.getIsBlack() == null) {
                    // The popup text depends on the block state, so the menu is refused until a
                    // profile reply has set it.
                    showToast("请刷新页面");
                    break;
                }
                // A new popup is built on each tap from the current isBlack value, so its label
                // always matches the latest block state.
                initPopupWindow().showAsDropDown(mUserOthersHomeTopMoreRl);
                break;
            }
            case R.id.user_others_home_attend_img: // 关注
            {
                // 如果未关注，点击关注
                // 如果已关注，按钮不可再点击
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_guanzhu_01");
                // Only the unfollowed state sends a request (code 113); the followed state
                // disables the button, and an unknown state asks for a refresh.
                if (personalHome != null && personalHome.getIsFollow() != null
                        && personalHome.getIsFollow() == 0) {// 关注
                    mUserOthersHomeAttendImg.setClickable(true);
                    showMyProgressDialog("follow");
                    YhHttpInterface.follow(userId).sendWithTag(
                            getThis(), 113,
                            "follow");
                } else if (personalHome != null
                        && personalHome.getIsFollow() != null
                        && personalHome.getIsFollow() == 1) {// 已关注
                    mUserOthersHomeAttendImg.setClickable(false);
                } else {
                    showToast("请刷新页面");
                }
                break;
            }
            // Opens the full-size avatar: photoUri is the source image URL and thumbUri the
            // smaller one. While the avatar is under review, "审核中" is passed as textMark.
            case R.id.user_others_home_personal_detail_head_iv: {//查看图片
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_touxiang_01");
                // getUser() is null while only the initial empty PersonalHome exists, i.e. before
                // the 111 reply arrives.
                if (personalHome.getUser() == null) {
                    showToast("请检查网络状况，稍后再试!");
                    break;
                }
                Intent intent = new Intent(getThis(), ImageDetailActivity.class);
                intent.putExtra("photoUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrlSrc())));
                intent.putExtra("thumbUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrl())));
                String textMark = personalHome.getHeadimg_audit() == 1 ? "审核中" : null;
                intent.putExtra("textMark", textMark);
                startActivity(intent);
                break;
            }
            case R.id.user_others_home_personal_gift_rl: // 送礼
            {
                // MyApplication.giveUser and giveGoods act as a shared hand-off: they are set
                // here, and onRestart later reads whatever goods were added for this user.
                if (!MyApplication.isOpenPresentConfig()) {
                    MobclickAgent.onEvent(getThis(), "yonghu_zhuye_liwu_01");
                    SharedPrefs.put("gift_userId", userId);
                    MyApplication.giveUser = user;
                    MyApplication.giveGoods = new Vector<>();
                    jump(GiftActivity.class);
                } else {
                    showToast("抱歉,礼物功能暂未开放!");
                }
                break;
            }
            case R.id.user_others_home_chat_voice_call_ll: //语音聊天

                // A voice call first needs the feature switch. It then compares the viewer's fcoin
                // balance with the configured per-call price: enough balance opens the call dialog
                // (type 1), too little opens the recharge prompt (type 2).
                if (AgoraUtil.isOpenTalkConfig()) {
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
            // The button's tag, set by refreshSayHelloState, chooses the action.
            case R.id.user_others_home_chat_say_hello_ly: {// 打招呼
                MobclickAgent.onEvent(getThis(), "yonghu_zhuye_siliao_01");
                if (personalHome == null || user == null) {
                    showToast("未获取到信息,请刷新页面重试");
                    // Returns rather than breaks, which has the same effect here because nothing
                    // follows the switch.
                    return;
                }
                // Caches the other user's name and avatar in the local user-info table so RongIM
                // conversation screens can show them.
                UserInfoTable.insertUserInfo(new UserInfo(userId + "", user
                        .getName(), Uri.parse(user.getHeadUrl())));
                if ("private_chat".equals(mUserOthersHomeChatSayHelloLy.getTag())) {
                    RongIM.getInstance().startPrivateChat(this, userId + "", user.getName());
                } else if ("say_hello".equals(mUserOthersHomeChatSayHelloLy.getTag())) {
                    // Starts the greeting flow: requestSayHelloInfo sends code 118, and its reply
                    // sends the greeting message and updates the button.
                    MobclickAgentUtil.onEventSayHello();
                    requestSayHelloInfo();
                }
                break;
            }
            case R.id.user_others_home_personal_buttom_agreeAm_rl: {// 同意相亲
                MobclickAgentUtil.onEventAgreeDateClick(3);
                // A daily limit of -1 means no limit, so the agreement is sent straight away.
                // Reaching the limit opens the VIP page instead, and below the limit it is sent as
                // well. Both request paths pass no payment or deduction.
                if (MyApplication.dataConfig.getFreeToAgreeLimitToday() == -1) {
                    requestAgreeAm(personalHome.getDateReplyId() + "", personalHome.getDateId(), null, null, 119);
                } else if (MyApplication.dataConfig.getFreeToAgreeNumToday() >= MyApplication
                        .dataConfig.getFreeToAgreeLimitToday()) {
                    jump(VipActivity.class,
                            "jump_class_after_openvip_success",
                            OthersHomeActivity.class);
                } else {
                    requestAgreeAm(personalHome.getDateReplyId() + "", personalHome.getDateId(), null, null, 119);
                }
                break;
            }
            case R.id.user_others_home_personal_buttom_date_detail_rl: {//相亲详情
                // The detail screen reads its date id, the viewer's own id as "issueID" and a
                // "OthersHome" page tag from SharedPrefs.
                SharedPrefs.put("appointmentID", personalHome.getDateId());
                SharedPrefs.put("issueID", MyApplication.user.getUserId());
                SharedPrefs.putString("pageTag", "OthersHome");
                jump(DetailTestActivitiy.class);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getThis(), "yonghu_zhuye_01");
        // Re-runs the pay calculation when returning to a visible agree dialog, so the balance
        // check and button label reflect any recharge made meanwhile.
        if (agreeDialog != null && agreeDialog.isShowing()) {
            initAgreeData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Merges gifts only if the shared hand-off holds goods given to this same user; any other
        // state leaves the page as it is.
        if (personalHome == null || MyApplication.giveGoods == null
                || MyApplication.giveGoods.size() <= 0
                || MyApplication.giveUser == null || userId == null
                || userId.longValue() != MyApplication.giveUser.getUserId().longValue()) {
            return;
        }
        // Example: gifts A then B given this visit and existing images [X, Y, Z] give [B, A, X, Y,
        // Z], so the newest gift shows first.
        List<String> imgUrlList = new ArrayList<String>();// 新送的礼物倒序排在前面
        for (int i = 0; i < MyApplication.giveGoods.size(); i++) {
            imgUrlList.add(MyApplication.giveGoods.get(
                    MyApplication.giveGoods.size() - 1 - i).getImgUrl());
        }
        if (personalHome.getGiftImg() != null
                && personalHome.getGiftImg().length > 0) {
            for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                imgUrlList.add(personalHome.getGiftImg()[i]);
            }
        }
        // The merged list is copied into a new array because PersonalHome stores gift images as a
        // String array.
        String[] giftImgUrls = new String[imgUrlList.size()];
        for (int i = 0; i < imgUrlList.size(); i++) {
            giftImgUrls[i] = imgUrlList.get(i);
        }
        personalHome.setGiftImg(giftImgUrls);
        // A null count is treated as 0, so the new count is the old count plus the number of goods
        // given, e.g. 3 + 2 = 5.
        personalHome.setGiftNo((personalHome.getGiftNo() == null ? 0 : personalHome.getGiftNo())
                + MyApplication.giveGoods.size());
        // 清零一下数据
        MyApplication.giveUser = null;
        // Resetting the hand-off stops the same gifts from being merged again on the next restart.
        MyApplication.giveGoods = new Vector<>();
        refurbish();
    }

    /**
     * Inner handler, so it can reach the activity's fields and its jump and toast helpers.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 33 opens the mall with this user set as the gift recipient, but only once
                // the profile has loaded.
                case 33:// 商城
                {
                    MobclickAgent.onEvent(getThis(), "yonghu_zhuye_daoju_o1");
                    if (personalHome == null || user == null) {
                        showToast("请刷新页面");
                        break;
                    }
                    // Same hand-off as the gift button, so goods bought in the mall can be merged
                    // by onRestart.
                    MyApplication.giveUser = user;
                    MyApplication.giveGoods = new Vector<>();
                    jump(MallActivity.class);
                }
                default:
                    break;
            }
        }
    }

    // 发起同意相亲请求
    protected void requestAgreeAm(String dateReplyId, long dateId, Double pay, Double deduction, int requestCode) {
        // The reply always comes back with the requestCode passed in, which is 119 for every call
        // in this class; pay and deduction are null for free agreements.
        showMyProgressDialog("agree_am");
        YhHttpInterface.agree(dateReplyId, dateId, pay, deduction).sendWithTag(getThis(), requestCode, "agree_am");
    }

    /**
     * Asks the server for the greeting content for the current sayHelloStep; the 118 reply sends
     * it as a RongIM message.
     */
    protected void requestSayHelloInfo() {
        showMyProgressDialog(null);
        // The id and sex are passed as strings, so a null sex becomes the text "null".
        YhHttpInterface.getSayHelloInfo(user.getUserId() + "",
                user.getSex() + "", user.getSayHelloStep()).sendWithTag(getThis(),
                118,
                "obtain_sayHello_info");
    }

    @Override
    public void successHC(JsonResponse response, int statusCode) {
        // The base handling runs first, and then any progress dialog is closed before the reply is
        // routed by its request code.
        super.successHC(response, statusCode);
        dismissDialog();
        // Read once here for the simple cases; the 119 and 331 branches read "ret" again from
        // their own JSON object.
        int ret = response.toJsonObject().optInt("ret");
        switch (statusCode) {
            // Agreeing to a date: success clears the pending ids and fee, switches the bottom bar
            // back to chat, counts the free agreement when a daily limit applies, updates balances
            // from "coin" and "fcoin", and tells the other user by message.
            case 119:
            {
                JSONObject jsonObject = response.toJsonObject();
                int retValue = jsonObject.optInt("ret");
                if (retValue == 0) {
                    showToast("已同意相亲");
                    // Clearing the reply id makes switchButtomUI(0) hide the agree bar.
                    personalHome.setDateReplyId((long) 0);
                    personalHome.setDateId((long) 0);
                    personalHome.setAgreePay(0.0);

                    switchButtomUI(0);

                    if (agreeDialog != null && agreeDialog.isShowing()) {
                        agreeDialog.dismiss();
                    }
                    // The daily counter is kept locally only when a limit exists; -1 means
                    // unlimited and needs no count.
                    if (MyApplication.dataConfig.getFreeToAgreeLimitToday() != -1) {
                        MyApplication.dataConfig.setFreeToAgreeNumToday(MyApplication
                                .dataConfig.getFreeToAgreeNumToday() + 1);
                    }
                    if (isFree) {
                        MobclickAgentUtil.onEventAgreeDateFree();// 免费同意相亲
                    }
                    MyApplication.refreshCurrentBalance(jsonObject.optDouble("coin"), jsonObject.optDouble("fcoin"));
                    sendRongIMMessage();// 告诉对方同意约会了
                } else {
                    showToast(jsonObject.optString("msg"));
                }
                break;
            }
            // Profile load: builds personalHome from the JSON, takes user from it and redraws. A
            // failed parse or a nested user missing from the JSON would stop at the calls that
            // follow.
            case 111: {
                if (ret == 0) {
                    JSONObject jsonObject = response.toJsonObject();
                    personalHome = JsonToObj.jsonTopersonalHome(jsonObject);
                    user = personalHome.getUser();
                    // Sex 1 on both sides (per refurbish, 0 is the woman badge) blocks the view:
                    // the screen shows a toast and closes.
                    if (MyApplication.user.getSex().intValue() == 1 && user.getSex().intValue() == 1) {
                        showToast("你无权查看对方空间");
                        finish();
                        return;
                    }
                    UserInfoTable.insertUserInfo(new UserInfo(userId + "", user.getName(), Uri.parse(user.getHeadUrl())));
                    // 是否有待同意的相亲
                    switchButtomUI(personalHome.getDateReplyId());
                    // Auto-unboxes the loaded user's sex into the field later passed to the
                    // want-go screen.
                    wantUserSex = user.getSex();
                    // The two review flags sit in the nested "user" object and are copied onto
                    // personalHome, where refurbish and the avatar tap read them.
                    JSONObject jsonUser = jsonObject.optJSONObject("user");
                    if (jsonUser != null) {
                        personalHome.setHeadimg_audit(jsonUser.optInt("headimg_audit"));
                        personalHome.setPersonaldata_audit(jsonUser.optInt("personaldata_audit"));
                    }
                    refurbish();
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            }
            case 112: {
                if (ret == 0) {
                    showToast("发送成功");
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            }
            // Follow: sets the followed state and adds one to the fan count locally before
            // redrawing, without reloading the profile.
            case 113:
                if (ret == 0) {
                    personalHome.setIsFollow(1);
                    user.setFansNo(user.getFansNo() + 1);
                    refurbish();
                    showToast("关注成功");
                    mUserOthersHomeAttendImg
                            .setImageResource(R.drawable.profile_btn_attended);
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            // Unfollow reverses 113: state 0 and one fan fewer.
            case 114:
                if (ret == 0) {
                    personalHome.setIsFollow(0);
                    user.setFansNo(user.getFansNo() - 1);
                    refurbish();
                    showToast("取消成功");
                    mUserOthersHomeAttendImg
                            .setImageResource(R.drawable.profile_btn_attend);
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            // Block: stores isBlack=1, which flips the next popup's label, and records
            // removeBlack=false for finish.
            case 115:
                if (ret == 0) {
                    personalHome.setIsBlack(1);
                    data.putExtra("removeBlack", false);
                    showToast("拉黑成功");
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            // Unblock: stores isBlack=0 and removeBlack=true, so finish returns RESULT_OK to the
            // caller.
            case 116:
                if (ret == 0) {
                    personalHome.setIsBlack(0);
                    data.putExtra("removeBlack", true);
                    showToast("取消成功");
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            case 117:
                if (ret == 0) {
                    showToast("举报成功");
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            // Greeting info: marks isQAOver for the caller and sets sayHelloStep to 0 before
            // sending, so refreshSayHelloState can enter its private-chat or already-greeted
            // branch afterwards.
            case 118:
                if (ret == 0) {
                    data.putExtra("isQAOver", true);
                    user.setSayHelloStep(0);
                    Greet greet = JsonToObj.jsonToSayHelloInfo(response.toJsonObject());
                    sendRongIMMessage(greet);
                    AnalyticsEvents.initiateQA();
                } else {
                    showToast(response.toJsonObject().optString("msg"));
                }
                break;
            // Call-state report reply: on success, the parsed state replaces callAgoraInfo and is
            // logged.
            case 110:
                if (ret == 0) {
                    callAgoraInfo = JsonToObj.jsonToAgoraState(response.toJsonObject());
                    Logger.log("add", "Service_state=" + callAgoraInfo.getAgora_state());
                }
                break;
            // Voice-call request. ret 0 with agora_operation 1 means a match: the call screen
            // opens with this user and the parsed call info. Any other operation value shows the
            // server message or a busy note. ret != 0 reports the error state back with code 110.
            case 331:
                dismissDialog();
                JSONObject jsonObject = response.toJsonObject();
                if (jsonObject.optInt("ret") == 0) {//当前未出现异常
                    if (jsonObject.optInt("agora_operation") == 1) {//匹配成功
                        AnalyticsEvents.audioTalkMatchSuccessed();// 语音相亲匹配成功

                        callAgoraInfo = JsonToObj.jsonToAgoraTalk(response.toJsonObject());

                        // Equal caller and callee accounts abort the call; the early return also
                        // skips the fcoin balance refresh below.
                        if (TextUtils.equals(callAgoraInfo.getAgora_user_account(), callAgoraInfo.getAgora_person_account())) {
                            showToast("不能呼叫自己");
                            return;
                        }
                        user.setVip_call_type(1);
                        // Passes the user, the call info, a false audio-delay flag and signaling
                        // value 1002 to the call screen.
                        jump(ChatSingleCallActivity.class, "showCallUserInfo", user, "showCallAgoraInfo", callAgoraInfo, "bool_audio_talk_delay", false, "key_signaling", 1002);

                    } else {//匹配失败
                        AnalyticsEvents.audioTalkMatchFailed();// 语音相亲匹配失败

                        String msg = jsonObject.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? "对方正忙，请稍后再拨!" : msg);
                    }
                    // The balance updates only when the reply carries an "fcoin" field; coin is
                    // passed as null.
                    if (!jsonObject.isNull("fcoin")) {
                        MyApplication.refreshCurrentBalance(null, jsonObject.optDouble("fcoin"));
                    }
                } else {

                    showToast("当前通话出现异常,请稍后重试");
                    // Reports the failure through requestAgoraState using the numeric arguments 2
                    // and 4, the current time and two zeros; the reply comes back as 110.
                    YhHttpInterface.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0).sendWithTag(getThis(), 110, "requestAgoraState");

                }


                break;
            default:
                break;
        }
    }

    protected void sendRongIMMessage() {
        TextMessage myTextMessage = TextMessage
                .obtain("Hi！我同意了你的应约哦~我们交换一下联系方式吧！");
        myTextMessage.setExtra(createJson());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                user.getUserId() + "", myTextMessage, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // 标识成功同意约会
                        SharedPrefs
                                .putBoolean(
                                        "fresh_feel_click_agree_date_op",
                                        true);
                        // The relation map comes from MessageUtil's cache and may be null, which
                        // counts as having no contact state.
                        relationMap = MessageUtil.getRelationMap(user.getUserId() + "");
                        String contactState = (String) (relationMap == null ? null : relationMap.get("contact_state"));

                        // An existing contact state of "1" or "2" makes the update pass null as
                        // its second argument; any other state passes "1". All other arguments
                        // match between the two calls.
                        if (TextUtils.equals(contactState, "1")
                                || TextUtils.equals(contactState, "2")) {
                            MessageUtil.updateRelationMap(user.getUserId() + "", null, null, null, null, user.getSex() + "", false, true, null);
                        } else {
                            MessageUtil.updateRelationMap(user.getUserId() + "", "1", null, null, null, user.getSex() + "", false, true, null);
                        }
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }
                }, null);

    }

    /**
     * Sends the server-built greeting and, on success, records the greeting in the relation map.
     * It then decides from the conversation history which button state to show.
     */
    protected void sendRongIMMessage(final Greet greet) {
        greet.getCurrentStep();
        // final so the callback can use it; a null next step is stored as "2" below.
        final Integer nextStep = greet.getNextStep();
        TextMessage myTextMessage = TextMessage
                .obtain(greet.getMessageContent());
        myTextMessage.setExtra(greet.getMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                user.getUserId() + "", myTextMessage, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
						/*
						初次打招呼动作是否进行完成的标志
						 */
                        SharedPrefs
                                .putBoolean(
                                        "fresh_feel_is_say_hello_op",
                                        true);
                        relationMap = MessageUtil
                                .getRelationMap(user.getUserId() + "");
                        // With no cached map, a new one is built with defaults: online type "3"
                        // and sex "2" when the user lacks them, contact state "0", and is_active
                        // true. It is then cached under the other user's id.
                        if (relationMap == null) {
                            relationMap = new ConcurrentHashMap<String, Object>();
                            relationMap.put("other_user_online",
                                    user.getOnlineType() == null ? "3"
                                            : user.getOnlineType() + "");
                            relationMap.put("contact_state",
                                    "0");
                            relationMap.put("next_step",
                                    nextStep == null ? "2"
                                            : nextStep + "");
                            relationMap.put("is_active", true);
                            relationMap.put("other_user_sex",
                                    user.getSex() == null ? "2"
                                            : user.getSex() + "");
                            MessageUtil.putCache(user.getUserId() + "", relationMap);
                        } else {// 缓存中已经有数据时更新
                            // With an existing map, only the next step, the active flag, online
                            // type and sex are updated, using the same defaults for missing
                            // values.
                            MessageUtil.updateRelationMap(user.getUserId() + "", null, nextStep == null ? "2"
                                    : nextStep + "", true, user.getOnlineType() == null ? "3"
                                    : user.getOnlineType() + "", user.getSex() == null ? "2"
                                    : user.getSex() + "", null, null, null);

                        }
                        // This second update uses the overload that takes an int, passing 1 after
                        // either branch above.
                        MessageUtil.updateRelationMap(user.getUserId() + "", 1);

                        // Fetches the two newest messages; a count of one or fewer means the
                        // conversation holds only the greeting just sent.
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> list) {
                                boolean isPrivateChat = true;
                                if (list == null || list.size() <= 1) {
                                    // 除刚发出的招呼外没有其他对话
                                    isPrivateChat = false;
                                    // A greeting-only conversation is removed from the
                                    // conversation list on the UI thread, and the button then
                                    // shows "already greeted".
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 移除只含招呼消息的会话
                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId() + "", null);
                                        }
                                    });

                                }
                                refreshSayHelloState(isPrivateChat);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // When history cannot be read, the button falls back to private
                                // chat.
                                refreshSayHelloState(true);
                            }
                        });
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        // On a send failure the relation map and button are left untouched, so the
                        // greeting can be tried again.
                        showToast("打招呼失败，再试试吧");
                    }
                }, null);
    }

    /*
     * 获取缓存中的最新消息队列
     */
    private void getLatestMessages() {
        // Reads at most the two newest private messages with this user to decide the button state;
        // it runs at the end of every refurbish.
        RongIM.getInstance().getLatestMessages(
                Conversation.ConversationType.PRIVATE, user.getUserId() + "",
                2, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> msgList) {
                        boolean isPrivateChat = true;
                        // Only the case of exactly one message, sent by the viewer, as a
                        // TextMessage whose extra JSON has extratype "sayhello", counts as greeted
                        // but not yet answered. Every other history means private chat.
                        if (msgList != null && msgList.size() == 1) {
                            Message msg = msgList.get(0);
                            if (msg.getMessageDirection() == Message.MessageDirection.SEND) {//只有一条，然后是发送
                                if (msg.getContent() instanceof TextMessage) {
                                    TextMessage textMessage = (TextMessage) msg.getContent();
                                    String messageExtra = textMessage.getExtra();
                                    try {
                                        // A missing or malformed extra raises one of the caught
                                        // exceptions, and isPrivateChat then stays true.
                                        isPrivateChat = !TextUtils.equals(new JSONObject(messageExtra).optString("extratype"), "sayhello");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        refreshSayHelloState(isPrivateChat);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // A history error falls back to private chat, the same as
                        // sendRongIMMessage's fallback.
                        refreshSayHelloState(true);
                    }
                });
    }

    /**
     * Builds the agree_date extra with the date id as a string; it reads personalHome when called,
     * so it uses whatever date id is stored then.
     */
    private String createJson() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("extratype", "agree_date");
            msg.put("date_id", personalHome.getDateId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }


    // ===========================支付同意相亲费用的dialog=======================
    void showPayAgreeAmDialog(final Double agreePay) {
        // Builds a fresh dialog each time. initAgreeData must run after it exists because it
        // writes into the dialog's views and reads its deduction box tag.
        agreeDialog = new agreeAmNoVipDialog(getThis(), R.style.Dialog);
        agreeDialog.leftBtn.setText("取消");
        initAgreeData();
        agreeDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
            }
        });
        agreeDialog.rightBtn.setTextColor(getResources().getColor(
                R.color.subject_color));
        agreeDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button's tag, set by setActualPay, decides whether a tap recharges or
                // pays.
                String tag = (String) v.getTag();
                if (TextUtils.equals(tag, "charge")) {
                    jump(RechargeVoiceActivity.class,
                            "jump_class_after_openvip_success",
                            OthersHomeActivity.class);

                } else if (TextUtils.equals(tag, "pay")) {
                    // Marks the agreement as paid, so the 119 handler skips the free-agree event.
                    isFree = false;
                    // Sends the amount to pay and the deduction scaled by ten. Example: actualPay
                    // 45 and actualDeductionCoin 5 give pay 45.0 and deduction 50.0.
                    requestAgreeAm(personalHome.getDateReplyId() + "", personalHome.getDateId(),
                            Double.parseDouble(actualPay + ""),
                            Double.parseDouble((actualDeductionCoin * 10 + "")),
                            119);
                }
            }
        });
        agreeDialog.deductionRadioImg
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggling flips the box tag between "unselected" and "selected" and
                        // recomputes everything, which also refreshes the pay button state.
                        String tag = (String) v.getTag();
                        if (TextUtils.equals(tag, "unselected")) {
                            agreeDialog.deductionRadioImg.setTag("selected");
                            initAgreeData();
                        } else if (TextUtils.equals(tag, "selected")) {
                            agreeDialog.deductionRadioImg.setTag("unselected");
                            initAgreeData();
                        }
                    }
                });
        agreeDialog.show();
    }


    /**
     * Builds the block/report menu for the current block state. Each item closes the popup and
     * sends its request: 115 block, 116 unblock, 117 report.
     */
    private PopupWindow initPopupWindow() {
        final View contentView = LayoutInflater.from(getThis()).inflate(R.layout.yh_user_othershome_pop, null, false);
        // Created focusable, so the popup takes input focus while open.
        final PopupWindow popwin = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blackLl = (LinearLayout) contentView.findViewById(R.id.user_othershome_pop_block_ll);
        LinearLayout reportLl = (LinearLayout) contentView.findViewById(R.id.user_othershome_pop_report_ll);
        TextView blackTv = (TextView) contentView.findViewById(R.id.user_othershome_pop_block_tx);
        if (personalHome.getIsBlack() == 0) {
            blackTv.setText("拉黑");
        } else {
            blackTv.setText("取消拉黑");
        }
        // A background drawable is set because older platform releases need one before a
        // PopupWindow closes on outside touches.
        popwin.setBackgroundDrawable(new BitmapDrawable());
        popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        blackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();

                // The action is chosen from isBlack when tapped, which matches the label because
                // the popup is rebuilt on every open.
                if (personalHome.getIsBlack() == 0) {
                    showMyProgressDialog("addBlack");
                    YhHttpInterface.addBlack(userId).sendWithTag(
                            getThis(), 115,
                            "addBlack");
                } else {
                    showMyProgressDialog("cancelBlack");
                    YhHttpInterface.cancelBlack(userId).sendWithTag(
                            getThis(), 116,
                            "cancelBlack");
                }

            }
        });
        reportLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
                showMyProgressDialog("impeach");
                // Reporting sends only the user id; the 117 reply just shows a toast.
                YhHttpInterface.impeach(userId).sendWithTag(getThis(),
                        117, "impeach");


            }
        });
        return popwin;
    }

    /**
     * Derives the fee figures from personalHome's agree fee, fills the dialog texts, then lets
     * setActualPay apply the deduction box state.
     */
    private void initAgreeData() {
        // The deductible coin count comes from Tool.getCoinForDeduction; the description shows it
        // both times ten and as-is, matching the ×10 scaling used in the pay request.
        deductionCoin = Tool.getCoinForDeduction(personalHome.getAgreePay());

        // Long.parseLong throws if the formatted fee contains a decimal part, so this relies on
        // Tool.doubleTrans giving a whole-number text.
        payLimit = Long.parseLong(Tool
                .doubleTrans(personalHome.getAgreePay()));
        agreeDialog.deductionDescTx.setText(Tool
                .formatPlaceHolder(
                        getThis(),
                        new String[]{deductionCoin
                                * 10 + "", deductionCoin + ""},
                        R.string.reply_date_deductible_desc));
        // Reset to the full fee before setActualPay applies any deduction.
        actualPay = payLimit;
        agreeDialog.novipPromtTitleTx
                .setText(Tool.formatPlaceHolder(getThis(),
                        new String[]{payLimit + ""},
                        R.string.agree_date_novip_num));
        // The box tag ("unselected" or "selected") keeps the deduction choice between
        // recalculations.
        setActualPay(agreeDialog.deductionRadioImg.getTag());
    }

    /**
     * Applies the deduction choice and then compares the viewer's coin balance with the resulting
     * price to pick the button label and tag.
     */
    private void setActualPay(Object tag) {
        String tagStr = (String) tag;
        // Example: fee 50 and deductible 5. Unselected gives actualPay 50 and deduction 0;
        // selected gives actualPay 45 and deduction 5. Any other tag leaves both values as
        // initAgreeData set them.
        if (TextUtils.equals(tagStr, "unselected")) {
            // 当前未使用金币抵扣
            actualPay = payLimit;
            actualDeductionCoin = 0;
            agreeDialog.deductionRadioImg
                    .setImageResource(R.drawable.deduction_box);
            agreeDialog.actualPayTx.setText(actualPay
                    + "" + "金币");
        } else if (TextUtils.equals(tagStr, "selected")) {
            // 当前使用了金币抵扣
            actualPay = payLimit - deductionCoin;
            // The deduction coins lower the coin price one for one; the request later sends this
            // count times ten.
            actualDeductionCoin = deductionCoin;
            agreeDialog.deductionRadioImg
                    .setImageResource(R.drawable.deduction_box_selct);
            agreeDialog.actualPayTx.setText(actualPay + "" + "金币");
        }
        // Writes the price again whatever the tag, so the label shows it even when the tag matches
        // neither branch.
        agreeDialog.actualPayTx.setText(actualPay + "" + "金币");
        // 再次进行判断，并且切换提示语
        if (Long.parseLong(Tool.doubleTrans(MyApplication.user.getCoin())) >= actualPay) {
            // 当前余额>=实际应支付
            agreeDialog.lowBalanceTx.setVisibility(View.GONE);
            // A balance at least equal to the price tags the button "pay"; for example a balance
            // of 45 against 45 still pays directly.
            agreeDialog.rightBtn.setText("确认支付");
            agreeDialog.rightBtn.setTag("pay");
        } else {// 余额不足
            // With too little balance, the warning shows and the button is tagged "charge", which
            // opens the recharge screen.
            agreeDialog.lowBalanceTx.setVisibility(View.VISIBLE);
            agreeDialog.rightBtn.setText("充值支付");
            agreeDialog.rightBtn.setTag("charge");
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. Example: 94dp at density 2.0 gives
     * (int)(188+0.5)=188.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * type 1 is the confirm-call prompt and type 2 the insufficient-coin prompt; callType is
     * passed on to the call request.
     */
    private void showCallTalkDialog(final int type, final int callType) {
        // The dialog variant comes from the type passed in, and onStay below repeats the same
        // choice.
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
        dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                // Staying on prompt 1 places the call; staying on prompt 2 opens the coin recharge
                // screen with a return marker of 1.
                switch (type) {
                    case 1:
                        requestCallTalk(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        jump(RechargeVoiceActivity.class,
                                "int_jump_class_after_buy_coin_success",
                                1);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed here again after each branch, so a type outside 1 and 2
                // also closes it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * requestType is 0 from the only caller here; the reply returns as 331.
     */
    private void requestCallTalk(int callType, int requestType) {


        // If AgoraUtil reports offline, no request and no progress dialog are produced, so the tap
        // has no visible effect.
        if (AgoraUtil.AgoraOnline()) {
            showMyProgressDialog("requestCallTalk");
            YhHttpInterface.requestCallTalk(user.getUserId(), callType, requestType).sendWithTag(
                    getThis(), 331,
                    "requestCallTalk");
        }
    }


}
