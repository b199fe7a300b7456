/*
 * Shows the detail page of one date post: its sponsor, time, place, type, media, repliers and
 * comment thread, plus the bottom bar for replying to the date, commenting and sending gifts.
 * onCreate builds the views and calls loadData, which sends the detail request with code 222 for
 * the id stored under "appointmentID"; successHC receives every network answer by its request code
 * and, for 222, parses appointmentMessage and calls setDetailData to fill the page. mHandler
 * collects messages from the comment adapters, the gift list and the video downloader, so likes,
 * reply taps, gift choice and download progress all come back through it. kbflag is shared by the
 * keyboard open and close helpers, the global layout listener and the scroll runnable to track
 * whether the soft keyboard is treated as open. Most handlers read appointmentMessage, so they
 * assume the detail has already loaded.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.adapter.AdapterForLinearLayout;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftHLAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.MeetDetail2Adapter;
import cn.pelderix.meetoftuhao.module.date.view.AmDetailGiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.onDateListDialogClickListener;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog.TimeSelectConfirmListener;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.DownLoadVideo;
import cn.pelderix.meetoftuhao.utils.DownLoadVideo.onVoiceLoaderListener;
import cn.pelderix.meetoftuhao.utils.FastBlur;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.DetailListView.OnLoadMoreListener;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;
import cn.pelderix.meetoftuhao.view.TextureVideoView.MediaPlayerListener;
import cn.pelderix.meetoftuhao.view.TextureVideoView.ScaleType;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.imageloader.ResourceImageLoader;
import frame.imageloader.UrlImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself only for the gift dialog's cancel and give buttons and the
 * chat panel (desireOkRl); every other view uses the separate clickListener field further down.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements OnClickListener {
	
	/**
	 * Kept as one instance so that successHC can hand the same listener back to the list after
	 * each page of extra comments arrives.
	 */
	private MyOnLoadMoreListener loadMoreListener = new MyOnLoadMoreListener();
	
	private int lastY;
	/**
	 * Set by pageFrom; while it is true, loadData is never called, so appointmentMessage stays
	 * null.
	 */
	private boolean isFromIssue = false;
	private LinearLayout backLy,msgLy;
	private RelativeLayout videoUpRl, activityRootView;
	private RelativeLayout coverLayout;
	private TextView checkAllTx;
	
	private View bigDividerOne;
	/**
	 * Time-of-day labels, built once by initTime and turned into the times array that the
	 * republish dialog shows.
	 */
	private List<String> timeList;
	private TextureVideoView videoSv;
	
	/**
	 * True while the soft keyboard is treated as open. openSoftInput sets it 100 ms after asking
	 * for the keyboard; closeSoftInput and the layout listener clear it. It starts true so that
	 * the first layout pass can check the real screen state and clear it.
	 */
	private boolean kbflag = true;
	
	private TextView yuetaText,promtTx;
	private DetailListView listview;
	private ImageView rightImg;
	private LinearLayout rightLy;
	private RelativeLayout videoBelowRl;
	private User inviteUser;
	private LinearLayout yuetaBtn, commentLy;
	private TextView dateTimeTx, dateTypeTx, cityTx;
	private LinearLayout hotCommentLl, dateDescriptionLl, replyLl, replyMsgLl,replyerLy;
	/**
	 * Maps a date type id to a color resource for the type label in the header. Keys run from 0 to
	 * 17 except 12, and setHeaderContent looks them up by the loaded type id.
	 */
	private HashMap<Integer, Integer> dateTypeColorMap;
	private EditText commentEt;
	private Button sendBtn;
	private TextView distanceTx, commentsNum, replyNumTx, paobaTx, ageTx, temperamentTx, consumptionPatternsTx,
			auditTv, dateDescriptionTx, publishDateTx, browseNumTx, videoTx;
	private String[] items = {"屏蔽", "举报"};
	private TextView name, themeTx;
	private RatingBar creditRb;
	private RatingBar creditLowRb;
	private ProgressBar videoPb;
	private ImageView headImg, onLineStateImg, vipLevelImg, sexImg, videoBgImg, adressImg, adressTagImg,
			mapImg, dateTimeImg, paobaImg, dateTypeImg;
	private RelativeLayout sponorSexAndAgeRl;
	private LinearLayout mapLl, byCarLl;
	private SimpleDraweeView replyerOne, replyerTwo, replyerThree, replyerfouth, replyerFive, replyerSix;
	/**
	 * The six replier avatar slots in fixed order; setReplyMsg fills indexes 0 to 5 and hides the
	 * slots it does not use.
	 */
	private List<SimpleDraweeView> imgList;
	private View videoSv2;
	private Button downBtn;
	private Button playBtn;
	private AmDetailGiftsDialog giftDialog;
	private LinearLayout cancleOrGiftLy;
	private Goods gift;
	/**
	 * Created on each video download tap; back, onStop and doback set its isStop flag to end the
	 * running download.
	 */
	private DownLoadVideo downLoadVideo;
	/**
	 * Local path handed back by a finished download; handler message 112 plays it again from here.
	 */
	private String videopath = "";
	private Button addGiftBtn, cancleReplyBigBtn, cancleReplyBnt;
	private LinearLayout switchButtomLl;
	private DetailButtomScrollView buttomScrollView;
	private AppointmentMessage appointmentMessage;
	private MeetDetail2Adapter adapter;
	/**
	 * Day-only format used by initTime to build the selectable days and by publishAgain for the
	 * seven-day deadline.
	 */
	private SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat df_time = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private List<String> dateList;
	/**
	 * Label arrays for TimeSelectDialog. initTime rebuilds dates on each call and builds times
	 * only once.
	 */
	private String[] dates, times;
	private TimeSelectDialog timeSelectDialog;
	private DateListDialog dateListDialog;
	/**
	 * oneOption and twoOption hold the labels shown in the popup, which handleOpereation compares
	 * by text. moneyType is "金币" or "银币" and decides the coin type sent with a gift purchase.
	 * chargeKey holds the stored paid-reply flag for this date.
	 */
	private String oneOption, twoOption, chargeKey, moneyType;
	private LinearLayout desireOkRl;
	private LinearLayoutForListView hotCommentLv;
	private AdapterForLinearLayout hotCommentAdapter;
	/**
	 * Name of the commenter being replied to; used in the input hint and copied into locally built
	 * reply rows.
	 */
	private String byReplyName;
	Rect scrollRect;
	/**
	 * 1 after a reply to the date succeeds here, -1 after a reply is cancelled; finish turns these
	 * into RESULT_OK or result code 507 for the calling screen.
	 */
	private int replyTag = 0;
	private View headerView;
	private RelativeLayout defaultLl,defaultButtomRl;
	private List<Comments> comments;
	private List<Comments> hotComments;
	private List<User> replyerList;
	private List<User> users;
	/**
	 * Comment count as shown; it starts from the server count and is raised by one per comment or
	 * reply posted here, without a reload.
	 */
	private int comNum;
	private Long commentID;
	/**
	 * Main-thread handler shared with the adapters, the gift list and the downloader; each message
	 * type is picked by msg.what.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// sendRichMessage is handed this handler with what 1 when a friend invitation is sent
			// from onActivityResult; the invited user is then recorded in the relation map.
			case 1:
				showToast("邀约成功");
				MobclickAgentUtil.onEventInviteDate();
				if (inviteUser != null) {
					MessageUtil.updateRelationMap(inviteUser.getUserId() + "",null,false,false,null);
					MessageUtil.updateRelationMap(inviteUser.getUserId() + "", 1);
				}
				break;
			// A Goods in obj becomes the selected gift, and the open gift dialog's balance line
			// and button are worked out again for it.
			case 12:
				gift = (Goods) msg.obj;
				initGiftDialogData();
				break;
			// sendRichMessage is handed this handler with what 2 after a gift purchase succeeds in
			// successHC.
			case 2:
				showToast("追加礼物成功");
				break;
			// Plays the downloaded file again from the stored videopath.
			case 112:
				playVideo(videopath);
				break;
			// Download progress text from obj; at "100" the text is hidden.
			case 124:
				videoTx.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals("100")) {
					videoTx.setVisibility(View.GONE);
				}
				break;
			// Like tap: the row index, new like count, comment, source list tag and like state are
			// stored in fields, and the like request goes out 1.5 s later with code 999.
			// setZanModule reads these same fields when the answer arrives, so a second tap before
			// then overwrites them.
			case 100:
				position = msg.arg1;
				zanNum = msg.arg2;
				itemComment = (Comments) msg.obj;
				tag = msg.getData().getString("page");
				isZan = msg.getData().getInt("isZan");
				final long id = itemComment.getCommentID();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Logger.log("HttpRequestBean", "zan");
						YhHttpInterface.zan(id).send(getThis(), 999);
						
					}
				}, 1500);
				break;
			// Reply tap: arg1 is the row index and arg2 a height. reDialogDisplay receives the
			// index plus one; it subtracts one to index comments and passes the shifted value on
			// to handelReply for scrolling.
			case 125:
				int currentPos = msg.arg1;
				int vh = msg.arg2;
				reDialogDisplay(currentPos + 1, vh);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * "hot" or "nomal"; tells setZanModule which list the liked row came from.
	 */
	private String tag;
	/**
	 * Row index of the liked comment; refreshZan uses it to find the row.
	 */
	private Integer position;
	private int zanNum;
	private int isZan;
	private Comments itemComment;
	private String inputContent;
	/**
	 * User id the next reply goes to; set by reDialogDisplay or setCommentContent and read by
	 * addReply and updateReply.
	 */
	private long byReplyUser_id;
	private boolean canGive;
	/**
	 * Top of the list's first visible child, saved by the scroll listener for the delayed run
	 * check.
	 */
	private int viewTop;
	/**
	 * User to reply to at once, taken from the "reply_user_from_new_date" intent extra.
	 */
	private User initReplyUser;
	private String replyCoinStr;
	private int visibleItemCount;
	private TextView adressTx;
	private TextView mapTx;
	//判断该约会是否可以点击应约
	private boolean isEnableAccept = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A static field, so the value applies to every DetailButtomScrollView; it is set before
		// the layout inflates one.
		DetailButtomScrollView.distanceValue = 36;
		setContentView(R.layout.yh_activity_detail);
		initReplyUser = (User) getIntent().getSerializableExtra("reply_user_from_new_date");
		initTopTitleView();
		listview = (DetailListView) findViewById(R.id.listview);
		// Must run before findView, which looks some views up directly on headerView.
		addTopView();
		findView();
		initListView();
		// Starts the detail request unless the stored page tag is "issue". pageFrom calls equals
		// on the value, so the tag must not be null.
		pageFrom(SharedPrefs.getString("pageTag"));
		initDateTypeColorMap();
		AnalyticsEvents.enterDateDetail();
	}
	
	private void initTopTitleView(){
		// The right-hand menu icon stays hidden here and is shown by setTitleLy once the detail
		// has loaded.
		backLy = (LinearLayout) findViewById(R.id.detail_top_main_left_ll);
		rightImg = (ImageView) findViewById(R.id.detail_top_main_right_img);
		rightImg.setVisibility(View.GONE);
		rightLy = (LinearLayout) findViewById(R.id.detail_top_main_right_ll);
		backLy.setOnClickListener(clickListener);
	}

	/**
	 * Looks up the bottom bar, header and video views and wires their listeners; it runs after
	 * addTopView because msgLy and byCarLl are found through headerView.
	 */
	private void findView() {
		defaultButtomRl = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkRl = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		cancleReplyBigBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancleReplyBnt = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancleOrGiftLy = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		msgLy = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
		defaultLl = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
		promtTx = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		promtTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); 
		commentLy = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
		yuetaBtn = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		yuetaText = (TextView) findViewById(R.id.dateList_item_date_text_new);
		// Bottom button tag: "1" lets a visitor reply to the date and "2" opens the reply list;
		// setButtomContent also sets "3", "4" and "5", which the click handler ignores.
		yuetaBtn.setTag("1");
		adressTagImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		replyerLy = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLl = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentLv = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllTx = (TextView) findViewById(R.id.detail_header_check_all_tx);
		sendBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		// Input mode tag: "1" posts a new comment, "2" replies to a person. The send button
		// branches on it, and every path that leaves reply mode sets it back to "1".
		commentEt.setTag("1");
		buttomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchButtomLl = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNum = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumTx = (TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerOne = findViewById(R.id.detail_header_bigDivider_one_view);
		name = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceTx = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		onLineStateImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipLevelImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);
		sponorSexAndAgeRl = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageTx = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentTx = (TextView) findViewById(R.id.detail_header_temperament_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		creditRb = (RatingBar) findViewById(R.id.detail_header_credit_rb);
		creditLowRb = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionPatternsTx = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditTv = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeTx = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaTx = (TextView) findViewById(R.id.detail_header_paoba_tx);
		byCarLl= (LinearLayout) headerView.findViewById(R.id.detail_header_byCar_tx_ll);
		dateDescriptionLl = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
		dateDescriptionTx = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateTx = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumTx = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeTx = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		adressTx = (TextView) findViewById(R.id.detail_header_adress_tx);
		mapTx = (TextView) findViewById(R.id.detail_header_map_tx);
		mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
		mapLl = (LinearLayout) findViewById(R.id.detail_header_map_ll);
		dateTypeTx = (TextView) findViewById(R.id.detail_header_dateType_tx);
		replyLl = (LinearLayout) findViewById(R.id.detail_header_reply_ll);
		replyMsgLl = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);

		// Slots are added in on-screen order so that index j in setReplyMsg matches the j-th
		// replier.
		imgList = new ArrayList<SimpleDraweeView>();
		replyerOne = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerTwo = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThree = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerfouth = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFive = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSix = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		imgList.add(replyerOne);
		imgList.add(replyerTwo);
		imgList.add(replyerThree);
		imgList.add(replyerfouth);
		imgList.add(replyerFive);
		imgList.add(replyerSix);
		
		videoUpRl = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpRl.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowRl = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// A class loading failure for TextureVideoView is caught and leaves videoSv null; every
		// later use of videoSv checks for null first.
		try{
			videoSv = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoSv2 = findViewById(R.id.detail_header_video_sv2);
		}catch (NoClassDefFoundError e) {
		}
		downBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		downBtn.setOnClickListener(clickListener);
		playBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		playBtn.setOnClickListener(clickListener);
		videoTx = (TextView) findViewById(R.id.detail_header_video_tx);
		videoPb = (ProgressBar) findViewById(R.id.detail_header_video_pb);
		if (videoSv != null) {

			videoSv.setScaleType(ScaleType.TOP);
			videoSv.setListener(new MediaPlayerListener() {

				@Override
				public void onVideoPrepared() {
			    	
				}

				// At the end of playback the play button comes back and the video rewinds to the
				// start, ready to replay.
				@Override
				public void onVideoEnd() {
					playBtn.setVisibility(View.VISIBLE);
					videoSv.seekTo(0);
				}

			});
		}
		initListener();
		
		
		// Reopens the keyboard only when kbflag says it is closed, blocks the panel switch while
		// typing and shows the cover that catches taps outside the input.
		commentEt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!kbflag) {
					openSoftInput();
					switchButtomLl.setOnClickListener(null);
					commentEt.setTag("1");
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// A tap on the cover closes the keyboard, allows panel switching again and returns the
		// input to comment mode.
		coverLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeSoftInput();
				switchButtomLl.setOnClickListener(clickListener);
				commentEt.setHint("输入评论内容");
				commentEt.setTag("1");
			}
		});
		activityRootView = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		// Detects that the keyboard has closed, for example through the system back key. Only
		// while kbflag is true, it compares the root height with the visible frame. With a 1920 px
		// root and a visible frame from 0 to 1920, the gap is 0, under 100, so the input is reset
		// and kbflag cleared. With the keyboard up and the frame ending at 1100, the gap is 820
		// and nothing changes.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if (kbflag) {
					Rect r = new Rect();
					//获取当前界面可视部分
					activityRootView.getWindowVisibleDisplayFrame(r);
					//获取屏幕的高度
					int screenHeight = activityRootView.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					if (heightDifference < 100) {
						coverLayout.setVisibility(View.GONE);
						switchButtomLl.setOnClickListener(clickListener);
						commentEt.setText("");
						commentEt.setHint("输入评论内容");
						commentEt.setTag("1");
						kbflag = false;
						Logger.log("xxx", "kbflag = false");
					}
				}
			}
		});
		// The add-gift button shows only when isOpenPresentConfig returns false.
		addGiftBtn.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
		//只有在关闭审核开关时才显示按钮
		switchButtomLl.setVisibility(MyApplication.dataConfig != null && 
				MyApplication.dataConfig.isContentAudit() ? View.INVISIBLE : View.VISIBLE);
		// Follows the same content-audit rule as the switch bar, so the comment entry in the
		// header is also hidden while audit mode is on.
		commentLy.setVisibility(MyApplication.dataConfig != null && 
				MyApplication.dataConfig.isContentAudit() ? View.INVISIBLE : View.VISIBLE);
	}
	
	/**
	 * toggleSoftInput flips the keyboard rather than hiding it, so the call is guarded by kbflag
	 * to toggle only when the keyboard is believed open; the cover is hidden at the same time.
	 */
	protected void closeSoftInput() {
		if (kbflag) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			
			kbflag = false;
		}
	}
	
	/**
	 * Turns each newline into a space and then collapses any run of two or more spaces into one.
	 * For example, "a\n\n b" becomes "a   b" and then "a b". The input must not be null; callers
	 * pass trimmed text.
	 */
	protected String handelInput(String input){
		StringBuilder inputSb = new StringBuilder();
		input = input.replace('\n', ' ');
		input = input.replaceAll(" {2,}", " ");
		return input;
	}
	
	/**
	 * Fills dateTypeColorMap; setHeaderContent is the only reader.
	 */
	private void initDateTypeColorMap(){
		dateTypeColorMap = new HashMap<Integer, Integer>();
		dateTypeColorMap.put(0, R.color.date_type_custom);
		dateTypeColorMap.put(1, R.color.date_type_dining);
		dateTypeColorMap.put(2, R.color.date_type_movice);
		dateTypeColorMap.put(3, R.color.date_type_ktv);
		dateTypeColorMap.put(4, R.color.date_type_sport);
		dateTypeColorMap.put(5, R.color.date_type_game);
		dateTypeColorMap.put(6, R.color.date_type_bar);
		dateTypeColorMap.put(7, R.color.date_type_travel);
		dateTypeColorMap.put(8, R.color.date_type_savor);
		dateTypeColorMap.put(9, R.color.date_type_show);
		dateTypeColorMap.put(10, R.color.date_type_study);
		dateTypeColorMap.put(11, R.color.date_type_skill);
		dateTypeColorMap.put(13, R.color.date_type_shopping);
		dateTypeColorMap.put(14, R.color.date_type_play);
		dateTypeColorMap.put(15, R.color.date_type_holiday);
		dateTypeColorMap.put(16, R.color.date_type_beauty_health);
		dateTypeColorMap.put(17, R.color.date_type_adventure);
	}

	/**
	 * Loads the next page of comments, using the id of the last loaded comment as the cursor and
	 * floor 0, and sends request 444. With no further page it only ends the list's loading state.
	 * It reads the last element of comments, so it relies on initComment switching load-more off
	 * for an empty list.
	 */
	public class MyOnLoadMoreListener implements OnLoadMoreListener {

		@Override
		public void onLoadMore() {
			if (appointmentMessage.isHasNext()){
			Long commentID = comments.get(comments.size() - 1).getCommentID();
			Integer floor = 0;
			YhHttpInterface.detailLoadMore(appointmentMessage.getDateID(), commentID, floor, false).sendWithTag(getThis(), 444, "moreComment");
			}else{
				listview.onLoadMoreComplete();
			}
			}
	}
	
	/**
	 * Pull-to-refresh is off and load-more is on. The scroll listener is assigned straight to the
	 * list's public field and is assigned again after the detail loads in successHC.
	 */
	private void initListView(){
		listview.setOnLoadListener(loadMoreListener);
		listview.setCanLoadMore(true);
		listview.setCanRefresh(false);
		listview.setOnRefreshListener(null);
		listview.listener = onScrollListener;
	}

	/**
	 * All views here share clickListener except desireOkRl, which goes to the activity's own
	 * onClick.
	 */
	private void initListener() {
		commentLy.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaBtn.setOnClickListener(clickListener);
		switchButtomLl.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerLy.setOnClickListener(clickListener);
		mapLl.setOnClickListener(clickListener);
		cancleReplyBigBtn.setOnClickListener(clickListener);
		cancleReplyBnt.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);
		desireOkRl.setOnClickListener(this);
	}
	
	/**
	 * Chooses the header layout by SDK level 14, adds it before any real adapter, which older
	 * ListView versions require, and sets a null adapter until initComment supplies one.
	 */
	private void addTopView(){

		if (android.os.Build.VERSION.SDK_INT >= 14)  {
			headerView = getLayoutInflater().inflate(R.layout.yh_detail_header, null);
        } else {  
        	headerView = getLayoutInflater().inflate(R.layout.yh_detail_header2, null);
        }
		listview.addHeaderView(headerView);
		listview.setAdapter(null);
	}
	
	/**
	 * Shows the more button and wires its click only for a logged-in user; the click handler reads
	 * MyApplication.user, so it is never reachable while logged out.
	 */
	private void setTitleLy(){
		if (isLoginUser()) {
			rightImg.setImageResource(R.drawable.detail_button_more);
			rightImg.setVisibility(View.VISIBLE);
			rightLy.setOnClickListener(clickListener);
		}else {
			rightImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the input into reply mode for byReplyName, opens the keyboard and blocks the panel
	 * switch. After 500 ms, which is later than openSoftInput's own 100 ms delay, it scrolls the
	 * tapped row so its bottom lines up with the list's resized height. For example, a 1200 px
	 * list and a 150 px row give an offset of 1050.
	 */
	private void handelReply(final int aPosition,final int vh) {
		commentEt.setHint("回复"+byReplyName+":");
		commentEt.setTag("2");
		commentEt.requestFocus();
		openSoftInput();
		switchButtomLl.setOnClickListener(null);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int listViewHeight = listview.getHeight();
				listview.scrollP(aPosition,listViewHeight-vh );
			}
		}, 500);
		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Central click handler. Most branches read appointmentMessage and its sponsor, so they assume
	 * the detail has loaded.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Stops any running download and closes the keyboard before finish, which also sets
			// the result from replyTag.
			case R.id.detail_top_main_left_ll:
				if (downLoadVideo != null) {
					downLoadVideo.isStop = true;
				}
				closeSoftInput();
				finish();
				break;
			case R.id.detail_top_main_right_ll:
				// The sponsor gets the republish or invite and delete options; anyone else gets
				// block and report.
				if (MyApplication.user.getUserId().longValue() != appointmentMessage.getSponsor().getUserId().longValue()) {
					PopupWindow popupWindow = initPopupWindow(false);
					popupWindow.showAsDropDown(rightLy);	
				}else {
					PopupWindow popupWindow = initPopupWindow(true);
					popupWindow.showAsDropDown(rightLy);	
				}
				break;
			//点击评论入口的弹出右边
			case R.id.detail_buttom_switch_ll:
				// Opening the comment panel needs a login and either real VIP status or being this
				// date's sponsor; otherwise a toast explains why, and its text depends on whether
				// VIP entrances are hidden.
				if (!isLoginUser()) {
					toLogin();
					return;
				}
				// A missing date or sponsor also blocks non-VIP users, because they cannot then be
				// shown to be the sponsor.
				if (!MyApplication.isActualVip() && (appointmentMessage == null || appointmentMessage.getSponsor() == null 
						|| appointmentMessage.getSponsor().getUserId().longValue() != MyApplication.user.getUserId().longValue())){
					showToast(
							MyApplication.dataConfig.isHideVipServiceEntrance()
									? "评论功能暂未开放"
									: "评论目前仅开放给会员使用");
					return;
				}
				// Toggles the bottom bar between the reply-button panel and the comment-input
				// panel.
				if (buttomScrollView.isOut()) {
					buttomScrollView.toLeftLy();
				}else {
					buttomScrollView.toRightLy();
				}
				break;
			case R.id.detail_buttom_yueta_btn:
				if (!isLoginUser()) {
					toLogin();
				}else {
					// Tag "1" checks the date state before replying; tag "2", set only for the
					// sponsor when there are repliers, stores the reply list parameters in
					// SharedPrefs and opens that list.
					if ("1".equals(yuetaBtn.getTag())) {
						dateStatusReminder();
					}else if ("2".equals(yuetaBtn.getTag())) {
						SharedPrefs.putLong("replyList_dateId", appointmentMessage.getDateID());
						SharedPrefs.putLong("replyList_sponsorUserId", appointmentMessage.getSponsor().getUserId());
						SharedPrefs.putString("replyList_pageTag", "DateDetail");
						SharedPrefs.putInt("replyList_dateStatus", appointmentMessage.getDateStatus());
						jump(ReplyListActivity.class);
					}
				}
				break;
			//有礼物的时候取消应约
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				// Both cancel buttons, with and without a gift, send the same cancel request, code
				// 113.
				requestDeleteReplyAm();
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				requestDeleteReplyAm();
				break;
			case R.id.jm_am_detail_add_gift_btn:
				MobclickAgentUtil.onEventReplyDateAddGiftClick();
				requestRecommendGift();
				break;
			case R.id.detail_buttom_send_btn:
				if (isLoginUser()) {
					// Both modes clean the text with handelInput, clear the field, close the
					// keyboard and allow panel switching again before sending. Empty text is
					// rejected with a toast inside addReply or addComment.
					if ("2".equals(commentEt.getTag())) {
						inputContent = handelInput(commentEt.getText().toString().trim());
						commentEt.setText("");
						commentEt.setHint("输入评论内容");
						closeSoftInput();
						switchButtomLl.setOnClickListener(clickListener);
						addReply();
					}else if ("1".equals(commentEt.getTag())) {
						inputContent = handelInput(commentEt.getText().toString().trim());
						commentEt.setText("");
						commentEt.setHint("输入评论内容");
						closeSoftInput();
						switchButtomLl.setOnClickListener(clickListener);
						addComment(inputContent);
					}
				}else{
					closeSoftInput();
					switchButtomLl.setOnClickListener(clickListener);
					toLogin();
				}
				break;
				//播放视频
			case R.id.detail_header_videoup_rl:
			// The cover area and the play button both toggle play and pause, and only once videoSv
			// exists.
			case R.id.detail_header_videoplay_btn:
				if (videoSv != null) {
					if (videoSv.isPlaying()) {
						videoSv.pause();
						playBtn.setVisibility(View.VISIBLE);
					} else {
						playBtn.setVisibility(View.GONE);
						videoSv.play();
					}
				}
				break;
				//下载视频
			case R.id.detail_header_videodwon_btn:
				// Below SDK 14 only a dialog is shown, matching the header layout chosen in
				// addTopView.
				if (Build.VERSION.SDK_INT < 14) {
					showMyAlertDialog();
					return;
				}
				if (appointmentMessage == null) {
					showToast("请重新加载页面");
				}else {
					if (appointmentMessage.getVideoPath() == null || "".equals(appointmentMessage.getVideoPath())) {
						showToast("木有发布视频");
					}else {
						// Progress views replace the download button while the file loads;
						// download progress arrives through mHandler as message 124.
						videoPb.setVisibility(View.VISIBLE);
						videoTx.setVisibility(View.VISIBLE);
						downBtn.setVisibility(View.GONE);
						
						downLoadVideo = new DownLoadVideo(mHandler);
						downLoadVideo.downloadImage(appointmentMessage.getVideoPath(),
								new onVoiceLoaderListener() {
									
									@Override
									public void onImageLoader(String voicePath) {
										// An empty path means the download failed: the progress
										// views go away and the download button returns. Any other
										// path is stored for replay and played.
										if ("".equals(voicePath)) {
											videoPb.setVisibility(View.GONE);
											videoTx.setVisibility(View.GONE);
											downBtn.setVisibility(View.VISIBLE);
											showToast("加载失败");
										} else {
											videoPb.setVisibility(View.GONE);
											videoTx.setVisibility(View.GONE);
											videopath = voicePath;
											if (videoSv != null) {
												videoSv.setDataSource(voicePath);
												videoSv.play();
												videoSv.setVisibility(View.VISIBLE);
											}
										}
									}
								});
					}
				}
				break;
				//点击用户头像
			case R.id.detail_header_head_img:
				// Opens the user's own home page when the sponsor is the current user, otherwise
				// the sponsor's page; login is required.
				jumpPersonHome(appointmentMessage.getSponsor().getUserId());
				break;
			case R.id.detail_header_msg_ll:
				// This listener is attached only when the date has a theme id, see
				// setHeaderContent.
				jump(DateThemeDetailActivity.class, "theme_id", appointmentMessage.getThemeID() + "");
				break;
				//点击地图
			case R.id.detail_header_map_ll:
				// Opens the map only when both coordinates are present; setHeaderContent greys the
				// map icon otherwise.
				if (appointmentMessage.getAddressLongitude() != null && appointmentMessage.getAddressLatitude() != null) {
					Intent mapIntent = new Intent(DetailTestActivitiy.this, DateMapActivity.class);
					mapIntent.putExtra("addressLongitude",appointmentMessage.getAddressLongitude());
					mapIntent.putExtra("addressLatitude", appointmentMessage.getAddressLatitude());
					mapIntent.putExtra("place", appointmentMessage.getAddress());
					mapIntent.putExtra("title", "约会地址");
					startActivity(mapIntent);
				}
				break;
				//点击应约头像
			case R.id.detail_header_replyer_img_ll:
				//是该约会的主人点击才有效
				if (MyApplication.user == null ?  false : MyApplication.user.getUserId() != 
						appointmentMessage.getSponsor().getUserId().longValue() ? false : true) {
					// Runs only for the logged-in sponsor: a null user, or any other user, makes
					// the condition false.
					SharedPrefs.putLong("replyList_dateId", appointmentMessage.getDateID());
					SharedPrefs.putLong("replyList_sponsorUserId", appointmentMessage.getSponsor().getUserId());
					SharedPrefs.putString("replyList_pageTag", "DateDetail");
					SharedPrefs.putInt("replyList_dateStatus", appointmentMessage.getDateStatus());
					jump(ReplyListActivity.class);
				}
				break;
			case R.id.detail_header_check_all_tx:
				// Same SharedPrefs hand-off as the sponsor avatar tap, but only a login is
				// required; the button itself is visible only to the sponsor, see setReplyMsg.
				if (isLoginUser()) {
					SharedPrefs.putLong("replyList_dateId", appointmentMessage.getDateID());
					SharedPrefs.putLong("replyList_sponsorUserId", appointmentMessage.getSponsor().getUserId());
					SharedPrefs.putString("replyList_pageTag", "DateDetail");
					SharedPrefs.putInt("replyList_dateStatus", appointmentMessage.getDateStatus());
					jump(ReplyListActivity.class);
				}else{
					toLogin();
				}
				break;
			case R.id.detail_header_commentText_ll:
				if (!isLoginUser()) {
					toLogin();
					return;
				}
				//会员功能并且该约会不是自己发布的
				if (!MyApplication.isActualVip() && (appointmentMessage == null || appointmentMessage.getSponsor() == null 
						|| appointmentMessage.getSponsor().getUserId().longValue() != MyApplication.user.getUserId().longValue())){
					// Same VIP-or-sponsor gate and panel toggle as the switch bar above.
					showToast(
							MyApplication.dataConfig.isHideVipServiceEntrance()
									? "评论功能暂未开放"
									: "评论目前仅开放给会员使用");
					return;
				}
				if (buttomScrollView.isOut()) {
					buttomScrollView.toLeftLy();
				}else {
					buttomScrollView.toRightLy();
				}
				break;
			}
		}

	};

	private void setDetailData() {
		// Fills the page in one pass after a successful load. initComment, reached through
		// setBodyContent, creates the adapter that later handlers for 333, 444 and 666 update.
		// setCommentContent comes last and only schedules the delayed reply entry.
		setTitleLy();
		setButtomContent();
		setHeaderContent();
		setBodyContent();
		setVideo();
		setCommentContent();
	}

	private void setBodyContent() {
		initComment();
	}

	/**
	 * Takes the first page of comments and the total count from the detail. Under content audit
	 * the adapter is still built and fed, but the list is given none, so nothing shows.
	 */
	private void initComment() {
		comments = appointmentMessage.getListComments();
		comNum = appointmentMessage.getCommentNum();
		commentsNum.setText(comNum + "");
		adapter = new MeetDetail2Adapter(this, DetailTestActivitiy.class, comments, mHandler,
				appointmentMessage.getSponsor().getUserId());
		listview.setAdapter(MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit() ? null : adapter);
		// With no comments load-more is switched off.
		if (comments.size() == 0) {
			listview.setCanLoadMore(false);
			return;
		}
		// Uses the adapter's own overload that takes the list.
		adapter.notifyDataSetChanged(comments);
	}

	private void setCommentContent() {
		// When the screen was opened with a user to reply to, reply mode starts 500 ms later,
		// unless that user is the current user.
		if (initReplyUser != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					byReplyName = initReplyUser.getName();
					byReplyUser_id = initReplyUser.getUserId();
					if (byReplyUser_id != MyApplication.getUserId_2().longValue()) {
						replyFromMessage(initReplyUser);							
					}
				}
			}, 500);
		}
	}
	/**
	 * Fills the media area in one of three ways. With a video, the area becomes a square as wide
	 * as the screen and shows the thumbnail behind the download button. With an image, the image
	 * is shown and a tap opens it full screen. With neither, a picture for the date type is used,
	 * or for type 0 or null one of three custom pictures chosen by sponsor id modulo 3; for
	 * example, sponsor id 10 gives 10 % 3 = 1.
	 */
	void setVideo(){
		if (appointmentMessage.getVideoPath() != null
				&& !"".equals(appointmentMessage.getVideoPath())) {
			downBtn.setVisibility(View.VISIBLE);
			videoBelowRl.getLayoutParams().height = getWindowManager()
					.getDefaultDisplay().getWidth();
			UrlImageLoader imgLoader = new UrlImageLoader(
					appointmentMessage.getVideoImgURL(),
					appointmentMessage.getVideoImgURL()
							+ "VIDEO");
			imgLoader.display(videoBgImg, getWindowManager()
					.getDefaultDisplay().getWidth());
		}else if (!TextUtils.isEmpty(appointmentMessage.getDateImgURL())) {
			PhoneInfo phoneInfo = MyApplication.phoneInfo;
			int screenW = phoneInfo.screenW;
			int width = (int) appointmentMessage.getImgWidth();
			int height = (int) appointmentMessage.getImgHeight();
			if (width > 0&&height >0&&width > height) {
				screenW  = phoneInfo.screenW*height/width;
			}
			String url = appointmentMessage.getDateImgURL();
			new UrlImageLoader(url, appointmentMessage.getDateImgURL())
					.display(videoBgImg, phoneInfo.screenW);
			// The full-screen viewer and its one-item list are built once here and reused by every
			// tap.
			final PhotoDetailDialog detailDialog = new PhotoDetailDialog(DetailTestActivitiy.this, null, false);
			final List<MultiPictureBean> imgFileList = new ArrayList<MultiPictureBean>();
			MultiPictureBean multiPictureBean = new MultiPictureBean();
			multiPictureBean.setImgUrl(url);
			imgFileList.add(multiPictureBean);
			videoBgImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					detailDialog.setPhotoList(0, imgFileList);
					detailDialog.show();
				}
			});
		}else {
			int itemHeight = MyApplication.phoneInfo.screenW * 192
					/ 720;
			if (appointmentMessage.getDateTypeID() == null || appointmentMessage.getDateTypeID() == 0) {
			} else {
				videoBgImg.setImageResource(MyApplication.dateTypeVideoMap
						.get(appointmentMessage.getDateTypeID()));
			}
			if (appointmentMessage.getDateTypeID() == null || appointmentMessage.getDateTypeID() == 0) {
				int temp = (int) (appointmentMessage.getSponsor().getUserId() % 3);
				videoBgImg.setImageResource(MyApplication.dateTypeVideoCustomMap.get(temp));
			}
		}
	}

	/**
	 * Decides whether the current user may reply to the tapped row. A replyUser_id of -1 marks a
	 * top-level comment, which only the sponsor may answer. A follow-up may be answered only by
	 * the user it quotes. Nobody may answer their own row. In any other case the method returns
	 * without changing the input.
	 */
	protected void reDialogDisplay(int currentPos,int vh) {
		Logger.log("reDialogDisplay", currentPos + "reDialogDisplay");
		// Undoes the +1 added by message 125, so the index matches comments again.
		int position = currentPos - 1;
		Logger.log("vh", "vhxxxxxxxxxxx:" + vh);
		byReplyName = comments.get(position).getCommentPeople().getName();
		commentID = comments.get(position).getCommentID();
		long replyUserID = comments.get(position).getReplyUser_id();
		byReplyUser_id = comments.get(position).getCommentPeople().getUserId();
		boolean isSponsor = MyApplication.getUserId_2().longValue() == appointmentMessage.getSponsor().getUserId();
		boolean hasQuote = comments.get(position).getReplyUser_id() == MyApplication.getUserId_2().longValue();
		// -1 is the same marker updateComment writes for new top-level comments.
		if (replyUserID == -1) {
			if (byReplyUser_id == MyApplication.getUserId_2().longValue()) {
				//自己评论的不能被自己回复
				return;
			}else {
				if (isSponsor) {
					handelReply(currentPos,vh);				
				}
			}
		}else {// 跟帖 
			// 引用哪个用户跟贴评论就只能被那个用户回复
			if (byReplyUser_id == MyApplication.getUserId_2().longValue()) { 
				// For a follow-up, the author's own row is refused first; after that, hasQuote
				// decides.
				return;
			}else if(hasQuote){ 
				handelReply(currentPos,vh);
			}else{
				return;
			}
		}
		
	}

	/**
	 * Checks are made in order: the sponsor replying to their own date, a deleted date, then the
	 * status. Only status 0 with no earlier reply goes on to setReplyDatePageParam; statuses 1 to
	 * 6 each show their own toast, and any other status does nothing.
	 */
	private void dateStatusReminder() {
		int dateStatus = appointmentMessage.getDateStatus();
		int isDelete = appointmentMessage.getIsDelete();
		if (appointmentMessage.getSponsor().getUserId().longValue() == MyApplication.getUserId_2().longValue()){
			showToast("不能应约自己");
			return;
		}
		if (isDelete == 1) {
			showToast("约会已删除,请刷新列表");
			return;
		}
		switch (dateStatus) {
		case 0:
			if (appointmentMessage.getIsReply() == 0) {
				setReplyDatePageParam();	
			}else if (appointmentMessage.getIsReply() == 1) {
				showToast("已应约过此次约会，不能再次应约");
			}
			break;
		case 1:
			showToast("主人已成功应约");
			break;
		case 2:
			showToast("约会已完成");
			break;
		case 3:
			showToast("约会已到期");
			break;
		case 4:
		case 5:
		case 6:
			showToast("抱歉，约会已取消");
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog and asks for recommended gifts for the sponsor; the answer arrives
	 * in successHC as 201.
	 */
	private void requestRecommendGift() {
		showMyProgressDialog("detail_recommend_gift");
		YhHttpInterface.getRecommendGifts(appointmentMessage.getSponsor().getUserId()).sendWithTag(getThis(), 201,"detail_recommend_gift");
	}

	/**
	 * receiverId arrives as text and is parsed back to a long, so callers must pass a numeric
	 * string; the answer arrives as 203.
	 */
	private void requestBuyGood(int buyType, long goodsId, int coinType, String receiverId, int flag, long replyId) {
		showMyProgressDialog("jm_buy_good");
		YhHttpInterface.buyGoods(goodsId, coinType, flag, Long.parseLong(receiverId), buyType, replyId).sendWithTag(getThis(), 203, "jm_buy_good");
	}

	/**
	 * Stores the date's theme, id and sponsor data in SharedPrefs for the reply screen. Replying
	 * is free, opening the reply screen for result 100, when the user is a privilege VIP, the date
	 * costs nothing, or "yes" is stored under "charge_reply_date_success" plus this date id.
	 * Otherwise the VIP page opens and is told to return here.
	 */
	protected void setReplyDatePageParam() {
		Double needPay = appointmentMessage.getNeedPay();
		SharedPrefs.putString("ReplyDate_theme", appointmentMessage.getTheme());
		SharedPrefs.putLong("sponsor_user_id", appointmentMessage.getSponsor()
				.getUserId());
		SharedPrefs.putLong("ReplyDate_dateId", appointmentMessage.getDateID());
		SharedPrefs.putLong("sponsor_sex", appointmentMessage.getSponsor()
				.getSex());
		int todayLimit = MyApplication.dataConfig.getReplyLimitToday();
		Logger.log("xxx", "应约过次数  " + MyApplication.dataConfig.getReplyNumToday()+"  应约限制" + todayLimit);
		MobclickAgentUtil.onEventReplyDate(3);
		chargeKey = SharedPrefs.getString("charge_reply_date_success"
				+ appointmentMessage.getDateID());
		if (MyApplication.isPrivilegeVip()||(needPay == 0||TextUtils.equals(chargeKey,"yes"))){
			Intent intent = new Intent(DetailTestActivitiy.this, FreeReplyDateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
			
		}else{
			jump(VipActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
		}
	}

	/**
	 * Sends the sponsor a private text whose extra carries createJson's payload; on success the
	 * sponsor's relation entry is updated with "2" and the sponsor's sex.
	 */
	protected void sendRongIMMessage() {
		TextMessage myTextMessage = TextMessage.obtain("我对你发起的约会“"
				+ appointmentMessage.getTheme() + "”很感兴趣，应约后为了增加诚意，我特意挑选了一件礼物给你，快快选我吧！");
		myTextMessage.setExtra(createJson());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, appointmentMessage.getSponsor().getUserId() + "", 
				myTextMessage, null, null, new SendMessageCallback() {
					
					@Override
					public void onSuccess(Integer arg0) {
						MessageUtil.updateRelationMap(appointmentMessage.getSponsor().getUserId() + "",
								"2",null,null,null,appointmentMessage.getSponsor().getSex()+"",null,null,null);
						
					}
					
					@Override
					public void onError(Integer arg0, ErrorCode arg1) {
						
					}
				}, null);
	}

	/**
	 * Builds the extra payload with the message kind, date id and sender id, all stored as
	 * strings. The catch only prints the stack trace, and the JSON text is returned either way.
	 */
	private String createJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("extratype", "add_gift_reply_date");
			object.put("date_id", appointmentMessage.getDateID() + "");
			object.put("send_user_id", MyApplication.getUserId_2() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}



	/**
	 * Builds the gift dialog from the recommended list. Its two buttons go to this activity's
	 * onClick, and the gift list adapter gets mHandler. The chosen gift is cleared on dismiss, so
	 * each opening starts with nothing chosen.
	 */
	private void showGiftDialog(ArrayList<Goods> giftList) {
		giftDialog = new AmDetailGiftsDialog(getThis(), R.style.Dialog, giftList);
		giftDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				gift = null;
			}
		});
		giftDialog.cancleBtn.setOnClickListener(this);
		giftDialog.giveBtn.setOnClickListener(this);
		AdditionalGiftHLAdapter adapter = new AdditionalGiftHLAdapter(this, mHandler,
				giftList);
		giftDialog.listView.setAdapter(adapter);
		initGiftDialogData();
		giftDialog.show();
	}

	/**
	 * Works out the balance line and the give button for the chosen gift. A gift with a nonzero
	 * coin price uses the coin balance; otherwise the silver balance is used. For example,
	 * priceCoin 0 and priceFcoin 50 takes the silver branch. When the balance is too low, canGive
	 * becomes false and the button reads "充值" (recharge) instead of "赠送" (give). With no gift
	 * chosen, only the silver balance is shown.
	 */
	private void initGiftDialogData() {
		if (gift != null) {
			if (isCoin(gift.getPriceCoin(),gift.getPriceFcoin())) {
				giftDialog.balanceTx.setText("余额："+ Tool.doubleTrans(MyApplication.user.getCoin()) + "金币");
				moneyType = "金币";
				if (Tool.isBalanceLowCoin(gift.getPriceCoin())) {
					// 如果余额低的情况
					giftDialog.rechargeTx.setVisibility(View.VISIBLE);
					canGive = false;
					giftDialog.giveBtn.setText("充值");
				} else {
					giftDialog.rechargeTx.setVisibility(View.GONE);
					canGive = true;
					giftDialog.giveBtn.setText("赠送");
				}
			}else {
				giftDialog.balanceTx.setText("余额："+ Tool.doubleTrans(MyApplication.user.getFcoin()) + "银币");
				moneyType = "银币";
				if (Tool.isBalanceLowFcoin(gift.getPriceFcoin())) {
					// 如果余额低的情况
					giftDialog.rechargeTx.setVisibility(View.VISIBLE);
					canGive = false;
					giftDialog.giveBtn.setText("充值");
				} else {
					giftDialog.rechargeTx.setVisibility(View.GONE);
					canGive = true;
					giftDialog.giveBtn.setText("赠送");
				}
			}
		}else {
			giftDialog.balanceTx.setText("余额："+ Tool.doubleTrans(MyApplication.user.getFcoin()) + "银币");
		}
	}

	/**
	 * Only the coin price decides; fcoin is not read, so any gift with a coin price of zero counts
	 * as a silver gift.
	 */
	private boolean isCoin(double coin, double fcoin) {
		if (coin != 0) {
			return true;
		}else {
			return false;
		}
	}

	private void pageFrom(String from) {
		// The "issue" tag skips loading; any other value, including an empty one, loads the
		// detail.
		if (from.equals("issue")) {
			isFromIssue = true;// 从发布过来传一个标记
		} else {
			isFromIssue = false;
			loadData();
		}
	}

	private void loadData() {
		// Id 0 means nothing was stored, so the content area is hidden and no request is sent.
		// Otherwise the request carries the user's location and is answered as 222.
		if (SharedPrefs.getLong("appointmentID") == 0) {
			defaultLl.setVisibility(View.GONE);
		} else {
			showMyProgressDialog("detail");
			YhHttpInterface.detaiData(SharedPrefs.getLong("appointmentID"),MyApplication.getLatitude(), MyApplication.getLongitude(), 5, true).sendWithTag(getThis(), 222, "detail");
		}
	}

	private boolean isLoginUser() {
		if (MyApplication.user != null) {
			return true;
		} else {
			return false;
		}
	}

	private void toLogin() {
		Jump.jumpForLoginClear(getThis(), DetailTestActivitiy.class);
	}

	/**
	 * Fills the header from the loaded detail. It dereferences sponsor, age, hot comments and the
	 * reply data without null checks, so the detail response must contain them.
	 */
	private void setHeaderContent() {

		User sponsor = appointmentMessage.getSponsor();
		// Online types 1 and 2 both show the online icon; any other type leaves the image
		// unchanged.
		if (sponsor.getOnlineType() == 1 || sponsor.getOnlineType() == 2) {
			onLineStateImg.setImageResource(R.drawable.icon_online);
		}
		name.setText(sponsor.getName());
		String path = appointmentMessage.getSponsor().getHeadUrl();
		
		ResourceImageLoader imgLoader = new ResourceImageLoader(path,
				appointmentMessage.getSponsor().getUserId(), 100);
		imgLoader.display(headImg, R.drawable.login_avatar_default, 100);
		if (sponsor.getVipLevel() > 0) {
			vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipLevelImg.setVisibility(View.VISIBLE);
		}
		
		Double sponorDistance = sponsor.getDistance();
		
		String string = getResources().getString(R.string.sponor_distance);
		// Distance arrives in meters and is shown in kilometers, so 2500 m is formatted from 2.5;
		// null or NaN shows 0.0.
		String distanceFormat = String.format(string, sponorDistance != null && !sponorDistance.isNaN()
				? Tool.doubleTrans(sponorDistance / 1000.0) : Double.valueOf(0.0));
		distanceTx.setText(distanceFormat);
		
		String city = sponsor.getLocCity();
		String province = sponsor.getLocProvince();
		// When both city and province read "附近" (nearby), the user's own city and province are
		// shown instead.
		if (TextUtils.equals(city, "附近") && TextUtils.equals(province, "附近")) {
			city = MyApplication.getCity();
			province = MyApplication.getProvince();
		}
		
		if (city != null && province != null) {
			cityTx.setText(Tool.spliceLocation(province, city));
		}else cityTx.setText(""); 
		if (sponsor.getSex() == 0) {
			sponorSexAndAgeRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			sponorSexAndAgeRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(sponsor.getAge().toString());
		// Temperament 0 hides the label; any other value indexes MyApplication.temperament
		// directly.
		if (sponsor.getTemperament() == 0) {
			temperamentTx.setVisibility(View.GONE);
		} else {
			temperamentTx.setVisibility(View.VISIBLE);
			temperamentTx.setText(MyApplication.temperament[sponsor
					.getTemperament()]);
		}
		int credit = sponsor.getCredit();
		// A positive credit fills that many stars out of five. A negative credit switches to the
		// low bar with as many stars as its absolute value, so -2 shows two filled stars of two.
		// Zero shows one star out of five.
		if (credit > 0) {
			creditRb.setVisibility(View.VISIBLE);
			creditLowRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(credit);
		}else if (credit < 0) {
			Logger.log("credit","" + credit);
			creditRb.setVisibility(View.GONE);
			creditLowRb.setVisibility(View.VISIBLE);
			creditLowRb.setNumStars(Math.abs(credit));
			creditLowRb.setRating(Math.abs(credit));
		} else {
			creditRb.setVisibility(View.VISIBLE);
			creditLowRb.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(1);
		}
		// payType 0 and 1 get their own labels; every other value is shown as "AA制" (split the
		// bill).
		if (appointmentMessage.getPayType() == 0) {
			consumptionPatternsTx.setText("我请客");
		} else if (appointmentMessage.getPayType() == 1) {
			consumptionPatternsTx.setText("你请客");
		} else {
			consumptionPatternsTx.setText("AA制");
		}
		if (appointmentMessage.getDateAudit() == 1) {
			auditTv.setVisibility(View.VISIBLE);
		} else {
			auditTv.setVisibility(View.GONE);
		}
		
		String theme = appointmentMessage.getTheme();
		String content = appointmentMessage.getContent();
		if (!TextUtils.isEmpty(content)) {
			themeTx.setText(theme+" "+content);
		}else themeTx.setText(theme);
		
		int typeId;
		// A null type id is treated as type 0 for the icon, the label and the color.
		if (appointmentMessage.getDateTypeID() == null) {
			typeId = 0;
		}else {
			typeId = appointmentMessage.getDateTypeID();
		}
		paobaImg.setImageResource(MyApplication.dateTypeMap.get(typeId));
		String type = MyApplication.dateType[typeId];
		// Labels longer than two characters are split after the second one, so a four-character
		// label "ABCD" shows as "AB" on one line and "CD" on the next.
		if (2 < type.length()) {
			StringBuilder sb = new StringBuilder(type.substring(0, 2));
			sb.append("\n").append(type.substring(2, type.length()));
			type = sb.toString();
		}
		paobaTx.setText(type);	
		paobaTx.setTextColor(getResources().getColor(dateTypeColorMap.get(typeId)));
		if (1 == appointmentMessage.getIsByCar()) {
			byCarLl.setVisibility(View.VISIBLE);
		}else {
			byCarLl.setVisibility(View.GONE);
		}

		String str = String.format(getResources().getString(R.string.browse_num), appointmentMessage.getBrowseNum());
		browseNumTx.setText(str);
		String str2 = String.format(getResources().getString(R.string.publish_date), JmCommonUtils.formatTime(appointmentMessage.getCreateDateTime(), "MM月dd日"));
		publishDateTx.setText(str2);
		String str3 = JmCommonUtils.formatTime(appointmentMessage.getDateTime(), "MM月dd日", null);//约会时间
		// isLimit picks the time text: 1 "any time", 2 "valid until", 3 morning, 4 afternoon, 5
		// evening, and 0 the exact clock time. Any other value leaves the text unchanged.
		if (appointmentMessage.getIsLimit() == 1) {
			dateTimeTx.setText(str3+" 时间随意");
		}else if (appointmentMessage.getIsLimit() == 2) {
			dateTimeTx.setText(str3+"前有效");
		}else if (appointmentMessage.getIsLimit() == 3) {
			dateTimeTx.setText(str3+" 上午");
		}else if (appointmentMessage.getIsLimit() == 4) {
			dateTimeTx.setText(str3+" 下午");
		}else if (appointmentMessage.getIsLimit() == 5) {
			dateTimeTx.setText(str3+" 晚上");
		}else if (appointmentMessage.getIsLimit() == 0) {
			dateTimeTx.setText(JmCommonUtils.formatTime(appointmentMessage.getDateTime(), "MM月dd日", "HH:mm"));
		}
		if (appointmentMessage.getAddressLatitude() == null || appointmentMessage.getAddressLongitude() == null) {
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}
		// Caps the address width at the screen width minus the map and tag widths and a 78-unit
		// margin that getDensityInt scales; those widths may still be 0 if layout has not run.
		int width = MyApplication.phoneInfo.screenW - mapLl.getWidth() - adressTagImg.getWidth() - MyApplication.phoneInfo.getDensityInt(78);
		adressTx.setMaxWidth(width);
		// A date with a theme shows the address as a white tag that opens the theme page; without
		// one the text is grey and the click is removed.
		if (appointmentMessage.getThemeID() != 0) {
			adressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			adressTx.setTextColor(Color.parseColor("#ffffff"));
			msgLy.setOnClickListener(clickListener);
		}else {
			adressTx.setBackgroundResource(0);
			adressTx.setTextColor(Color.parseColor("#a7a6a8"));
			msgLy.setOnClickListener(null);
		}
		adressTx.setText(appointmentMessage.getAddress());
		adressTx.setVisibility(View.VISIBLE);
		dateTypeTx.setText(appointmentMessage.getDateType());
		replyerList = appointmentMessage.getReplyData().getReplyerList();
		setReplyMsg(replyerList,0);
		
		hotComments = appointmentMessage.getHotComments();
		System.out.println("热门评论"+hotComments.size());
		// The hot comment block is shown only when there are hot comments; otherwise it keeps its
		// layout visibility.
		if (hotComments.size() != 0) {
			hotCommentLl.setVisibility(View.VISIBLE);
			hotCommentAdapter = new AdapterForLinearLayout(getThis(),DetailTestActivitiy.class,hotComments,mHandler);
			hotCommentLv.setAdapter(hotCommentAdapter);
	
		}
	}

	/**
	 * Shows the reply count and up to six replier avatars. count is added to the server's reply
	 * number, and onResume and onActivityResult pass 1 right after the user's own reply. Totals
	 * above 10 show "10+", so 10 shows "10" and 11 shows "10+". The sponsor alone gets the
	 * view-all button and sharp avatars; everyone else sees them blurred.
	 */
	private void setReplyMsg(List<User> datas,int count) {
		if (MyApplication.user !=null && MyApplication.user.getUserId().longValue() == appointmentMessage.getSponsor().getUserId().longValue()) {
			checkAllTx.setVisibility(View.VISIBLE);
		}else {
			checkAllTx.setVisibility(View.GONE);
		}
		if (datas.size() == 0) {
			bigDividerOne.setVisibility(View.GONE);
			replyLl.setVisibility(View.GONE);
			replyMsgLl.setVisibility(View.GONE);
		}else {
			replyLl.setVisibility(View.VISIBLE);
			replyMsgLl.setVisibility(View.VISIBLE);
			int num = appointmentMessage.getReplyNum() + count;
			replyNumTx.setText(num>10? "10+" : num+"");
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// users is refilled as a copy before exchangePos reorders the datas list itself.
			if (users!=null) {
				users.clear();
			}else {
				users = new ArrayList<User>();
			}
			users.addAll(datas);
			if (MyApplication.getUserId_2()!=null) {
				datas = exchangePos(datas);
			}
			Logger.log("xxx", datas.size()+"\t     应约者人数");
			// Caps the loop at six, the number of avatar slots; the loop below then hides the
			// unused slots.
			int index = 6 < datas.size() ? 6 : datas.size();
			for (int j = 0; j < index; j++) {
				String url2 = datas.get(j).getHeadUrl();
				Logger.log("xxx", url2 + "   循环");
				imgList.get(j).setVisibility(View.VISIBLE);
				// 发布者看到清晰头像，其他人看到模糊头像
				if (MyApplication.user != null && MyApplication.user.getUserId().longValue() == appointmentMessage.getSponsor().getUserId().longValue()) {
					imgList.get(j).setImageURI(Uri.parse(Tool.checkUrl(url2)));
				}else {
					displayReplyImg(imgList.get(j), Uri.parse(Tool.checkUrl(url2)));
				}	
			}
			for (int i = 0; i < imgList.size(); i++) {
				if (i < index) {
					imgList.get(i).setVisibility(View.VISIBLE);
				}else {
					imgList.get(i).setVisibility(View.GONE);
				}
			}
		}
	}
	
	//将自己的头像换到第一位
	private List<User> exchangePos(List<User> users){
		// Moves the current user to the front of the list given, changing that list in place. The
		// scan does not stop early, so the last match wins. When the user is absent but the detail
		// says they have replied, MyApplication.user is inserted at the front.
		User user = new User();
		int index = -1;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
				index = i;
			}
		}
		if (index >= 0) {
			user = users.get(index);
			users.remove(index);
			users.add(0, user);
		}else if (appointmentMessage.getIsReply()==1) {
			users.add(0, MyApplication.user);
		}
		return users;
	}

	protected void addReply() {
		// Sends a reply to byReplyUser_id on this date with code 666; empty text only shows a
		// toast.
		if (!"".equals(inputContent)) {
			YhHttpInterface.detailReplyComment(appointmentMessage.getDateID(), byReplyUser_id, inputContent).sendWithTag(getThis(), 666, "replyComment");
		}else {
			showToast("回复内容为空");
		}
	}


	private void addComment(String content) {
		// Posts a top-level comment, passing -1 as the third argument; the answer arrives as 333.
		if (!"".equals(content)) {
			YhHttpInterface.addComment(appointmentMessage.getDateID(), content, -1).sendWithTag(getThis(), 333, "addComment");
		}else{
			showToast("评论内容不能为空");
		}

	}

	/**
	 * Builds the list row for a comment just posted from the ids in the server answer, so the list
	 * updates without a reload. replyUser_id -1 marks it top-level, the same marker
	 * reDialogDisplay checks, and the like count starts at 0.
	 */
	private Comments updateComment(User user, String content, Long commentID, Integer floor) {
		Comments comment = new Comments();
		User commentUser = new User();
		commentUser.setUserId(user.getUserId());
		commentUser.setName(user.getName());
		commentUser.setHeadUrl(user.getHeadUrl());
		comment.setCommentPeople(commentUser);
		comment.setContent(content);
		comment.setCommentID(commentID);
		comment.setFloor(floor);
		comment.setReplyUser_id(-1L);
		comment.setReplyUserName("");
		comment.setTime("刚刚");
		comment.setZanNum(0);
		comment.setIsZan(0);
		return comment;
	}

	/**
	 * Completes a reply row: the author is copied into a new User with only id, name and avatar,
	 * and the reply target is taken from the current byReplyUser_id and byReplyName. It also
	 * empties the input field as a side effect.
	 */
	private Comments updateReply(Comments comment) {
		User commentUser = new User();
		commentUser.setUserId(comment.getCommentPeople().getUserId());
		commentUser.setName(comment.getCommentPeople().getName());
		commentUser.setHeadUrl(comment.getCommentPeople().getHeadUrl());
		comment.setCommentPeople(commentUser);
		comment.setFloor(comment.getFloor());
		comment.setContent(comment.getContent());
		comment.setReplyUser_id(byReplyUser_id);
		comment.setReplyUserName(byReplyName);
		comment.setZanNum(0);
		comment.setIsZan(0);
		comment.setTime("刚刚");
		commentEt.setText("");
		return comment;
	}

	/**
	 * Writes the like state into the row at the position field, not at a parameter, so the list
	 * must hold that index.
	 */
	private List<Comments> refreshZan(List<Comments> list, int zanCount,
			int isZan) {
		list.get(position).setIsZan(isZan);
		list.get(position).setZanNum(zanCount);
		return list;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if(videoSv != null){
			videoSv.stop();
		}
		// Marks that the detail page has been opened at least once.
		if (SharedPrefs.getBoolean("dateDetail_isFirstLaunch", true))
			SharedPrefs.putBoolean("dateDetail_isFirstLaunch", false);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only raises the stop flag; the downloader is kept, so a later back press sets it again.
		if (downLoadVideo != null) {
			downLoadVideo.isStop = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the extras of the newest launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the open gift dialog's balance, for instance on return from the recharge
		// screen.
		if (giftDialog != null && giftDialog.isShowing()) {
			initGiftDialogData();
		}
		// A "charge_replyData" extra means a paid reply went through elsewhere. Its state is
		// applied as in onActivityResult, and the extra is then cleared so the update runs only
		// once; appointmentMessage must already be loaded.
		ReplyData replydata = (ReplyData) getIntent().getSerializableExtra("charge_replyData");
		if (replydata != null) {
			Logger.log("xxx", "nullnull");
			appointmentMessage.setIsReply(1);
			appointmentMessage.setMyReplyId(Long.parseLong(replydata.getReplyMessage().getReplyId()));
			appointmentMessage.setMyReplyGiftId(replydata.getReplyMessage().getGift() == null ? 0 : replydata.getReplyMessage().getGift().getId());
			appointmentMessage.getReplyData().setReplyerList(replydata.getReplyerList());
			appointmentMessage.setNeedPay(0.0);
			setReplyMsg(appointmentMessage.getReplyData().getReplyerList(),1);
			setButtomContent();
			getIntent().putExtra("charge_replyData", (Serializable) null);
		}
	}

	@Override
	protected void onPause() {
		if(videoSv != null){
			videoSv.stop();
		}
		// The keyboard is closed whenever the page leaves the foreground with it open.
		if (kbflag) {
			closeSoftInput();
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored until the detail has loaded.
		if (resultCode == RESULT_OK && appointmentMessage != null) {
			// Reply finished on the reply screen: the reply id and gift id are stored, the current
			// user is added to the replier list if missing, the cost drops to 0 and the avatars
			// and bottom bar are redrawn. replyTag 1 makes finish return RESULT_OK.
			if (requestCode == 100) {// 免费应约
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Logger.log("xxx", "成功了");
					replyTag = 1;
					ReplyData replyData = (ReplyData) bundle.getSerializable("replyData");
					appointmentMessage.setIsReply(1);
					appointmentMessage.
					setMyReplyId(Long.parseLong(replyData.getReplyMessage().getReplyId()));
					appointmentMessage.
					setMyReplyGiftId(replyData.getReplyMessage().getGift() == null ? 0 : replyData.getReplyMessage().getGift().getId());
					appointmentMessage.getReplyData().setReplyerList(checkReplyHead(replyData.getReplyerList(),"add"));
					Logger.log("xxx", replyData.getReplyerList().size() + "   应约成功返回人数");
					appointmentMessage.setNeedPay(0.0);
					setReplyMsg(appointmentMessage.getReplyData().getReplyerList(),1);
					setButtomContent();
					Logger.log("xxx", replyData.getReplyerList().get(0).getHeadUrl() + "   应约头像地址");
				}
			}else if (requestCode == 101) {//选择好友返回
				// A friend was picked: an invitation rich message with the date's details is sent
				// to them, and handler message 1 follows.
				inviteUser = (User) data.getSerializableExtra("user");
				String payType ;
				if (appointmentMessage.getPayType() == 0) {
					payType = "我请客";
				}else if (appointmentMessage.getPayType() == 1) {
					payType = "你请客";
				}else {
					payType = "AA制";
				}
				String carInvite = "";
				if (appointmentMessage.getIsByCar() == 1) {
					carInvite = "，我接你";
				}
				String content = JsonUtils.createDateInviteJson("invitedate", appointmentMessage.getDateID(), 
						appointmentMessage.getSponsor().getCredit(), JmCommonUtils.formatTime(appointmentMessage.getDateTime(), "yyyy-MM-dd"), 
						payType + carInvite, appointmentMessage.getDateTypeID() == null ? 0 : appointmentMessage.getDateTypeID());
				MessageUtil.sendRichMessage(getThis(), appointmentMessage.getDateType(), appointmentMessage.getTheme(), 
						appointmentMessage.getDateImgURL(), inviteUser, content, false, mHandler, 1);
			}
		}
	}
	
	/**
	 * Adds or removes the current user in the replier list by id. A null list becomes an empty
	 * one. The scan stops at the first match. "add" appends only when absent, "delete" removes
	 * only when present, and any other word leaves the list as it is.
	 */
	private List<User> checkReplyHead(List<User> replyerList,
			String opereation) {
		if (replyerList == null) {
			replyerList = new ArrayList<User>();
		}
		int index = -1;
		for (int i = 0; i < replyerList.size(); i++) {
			if (replyerList.get(i).getUserId().longValue()==MyApplication.user.getUserId().longValue()) {
				index = i;
				break;
			}
		}
		
		if (TextUtils.equals(opereation, "add")) {
			if (index==-1) {
				replyerList.add(MyApplication.user);
			}
		}else if(TextUtils.equals(opereation, "delete")){
			if (index!=-1) {
				replyerList.remove(index);
			}
		}
		return replyerList;
	}

	/**
	 * Hides the cover image and plays the file; any exception from the player is caught and
	 * dropped.
	 */
	public void playVideo(String filePath) {
		if (videoSv == null)
			return;
		try {
			videoBgImg.setVisibility(View.GONE);
			videoSv.setVisibility(View.VISIBLE);
			videoSv.setDataSource(filePath);
			videoSv.play();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				gift = null;
			}
			break;
		case R.id.jm_gifts_give_btn:
			// Giving needs a chosen gift. The purchase uses buy type 3, coin type 1 for "金币" and 0
			// otherwise, flag 0 and the user's reply id; when the balance is too low both money
			// types open the same recharge screen.
			if (gift == null) {
				showToast("请选择礼物");
				return;
			}
			if (canGive) {
				requestBuyGood(3, gift.getId(), TextUtils.equals(moneyType, "金币")?1:0, appointmentMessage.getSponsor().getUserId() + "", 0,appointmentMessage.getMyReplyId());
			}else {
				if (TextUtils.equals(moneyType, "金币")) {
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
				}else {
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", DetailTestActivitiy.class);
				}
			}
			break;
		case R.id.detail_buttom_desire_ok_ll:
			// The chat panel opens a private chat with the sponsor only while the IM connection is
			// CONNECTED; otherwise the tap does nothing.
			if (RongIM.getInstance().getCurrentConnectionStatus()
					.equals(ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getThis(),
						appointmentMessage.getSponsor().getUserId() + "",
						appointmentMessage.getSponsor().getName());
			}
			break;

		default:
			break;
		}
	}

	protected void requestDeleteReplyAm() {
		// Cancels this user's reply by reply id and date id with type 1; the answer arrives as
		// 113.
		showMyProgressDialog("delete_reply_am");
		YhHttpInterface.deleteDate(appointmentMessage.getMyReplyId()+"", appointmentMessage.getDateID()+"", 1).sendWithTag(getThis(), 113, "delete_reply_am");
	}
	
	/**
	 * Receives each network answer by the code it was sent with. "ret" 0 means success; otherwise
	 * the server's "msg" is shown. Only the detail case checks jr for null.
	 */
	@Override
	public void successHC(JsonResponse jr, int resultCode) {
		switch (resultCode) {
		// 约会详情
		case 222:
			dismissDialog();
			if (jr != null) {
				if (jr.toJsonObject().optInt("ret") == 0) {
					// On success the detail is parsed and the page filled. On failure the message
					// is shown and the screen closes, since there is nothing to show.
					appointmentMessage = JsonToObj.jsonToDateDetail(jr.toJsonObject());
					if (appointmentMessage.getDateStatus() == 0) {
						isEnableAccept = true;
					}
					setDetailData();
					defaultLl.setVisibility(View.VISIBLE);
					listview.listener = onScrollListener;
				}else {
					showToast(jr.getString2("msg"));
					finish();
				}
			}
			break;
		// 应约二级界面的评论
		case 333: {
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("评论成功");
				long commentID = jr.toJsonObject().optLong("comment_id");
				int floor = jr.toJsonObject().optInt("floor");

				Comments comment = updateComment(MyApplication.user, inputContent, commentID, floor);
				comments.add(0, comment);
				comNum++;
				commentsNum.setText(comNum + "");
				adapter.notifyDataSetChanged(comments);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listview.setSelection(1);
					}
				}, 500L);				
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		}
		// 应约二级界面的评论点赞
		case 999:
			if (jr.toJsonObject().optInt("ret") == 0) {
				setZanModule();
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		// 应约二级界面的评论回复
		case 666: {
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("回复成功");
				long commentID = jr.toJsonObject().optLong("comment_id");
				int floor = jr.toJsonObject().optInt("floor");
				Comments comment = new Comments(MyApplication.user, inputContent, byReplyName, byReplyUser_id, commentID, floor);
				Comments updateComment = updateReply(comment);
				comments.add(0, updateComment);
				comNum++;
				commentsNum.setText(comNum + "");
				adapter.notifyDataSetChanged(comments);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listview.setSelection(1);
					}
				}, 500L);
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		}
			//评论加载更多
		case 444:
			if (jr.toJsonObject().optInt("ret") == 0) {
				AppointmentMessage am = JsonToObj.parseCommentMore(jr.toJsonObject());
				comments.addAll(am.getListComments());
				adapter.notifyDataSetChanged(comments);
				listview.onLoadMoreComplete();
				if (am.isHasNext()){
					listview.setOnLoadListener(loadMoreListener);
					listview.setCanLoadMore(true);
				}else {
					listview.setCanLoadMore(false);
				}
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		// 应约二级界面的追加礼物
		case 203:
			// A gift purchase updates the worth level, the reply's gift id and both balances,
			// closes the dialog and redraws the bottom bar. A gift message with handler code 2
			// then goes to the sponsor when the gift has a nonzero id.
			dismissDialog();
			JSONObject json = jr.toJsonObject();
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("赠送礼物成功");
				if (!json.isNull("worth_level")) {
					int worthLevel = json.optInt("worth_level");
					MyApplication.user.setWorthLevel(worthLevel);
				}
				long time = 0;
				if (!json.isNull("end_timgstamp")) {
					time = json.optLong("end_timgstamp");
				}
				if (!json.isNull("gift_id")) {
					gift.setId(json.optLong("gift_id"));
					appointmentMessage.setMyReplyGiftId(gift.getId());
				}
				
				MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));
				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				setButtomContent();
				if (gift != null && gift.getId() != 0) {
					String json2 = createJson();
					MessageUtil.sendRichMessage(getThis(), "我特意挑选了一件礼物给你，希望你再考虑一下我！", 
							gift.getName(), gift.getImgUrl(),
							appointmentMessage.getSponsor(), json2, false, mHandler, 2);
				}
			} else {
				showToast(jr.getString2("msg"));
			}
			break;
		// 应约二级界面的举报
		case 555:
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("举报成功");
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		// 应约二级界面的屏蔽
		case 777:
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("屏蔽成功");
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
			// 推荐礼物
		case 201:
			dismissDialog();
			if (jr.toJsonObject().optInt("ret") == 0) {
				ArrayList<Goods> giftList = JsonToObj
						.jsonToRecommendGifts(jr.toJsonObject());
				if (giftList != null && giftList.size() > 0) {
					showGiftDialog(giftList);
				}
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		case 113:
			dismissDialog();
			// Clears the user's reply state and sets replyTag to -1 for finish. The call inside
			// the log line already removes the user from the list; the second call finds no match
			// and returns the same list for redrawing.
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("成功取消应约");
				replyTag = -1;
				appointmentMessage.setIsReply(0);
				appointmentMessage.setMyReplyId(0L);
				appointmentMessage.setMyReplyGiftId(0L);
				Logger.log("xxx", "成功取消应约         "+checkReplyHead(appointmentMessage
						.getReplyData().getReplyerList(),"delete").size());
				setReplyMsg(checkReplyHead(appointmentMessage
						.getReplyData().getReplyerList(),"delete"),0);
				setButtomContent();
			}else {
				showToast(jr.getString2("msg"));
			}
			break;
		// Answers to republishing (118, sent by publishAgain) and deleting the date (119, sent
		// from handleOpereation); both only show a toast.
		case 118:
			dismissDialog();
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("发布成功");
			} else {
				showToast(jr.getString2("msg"));
			}
			break;
		case 119:
			dismissDialog();
			if (jr.toJsonObject().optInt("ret") == 0) {
				showToast("删除约会成功");
			} else {
				showToast(jr.getString2("msg"));
			}
			break;
		}
	}
	
	/**
	 * A like from the hot list updates that list at the stored position and rebuilds its adapter,
	 * then replaces the main-list row with the same floor. A like from the main list updates it at
	 * the position and, when hot comments exist, replaces the hot row with the same floor. Each
	 * search stops at the first floor match.
	 */
	private void setZanModule() {
		if ("hot".equals(tag)) {
			Logger.log("hot", "hot");
			hotCommentAdapter = new AdapterForLinearLayout(getThis(),DetailTestActivitiy.class,refreshZan(hotComments,zanNum,isZan),mHandler);
			hotCommentLv.setAdapter(hotCommentAdapter);
			
			int floorID = itemComment.getFloor();
			for (int i = 0; i < comments.size(); i++) {
				if (floorID == comments.get(i).getFloor()) {
					comments.set(i, itemComment);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		
		}else if ("nomal".equals(tag)) {
			refreshZan(comments,zanNum,isZan);
			if (hotComments.size() != 0) {
				int floorID = itemComment.getFloor();
				for (int i = 0; i < hotComments.size(); i++) {
					Logger.log("ssss", hotComments.get(i).getFloor() + "");
					if (floorID == hotComments.get(i).getFloor()) {
						Logger.log("ssss", hotComments.get(i).getFloor()+"hhhh"+floorID);
						hotComments.set(i,itemComment);
						hotCommentAdapter = new AdapterForLinearLayout(getThis(),DetailTestActivitiy.class,hotComments,mHandler);
						hotCommentLv.setAdapter(hotCommentAdapter);
						return;
					}
				}
				Logger.log("floor", floorID+"aaaaa0");
			}
		}
	}
	
	private void jumpPersonHome(long temp_userId) {
		if (isLoginUser()) {
			// The user's own id opens their own home page; any other id is stored in SharedPrefs
			// for the other user's home page.
			if (temp_userId== MyApplication.getUserId_2()) {
				jump(MeHomeActivity.class);
			}else{
				SharedPrefs.putLong("othersHome_userId",temp_userId);
				jump(OthersHomeActivity.class);
			}
		}else{
			toLogin();
		}
	}

	/**
	 * Runs the popup option by its label text, so these strings must match the ones set in
	 * initPopupWindow.
	 */
	protected void handleOpereation(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			if (TextUtils.equals(tag, "邀约")) {
				Intent intent = new Intent(getThis(), ChoiceFollowActivity.class);
				intent.putExtra("title_name", "好友列表");
				startActivityForResult(intent, 101);
			}else if (TextUtils.equals(tag, "再次发布")) {
				// The republish dialog is made once and reused; it starts on dates[1], which is
				// today, because index 0 is the seven-day option.
				initTime();
				if (timeSelectDialog == null) {
					timeSelectDialog = TimeSelectDialog.newTimeSelectDialog(getThis(), R.style.Dialog, dates[1], dates,times);
					timeSelectDialog.setTimeSelectListener(new TimeSelectConfirmListener() {
						
						@Override
						public void onConfirm(String date, int type) {
							publishAgain(date,type,appointmentMessage.getDateID());
						}
					});
				}
				timeSelectDialog.show();
			}else if (TextUtils.equals(tag, "删除")) {
				dateListDialog = new DateListDialog(getThis(), R.style.Dialog);
				dateListDialog.SetcustomTx("删除约会");
				dateListDialog.setListDialogClickListener(new onDateListDialogClickListener() {
					
					@Override
					public void onClickListener() {
						// Deleting the date asks for confirmation first and sends code 119 without
						// a reply id.
						showMyProgressDialog(null);
						YhHttpInterface.deleteDate(null, appointmentMessage.getDateID()+"", 0).send(getThis(), 119);
					}
				});
				dateListDialog.show();
			}else if (TextUtils.equals(tag, "举报")) {
				YhHttpInterface.reportDate(appointmentMessage.getDateID()).sendWithTag(getThis(), 555, "reportDate");
				
			}else if (TextUtils.equals(tag, "屏蔽")) {
				// A block confirmation is not opened again while a date dialog is showing; inside
				// it, a logged-out user is sent to login instead of sending code 777.
				if (dateListDialog != null && dateListDialog.isShowing()) {
					return;
				}else {
					dateListDialog = new DateListDialog(getThis(), R.style.Dialog);
					dateListDialog.SetcustomTx("屏蔽约会");
					dateListDialog.setListDialogClickListener(new onDateListDialogClickListener() {
						
						@Override
						public void onClickListener() {
							if (MyApplication.user == null) {
								Jump.jumpForLoginClear(getThis(), DetailTestActivitiy.class);
							}else {
								YhHttpInterface.blockDate(appointmentMessage.getDateID(), 0).sendWithTag(getThis(), 777, "blockDate");
							}
						}
					});
					dateListDialog.show();
				}
			}
		}
	}

	/**
	 * Sets up the bottom bar from the reply and date status; a null reply status counts as 0 and a
	 * null date status as -1. Reply status 1 or 8 shows only the chat panel. Otherwise the sponsor
	 * gets "查看应约" (view replies) with tag "2" when there are repliers and "4" when there are none.
	 * A visitor gets "date complete" for status 3 or 9, and otherwise the reply button, the
	 * expired label or the cancel buttons.
	 */
	private void setButtomContent() {
		int myReplyStatus = 0;
		int dateStatus = -1;
		if (appointmentMessage.getMyReplyStatus() != null) {
			myReplyStatus = appointmentMessage.getMyReplyStatus();
		}
		if (appointmentMessage.getDateStatus() != null) {
			dateStatus = appointmentMessage.getDateStatus();
		}
		if (myReplyStatus == 1 || myReplyStatus == 8) {
			desireOkRl.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
			
		}else {
			// 设置约会状态
			desireOkRl.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			if (appointmentMessage != null && appointmentMessage.getSponsor() != null) {
				// Sliding to the comment panel is allowed for non-sponsors only when they are real
				// VIPs; for the sponsor the setting is left unchanged.
				if (MyApplication.user == null || appointmentMessage.getSponsor().getUserId().longValue() != MyApplication.user.getUserId().longValue()) {
					//设置评论功能是否可用，true可用 ，false不可用
					//是否是Vip来判定
					buttomScrollView.setSlide(MyApplication.isActualVip());
				}
			}
			long coin = 0;
			coin = appointmentMessage.getCoin().longValue();
			if (isLoginUser() && appointmentMessage.getSponsor().getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
				yuetaBtn.setVisibility(View.VISIBLE);
				yuetaText.setText("查看应约");
				if (appointmentMessage.getReplyData() != null && appointmentMessage.getReplyData().getReplyerList() !=null && appointmentMessage.getReplyData().getReplyerList().size() > 0) {
					yuetaBtn.setTag("2");
					yuetaBtn.setBackgroundResource(R.drawable.additional_gift);
				}else {
					yuetaBtn.setTag("4");
					yuetaBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			} else {
				if (myReplyStatus == 3 || myReplyStatus == 9) {
					yuetaBtn.setVisibility(View.VISIBLE);
					yuetaBtn.setTag("3");
					yuetaText.setText("约会完成");
					yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
				} else{
					//应约
					if (appointmentMessage.getIsReply() == 0){
						if (dateStatus == 3) {
							yuetaBtn.setTag("5");
							yuetaText.setText("约会已过期");
							yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
							yuetaBtn.setVisibility(View.VISIBLE);
						}else {
							yuetaBtn.setTag("1");
							yuetaText.setText("我要应约");
							cancleOrGiftLy.setVisibility(View.GONE);
							cancleReplyBigBtn.setVisibility(View.GONE);
							yuetaBtn.setBackgroundColor(Color.parseColor("#FFF59096"));
							yuetaBtn.setVisibility(View.VISIBLE);
						}	
					} else if (appointmentMessage.getIsReply() ==1) {
						// Having replied, statuses 0 and 5 show one large cancel button when a
						// gift was already sent, or the cancel and add-gift pair when not; status
						// 4 shows the expired label.
						switch (myReplyStatus) {
						case 0:
							if (appointmentMessage.getMyReplyGiftId() > 0) {
								yuetaBtn.setVisibility(View.GONE);
								cancleOrGiftLy.setVisibility(View.GONE);
								cancleReplyBigBtn.setVisibility(View.VISIBLE);
							}else {
								yuetaBtn.setVisibility(View.GONE);
								cancleReplyBigBtn.setVisibility(View.GONE);
								cancleOrGiftLy.setVisibility(View.VISIBLE);
							}
							break;
						case 4:
							yuetaBtn.setVisibility(View.VISIBLE);
							yuetaBtn.setTag("5");
							yuetaText.setText("约会已过期");
							yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
							break;
						case 5:
							if (appointmentMessage.getMyReplyGiftId() > 0) {
								yuetaBtn.setVisibility(View.GONE);
								cancleOrGiftLy.setVisibility(View.GONE);
								cancleReplyBigBtn.setVisibility(View.VISIBLE);
							}else {
								yuetaBtn.setVisibility(View.GONE);
								cancleReplyBigBtn.setVisibility(View.GONE);
								cancleOrGiftLy.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the picker result into a deadline and date type. which 0 gives type 1 at 23:59:59, 1
	 * gives type 3 at 12:00:00, 2 gives type 4 at 18:00:00, and 3 gives type 5 at 23:59:59.
	 * Choosing "七天内有效" (valid for seven days) overrides this with type 2 and a date seven days
	 * after today at 23:59:59; Calendar rolls the day into the next month when needed. The request
	 * is answered as 118.
	 */
	private void publishAgain(String date,int which,long dateId) {
		int type = -1;
		String dates = null;
		switch (which) {
		case 0:
			type = 1;
			dates = " 23:59:59";
			break;
		case 1:
			type = 3;
			dates = " 12:00:00";
			break;
		case 2:
			type = 4;
			dates = " 18:00:00";
			break;
		case 3:
			type = 5;
			dates = " 23:59:59";
			break;

		default:
			break;
		}
		if (date.contains("七天内有效")) {
			type = 2;
			Calendar calendar = Calendar.getInstance();
			int calendarDate = calendar.get(Calendar.DATE);
			calendar.set(Calendar.DATE, calendarDate + 7);
			date = df_date.format(calendar.getTime());
			dates = " 23:59:59";
		}
		date = date + dates;
		showMyProgressDialog("publish_again_atm");
		YhHttpInterface.publishAgain(date, type, dateId).sendWithTag(getThis(), 118, "publish_again_atm");
		
	}

	/**
	 * Builds the date labels: index 0 is the seven-day option, index 1 is today and indexes 2 to
	 * 14 are the next 13 days, 15 labels in all. The time labels are built only on the first call.
	 */
	protected void initTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date()); // 设置当前日期
		if (dateList == null) {
			dateList = new ArrayList<String>();
		}
		dateList.add("七天内有效");
		dateList.add(df_date.format(calendar.getTime()));
		for (int i = 1; i < 14; i++) {
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			dateList.add(df_date.format(calendar.getTime()));
		}
		int size = dateList.size();
		dates = dateList.toArray(new String[size]);
		if (times == null) {
			if (timeList == null) {
				timeList = new ArrayList<String>();
				timeList.add("时间随意");
				timeList.add("上午");
				timeList.add("下午");
				timeList.add("晚上");
			}
			int length = timeList.size();
			times = timeList.toArray(new String[length]);
		}
	}
	
	/**
	 * Builds the options popup. The labels are written into the two text views and then read back
	 * into oneOption and twoOption, which the click handlers pass to handleOpereation. The
	 * background drawable lets the focusable popup close on an outside touch, which older
	 * platforms need.
	 */
	private PopupWindow initPopupWindow(boolean isMy) {
		View view = LayoutInflater.from(getThis()).inflate(R.layout.yh_detail_options_pop, null, false);
		final PopupWindow popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		LinearLayout optionOneLl = (LinearLayout) view.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionTwoLl = (LinearLayout) view.findViewById(R.id.detail_options_option_two_ll);
		TextView oneTx = (TextView) view.findViewById(R.id.detail_options_option_one_tx);
		TextView twoTx = (TextView) view.findViewById(R.id.detail_options_option_two_tx);
		
		oneOption = null;
		twoOption = null;
		if (isMy) {
			if (appointmentMessage.getDateStatus() != null && appointmentMessage.getDateStatus() == 3) {
				oneTx.setText("再次发布");
				twoTx.setText("删除");
			}else{
				oneTx.setText("邀约");
				twoTx.setText("删除");
			}
		}else {
			oneTx.setText("屏蔽");
			twoTx.setText("举报");
		}
		
		oneOption = oneTx.getText().toString();
		twoOption = twoTx.getText().toString();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    	
                    }
                });
		optionOneLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				handleOpereation(oneOption);
			}
		});
		optionTwoLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				handleOpereation(twoOption);
			}
		});
		return popupWindow;
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Stops a running download before the base back handling.
		if (downLoadVideo != null) {
			downLoadVideo.isStop = true;
		}
		return super.doback(keyCode, event);
	}

	@Override
	public void finish() {
		// Any other replyTag, such as 0, leaves the result unset.
		if (replyTag == 1) {
			setResult(RESULT_OK);
		}else if (replyTag == -1) {
			setResult(507);
		}
		super.finish();
	}
	
	/**
	 * Loads the avatar through Fresco with a postprocessor that blurs the decoded bitmap in place
	 * with radius 16; the old controller is passed on so the view reuses it.
	 */
	public void displayReplyImg(SimpleDraweeView imageView, Uri uri) {
		BasePostprocessor basePostprocessor = new BasePostprocessor() {

			@Override
			public void process(final Bitmap bitmap) {
				Logger.log("xxx", "process");
				FastBlur.doBlur(bitmap, 16, true);
			}

			@Override
			public String getName() {
				return "redMeshPostprocessor";
			}
		};

		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(basePostprocessor).build();
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setOldController(imageView.getController()).build();
		imageView.setController(controller);
	}

	/**
	 * Slides in the comment input while the list scrolls, only for real VIPs or the sponsor. Once
	 * the first visible item is past the header, it slides in at once. Otherwise it saves the
	 * header's top and lets run decide after 150 ms, cancelling any earlier pending check.
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.log("onScroll", "onScroll");
			if (firstVisibleItem > 0 && (MyApplication.isActualVip() || (appointmentMessage !=null && appointmentMessage.getSponsor() != null  
					&& MyApplication.user != null && appointmentMessage.getSponsor().getUserId().longValue() == MyApplication.user.getUserId().longValue()))) {
				if (!buttomScrollView.isOut()) {
					buttomScrollView.toRightLy();
	        		Logger.log("firstVisibleItem", ""+firstVisibleItem);
				}
			}else if (view.getChildAt(0) != null && (MyApplication.isActualVip() || (appointmentMessage !=null && appointmentMessage.getSponsor() != null 
					&& MyApplication.user != null && appointmentMessage.getSponsor().getUserId().longValue() == MyApplication.user.getUserId().longValue()))) {
				scrollRect = new Rect();
				viewTop = view.getChildAt(0).getTop();
				Logger.log("top", "topxxxxxxxxxx:" + viewTop);
				mHandler.removeCallbacks(run);
				mHandler.postDelayed(run, 150);
            }
		}
	};
	
	/**
	 * Shows the input once the header has scrolled more than half its measured height out of view,
	 * and hides it again when it is back within that half and the keyboard is closed. For example,
	 * with an 800 px header a top of -450 gives 450 > 400, so the input slides in.
	 */
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			int topTx = viewTop;
			Logger.log("run", topTx + "  " + Math.abs(topTx) +"的得到" + (headerView.getMeasuredHeight()/2));
			if (Math.abs(topTx) > (headerView.getMeasuredHeight()/2)) {
				if (!buttomScrollView.isOut()) {
					Logger.log("visibleItemCount", visibleItemCount+"");
	        		buttomScrollView.toRightLy();
				}
			}else if(buttomScrollView.isOut() && !kbflag){
				buttomScrollView.toLeftLy();
			}
		}
	};

	/**
	 * After 100 ms it both shows and toggles the keyboard for the comment field, then sets kbflag
	 * so the layout listener and closeSoftInput treat the keyboard as open.
	 */
	private void openSoftInput() {
		Logger.log("","键盘打开");
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,  InputMethodManager.HIDE_IMPLICIT_ONLY); 
				kbflag = true;
			} 
		}, 100);

	}
	
	/**
	 * Enters reply mode for a user given on launch: the input panel slides in first and the
	 * keyboard opens, but unlike handelReply the list is not scrolled.
	 */
	private void replyFromMessage(User replyUser) {
		if (!buttomScrollView.isOut()) {
			buttomScrollView.toRightLy();
		}
		commentEt.setHint("回复"+replyUser.getName()+":");
		commentEt.setTag("2");
		commentEt.requestFocus();
		openSoftInput();
		switchButtomLl.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log("xxx", "setCommentContent");
	}
}
