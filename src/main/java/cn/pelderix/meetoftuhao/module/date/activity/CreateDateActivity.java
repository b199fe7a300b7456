/*
 * Lets a logged-in user compose and publish a date posting. onCreate checks login and invitation
 * code, loads any preselected theme from SharedPrefs, then init wires the views and the date,
 * time, type and pay dialogs; their callbacks and a TextWatcher re-run isEmpty to enable the issue
 * button. The issue click validates with isCheckout. It then either stashes the form in CacheStore
 * and routes to the VIP or charge screen when the daily limit is reached, or uploads a picked
 * image (request 333) before sending createDate (request 112). setCreateDate builds the CreateDate
 * bean from the shared fields, and successHC dispatches each server reply by request code.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateDialog;
import cn.pelderix.meetoftuhao.module.date.view.CreateDatePayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateTimeDialog;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_HeadDialog;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.http.model.JsonResponse;
import frame.imageloader.ImageFetcher;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.cache.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements NotifyChangeClickTag so RecommendPlaceAdapter can report whether a click landed on an
 * item's image or confirm control. As a TextWatcher it is attached to the type, theme and address
 * fields, and every edit re-runs isEmpty.
 */
public class CreateDateActivity extends BaseActivity implements RecommendPlaceAdapter.NotifyChangeClickTag, TextWatcher {
    private RecommendPlaceAdapter mAdapter;

    private LinearLayout backLl, recommendPlaceLy;

    private RelativeLayout typeRl, picDisplayRl;

    private RelativeLayout picUpLoadRl;

    private Button issueBtn;

    private ImageView backImg;

    private LinearLayout top_ly;

    private String img_name, img_url, imgPath;

    private String city, district;

    private Bitmap bimmap;

    private Bitmap copyBitmap;

    private String cutposition;

    private Double rotate;

    private String latitude, longitude;

    private String adress;

    private int date_type_id;

    /**
     * video_url and video_ip_url are filled only from a request-111 reply in successHC;
     * setCreateDate copies video_url into the bean, so it stays null unless that reply arrived.
     */
    private String local_video_url = "", video_url, video_ip_url;

    private EditText typeEt;

    private EditText addressEt;

    private EditText themeEt;

    private Button dateBtn;

    private Button timeBtn;

    private TextView payTypeTx;

    private LinearLayout payTypeLl;

    private TextView byCarTx;

    /**
     * Starts at 2, the same value the payTypeA option writes. The payTypeMe option writes 0, the
     * payTypeYou option writes 1, and the pay-type dialog can write any integer it reports.
     */
    private int pay_type = 2;

    /**
     * Flipped between 0 and 1 by each click on byCarTx and sent unchanged as createDate.by_car.
     */
    private int by_car = 0;

    private TextView payTypeATx;

    private TextView payTypeMeTx;

    private TextView payTypeYouTx;

    /**
     * df_date formats the day labels in dateList. df is used by getdeductTime to parse the date
     * button text plus a time slot; it only succeeds when the button holds a plain yyyy-MM-dd
     * date.
     */
    private SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat df_time = new SimpleDateFormat("HH:mm");

    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private LinearLayout conditionLy;

    private LinearLayout descLy;

    private LinearLayout goldLy;

    private CreateDate createDate = new CreateDate();

    private CreateDateDialog createDateDialog;

    private CreateDateTimeDialog createDateTimeDialog;

    /**
     * -1 means no time slot was picked, the "随意" state. The time dialog stores its index here, and
     * setCreateDate maps -1, 0, 1 and 2 to a time of day and an is_limit value.
     */
    private int timeType = -1;

    /**
     * Index of the entry picked in dateList. 0 is "七天内有效", set as the default by init; 1 is today;
     * higher values are later days.
     */
    private int dateType = -1;

    private String today;

    /**
     * Built once in init with 15 entries: "七天内有效", today with a "（今天）" suffix, then the 13
     * following days.
     */
    private ArrayList<String> dateList = null;

    /**
     * Shared with RecommendPlaceAdapter. The handler edits it in place by position, while the
     * request-51 branch of successHC replaces the reference and hands the new list to the adapter
     * through initHLv(true).
     */
    private List<RecommendPlace> mRecommendPlaces = new ArrayList<>();

    private Button addressBtn;

