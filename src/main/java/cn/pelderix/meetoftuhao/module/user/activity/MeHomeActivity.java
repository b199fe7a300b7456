/*
 * Shows the signed-in user's own profile page by filling a large set of views from a PersonalHome,
 * first from the cached MyApplication.user and then from a server reply, and routes taps to
 * editing, picture wall, dates, want-to-go, dynamics and gift screens. onCreate binds views, wires
 * clicks, draws once through refurbish, then sends a request tagged 111; successHC handles that
 * reply by replacing personalHome and the global user and redrawing. personalHome is the shared
 * state that refurbish and setMessageValue read. onActivityResult patches its pictures or gifts
 * after child screens return with request codes 1 and 2, and onRestart resets its user from
 * MyApplication.user before redrawing.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.c;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.imageloader.UrlImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick branches on view id for every view
 * registered in initClickListener; successHC is overridden from the base class and receives the
 * tagged network reply.
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回键
     */
    private LinearLayout mUserMeHomeBackLy;
    /**
     * 粉丝
     */
    private TextView mUserMeHomeFansNoTx;
    private LinearLayout mUserMeHomeFansLy;
    /**
     * 关注
     */
    private TextView mUserMeHomeFollowsNoTx;
    private LinearLayout mUserMeHomeFollowsLy;
    /**
     * 昵称
     */
    private TextView mUserMeHomeNicknameTx;
    private ImageView mUserMeHomeVipIv;
    /**
     * 女的年龄
     */
    private TextView mUserMeHomeWomanAgeTx;
    private LinearLayout mUserMeHomeWomanLy;
    /**
     * 男的年龄
     */
    private TextView mUserMeHomeManAgeTx;
    private LinearLayout mUserMeHomeManLy;
    /**
     * 性格
     */
    private TextView mUserMeHomeTemperamentTx;
    private RelativeLayout mUserMeHomeTemperamentRl;
    /**
     * 星座
     */
    private TextView mUserMeHomeConstellationTx;
    private ImageView mUserMeHomeEditImg;
    /**
     * 个性签名
     */
    private TextView mUserMeHomeSignatureTx;
    /**
     * 头像
     */
    private SimpleDraweeView mUserMeHomePersonalDetailHeadIv;
    /**
     * Visible only while personalHome's headimg_audit equals 1, as set in refurbish.
     */
    private TextView mUserMeHomePersonalDetailHeadAuditTv;
    private ImageView mUserMeHomePicImg1;
    private ImageView mUserMeHomePicPlayImg1;
    private ImageView mUserMeHomePicImg2;
    private ImageView mUserMeHomePicPlayImg2;
    private ImageView mUserMeHomePicImg3;
    private ImageView mUserMeHomePicPlayImg3;
    private LinearLayout mPersonalMeHomePictureWallLl;
    /**
     * Empty-state prompt shown in place of the three picture slots when personalHome holds no
     * pictures; initView gives it the same height as the wall.
     */
    private RelativeLayout mUserMeHomePictureWallPtRl;
    /**
     * 用户资料审核状态提示
     */
    private TextView mUserMeHomeUserDataAuditTv;
    /**
     * 用户编号
     */
    private TextView mUserMeHomeUserIdTx;
    private RelativeLayout mUserMeHomeUserIdRl;
    /**
     * 情感状态显示
     */
    private TextView mUserMeHomeMaritalStatusText;
    private RelativeLayout mUserMeHomeMaritalStatusRl;
    /**
     * 身高体重显示
     */
    private TextView mUserMeHomeHeightWeightText;
    private RelativeLayout mUserMeHomeHeightWeightRl;
    /**
     * 职业显示
     */
    private TextView mUserMeHomeOccupationText;
    private RelativeLayout mUserMeHomeOccupationRl;
    /**
     * 籍贯显示
     */
    private TextView mUserMeHomeHometownText;
    private RelativeLayout mUserMeHomeHometownRl;
    /**
     * 兴趣爱好显示
     */
    private TextView mUserMeHomeInterestText;
    private RelativeLayout mUserMeHomeInterestRl;
    /**
     * 常去区域显示
     */
    private TextView mUserMeHomeOftenText;
    private RelativeLayout mUserMeHomeOftenRl;
    /**
     * 约会
     */
    private TextView mUserMeHomeDateNoTx;
    /**
     * 约会主题
     */
    private TextView mUserMeHomeThemeTx;
    /**
     * 支付方式（请客）
     */
    private TextView mUserMeHomePayTypeTx;
    /**
     * 约会时间
     */
    private TextView mUserMeHomeDateTimeTx;
    /**
     * 约会地址
     */
    private TextView mUserMeHomeAddressTx;
    /**
     * 约会类型
     */
    private TextView mUserMeHomeDateTypeTx;
    /**
     * Shown when there is no latest date or the date count is null or zero, and hidden once a date
     * is filled in.
     */
    private LinearLayout mUserMeHomeDatePtLy;
    private RelativeLayout mUserMeHomeDateRl;
    /**
     * 我想去
     */
    private ImageView mUserMeHomeWantGoImg;
    private TextView mUserMeHomeWantThemTx;
    private TextView mUserMeHomeWantAddressTx;
    private LinearLayout mUserMeHomeWantGoLy;
    /**
     * 动态
     */
    private ImageView mUserMeHomeSituationImg;
    private TextView mUserMeHomeSituationContentTx;
    private TextView mUserMeHomeSituationTimeTx;
    private LinearLayout mUserMeHomeDynamicLy;
    /**
     * 礼物
     */
    private RelativeLayout mYhPersonalMeHomeGiftRl;
    private TextView mUserMeHomeGiftNoTx;
    private ImageView mUserMeHomeGift1Img;
    private ImageView mUserMeHomeGift2Img;
    private ImageView mUserMeHomeGift3Img;
    private LinearLayout mUserMeHomeGifTptLy;
    /**
     * 约会详情
     */
    private TextView mUserMeHomeDetailTx;
    private LinearLayout mUserMeHomeDetailLy;
    /**
     * 层叠头像
     */
    private SimpleDraweeView headBgIv;
    /**
     * 用户昵称
     */
    private TextView userNickNameTx;
    /**
     * 用户体重
     */
    private TextView userWeightTx;
    /**
     * 用户身高
     */
    private TextView userHeightTx;

    /**
     * Weight and height rows are shown or hidden together in setMessageValue, since both values
     * must be present.
     */
    private RelativeLayout userWeightRl;
    private RelativeLayout userHeightRl;


    /**
     * 各月星座分界日
     */
    private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * 星座名称
     */
    private static final String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * 自己的个人信息
     */
    public PersonalHome personalHome = new PersonalHome();

    /**
     * Assigned in onCreate only after the login check passes, so it stays null when the screen
     * closes to go to login.
     */
    public Handler mHandler;
    /**
     * Shared by the gift and avatar branches of onClick; each branch assigns a fresh Intent before
     * starting it.
     */
    private Intent intent;

    /**
     * 根据用户生日，算用户的星座
     */

    public static String getConstellation(String strDob) {
        // Fresh formatters are created on each call, so no formatter instance is shared between
        // calls of this static method.
        SimpleDateFormat formatterMon = new SimpleDateFormat("M");
        SimpleDateFormat formatterDay = new SimpleDateFormat("d");
        SimpleDateFormat formatterDob = new SimpleDateFormat("yyyy-MM-dd");

        Date dob;
        String result = "";
        try {
            dob = formatterDob.parse(strDob);
            int i_month = Integer.valueOf(formatterMon.format(dob));
            int i_day = Integer.valueOf(formatterDay.format(dob));
            // Worked example: 1990-03-25 gives month 3 and day 25; dayArr[2] is 21 and 25 is not
            // below it, so the result is constellationArr[3], 白羊座. For 1990-03-10 the day is below
            // 21, so the result is constellationArr[2], 双鱼座. A late-December date such as 12-25
            // reaches constellationArr[12], which is why the name table has thirteen entries and
            // repeats 摩羯座 at both ends.
            if (i_day < dayArr[i_month - 1]) {
                result = constellationArr[i_month - 1];
            } else {
                result = constellationArr[i_month];
            }
        } catch (ParseException e) {
            // A birthday that does not match yyyy-MM-dd prints the trace and returns the empty
            // result, so the constellation view shows blank text.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Registers this activity as the listener for nine views, after which onClick branches on the
     * view id. It reads fields bound by initView, so it must run after initView.
     */
    private void initClickListener() {
        mUserMeHomePersonalDetailHeadIv.setOnClickListener(this);
        mUserMeHomeBackLy.setOnClickListener(this);
        mUserMeHomeEditImg.setOnClickListener(this);
        mPersonalMeHomePictureWallLl.setOnClickListener(this);
        mUserMeHomeDateRl.setOnClickListener(this);
        mUserMeHomeWantGoLy.setOnClickListener(this);
        mUserMeHomeDynamicLy.setOnClickListener(this);
        mYhPersonalMeHomeGiftRl.setOnClickListener(this);
        mUserMeHomeDetailLy.setOnClickListener(this);
    }

    /**
     * Binds each field to its view in the yh_user_me_home layout set in onCreate. Every later
     * method dereferences these fields, so it has to run before refurbish or initClickListener.
     */
    private void initView() {
        mUserMeHomeBackLy = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
        mUserMeHomeFansNoTx = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
        mUserMeHomeFansLy = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
        mUserMeHomeFollowsNoTx = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
        mUserMeHomeFollowsLy = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
        mUserMeHomeNicknameTx = (TextView) findViewById(R.id.user_me_home_nickname_tx);
        mUserMeHomeVipIv = (ImageView) findViewById(R.id.user_me_home_vip_img);
        mUserMeHomeWomanAgeTx = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
        mUserMeHomeWomanLy = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
        mUserMeHomeManAgeTx = (TextView) findViewById(R.id.user_me_home_man_age_tx);
        mUserMeHomeManLy = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
        mUserMeHomeTemperamentTx = (TextView) findViewById(R.id.user_me_home_temperament_tx);
        mUserMeHomeTemperamentRl = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
        mUserMeHomeConstellationTx = (TextView) findViewById(R.id.user_me_home_constellation_tx);
        mUserMeHomeEditImg = (ImageView) findViewById(R.id.user_me_home_edit_img);
        mUserMeHomeSignatureTx = (TextView) findViewById(R.id.user_me_home_signature_tx);
        mUserMeHomePersonalDetailHeadIv = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
        mUserMeHomePersonalDetailHeadAuditTv = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
        mUserMeHomePicImg1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
        mUserMeHomePicPlayImg1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
        mUserMeHomePicImg2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
        mUserMeHomePicPlayImg2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
        mUserMeHomePicImg3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
        mUserMeHomePicPlayImg3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
        mPersonalMeHomePictureWallLl = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
        mUserMeHomePictureWallPtRl = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);
        mUserMeHomeUserDataAuditTv = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
        mUserMeHomeUserIdTx = (TextView) findViewById(R.id.user_me_home_user_id_tx);
        mUserMeHomeUserIdRl = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
        mUserMeHomeMaritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
        mUserMeHomeMaritalStatusRl = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
        mUserMeHomeHeightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
        mUserMeHomeHeightWeightRl = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
        mUserMeHomeOccupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
        mUserMeHomeOccupationRl = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
        mUserMeHomeHometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
        mUserMeHomeHometownRl = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
        mUserMeHomeInterestText = (TextView) findViewById(R.id.user_me_home_interest_text);
        mUserMeHomeInterestRl = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
        mUserMeHomeOftenText = (TextView) findViewById(R.id.user_me_home_often_text);
        mUserMeHomeOftenRl = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);
        mUserMeHomeDateNoTx = (TextView) findViewById(R.id.user_me_home_date_no_tx);
        mUserMeHomeThemeTx = (TextView) findViewById(R.id.user_me_home_theme_tx);
        mUserMeHomePayTypeTx = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
        mUserMeHomeDateTimeTx = (TextView) findViewById(R.id.user_me_home_date_time_tx);
        mUserMeHomeAddressTx = (TextView) findViewById(R.id.user_me_home_address_tx);
        mUserMeHomeDateTypeTx = (TextView) findViewById(R.id.user_me_home_date_type_tx);
        mUserMeHomeDatePtLy = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
        mUserMeHomeDateRl = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);
        mUserMeHomeWantGoImg = (ImageView) findViewById(R.id.user_me_home_want_go_img);
        mUserMeHomeWantThemTx = (TextView) findViewById(R.id.user_me_home_want_them_tx);
        mUserMeHomeWantAddressTx = (TextView) findViewById(R.id.user_me_home_want_address_tx);
        mUserMeHomeWantGoLy = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);
        mUserMeHomeSituationImg = (ImageView) findViewById(R.id.user_me_home_situation_img);
        mUserMeHomeSituationContentTx = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
        mUserMeHomeSituationTimeTx = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
        mUserMeHomeDynamicLy = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

        mUserMeHomeGiftNoTx = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
        mUserMeHomeGift1Img = (ImageView) findViewById(R.id.user_me_home_gift1_img);
        mUserMeHomeGift2Img = (ImageView) findViewById(R.id.user_me_home_gift2_img);
        mUserMeHomeGift3Img = (ImageView) findViewById(R.id.user_me_home_gift3_img);
        mUserMeHomeGifTptLy = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
        mYhPersonalMeHomeGiftRl = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);
        mUserMeHomeDetailTx = (TextView) findViewById(R.id.user_me_home_detail_tx);
        mUserMeHomeDetailLy = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);

        // Sets the picture wall height to one third of the screen width minus 94dp. Example: at
        // density 3.0, dip2px gives 282 px; a 1080 px screen leaves 798 px, so both the wall and
        // its empty-state prompt get a height of 266 px.
        int clearSpace = dip2px(this, 94);
        int width = getWindowManager().getDefaultDisplay().getWidth() - clearSpace;
        int h = width / 3;
        mPersonalMeHomePictureWallLl.getLayoutParams().height = h;
        mUserMeHomePictureWallPtRl.getLayoutParams().height = h;

        // The gift row is hidden whenever the present config flag is on, and refurbish applies the
        // same rule on every redraw.
        mYhPersonalMeHomeGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);

        headBgIv = (SimpleDraweeView) findViewById(R.id.user_me_home_head_bg);
        userNickNameTx = (TextView) findViewById(R.id.user_me_home_info_nickname_tx);
        userWeightTx = (TextView) findViewById(R.id.user_me_home_info_weight_tx);
        userHeightTx = (TextView) findViewById(R.id.user_me_home_info_height_tx);
        userWeightRl = (RelativeLayout) findViewById(R.id.user_me_home_info_weight_rl);
        userHeightRl = (RelativeLayout) findViewById(R.id.user_me_home_info_height_rl);

    }

    /**
     * @param user 用户信息
     */
    private void setMessageValue(User user) {
        // Fills the detail rows from the given user and hides any row whose data is missing. It
        // also reads personalHome's data-audit flag, so it depends on personalHome being current
        // when refurbish calls it. The audit notice appears only when that flag equals 1.
        mUserMeHomeUserDataAuditTv.setVisibility(personalHome.getPersonaldata_audit() == 1 ? View.VISIBLE : View.GONE);
        // Emotional state codes 1 to 5 map to fixed labels; a null code or any other value, such
        // as 0 or 6, hides the whole row.
        if (user.getEmotionalState() != null) {
            mUserMeHomeMaritalStatusRl.setVisibility(View.VISIBLE);
            switch (user.getEmotionalState()) {
                case 1:
                    mUserMeHomeMaritalStatusText.setText("单身");
                    break;
                case 2:
                    mUserMeHomeMaritalStatusText.setText("恋爱");
                    break;
                case 3:
                    mUserMeHomeMaritalStatusText.setText("已婚");
                    break;
                case 4:
                    mUserMeHomeMaritalStatusText.setText("离异");
                    break;
                case 5:
                    mUserMeHomeMaritalStatusText.setText("保密");
                    break;
                default:
                    mUserMeHomeMaritalStatusRl.setVisibility(View.GONE);
                    break;
            }

        } else {
            mUserMeHomeMaritalStatusRl.setVisibility(View.GONE);
        }

        // Height and weight must both be present for either to appear; if only one is set, both
        // small info rows and the combined row are hidden.
        if (user.getHeight() != null && user.getWeight() != null) {
            userWeightRl.setVisibility(View.VISIBLE);
            userHeightRl.setVisibility(View.VISIBLE);
            userWeightTx.setText(user.getWeight() + "kg");
            userHeightTx.setText(user.getHeight() + "cm");
            mUserMeHomeHeightWeightText.setText("身高" + user.getHeight()
                    + "cm 体重" + user.getWeight() + "kg");
        } else {
            mUserMeHomeHeightWeightRl.setVisibility(View.GONE);
            userWeightRl.setVisibility(View.GONE);
            userHeightRl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getJob())) {
            mUserMeHomeOccupationRl.setVisibility(View.VISIBLE);
            mUserMeHomeOccupationText.setText(user.getJob());
        } else {
            mUserMeHomeOccupationRl.setVisibility(View.GONE);
        }

        // Hometown needs both province and city, and the row is hidden if either is empty.
        // Otherwise the text joins them with a dash: province 广东 and city 深圳 give 广东-深圳.
        if (TextUtils.isEmpty(user.getProvince()) || TextUtils.isEmpty(user.getCity())) {
            mUserMeHomeHometownRl.setVisibility(View.GONE);
        } else {
            mUserMeHomeHometownText.setText(user.getProvince() + "-" + user.getCity());
        }

        if (!TextUtils.isEmpty(user.getHobby())) {
            mUserMeHomeInterestRl.setVisibility(View.VISIBLE);
            mUserMeHomeInterestText.setText(user.getHobby());
        } else {
            mUserMeHomeInterestRl.setVisibility(View.GONE);
        }

        // The frequent-area row reuses the user's date address, the same value refurbish shows in
        // the date detail line.
        if (!TextUtils.isEmpty(user.getDateAddress())) {
            mUserMeHomeOftenText.setText(user.getDateAddress());
        } else {
            mUserMeHomeOftenRl.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before the int cast: 94dp at
     * density 2.75 gives 258.5 + 0.5 = 259 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled child screen leaves
        // personalHome unchanged. Request code 1 comes from the picture-wall tap in onClick and
        // code 2 from the gift tap.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // 图库选择
            case 1:
                // A failure while reading the extras, including a null Intent, is caught here.
                // Both arrays then stay null, the list stays empty, and refurbish switches the
                // wall to its empty prompt.
                List<Pic> pics = new ArrayList<Pic>();
                String[] picsUrl = null;
                String[] videosUrl = null;
                try {
                    videosUrl = data.getExtras().getStringArray("videos");

                    picsUrl = data.getExtras().getStringArray("pics");
                } catch (Exception e) {

                }
                // Videos are added first, each as type 1, and refurbish marks type 1 entries with
                // a play icon.
                if (videosUrl != null && videosUrl.length > 0) {
                    for (int i = 0; i < videosUrl.length; i++) {
                        Pic pic = new Pic();
                        pic.setType(1);
                        pic.setImgUrl(videosUrl[i]);
                        pics.add(pic);
                    }
                }
                if (picsUrl != null && picsUrl.length > 0) {
                    for (int i = 0; i < picsUrl.length; i++) {
                        Pic pic = new Pic();
                        pic.setType(0);
                        pic.setImgUrl(picsUrl[i]);
                        // Photos are added as type 0, but only until the list holds three entries
                        // in total, because the size check runs before each add. With one video
                        // and four photos, the list ends as the video plus the first two photos.
                        // refurbish draws only indices 0 to 2.
                        if (pics.size() >= 3)
                            break;
                        pics.add(pic);
                    }
                }
                // Only the pictures in personalHome are replaced before the redraw; the rest of
                // the loaded profile is kept.
                personalHome.setPics(pics);
                refurbish();
                break;
            case 2:
                String[] gifts = data.getExtras().getStringArray("gifts");
                int giftsNo = data.getExtras().getInt("giftsNo");
                // The update and redraw happen only when the gift URL array is non-null. The count
                // comes from giftsNo, which Bundle.getInt returns as 0 when the key is absent.
                if (gifts != null && personalHome != null) {
                    personalHome.setGiftImg(gifts);
                    personalHome.setGiftNo(giftsNo);
                    refurbish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view; an id without a matching case does nothing.
        switch (v.getId()) {
            case R.id.user_me_home_back_ly:
                finish();
                break;
            case R.id.user_me_home_edit_img://编辑
                jump(PersonalDetailsEditorActivity.class);
                break;
            // Stores the current user id in SharedPrefs under videoAndPhoto_userId, then opens the
            // picture screen with request code 1. onActivityResult turns its reply into the
            // picture list.
            case R.id.personal_me_home_picture_wall_ll:
                SharedPrefs.put("videoAndPhoto_userId", MyApplication.getUserId_2());
                startActivityForResult(new Intent(MeHomeActivity.this, VideoAndPhotoActivity.class), 1);
                break;
            case R.id.user_me_home_date_rl://约会
                // A null or non-positive total date count sends the user to CreateDateActivity; a
                // count of 0, for example, takes this path. Any positive count stores the user id
                // under PublishDate_userid and opens PublishDateActivity.
                if (personalHome != null) {
                    if (personalHome.getDateNoAll() == null || personalHome.getDateNoAll() <= 0) {
                        jump(CreateDateActivity.class);//跳到发布约会页面
                    } else {
                        SharedPrefs.put("PublishDate_userid", MyApplication.getUserId_2());
                        jump(PublishDateActivity.class);
                    }
                }
                break;
            case R.id.user_me_home_want_go_ly://我想去
                jump(WantGoActivity.class);
                break;
            case R.id.user_me_home_dynamic_ly://动态
                SharedPrefs.put("DynamicMyself_userid", MyApplication.user.getUserId());
                jump(DynamicMyselfActivity.class);
                break;
            case R.id.yh_personal_me_home_gift_rl:
                // The present config flag is checked again at tap time. When it is on, a toast is
                // shown; otherwise GiftActivity opens with request code 2, and its result is
                // handled in onActivityResult.
                if (!MyApplication.isOpenPresentConfig()) {
                    SharedPrefs.put("gift_userId", MyApplication.getUserId_2());
                    intent = new Intent(this, GiftActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    showToast("抱歉,礼物功能暂未开放!");
                }
                break;
            case R.id.user_me_home_personal_detail_head_iv://查看头像大图
                // Without a loaded profile user the avatar tap is ignored.
                if (personalHome == null || personalHome.getUser() == null) {
                    break;
                }
                c.onEvent(getThis(), "yonghu_zhuye_touxiang_01");
                intent = new Intent(getThis(), ImageDetailActivity.class);
                // The full image comes from headUrlSrc and the thumbnail from headUrl, both passed
                // through Tool.checkUrl before parsing. The text mark 审核中 is sent only while
                // headimg_audit equals 1; otherwise the extra is null.
                intent.putExtra("photoUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrlSrc())));
                intent.putExtra("thumbUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrl())));
                intent.putExtra("textMark", personalHome.getHeadimg_audit() == 1 ? "审核中" : null);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_me_home);
        // MyApplication.giveUser is cleared and giveGoods gets a fresh empty Vector before the
        // login check, so this happens even when the screen then closes.
        MyApplication.giveUser = null;
        MyApplication.giveGoods = new Vector<>();
        // Without a signed-in user, the login flow starts with this class as its target and the
        // screen closes. The early return skips view binding, so no later step runs on unbound
        // fields.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), MeHomeActivity.class);
            finish();
            return;
        }
        mHandler = new MyHandler();
        // personalHome holds only the cached user at this point, so the first refurbish draws from
        // that user before the server reply arrives.
        personalHome.setUser(MyApplication.user);
        initView();
        initClickListener();
        refurbish();

        mUserMeHomeUserIdTx.setText(MyApplication.getUserId_2() + "");
        showMyProgressDialog(null);
        // Request tag 111 must match the check in successHC, which dismisses the progress dialog
        // shown here. The extra tag string joins me_home_ with the user id.
        YhHttpInterface.viewUserInfo(MyApplication.getUserId_2()).sendWithTag(getThis(), 111, "me_home_" + MyApplication.getUserId_2());
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // personalHome's user is replaced with MyApplication.user, so any change made to the
        // global user while this screen was stopped is drawn. The other parts of personalHome are
        // kept.
        if (personalHome != null) {
            personalHome.setUser(MyApplication.user);
        }
        refurbish();
    }

    /**
     * Redraws every section from personalHome and does nothing until personalHome holds a user. It
     * is called from onCreate, onRestart, onActivityResult and successHC. Sections such as gifts
     * and pictures reset their views first, so each repeated call replaces the earlier content.
     */
    void refurbish() {
        if (personalHome != null && personalHome.getUser() != null) {
            setMessageValue(personalHome.getUser());
            // The stacked background and the round avatar both use headUrl; only the avatar tap
            // uses the larger headUrlSrc.
            headBgIv.setImageURI(Tool.checkUrl(personalHome.getUser().getHeadUrl()));
            mUserMeHomePersonalDetailHeadIv.setImageURI(Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrl())));
            mUserMeHomePersonalDetailHeadAuditTv.setVisibility(personalHome.getHeadimg_audit() == 1 ? View.VISIBLE : View.GONE);
            mUserMeHomeNicknameTx.setText(personalHome.getUser().getName());
            userNickNameTx.setText(personalHome.getUser().getName());
            // The VIP badge needs a non-null, non-zero level, and every such level shows the same
            // vip_label_vip image.
            if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
                mUserMeHomeVipIv.setVisibility(View.VISIBLE);
                mUserMeHomeVipIv.setImageResource(R.drawable.vip_label_vip);
            } else {
                mUserMeHomeVipIv.setVisibility(View.GONE);
            }

            // Sex 0 shows the woman age badge; any other value, including 1, shows the man badge
            // instead.
            if (personalHome.getUser().getSex() == 0) {
                mUserMeHomeManLy.setVisibility(View.GONE);
                mUserMeHomeWomanLy.setVisibility(View.VISIBLE);
                mUserMeHomeWomanAgeTx.setText(personalHome.getUser().getAge() + "");
            } else {
                mUserMeHomeManLy.setVisibility(View.VISIBLE);
                mUserMeHomeWomanLy.setVisibility(View.GONE);
                mUserMeHomeManAgeTx.setText(personalHome.getUser().getAge() + "");
            }

            // The temperament value is used directly as an index into MyApplication.temperament.
            // Null or 0 hides the row, and a value of 2 shows temperament[2].
            if (personalHome.getUser().getTemperament() != null && personalHome.getUser().getTemperament() != 0) {
                mUserMeHomeTemperamentRl.setVisibility(View.VISIBLE);
                mUserMeHomeTemperamentRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
                mUserMeHomeTemperamentTx.setText(MyApplication.temperament[personalHome.getUser().getTemperament()]);
            } else {
                mUserMeHomeTemperamentRl.setVisibility(View.GONE);
                mUserMeHomeTemperamentTx.setText("");
            }

            // The constellation is derived from the birthday string through getConstellation; an
            // empty birthday clears the text.
            if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
                mUserMeHomeConstellationTx.setText(getConstellation(personalHome.getUser().getBirthday()));
            } else {
                mUserMeHomeConstellationTx.setText("");
            }
            // An empty signature leaves whatever text the view already holds, from the layout or
            // an earlier call.
            if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
                mUserMeHomeSignatureTx.setText(personalHome.getUser().getSignature());
            }

            mUserMeHomeFansNoTx.setText(personalHome.getUser().getFansNo() + "");
            mUserMeHomeFollowsNoTx.setText(personalHome.getUser().getFollowsNo() + "");
            // A null total date count is shown as 0. The latest date is filled in only when it
            // exists and the count is above zero; otherwise the empty-state prompt is shown.
            Integer dateNo = personalHome.getDateNoAll();
            mUserMeHomeDateNoTx.setText(dateNo == null ? "0" : dateNo + "");
            if (personalHome.getLastDate() != null && dateNo != null && dateNo > 0) {
                mUserMeHomeDatePtLy.setVisibility(View.GONE);
                mUserMeHomeThemeTx.setText(personalHome.getLastDate().getTheme());
                // isLimit picks the time label. Values 1 to 5 append a suffix to the month-day
                // text, 0 formats with a second HH:mm pattern, and any other value leaves the
                // earlier text in place.
                String dateTime = JmCommonUtils.formatTime(personalHome.getLastDate().getDateTime(), "MM月dd日", null);
                if (personalHome.getLastDate().getIsLimit() == 1) {//随时
                    mUserMeHomeDateTimeTx.setText(dateTime + " 时间随意");
                } else if (personalHome.getLastDate().getIsLimit() == 2) {
                    mUserMeHomeDateTimeTx.setText(dateTime + "前有效");
                } else if (personalHome.getLastDate().getIsLimit() == 3) {//上午
                    mUserMeHomeDateTimeTx.setText(dateTime + " 上午");
                } else if (personalHome.getLastDate().getIsLimit() == 4) {//下午
                    mUserMeHomeDateTimeTx.setText(dateTime + " 下午");
                } else if (personalHome.getLastDate().getIsLimit() == 5) {//晚上
                    mUserMeHomeDateTimeTx.setText(dateTime + " 晚上");
                } else if (personalHome.getLastDate().getIsLimit() == 0) {//固定
                    mUserMeHomeDateTimeTx.setText(JmCommonUtils.formatTime(personalHome.getLastDate().getDateTime(), "MM月dd日", "HH:mm"));
                }
                mUserMeHomeAddressTx.setText(personalHome.getLastDate().getAddress());
                mUserMeHomeDateTypeTx.setText(personalHome.getLastDate().getDateType());

                // Pay types 0 to 2 set a label; any other value leaves the earlier text in place.
                switch (personalHome.getLastDate().getPayType()) {
                    case 0:
                        mUserMeHomePayTypeTx.setText("我请客");
                        break;
                    case 1:
                        mUserMeHomePayTypeTx.setText("你请客");
                        break;
                    case 2:
                        mUserMeHomePayTypeTx.setText("AA制");
                        break;
                }
                PhoneInfo phoneInfo = MyApplication.phoneInfo;
                // Caps the theme width at the screen width minus 180dp. Example: at density 2.75,
                // 180dp is 495 px, so a 1080 px screen gives a cap of 585 px.
                mUserMeHomeThemeTx.setMaxWidth(phoneInfo.screenW - dip2px(getThis(), 180));
            } else {
                mUserMeHomeDatePtLy.setVisibility(View.VISIBLE);
            }
            // With a non-zero gift count, all three gift images are hidden first and then one is
            // shown per URL in giftImg, in order. With two URLs, images 1 and 2 appear and image 3
            // stays hidden, and entries past the third are ignored. Each cache key is the URL
            // followed by its index.
            if (personalHome.getGiftNo() != null && personalHome.getGiftNo() != 0) {
                mYhPersonalMeHomeGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
                mUserMeHomeGifTptLy.setVisibility(View.GONE);
                mUserMeHomeGiftNoTx.setText(personalHome.getGiftNo() + "");
                mUserMeHomeGift1Img.setVisibility(View.GONE);
                mUserMeHomeGift2Img.setVisibility(View.GONE);
                mUserMeHomeGift3Img.setVisibility(View.GONE);
                for (int i = 0; i < personalHome.getGiftImg().length; i++) {
                    switch (i) {
                        case 0:
                            mUserMeHomeGift1Img.setVisibility(View.VISIBLE);
                            new UrlImageLoader(personalHome.getGiftImg()[0],
                                    personalHome.getGiftImg()[0] + i, 1000)
                                    .display(mUserMeHomeGift1Img, 200);
                            break;
                        case 1:
                            mUserMeHomeGift2Img.setVisibility(View.VISIBLE);
                            new UrlImageLoader(personalHome.getGiftImg()[1],
                                    personalHome.getGiftImg()[1] + i, 1000)
                                    .display(mUserMeHomeGift2Img, 200);
                            break;
                        case 2:
                            mUserMeHomeGift3Img.setVisibility(View.VISIBLE);
                            new UrlImageLoader(personalHome.getGiftImg()[2],
                                    personalHome.getGiftImg()[2] + i, 1000)
                                    .display(mUserMeHomeGift3Img, 200);
                            break;
                    }
                }
            } else {
                // With no gifts, both the row and its empty prompt are shown, unless the present
                // config flag is on.
                mYhPersonalMeHomeGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
                mUserMeHomeGifTptLy.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
            }

            // 最新动态
            if (personalHome.getDynamic() == null) {
                mUserMeHomeDynamicLy.setVisibility(View.GONE);
            } else {
                mUserMeHomeDynamicLy.setVisibility(View.VISIBLE);
                // The dynamic image is loaded only when a URL is present, and its cache key is the
                // URL followed by situation.
                if (personalHome.getDynamic().getImg() != null) {
                    new UrlImageLoader(personalHome.getDynamic().getImg(),
                            personalHome.getDynamic().getImg() + "situation", 1000)
                            .display(mUserMeHomeSituationImg, 450);
                }
                // When content_replace is set, the @REPLACE_CONTENT@ marker inside the content is
                // swapped for it; otherwise the content is shown unchanged.
                if (personalHome.getDynamic().getContent_replace() != null) {
                    mUserMeHomeSituationContentTx
                            .setText(personalHome.getDynamic().getContent().replace("@REPLACE_CONTENT@", personalHome.getDynamic().getContent_replace()));
                } else {
                    mUserMeHomeSituationContentTx.setText(personalHome.getDynamic().getContent());
                }
                mUserMeHomeSituationTimeTx.setText(personalHome.getDynamic().getCreateTime());
            }
            // 我想去
            if (personalHome.getTheme() != null) {
                // The want-to-go row is shown only when personalHome carries a theme, and its
                // address, title and image all come from that theme.
                mUserMeHomeWantGoLy.setVisibility(View.VISIBLE);
                mUserMeHomeWantAddressTx.setText(personalHome.getTheme().getTheme_address());
                mUserMeHomeWantThemTx.setText(personalHome.getTheme().getTheme_title());
                new UrlImageLoader(personalHome.getTheme().getImg_url(), 200)
                        .display(mUserMeHomeWantGoImg, 450);
            } else {
                mUserMeHomeWantGoLy.setVisibility(View.GONE);
            }

            // The detail line prefixes the date address with 约会常去 and is cleared when the address
            // is empty, matching the frequent-area row in setMessageValue.
            if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getDateAddress())) {
                mUserMeHomeDetailTx.setText("约会常去 : " + personalHome.getUser().getDateAddress());
            } else {
                mUserMeHomeDetailTx.setText("");
            }

            // Play icons and placeholder images are reset before loading, so a shorter list from
            // onActivityResult does not keep pictures or icons from an earlier draw.
            mUserMeHomePicPlayImg1.setVisibility(View.GONE);
            mUserMeHomePicPlayImg2.setVisibility(View.GONE);
            mUserMeHomePicPlayImg3.setVisibility(View.GONE);

            mUserMeHomePicImg1.setImageResource(R.drawable.yh_icon_default_pic_middle);
            mUserMeHomePicImg2.setImageResource(R.drawable.yh_icon_default_pic_middle);
            mUserMeHomePicImg3.setImageResource(R.drawable.yh_icon_default_pic_middle);
            // Any non-empty list shows all three slots and hides the empty prompt. With one
            // picture, slots 2 and 3 show only the placeholder.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                mUserMeHomePictureWallPtRl.setVisibility(View.GONE);
                mUserMeHomePicImg1.setVisibility(View.VISIBLE);
                mUserMeHomePicImg2.setVisibility(View.VISIBLE);
                mUserMeHomePicImg3.setVisibility(View.VISIBLE);

                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    switch (i) {
                        case 0:
                            new UrlImageLoader(personalHome.getPics().get(0).getImgUrl(),
                                    personalHome.getPics().get(i).getImgUrl() + 0)
                                    .displayWithPlaceholder(mUserMeHomePicImg1, R.drawable.yh_icon_default_pic_middle, 200);

                            // Type 1 marks a video entry, as built in onActivityResult, and shows
                            // the play icon over that slot.
                            if (personalHome.getPics().get(0).getType() == 1) {
                                mUserMeHomePicPlayImg1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new UrlImageLoader(personalHome.getPics().get(1).getImgUrl(),
                                    personalHome.getPics().get(i).getImgUrl() + 1)
                                    .displayWithPlaceholder(mUserMeHomePicImg2, R.drawable.yh_icon_default_pic_middle, 200);

                            if (personalHome.getPics().get(1).getType() == 1) {
                                mUserMeHomePicPlayImg2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new UrlImageLoader(personalHome.getPics().get(2).getImgUrl(),
                                    personalHome.getPics().get(i).getImgUrl() + 2)
                                    .displayWithPlaceholder(mUserMeHomePicImg3, R.drawable.yh_icon_default_pic_middle, 200);

                            if (personalHome.getPics().get(2).getType() == 1) {
                                mUserMeHomePicPlayImg3.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else {
                mUserMeHomePictureWallPtRl.setVisibility(View.VISIBLE);
                mUserMeHomePicImg1.setVisibility(View.GONE);
                mUserMeHomePicImg2.setVisibility(View.GONE);
                mUserMeHomePicImg3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void successHC(JsonResponse json, int initiativeType) {
        // Only replies tagged 111 from onCreate are handled. The dialog is dismissed before ret is
        // checked, so success and error replies both close it.
        if (initiativeType == 111) {
            dismissDialog();
            if (json.toJsonObject().optInt("ret") == 0) {

                JSONObject jsonObject = json.toJsonObject();
                // personalHome is replaced by the parsed object, so pictures or gifts patched in
                // by onActivityResult are overwritten by the server copy if this reply arrives
                // later.
                personalHome = JsonToObj.jsonTopersonalHome(jsonObject);
                if (personalHome != null && personalHome.getUser() != null) {
                    // The token, coins, rcToken, VIP end time and invitation code are copied from
                    // the user already held. The user saved next therefore keeps those local
                    // values rather than whatever the parsed object holds.
                    personalHome.getUser().setToken(MyApplication.user.getToken());
                    personalHome.getUser().setCoin(MyApplication.user.getCoin());
                    personalHome.getUser().setFcoin(MyApplication.user.getFcoin());

                    personalHome.getUser().setRcToken(MyApplication.user.getRcToken());
                    /**设置会员到期时间*/
                    personalHome.getUser().setVip_endtime(MyApplication.user.getVip_endtime());
                    personalHome.getUser().setInvitationCode(MyApplication.user.getInvitationCode());
                    Logger.log("xxx", "到期时间        " + MyApplication.user.getVip_endtime());
                    // The parsed user becomes the global user and is saved, and onRestart later
                    // reads it back into personalHome.
                    MyApplication.user = personalHome.getUser();
                    MyApplication.save();
                    /**加入审核*/
                    JSONObject object = jsonObject.optJSONObject("user");
                    if (null != object) {
                        personalHome.setHeadimg_audit(object.optInt("headimg_audit"));
                        personalHome.setPersonaldata_audit(object.optInt("personaldata_audit"));
                    }
                }
                // refurbish runs after any ret 0 reply; if parsing gave no user, it draws nothing.
                refurbish();
            } else {
                // A non-zero ret shows the server's msg text and leaves the page as already drawn.
                showToast(json.toJsonObject().optString("msg"));
            }
        }
    }
}