    /**
     * 接收RecommendPlaceAdapter回传过来的数据
     */
    private Handler handler = new Handler()
    {
        // Messages come from RecommendPlaceAdapter, with the tapped RecommendPlace in obj and its
        // list position in arg1. Both branches of case 111 write the same fields, dateThemeId,
        // address text, coordinates and adress, so the form always reflects the place currently
        // selected or none at all.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 111:
                    // 切换推荐地点的选中状态
                    RecommendPlace deletePlace = (RecommendPlace) msg.obj;

                    int deletePos = msg.arg1;

                    if (deletePlace.isSelected()) {
                        deletePlace.setSelected(false);
                        // Removing and re-inserting the same object at deletePos leaves the list's
                        // size and order unchanged; only the object's selected flag has changed.
                        mRecommendPlaces.remove(deletePos);
                        mRecommendPlaces.add(deletePos, deletePlace);
                        dateThemeId = null;
                        addressEt.setText("");
                        addressEt.setHint("选择或填写约会地点");
                        longitude = null;
                        latitude = null;
                        adress = null;
                        addressBtn.setEnabled(true);
                        addressEt.setText("");
                        addressEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Resetting the tag makes the issue click skip the upload branch until a
                        // new local image is picked, and layoutDateImg(false) brings back the
                        // upload area.
                        picImg.setTag("notCanUpload");
                        layoutDateImg(false);
                    } else {
                        // Keeps at most one place selected: every selected flag is cleared, then
                        // only deletePos is set. For example, with item 0 selected and item 2
                        // tapped, item 0 ends false and item 2 true.
                        for (int i = 0; i < mRecommendPlaces.size(); i++) {
                            if (mRecommendPlaces.get(i).isSelected()) {
                                mRecommendPlaces.get(i).setSelected(false);
                            }
                            if (i == deletePos) {
                                mRecommendPlaces.get(i).setSelected(true);
                            }
                        }
                        // A theme id of 0 becomes null, and setCreateDate turns an empty id back
                        // into themeId 0, so 0 round-trips unchanged.
                        dateThemeId = deletePlace.getThemeId() == 0 ? null : "" + deletePlace.getThemeId();
                        addressEt.setText(deletePlace.getThemeTitle());
                        longitude = deletePlace.getLongitude() == null ? null : "" + deletePlace.getLongitude();
                        latitude = deletePlace.getLatitude() == null ? null : "" + deletePlace.getLatitude();
                        adress = deletePlace.getAddress();
                        // TYPE_NULL stops the soft keyboard from editing the place title. The
                        // deselect branch restores TYPE_CLASS_TEXT.
                        addressEt.setInputType(InputType.TYPE_NULL);
                        // The address button is enabled only when the place has both coordinates;
                        // startMapActivity then shows that place on DateMapActivity instead of
                        // opening the picker.
                        addressBtn.setEnabled(isHaveCoordinate(longitude, latitude) ? true : false);
                        layoutDateImg(true);
                        picImg.setImageURI(Uri.parse(Tool.checkUrl(deletePlace.getImgURL())));
                        picImg.setTag("notCanUpload");
                    }
                    mAdapter.notifyDataSetChanged();
                    picImg.requestLayout();

                    // Posted so the scroll runs after the visibility and layout changes above have
                    // been applied. scrollY is descLy's screen y minus the scroll view's height,
                    // clamped at 0. For example, y 1500 with height 1200 scrolls to 300, while y
                    // 900 gives -300, which becomes 0.
                    scrollView.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            int[] location = new int[2];
                            descLy.getLocationOnScreen(location);
                            int scrollY = location[1] - scrollView.getMeasuredHeight();
                            if (scrollY < 0) {
                                scrollY = 0;
                            }
                            scrollView.smoothScrollTo(0, scrollY);
                        }
                    });
                    break;
                // Case 112 hides the whole recommended-places row; the place and position carried
                // by the message are read but do not change what happens.
                case 112:
                    // 隐藏推荐地点
                    RecommendPlace hidePlace = (RecommendPlace) msg.obj;
                    int hidePos = msg.arg1;

                    recommendPlaceLy.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

    };

    private HorizontalListView listview;

    /**
     * The local image file to upload. It is set by the camera and album results and by doResult or
     * cropImageUri, and the issue click uploads it only while picImg's tag is "canUpload".
     */
    private File dropFile;

    /**
     * Camera output location chosen in pickFromCamera, read back in onActivityResult case 1 to
     * find the captured file.
     */
    private Uri mImageCaptureUri;

    private String path;

    private String dateThemeId;

    private String dateThemeImgUrl;

    private SolveHLvScrollView scrollView;

    WindowManager wm;

    private HashMap<String, String> mapType = new HashMap<String, String>();

    private boolean isThemeDate = false;

    private CreateDateTypeDialog typeDialog;

    private String dateThemeTypeId;

    /**
     * isImgClick and isConfirmClick are written by the adapter through notifyChangeClickTag just
     * before the list's item click fires. The item listener consumes them so that such a click
     * does not also open the theme detail screen.
     */
    boolean isImgClick;

    private boolean isConfirmClick;

    private SimpleDraweeView picImg;

    private TextView picTx;

    private String dateImgUrl;

    /**
     * Coordinates returned by MapActivity (request 3333). setCreateDate sends them only when the
     * theme coordinates latitude and longitude are empty.
     */
    private String address_latitude;

    private String address_longitude;

    /**
     * The login and invitation checks return before setContentView, so no view exists on those
     * paths. The theme values must be read from SharedPrefs before init, because init uses adress,
     * dateThemeId and the type id to choose theme mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("xxx","CreateDateActivity     onCreate");
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), CreateDateActivity.class);
            finish();
            return;
        }

        else if (MyApplication.user.getSex() == 0 && TextUtils.isEmpty(MyApplication.user.getInvitationCode())) {

            jump(BindInvitationCodeActivity.class);
            finish();
            return;
        }

        // 清除临时暂存
        CacheStore.remove("jm_create_date_uploadimg_file");
        CacheStore.remove("jm_create_date_common_data");

        // Each value is null when the key is absent; init treats the screen as a theme date only
        // when both adress and dateThemeId are non-empty.
        adress = SharedPrefs.getString("date_theme_adress", null);
        dateThemeId = SharedPrefs.getString("date_theme_id", null);
        latitude = SharedPrefs.getString("date_theme_latitude", null);
        longitude = SharedPrefs.getString("date_theme_longitude", null);
        dateThemeImgUrl = SharedPrefs.getString("date_theme_img_url", null);
        dateThemeTypeId = SharedPrefs.getString("date_theme_type_id", null);

        setContentView(R.layout.yh_date_createdate);
        init();

        // initHLv(false) binds the adapter to the still-empty list. The isEmpty call sets the
        // issue button's initial enabled state, because no text change has fired yet.
        initHLv(false);
        isEmpty();
    }


    /**
     * Binds views and click handlers, builds the date, time and type dialogs, and pre-fills the
     * address, type and image in theme mode. Listeners for text changes are attached last.
     */
    void init() {
        descLy = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
        recommendPlaceLy = (LinearLayout) findViewById(R.id.recommend_place_ll);
        picDisplayRl = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        picUpLoadRl = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        picUpLoadRl.setOnClickListener(clickListener);
        picImg = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        picImg.setOnClickListener(clickListener);
        picImg.setTag("notCanUpload");

        top_ly = (LinearLayout) findViewById(R.id.createdate_top_ly);
        scrollView = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
        backImg = (ImageView) findViewById(R.id.createdate_back_img);
        backLl = (LinearLayout) findViewById(R.id.createdate_back_ll);
        backLl.setOnClickListener(clickListener);

        wm = this.getWindowManager();
        dateBtn = (Button) findViewById(R.id.createdate_date_btn);
        dateBtn.setOnClickListener(clickListener);

        timeBtn = (Button) findViewById(R.id.createdate_time_btn);
        timeBtn.setOnClickListener(clickListener);

        issueBtn = (Button) findViewById(R.id.createdate_issue_btn);
        issueBtn.setOnClickListener(clickListener);

        addressBtn = (Button) findViewById(R.id.createdate_address_btn);
        addressBtn.setOnClickListener(clickListener);

        payTypeATx = (TextView) findViewById(R.id.createdate_paytypeA_tx);
        payTypeATx.setOnClickListener(clickListener);

        payTypeMeTx = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
        payTypeMeTx.setOnClickListener(clickListener);

        payTypeYouTx = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
        payTypeYouTx.setOnClickListener(clickListener);

        byCarTx = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarTx.setOnClickListener(clickListener);

        addressEt = (EditText) findViewById(R.id.createdate_address_et);
        payTypeLl = (LinearLayout) findViewById(R.id.createdate_pay_type_ll);
        payTypeLl.setOnClickListener(clickListener);
        payTypeTx = (TextView) findViewById(R.id.createdate_pay_type_tx);

        if (!TextUtils.isEmpty(adress) && !TextUtils.isEmpty(dateThemeId)) {
            isThemeDate = true;
            addressEt.setText(adress);
            addressEt.setInputType(InputType.TYPE_NULL);

            // In theme mode, a theme with both coordinates disables the address button; without
            // them the button stays usable for picking a location.
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                addressBtn.setEnabled(false);
            } else {
                addressBtn.setEnabled(true);
            }
        }

        typeRl = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
        typeRl.setOnClickListener(clickListener);
        typeEt = (EditText) findViewById(R.id.createdate_dateType_et);
        themeEt = (EditText) findViewById(R.id.createdate_theme_et);

        // The loop adds one to DAY_OF_MONTH on a lenient Calendar, so overflow rolls into the next
        // month: day 30 of a 30-day month becomes day 1 of the next. After 13 steps the list
        // reaches 13 days past today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dateBtn.setText("七天内有效");
        dateType = 0;

        dateList = new ArrayList<String>();
        dateList.add("七天内有效");
        dateList.add(df_date.format(calendar.getTime()) + "（今天）");
        today = df_date.format(calendar.getTime());
        for (int i = 0; i < 13; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            dateList.add(df_date.format(calendar.getTime()));
        }
        createDateDialog = new CreateDateDialog(this, R.style.Dialog, dateList);
        createDateDialog.setDateClickListener(new CreateDateDialog.onIssueDailogDateClickListener() {

            @Override
            public void onDailogType(String name, Integer dateinteger) {
                dateType = dateinteger;
                dateBtn.setText(name);
                // Index 0 is the seven-day window, so the time button is hidden. Index 1 replaces
                // the "（今天）" label with the plain date, so getdeductTime can parse the button text
                // with df.
                if (dateinteger == 0) {
                    timeBtn.setVisibility(View.GONE);
                } else if (dateinteger == 1) {
                    timeBtn.setVisibility(View.VISIBLE);
                    dateBtn.setText(today);
                } else {
                    timeBtn.setVisibility(View.VISIBLE);
                }
                isEmpty();
            }

        });

        // Matches the initial timeType of -1; the time dialog writes "随意" back whenever it reports
        // -1.
        timeBtn.setText("随意");

        mapType.put("美食", "一起去吃饭");
        mapType.put("电影", "一起去看场电影");
        mapType.put("KTV", "一起来K歌");
        mapType.put("运动", "一起锻炼身体");
        mapType.put("游戏", "一起来游戏");
        mapType.put("泡吧", "一起来泡吧");
        mapType.put("旅行", "一场说走就走的旅行");
        mapType.put("兴趣", "寻找有共同兴趣爱好的人");
        mapType.put("技能", "谁能来教教我");
        mapType.put("演出", "谁陪我去听他的演唱会");
        mapType.put("学习", "做学霸，谁伴我左右");

        // Outside theme mode, the type dialog opens at once. In theme mode the type is fixed:
        // dateThemeTypeId must parse as an integer and index MyApplication.dateType, the field is
        // locked, and typeRl's click listener is removed so the type cannot change.
        if (!isThemeDate) {
            typeDialog = new CreateDateTypeDialog(this, R.style.Dialog);
            typeDialog.setTypeClickListener(new CreateDateTypeDialog.onIssueDailogTypeClickListener() {
                @Override
                public void onDailogType(final String str, final Integer typeInteger) {
                    date_type_id = typeInteger;
                    // An empty name still updates date_type_id but leaves the type field's text as
                    // it was.
                    if (!"".equals(str)) {
                        typeEt.setText(str);
                        typeEt.setEnabled(true);
                    }
                }
            });
            typeDialog.show();
        } else {
            date_type_id = Integer.parseInt(dateThemeTypeId);
            typeEt.setText(MyApplication.dateType[date_type_id]);
            typeEt.setInputType(InputType.TYPE_NULL);
            typeEt.setEnabled(false);
            typeRl.setOnClickListener(null);
        }

        createDateTimeDialog = new CreateDateTimeDialog(this, R.style.Dialog);
        createDateTimeDialog.setTypeClickListener(new CreateDateTimeDialog.onIssueDailogTimeClickListener() {

            @Override
            public void onDailogType(String name, Integer timeinteger) {
                timeType = timeinteger;
                if (timeinteger == -1) {
                    timeBtn.setText("随意");
                } else {
                    timeBtn.setText(name);
                }
                isEmpty();
            }

        });

        // The theme image area is sized to a 720:312 aspect of the screen width; for example,
        // screenW 1080 gives a height of 1080 * 312 / 720 = 468 px.
        if (!TextUtils.isEmpty(dateThemeImgUrl)) {
            Logger.log("StringUtils","StringUtils");
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) picDisplayRl
                    .getLayoutParams();
            mLayoutParams.setMargins(0, 0, 0, 0);

            picDisplayRl.getLayoutParams().height = MyApplication.phoneInfo.screenW * 312 / 720;
            picImg.setImageURI(Uri.parse(Tool.checkUrl(dateThemeImgUrl)));
            picImg.setTag("notCanUpload");
            picImg.setClickable(true);
            picImg.setVisibility(View.VISIBLE);
        }
        Logger.log("xxx"," dd  " + recommendPlaceLy.getScrollY());

        // Attached after the setText calls above, so those calls do not trigger isEmpty during
        // init; onCreate calls it once afterwards.
        typeEt.addTextChangedListener(this);
        themeEt.addTextChangedListener(this);
        addressEt.addTextChangedListener(this);
    }

    private void requestRecommendPlace(int selectedIndex) {

        // Sends nothing and shows no progress dialog when there is no network. The reply comes
        // back to successHC under request code 51.
        boolean isNet = NetUtil.checkNetworkState(getThis());
        if (isNet) {
            showMyProgressDialog("recommend_place");

            YhHttpInterface.getRecommendPlace(MyApplication.getCity(), selectedIndex).sendWithTag(
                    getThis(), 51, "recommend_place");
        }
    }

    /**
     * hasData false creates the adapter over mRecommendPlaces. hasData true pushes the current
     * list into that adapter and installs the item click listener, so items can only open details
     * after a list has loaded.
     */
    private void initHLv(boolean hasData) {
        if (!hasData) {
            listview = (HorizontalListView) this.findViewById(R.id.hlv);
            mAdapter = new RecommendPlaceAdapter(this, handler, mRecommendPlaces);
            listview.setAdapter(mAdapter);

        } else {
            // 通知adapter更新数据
            mAdapter.notifyDataSetChanged(mRecommendPlaces);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // One click consumes both flags: if the adapter marked an image or confirm
                    // click, both are reset and nothing opens; otherwise DateThemeDetailActivity
                    // is started with the tapped place's theme id.
                    if (isImgClick || isConfirmClick) {
                        isImgClick = false;
                        isConfirmClick = false;
                    } else {
                        if (!mRecommendPlaces.isEmpty()) {

                            Intent intent = new Intent(getThis(), DateThemeDetailActivity.class);
                            intent.putExtra("theme_id", "" + mRecommendPlaces.get(position).getThemeId());
                            intent.putExtra("isShowPublish", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }
                }

            });
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.createdate_back_ll:
                    finish();
                    break;

                case R.id.createdate_dateType_rl:
                    // The dialog is created on first use when init did not create it.
                    if (typeDialog == null) {
                        typeDialog = new CreateDateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        typeDialog
                                .setTypeClickListener(new CreateDateTypeDialog.onIssueDailogTypeClickListener() {
                                    @Override
                                    public void onDailogType(final String str, final Integer typeInteger) {

                                        date_type_id = typeInteger;
                                        if (!"".equals(str)) {
                                            typeEt.setText(str);
                                            typeEt.setEnabled(true);
                                        }
                                    }
                                });
                    }

                    typeDialog.show();
                    break;

                case R.id.createdate_date_btn:
                    createDateDialog.show();
                    break;

                case R.id.createdate_time_btn:
                    createDateTimeDialog.show();
                    break;

                case R.id.createdate_address_btn:
                    // Opens the map only when both location permissions are already granted;
                    // otherwise the request uses code 6, and onRequestPermissionsResult calls
                    // startMapActivity after a grant.
                    if (checkSelfPermissions()) {
                        startMapActivity();
                    }
                    break;

                case R.id.createdate_bycar_tx:
                    if (by_car == 1) {
                        // by_car 1 goes back to 0 with the unchecked drawable and
                        // default_checkbox2 color; by_car 0 becomes 1 with the checked drawable
                        // and default_text color.
                        byCarTx.setTextColor(getResources().getColor(
                                R.color.default_checkbox2));
                        byCarTx.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.issue_date_btn_choose_nor), null, null, null);
                        by_car = 0;
                    } else {
                        byCarTx.setTextColor(getResources().getColor(
                                R.color.default_text));
                        byCarTx.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(R.drawable.issue_date_btn_choose_pre), null, null, null);
                        by_car = 1;
                    }
                    break;
                case R.id.createdate_pay_type_ll:
                    showPayTypeDialog();
                    break;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // Both the empty upload area and the picture open the same source dialog.
                    // "photograph" needs the CAMERA permission (request code 3, resumed in
                    // onRequestPermissionsResult); "album" opens PhotoSelectorActivity without a
                    // permission check.
                    PersonalDetailsEditor_HeadDialog dialog = new PersonalDetailsEditor_HeadDialog(
                            CreateDateActivity.this, R.style.Dialog);
                    dialog.show();
                    dialog.setHeadClickListener(new PersonalDetailsEditor_HeadDialog.headClickListener() {

                        @Override
                        public void onHead(String type) {
                            if (TextUtils.equals(type, "photograph")) {
                                if (checkSelfPermission(Manifest.permission.CAMERA, 3)) {
                                    pickFromCamera();
                                }
                            } else if (TextUtils.equals(type, "album")) {

                                pickFromFile();
                            }
                        }

                    });
                    break;
                case R.id.createdate_issue_btn:
                    if (!isCheckout()) {
                        break;
                    }
                    // The progress dialog stays open until a request-333 or request-112 reply in
                    // successHC dismisses it, or until the limit branch dismisses it itself.
                    showDialog("发布中...");

                    // The upload path applies only when a local image was picked and previewed,
                    // which sets the tag to "canUpload". A place or theme image keeps
                    // "notCanUpload" and is not uploaded.
                    if ("canUpload".equals((String) picImg.getTag()) && dropFile != null) {
                        // A limit of -1 means no limit. Otherwise, reaching it routes to the
                        // charge flow: with limit 3 and 3 published today, the form and image file
                        // are stashed in CacheStore under the keys onCreate clears, and
                        // CreateDateIntercept takes over.
                        if (MyApplication.dataConfig.getPublishLimitToday() != -1 && MyApplication.dataConfig.getPublishLimitToday() <= MyApplication.dataConfig.getPublishedNumToday()) {

                            dismissDialog();

                            setCreateDate();
                            CacheStore.put("jm_create_date_uploadimg_file", dropFile);
                            CacheStore.put("jm_create_date_common_data", createDate);

                            MobclickAgentUtil.onEventPublishDateCharge();

                            CreateDateIntercept();

                        } else {
                            try {
                                // Uploads first; the request-333 reply stores the returned file
                                // name in dateImgUrl and then sends createDate. A
                                // FileNotFoundException is only printed, which leaves the progress
                                // dialog showing.
                                YhHttpInterface.UploadIMG(dropFile).sendWithTag(getThis(), 333, "upload_img");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger.log("xxx", "发布限制次数=  " + MyApplication.dataConfig.getPublishLimitToday() + "    已发布=  " + MyApplication.dataConfig.getPublishedNumToday());

                        if (MyApplication.dataConfig.getPublishLimitToday() != -1 && MyApplication.dataConfig.getPublishLimitToday() <= MyApplication.dataConfig.getPublishedNumToday()) {

                            dismissDialog();

                            setCreateDate();
                            CacheStore.put("jm_create_date_common_data", createDate);

                            MobclickAgentUtil.onEventPublishDateCharge();

                            CreateDateIntercept();
                        } else {
                            // Without an image to upload, the bean is built and sent straight
                            // away; its reply arrives in successHC as request 112.
                            setCreateDate();
                            YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
                        }
                    }
                    break;
                case R.id.createdate_paytypeA_tx:

                    // The three pay options work as a radio group: the chosen one gets the
                    // yh_default_checkbox2 background and default_text color, the others checkbox1
                    // and default_checkbox2.
                    payTypeATx
                            .setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeMeTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeATx
                            .setTextColor(getResources().getColor(R.color.default_text));
                    payTypeMeTx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouTx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));

                    pay_type = 2;

                    break;
                case R.id.createdate_paytypeMe_tx:

                    payTypeATx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeYouTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeATx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeTx
                            .setTextColor(getResources().getColor(R.color.default_text));
                    payTypeYouTx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));

                    pay_type = 0;

                    break;
                case R.id.createdate_paytypeYou_tx:

                    payTypeATx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouTx
                            .setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeATx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeTx
                            .setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouTx
                            .setTextColor(getResources().getColor(R.color.default_text));

                    pay_type = 1;

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Users without privileged VIP go to VipActivity with this class passed as the screen to
     * return to after purchase; privileged users go straight to ChargeCreateDateActivity.
     */
    protected void CreateDateIntercept() {
        if (!MyApplication.isPrivilegeVip()) {
            jump(VipActivity.class, "jump_class_after_openvip_success", CreateDateActivity.class);
        } else {
            jump(ChargeCreateDateActivity.class);
        }
    }

    /**
     * 设置图片
     */
    private void layoutDateImg(boolean isHaveVedio) {
        // true shows the picture, hides the upload area and sets the bottom margin to zero; false
        // does the reverse with a 15-unit margin converted by getDensityInt. The margins are
        // changed on the existing LayoutParams object.
        if (isHaveVedio) {
            picUpLoadRl.setVisibility(View.GONE);
            picImg.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) picDisplayRl
                    .getLayoutParams();
            mLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            picUpLoadRl.setVisibility(View.VISIBLE);
            picImg.setVisibility(View.GONE);

            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) picDisplayRl
                    .getLayoutParams();
            mLayoutParams.setMargins(0, 0, 0, MyApplication.phoneInfo.getDensityInt(15));
        }
    }

    private void setDrawable(TextView tv, int res) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // from the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    private void showPayTypeDialog() {
        CreateDatePayTypeDialog dialog = new CreateDatePayTypeDialog(
                CreateDateActivity.this, R.style.Dialog);

        dialog.show();
        // The listener is set after show(). The callback writes pay_type and the label only; the
        // three payType text views keep their highlight.
        dialog.setTypeClickListener(new CreateDatePayTypeDialog.onPayTypeClickListener() {

            @Override
            public void onDailogType(String name, Integer payinteger) {
                payTypeTx.setText(name);
                pay_type = payinteger;
            }

        });

    }

    /**
     * 拍摄照片
     */
    private void pickFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The millisecond timestamp in the file name gives each capture its own file in
        // IMAGE_CACHE. The camera writes to this URI, and case 1 of onActivityResult reads it
        // back.
        File f = new File(MyApplication.IMAGE_CACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        mImageCaptureUri = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        try {
            intent.putExtra("return-data", true);

            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册获取
     */
    private void pickFromFile() {

        // Single-selection mode; the selector returns the chosen path as the "filePath" extra
        // under request code 3.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("multiselect", false);

        startActivityForResult(intent, 3);
    }

    private void doCrop() {
        List<Intent> cropOptions = new ArrayList<Intent>();

        // Uses the first activity that answers the crop action, asks it for a 200x200, 1:1 bitmap
        // returned in the result data, and handles that result under request code 2. With no such
        // activity, it shows a toast and returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if (list.size() == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

            return;
        } else {
            intent.setData(mImageCaptureUri);

            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);

            ResolveInfo res = list.get(0);

            intent.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));

            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick leaves dropFile and the
        // preview unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                // Both the camera (1) and album (3) results set dropFile and pass the path to
                // SelectImgActivity under code 4. Code 4 then previews the path it returns.
                dropFile = new File(FileUtils.getPathFromUri(getThis(), mImageCaptureUri));
                Intent intent = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                intent.putExtra("img", dropFile.getPath());

                startActivityForResult(intent, 4);
                break;
            case 3:
                String filePath = data.getStringExtra("filePath");

                try {
                    dropFile = new File(filePath);
                    Logger.log("nnnnnnn", "" + Uri.decode(dropFile.getPath()));
                    Intent intent2 = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                    intent2.putExtra("img", Uri.decode(dropFile.getPath()));

                    startActivityForResult(intent2, 4);
                } catch (Exception e) {
                    showToast("未知图片来源");
                }
                break;
            case 4:
                imgPath = data.getStringExtra("path");
                Logger.log("imgPath", "" + imgPath);

                // The preview is loaded from the returned imgPath, while the issue click uploads
                // dropFile. The "canUpload" tag is set only when dropFile exists.
                if (dropFile != null) {
                    Bitmap bm = ImageFetcher.loadBitmap(imgPath);
                    picImg.setVisibility(View.VISIBLE);
                    picImg.setImageBitmap(bm);
                    picImg.setTag("canUpload");
                    layoutDateImg(true);
                }
                break;
            case 2:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bmp = extras.getParcelable("data");

                    try {
                        // Writes the cropped bitmap from the "data" extra as a full-quality PNG
                        // named avatar.png in IMAGE_CACHE, creating the folder first.
                        File temp = new File(MyApplication.IMAGE_CACHE, "avatar.png");
                        temp.getParentFile().mkdirs();
                        FileOutputStream f = new FileOutputStream(temp);

                        (bmp).compress(Bitmap.CompressFormat.PNG, 100, f);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("裁剪图片出错");
                    }
                }
                break;
            case 3333:
                // The picked coordinates go to address_latitude and address_longitude, and the
                // address text fills the field. That fires the TextWatcher, which re-checks the
                // issue button.
                address_latitude = data.getExtras().getString("address_latitude");
                address_longitude = data.getExtras().getString("address_longitude");
                addressEt.setText(data.getExtras().getString("address"));

                break;

            default:
                break;
        }
    }

    private void cropImageUri(int width, int height, int type) {
        // The crop output goes to a new timestamped file, and dropFile points to it before the
        // crop starts, with the result handled under the caller's request code. With no crop
        // activity, it toasts and returns after dropFile has already been replaced.
        File f = new File(MyApplication.IMAGE_CACHE, "tmp_avatar2_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        dropFile = f;
        Uri outputUri = Uri.fromFile(dropFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");

        intent.putExtra("crop", "true");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        if (list.size() == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

            return;
        } else {

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, type);
        }
    }

    @Override
    public void successHC(JsonResponse r, int requestCode) {
        // Dispatches replies by the code given to sendWithTag. A "ret" of 0 counts as success; any
        // other value shows the reply's "msg". Codes 111 and 333 both end by sending createDate,
        // which comes back as 112.
        if (requestCode == 111) {
            if (r.toJsonObject().optInt("ret") == 0) {
                video_url = r.toJsonObject().optString("file_name");
                video_ip_url = r.toJsonObject().optString("url");

                img_url = r.toJsonObject().optString("img_url");
                img_name = r.toJsonObject().optString("img_name");

                setCreateDate();
                YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
            } else {
                dismissDialog();
                showToast(r.toJsonObject().optString("msg"));
            }
        } else if (requestCode == 112) {

            dismissDialog();
            if (r.toJsonObject().optInt("ret") == 0) {

                // The toast depends on the server config's content-audit flag; without a config,
                // the plain success text is shown.
                if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {
                    showToast("相亲审核中，请耐心等待");
                } else {
                    showToast("发布相亲成功");
                }

                // Stores the new date id from "date_id", the current user id and a page tag before
                // jumping to DetailTestActivitiy.
                SharedPrefs.putLong("appointmentID", r.toJsonObject().optLong("date_id"));
                SharedPrefs.putLong("issueID", MyApplication.getUserId_2());
                SharedPrefs.putString("pageTag", "CreateDate");

                // Clears the address, id, coordinate and image keys, together with the matching
                // fields, so the next time this screen opens it does not start in theme mode for
                // that place.
                SharedPrefs.putString("date_theme_adress", null);
                SharedPrefs.putString("date_theme_latitude", null);
                SharedPrefs.putString("date_theme_longitude", null);
                SharedPrefs.putString("date_theme_id", null);
                SharedPrefs.putString("date_theme_img_url", null);

                adress = null;
                latitude = null;
                longitude = null;
                dateThemeId = null;
                dateThemeImgUrl = null;
                isThemeDate = false;

                jump(DetailTestActivitiy.class);

                // Increments the local publish count and saves it, so the limit check in the issue
                // click counts this date on later attempts.
                MyApplication.dataConfig.setPublishedNumToday(MyApplication.dataConfig.getPublishedNumToday() + 1);
                MyApplication.save();
                MobclickAgentUtil.onEventPublishDateSuccess();
                AnalyticsEvents.createDate();

                finish();

            } else {
                showToast(r.toJsonObject().optString("msg"));
            }
        } else if (requestCode == 333) {
            if (r.toJsonObject().optInt("ret") == 0) {
                dateImgUrl = r.toJsonObject().optString("file_name");
                setCreateDate();
                YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
            } else {
                dismissDialog();
                showToast(r.toJsonObject().optString("msg"));
            }
        } else if (requestCode == 51) {

            dismissDialog();
            if (r.toJsonObject().optInt("ret") == 0) {
                // The parsed list replaces mRecommendPlaces, and initHLv(true) passes it to the
                // adapter. An empty or null result hides the recommended row instead.
                mRecommendPlaces = JsonToObj.jsonToRecommendPlace(r.toJsonObject());

                if (mRecommendPlaces != null && mRecommendPlaces.size() > 0) {
                    initHLv(true);
                } else {
                    recommendPlaceLy.setVisibility(View.GONE);
                }

            } else {

                showToast(r.toJsonObject().optString("msg"));
            }
            Logger.log("xxx",""+recommendPlaceLy.getScrollY());
        }
    }

    /**
     * doInBackground runs doResult off the main thread. onPostExecute then uploads dropFile
     * (request 333) if one exists, or builds and sends the bean directly (request 112).
     */
    class CompressTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            doResult();

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Fields of the activity are read from the task thread, so they must be set before the
            // task is executed.
            Logger.log("onPostExecute", path + "    " + dateThemeImgUrl);

            if (dropFile != null) {
                Logger.log("img", "upload");

                try {
                    YhHttpInterface.UploadIMG(dropFile).sendWithTag(getThis(), 333, "createdate");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                setCreateDate();
                YhHttpInterface.createDate(createDate).sendWithTag(getThis(), 112, "createdate");
            }
        }

    }

    private void recycle() {
        if (bimmap != null && !bimmap.isRecycled()) {
            bimmap.recycle();
            bimmap = null;
        }
    }

    private void doResult() {
        Logger.log("doResult", "" + path);
        dropFile = new File(path);

        long length = dropFile.length();
        // Size in KiB rounded up: 204800 bytes gives 199 + 1 = 200, which is not compressed, and
        // 204801 gives 201, which is. An empty file gives -1 / 1024 = 0, so k is 1.
        int k = (int) (((length - 1) / 1024) + 1);
        if (k > 200) {
            Logger.log("压缩前", dropFile.getAbsolutePath());

            try {
                // Files over 200 KiB are decoded with a 720 size limit and re-encoded as JPEG
                // quality 90 into a new cache file, which becomes dropFile. On any failure,
                // dropFile stays the original file.
                bimmap = ImageFetcher.decodeFile(dropFile, 720);
                File f = new File(MyApplication.IMAGE_CACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                if (!f.exists()) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(f);
                (bimmap).compress(Bitmap.CompressFormat.JPEG, 90, fos);

                dropFile = f;
                recycle();
            } catch (Exception e) {
                Logger.log("图片解析失败", "图片解析失败");
                recycle();
            }
        }

        Logger.log("压缩hou", dropFile.getAbsolutePath());
    }

    @Override
    public void notifyChangeClickTag(boolean isImgClick, boolean isConfirmClick) {
        // Called by the adapter before the item click fires; the item listener reads and resets
        // both flags.
        this.isImgClick = isImgClick;
        this.isConfirmClick = isConfirmClick;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isEmpty();
    }

    private void isEmpty() {
        // The button is enabled only when type, address and theme are non-empty and the deadline
        // lies 0 to 43200 minutes (60 * 24 * 30, thirty days) ahead. Every field edit and dialog
        // pick runs this check again.
        if (!TextUtils.isEmpty(typeEt.getText().toString())
                && !TextUtils.isEmpty(addressEt.getText().toString())
                && !TextUtils.isEmpty(themeEt.getText().toString())
                && (getdeductTime() >= 0 && getdeductTime() <= (60 * 24 * 30))) {
            issueBtn.setEnabled(true);
            issueBtn.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
        } else {
            issueBtn.setEnabled(false);
            issueBtn.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
        }
    }

    protected String handelInput(String str) {
        // Collapses each run of two or more spaces into one: "a   b" becomes "a b". A string made
        // only of spaces is trimmed to empty before this is applied.
        return str.replaceAll(" {2,}", " ");
    }

    Boolean isCheckout() {

        // Checks run in a fixed order, type, past time, thirty-day cap, address, theme, and only
        // the first failure is shown as a toast.
        Boolean checkout = false;
        if (typeEt.getText().toString().equals("")) {
            showToast("请填充类型");
        } else if ((getdeductTime() < 0)) {
            showToast("不可以小于当前时间");
        } else if ((getdeductTime() > (60 * 24 * 30))) {
            showToast("时间为30天内");
        } else if (addressEt.getText().toString().equals("")) {
            showToast("请填充地点");
        } else if (handelInput(themeEt.getText().toString().trim()).equals("")) {
            showToast("请填充详情");
        } else {
            checkout = true;
        }
        return checkout;
    }

    /**
     * Now is formatted and parsed back through df to drop seconds, so the result is whole minutes.
     * For example, the date button set to today, slot index 1 and a current time of 17:30 give 30.
     */
    long getdeductTime() {
        long deductTime = 0;

        Date dateOld = null; // 定义时间类型
        Date dateToDay = null; // 定义时间类型
        try {
            // A time slot counts until the time setCreateDate sends for it: 上午 12:00, 下午 18:00,
            // 晚上 and 随意 23:59. The date button may hold "七天内有效", which fails to parse, and the
            // method then returns 0, which isEmpty and isCheckout accept as "now".
            dateOld = df.parse(dateBtn.getText().toString() + (timeType == 0 ? " 12:00" : timeType == 1 ? " 18:00" : " 23:59")); // 将字符串转换为时间类型
            // On the parse failure the existing comment describes, deductTime keeps its 0 and no
            // exception reaches the caller.
            dateToDay = df.parse(df.format(new Date()).toString()); // 将字符串转换为时间类型
            long diff = dateOld.getTime() - dateToDay.getTime();// 这样得到的差值是毫秒级别
            deductTime = (diff / (1000 * 60)); // 分钟
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deductTime;
    }

    /**
     * Copies the form into the shared createDate bean; the upload replies call it again to pick up
     * the new image name. An empty dateThemeId becomes themeId 0. The time slot decides the time
     * suffix and is_limit (-1 gives 1, 0 gives 3, 1 gives 4, 2 gives 5). dateType 0 then overrides
     * both: is_limit becomes 2 and the deadline becomes 23:59:59 seven days from now.
     */
    public void setCreateDate() {
        /**
         * 通知发布参数设置
         */

        createDate.themeId = !TextUtils.isEmpty(dateThemeId) ? Long.parseLong(dateThemeId) : 0;

        createDate.date_type_id = date_type_id;

        createDate.theme = themeEt.getText().toString();

        String dateTime = "";
        if (timeType == -1) {
            dateTime = " 23:59:59";
            createDate.is_limit = 1;
        } else if (timeType == 0) {
            dateTime = " 12:00:00";
            createDate.is_limit = 3;
        } else if (timeType == 1) {
            dateTime = " 18:00:00";
            createDate.is_limit = 4;
        } else if (timeType == 2) {
            dateTime = " 23:59:59";
            createDate.is_limit = 5;
        }

        // 时间：
        if (dateType == 0) {
            createDate.is_limit = 2;
            Calendar calendar = Calendar.getInstance();
            // Lenient rollover again: a day of month of 28 in a 30-day month, plus 7, lands on day
            // 5 of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);

            createDate.datetime = df_date.format(calendar.getTime()) + " 23:59:59";

        } else {
            createDate.datetime = dateBtn.getText().toString() + dateTime;
        }
        createDate.address = addressEt.getText().toString();

        // Theme or place coordinates take precedence; the MapActivity result is used only when
        // either theme value is empty.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            createDate.address_longitude = longitude;
            createDate.address_latitude = latitude;
        } else {
            createDate.address_longitude = address_longitude;
            createDate.address_latitude = address_latitude;
        }
        createDate.dateType = typeEt.getText().toString();
        createDate.payType = pay_type;
        createDate.by_car = by_car;

        createDate.img_name = img_name;
        createDate.video_url = video_url;
        // img_url carries dateImgUrl, the file name from the request-333 upload reply; img_name
        // comes from a request-111 reply.
        createDate.img_url = dateImgUrl;

    }

    @Override
    public void nullResultHC(int requestCode) {
        // An empty reply hides the recommended-places row, whichever request produced it.
        super.nullResultHC(requestCode);
        recommendPlaceLy.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResume read the extras of the newest intent rather than the one that
        // first launched the screen.
        setIntent(intent);
        Logger.log("xxx","CreateDateActivity     onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A "yes" in create_am_success makes the screen open DetailTestActivitiy, clear the extra
        // so a later resume does not repeat this, and close.
        if (TextUtils.equals(getIntent().getStringExtra("create_am_success"), "yes")) {
            Logger.log("xxx","create_am_success");

            jump(DetailTestActivitiy.class);
            getIntent().putExtra("create_am_success", (Serializable) null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("xxx","CreateDateActivity     onDestory");
    }

    protected boolean checkSelfPermissions() {
        // Requests both location permissions under code 6; onRequestPermissionsResult resumes
        // startMapActivity when the first one is granted.
        return checkSelfPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 6);
    }

    protected boolean isHaveCoordinate(String longitude, String latitude) {
        // True only when both strings are non-null and non-empty.
        return (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) ? true : false;
    }

    private void startMapActivity() {
        // A known place with coordinates is shown read-only on DateMapActivity, and both
        // coordinate strings must parse as doubles. Otherwise MapActivity is opened to pick a
        // location, and its result comes back under request code 3333.
        if (!TextUtils.isEmpty(adress) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            Intent intent = new Intent(this, DateMapActivity.class);
            intent.putExtra("addressLongitude", Double.parseDouble(longitude));
            intent.putExtra("addressLatitude", Double.parseDouble(latitude));

            intent.putExtra("place", adress);
            intent.putExtra("title", "约会地址");
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, MapActivity.class), 3333);
        }
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only if the permission is already granted; otherwise it starts the request
        // and returns false, and the caller's action resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    private List<String> per = new ArrayList<>();

    public boolean checkSelfPermission(String[] permissions, int requestCode) {
        // per is rebuilt on each call to collect the missing permissions. If any is missing, the
        // whole array is requested, not just the missing ones.
        per.clear();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                per.add(p);
            }
        }

        if (per.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //是否被允许
        if (requestCode == 3) {
            // Only the first grant result is checked: CAMERA for code 3, and
            // ACCESS_COARSE_LOCATION for code 6.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromCamera();
            }
        }
        else if(requestCode == 6){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startMapActivity();
            }
        }
    }

    /**
     * 根据手机屏幕密度，把dp值转化成px
     * dpi是px和dp的映射关系 px=dp*(dpi/160)。
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, plus 0.5 is 41.75, which gives 41.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isMobile(String mobiles) {
        //判断手机号码
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        // Matches exactly 11 digits beginning with 1; a 10- or 12-digit string, or any non-digit,
        // fails.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    // 屏蔽回车键和确认键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of Enter and D-pad center are consumed, so text fields never
        // receive a line break and a focused button is not clicked by these keys; all other keys
        // pass through.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
