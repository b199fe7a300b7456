/*
 * Shows the detail page of one dynamic that carries a video or pictures: a header with media,
 * text, zan list and comment count, a paged comment list, and a bottom bar for commenting, zan and
 * say-hello. The constructor keeps the passed dynamic, and onCreateView draws a first pass of its
 * media with refurbish0. It then requests the full detail (code 211); successHC replaces the field
 * dynamic with the parsed result and redraws everything through refurbish. User actions either
 * send requests straight away or post message codes to handler, which opens the keyboard, shows
 * dialogs and sends follow-up requests. The field dynamic, kbflag, the editText tag and
 * comment1/comment2 are shared between these paths.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicContentClickSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicMultiPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicDetailHeadView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.FrameFragment;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.imageloader.ImageFetcher;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the class also has a constructor that takes the
 * dynamic, besides the public no-argument one.
 */
@SuppressLint("ValidFragment")

public class DynamicVideoPicDetailFragment extends FrameFragment {
	private Dynamic dynamic;
	private DetailListView listView;
	private DynamicDetailHeadView headView;
	LinearLayout backLy, back1Ly,topRightLy;
	private Button sendBtn, zanBtn, commentBtn;
	private LinearLayout commentBtnLy, zanLy;
	private RelativeLayout unclickRl,coverRl;
	private View view;
	private EditText editText;
	private DynamicDetailCommentAdapter adapter;
	/**
	 * Id of the user whose videos and photos are being viewed, read once at construction. It is
	 * compared with MyApplication.getUserId_2() to decide owner-only behaviour: bottom bar
	 * sliding, commenting without VIP, and scroll-driven bar movement.
	 */
	private Long userId = SharedPrefs.getLong("videoAndPhoto_userId");
	private String voidPicId;
	private PhoneInfo info;

	private PhotoDetailDialog detailDialog;
	private DynamicMultiPictureAdapter dmpAdapter;

	DynamicComment comment1, comment2;
	private ProgressBar unclickPb;
	private TextView unclickTx, promptTpTx;
	private DateListDialog dateListDialog;
	/**
	 * Leaves dynamic null and hlvHeight zero, while onCreateView reads dynamic directly. The
	 * one-argument constructor is the one that prepares the fragment.
	 */
	public DynamicVideoPicDetailFragment() {

	}
	private DynamicVideoPicDetailActivity mActivity;
	private int position;
	private int hlvHeight;
	private ConcurrentHashMap<String, Object> relationMap;
	private Greet greet;
	private ImageView sayHelloImg;
	private LinearLayout sayHelloLy;
     private DetailButtomScrollView buttomScrollView;
	/**
	 * Needs MyApplication.phoneInfo to be set already, because the thumbnail-strip height is
	 * derived here.
	 */
	public DynamicVideoPicDetailFragment(Dynamic dynamic) {
		this.dynamic = dynamic;
		this.info = MyApplication.phoneInfo;
		// One quarter of the screen width after a 78dp margin, plus 2dp. Example: screenW 1080,
		// getDensityInt(78)=234 and getDensityInt(2)=6 give (1080-234)/4+6 = 211+6 = 217.
		this.hlvHeight = (info.screenW - info.getDensityInt(78)) / 4 + info.getDensityInt(2);
	}

	@Override
	public void nullResultHC(int requestCode) {
		super.nullResultHC(requestCode);
		back1Ly.setVisibility(View.VISIBLE);
		unclickPb.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is DynamicVideoPicDetailActivity. mActivity receives
		// setResultData and replaceDynamic for picture dynamics.
		mActivity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resets a static shared by every DetailButtomScrollView, so a previous page's slide
		// distance does not carry over.
		DetailButtomScrollView.distanceValue = 0;
		view = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		promptTpTx = (TextView)view.findViewById(R.id.yh_prompt_top_tx);
		promptTpTx.setText("视频与照片");
		buttomScrollView =(DetailButtomScrollView)view.findViewById(R.id.ac_myscrollview);
		Logger.log("userId", "userId"+userId+MyApplication.getUserId_2());
		// Sliding is set from VIP status only when viewing another user's items; for the owner the
		// call is skipped.
		if(userId.longValue()!=MyApplication.getUserId_2().longValue()){
			buttomScrollView.setSlide(MyApplication.isActualVip());
		}
		// Must run after view is inflated, because it looks up the say-hello views inside it.
		setSayHelloEvent();
		backLy = (LinearLayout) view.findViewById(R.id.dynamic_detail_back_ly);
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For picture dynamics (type 1) the activity hands its result back before
				// finishing; the plain back1Ly button below skips that step.
				if (dynamic.getDynamicType() == 1) {
					mActivity.setResultData();
				}
				getActivity().finish();
			}
		});
		back1Ly = (LinearLayout) view.findViewById(R.id.dynamic_detail_back11_ly);
		back1Ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		topRightLy=(LinearLayout)view.findViewById(R.id.user_dynamic_detail_top_right_ly);
		topRightLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only shows the menu once the dynamic has a user. The menu text and action depend
				// on whether that user is the current one.
				if(dynamic.getUser() != null ){
					PopupWindow popupWindow=initPopupWindow(dynamic.getUser().getUserId());
					popupWindow.showAsDropDown(topRightLy);
				}
			}
		});
		sendBtn = (Button) view.findViewById(R.id.dynamic_detail_send_btn);
		zanBtn = (Button) view.findViewById(R.id.dynamic_detail_zan_btn);
		zanLy = (LinearLayout) view.findViewById(R.id.dynamic_detail_zan_ly);
		listView = (DetailListView) view.findViewById(R.id.listview);
		commentBtn = (Button) view.findViewById(R.id.dynamic_item_comment_btn);
		commentBtnLy = (LinearLayout) view.findViewById(R.id.dynamic_item_comment_btn_ly);

		editText = (EditText) view.findViewById(R.id.dynamic_detail_editText);
		// Tag "-1" marks a new top-level comment. Message 511 replaces the tag with the replied
		// user's id, and sendBtn chooses the request by comparing the tag with "-1".
		editText.setTag("-1");
		// The field stays unfocusable until handler opens the composer. The click below then
		// routes through message 510 so the cover, hint and tag are set before the keyboard opens.
		editText.setFocusable(false);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log("VideoPic", "onClick");
				if (!kbflag)
					handler.obtainMessage(510).sendToTarget();
			}
		});

		unclickRl = (RelativeLayout) view.findViewById(R.id.unclick_rl);
		unclickTx = (TextView) view.findViewById(R.id.unclick_tx);
		unclickPb = (ProgressBar) view.findViewById(R.id.unclick_pb);
		// A null listener sets nothing. The overlay is hidden here and shown again just before the
		// detail request.
		unclickRl.setOnClickListener(null);

		unclickRl.setVisibility(View.GONE);

		coverRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_cover_rl);
		coverRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the cover closes the keyboard; the cover is only made visible while
				// composing.
				closeSoftInput();
			}
		});

		headView = new DynamicDetailHeadView(getActivity());
		listView.addHeaderView(headView.view);
		// No adapter until the detail arrives; refurbish later installs the comment adapter.
		listView.setAdapter(null);
		
		initListView();

		detailDialog = new PhotoDetailDialog(getActivity(), null, false);

		// Draws the media from the dynamic passed in, so the page has content before the detail
		// response.
		refurbish0();
		// 4 is INVISIBLE and 0 is VISIBLE. In content-audit mode the comment button keeps its
		// space but cannot be seen.
		commentBtnLy.setVisibility(MyApplication.dataConfig!=null&&MyApplication.dataConfig.isContentAudit()?4:0);
		commentBtnLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a VIP or the owner of the viewed items gets the composer (510); everyone
				// else gets the explanatory toast (513).
				if (MyApplication.isActualVip() || userId.longValue() == MyApplication.getUserId_2().longValue()) {
					handler.obtainMessage(510).sendToTarget();
				} else {
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});

		// 监视键盘弹出和收回事件
		final View activityRootView = view.findViewById(R.id.rl);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Only checks for the keyboard closing while kbflag says it is open. A root-height
				// minus visible-height gap under 100px counts as closed. For example, 1920 - 1880
				// = 40 clears kbflag and hides the cover, while a 700px gap keeps it.
				if (kbflag) {
					// 判断window中顶层view的可见高度
					Rect r = new Rect();
					// 获取当前界面可视部分
					activityRootView.getWindowVisibleDisplayFrame(r);
					// 获取屏幕的高度
					int screenHeight = activityRootView.getRootView().getHeight();
					// 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
					int heightDifference = screenHeight - (r.bottom - r.top);
					// 高度差小于100时视为键盘已收起
					if (heightDifference < 100) {
						coverRl.setVisibility(View.GONE);
						kbflag = false;
					}
				}

			}
		});

		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Newlines become spaces and runs of spaces collapse, so input of only whitespace
				// becomes "" and is rejected.
				String comment = handelInput(editText.getText().toString().trim());

				if (comment.equals("")) {
					showToast("评论不可为空");
				} else {
					// A new top-level comment is sent as request 111 with no reply target. A local
					// copy is inserted at index 0 before the server answers, and the count is
					// bumped. Case 111 in successHC later fills that entry's comment id.
					if (editText.getTag().equals("-1")) {

						YhHttpInterface.dynamicComment(dynamic.getDynamicId(), comment, null).send(getThis(), 111);
						DynamicComment dc = new DynamicComment();
						dc.setContent(comment);
						dc.setName(MyApplication.user.getName());
						dc.setUserId(MyApplication.user.getUserId() + "");
						dc.setHeadUrl(MyApplication.user.getHeadUrl());
						dc.setCreateTime("刚刚");
						dynamic.getComments().add(0, dc);
						dynamic.setCommentNo(dynamic.getCommentNo() + 1);
						adapter.notifyDataSetChanged();
						setCommentNum();
						closeSoftInput();
						editText.setText("");

					} else {
						// Reply path: comment1 was stored by message 511, and its user id becomes
						// both the request's reply target and the local entry's back-user. The
						// answer comes back as request 112.
						YhHttpInterface.dynamicComment(dynamic.getDynamicId(), comment, Long.valueOf(comment1.getUserId())).send(getThis(), 112);
						DynamicComment dc = new DynamicComment();
						dc.setContent(comment);
						dc.setName(MyApplication.user.getName());
						dc.setUserId(MyApplication.user.getUserId() + "");
						dc.setHeadUrl(MyApplication.user.getHeadUrl());
						dc.setBackUserId(comment1.getUserId());
						dc.setBackUserName(comment1.getName());
						dc.setCreateTime("刚刚");
						dynamic.getComments().add(0, dc);
						dynamic.setCommentNo(dynamic.getCommentNo() + 1);
						setCommentNum();
						adapter.notifyDataSetChanged();
						closeSoftInput();
						editText.setText("");
					}
				}
			}
		});

		zanLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local state flips first: the count changes and the current user is removed
				// from or added to the front of the zan list. Then the header and the button image
				// are redrawn.
				if (dynamic.getIsZan()) {
					dynamic.setIsZan(false);
					dynamic.setZanNo(dynamic.getZanNo() - 1);
					for (int i = 0; i < dynamic.getZanlList().size(); i++) {
						if (dynamic.getZanlList().get(i).getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
							dynamic.getZanlList().remove(i);
						}
					}
				} else {
					dynamic.setIsZan(true);
					dynamic.setZanNo(dynamic.getZanNo() + 1);
					User user=new User();
					user.setUserId(MyApplication.getUserId_2());
					user.setName(MyApplication.user.getName());
					user.setHeadUrl(MyApplication.user.getHeadUrl());
					dynamic.getZanlList().add(0,user);
				}
				setZanNum();
				listView.requestLayout();
				if (dynamic.getIsZan()) {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				// The request goes out 100ms later and reads the state again. It sends 0 when the
				// dynamic is now zanned and 1 when it is not, under code 113, which successHC does
				// not handle.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dynamic.getIsZan()) {
							YhHttpInterface.dynamicZan(dynamic.getDynamicId(), 0).send(getThis(), 113);
						} else {
							YhHttpInterface.dynamicZan(dynamic.getDynamicId(), 1).send(getThis(), 113);
						}

					}
				}, 100);

			}
		});
		// The overlay blocks the page until case 211 hides it. On failure it stays up, but its
		// spinner hides and back1Ly appears.
		unclickRl.setVisibility(View.VISIBLE);
		YhHttpInterface.dynamicDetail(dynamic.getDynamicId(), null,true,dynamic.getLinkedId(), dynamic.getLinkedType()).send(getThis(), 211);
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops video playback held by the header when the view is torn down.
		if(headView.videoSv!=null)
			headView.videoSv.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
		view.requestFocus();
		// Drops every pending message and runnable on handler, so delayed keyboard, scroll,
		// bottom-bar and zan tasks do not run after the pause.
		handler.removeCallbacksAndMessages(null);
		if(headView.videoSv!=null) {
			headView.videoSv.stop();
			// A video dynamic (type 0) shows its play button again, so playback can be restarted
			// by hand.
			if (dynamic!=null&&dynamic.getDynamicType() == 0)
				headView.playBtn.setVisibility(View.VISIBLE);
		}
		closeSoftInput();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flags the header's video download to stop once the page is no longer visible.
		if(headView.downLoadVideo!=null)
			headView.downLoadVideo.isStop = true;
	}

	/**
	 * True while the keyboard is believed to be open. It is set 100ms after openSoftInput and
	 * cleared by closeSoftInput or by the layout listener.
	 */
	private boolean kbflag;

	public void closeSoftInput() {
		// toggleSoftInput flips the keyboard, so it is only called while kbflag says the keyboard
		// is open; otherwise it would open it.
		if (kbflag) {
			coverRl.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			kbflag = false;
		}
	}

	private void openSoftInput() {
		Logger.log("", "键盘打开");
		regainFocus();
		// Focus is claimed at once, but the keyboard is asked for 100ms later, and kbflag is only
		// set then. The layout listener does not react in between.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				kbflag = true;
			}
		}, 100);
	}

	private void regainFocus() {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.requestFocusFromTouch();
	}

	private DetailListView.OnLoadMoreListener onLoadMoreListener = new DetailListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {

			// Pages by last_id only while hasNext is true (request 212). Otherwise the footer's
			// loading state ends at once.
			if (dynamic.getHasNext()) {
				YhHttpInterface.dynamicDetail(dynamic.getDynamicId(), dynamic.getLast_id(), false, null,null).send(getThis(), 212);
			} else {
				listView.onLoadMoreComplete();
			}
		}
	};


	// 右上角弹出的删除/举报菜单
	private PopupWindow initPopupWindow(final Long userId) {
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop,null,false);
		final PopupWindow popwin= new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		LinearLayout li=(LinearLayout)view.findViewById(R.id.dynamic_pop_ll);
		TextView tv=(TextView)view.findViewById(R.id.dynamic_pop_tx);
		// The owner of the dynamic sees a delete entry and sends message 602; anyone else sees a
		// report entry and sends 601.
		if(userId.longValue()==MyApplication.getUserId_2().longValue()){
			tv.setText("删除");
		}else{
			tv.setText("举报");
		}
		popwin.setBackgroundDrawable(new BitmapDrawable());
		popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		li.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwin.dismiss();
				if(userId.longValue()==MyApplication.getUserId_2().longValue()){
					handler.obtainMessage(602, dynamic).sendToTarget();

				}else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return popwin;
	}
	
	private void initListView() {
		listView.setOnLoadListener(onLoadMoreListener);
		// Bottom paging on, pull-to-refresh off. The list forwards scrolls to onScrollListener,
		// which drives the bottom bar.
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.listener=onScrollListener;
	}

	/**
	 * Full redraw after the detail response: media, counts, comment adapter, zan button, time,
	 * user, text with topic links, avatar click, audit label and say-hello icon.
	 */
	void refurbish() {
		refurbish0();
		// 设置评论，赞
		setCommentNum();
		setZanNum();
		// The adapter gets handler, so comment rows can post 511 (reply) and 512 (delete) back to
		// this fragment.
		adapter = new DynamicDetailCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		// In content-audit mode no adapter is set, so only the header shows.
		listView.setAdapter(MyApplication.dataConfig!=null&&MyApplication.dataConfig.isContentAudit()? null:adapter);
		if (dynamic.getIsZan()) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}

		headView.timeTx.setText(dynamic.getCreateTime());

		//名字，职业收入等
		headView.setUser(dynamic.getUser());

		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
			headView.contentTx.setVisibility(View.VISIBLE);
			if (dynamic.getToppic() != null) {
				SpannableString spanInfo = new SpannableString(dynamic.getContent());
				// Every occurrence of each topic's text gets its own click span. For example,
				// content "#x# hi #x#" with topic "#x#" finds starts 0 and 7, giving spans [0,3)
				// and [7,10). The contains check stays true, so the loop ends through the break
				// when indexOf returns -1.
				for (Topics topics : dynamic.getToppic()) {
					int startP = 0;
					List<Integer> startList = new ArrayList<Integer>();
					while (dynamic.getContent().contains(topics.getTopic_context())) {
						int startIdex = dynamic.getContent().indexOf(topics.getTopic_context(), startP);
						if (startIdex < 0) break;
						startList.add(startIdex);
						startP = startIdex + topics.getTopic_context().length();
					}
					if (startList.size() > 0) {
						for (int j = 0; j < startList.size(); j++) {
							spanInfo.setSpan(new DynamicContentClickSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topics), startList.get(j), startList.get(j) + topics.getTopic_context().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headView.contentTx.setText(spanInfo);
			} else {
				headView.contentTx.setText(dynamic.getContent());
			}

		} else {
			headView.contentTx.setVisibility(View.GONE);
			headView.contentRl.setVisibility(View.GONE);
		}
		
		headView.headImg.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getUser().getHeadUrl())));
		headView.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (MyApplication.user != null) {
					// User ids are compared as strings. Your own avatar opens MeHomeActivity;
					// another user's id is first stored under "othersHome_userId" for
					// OthersHomeActivity to read.
					if ((dynamic.getUser().getUserId() + "").equals(MyApplication.user.getUserId().longValue() + "")) {
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						SharedPrefs.putLong("othersHome_userId", Long.valueOf(dynamic.getUser().getUserId().longValue()));
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});

		// The audit label shows only when dynamicAudit equals 1.
		headView.auditTv.setVisibility(dynamic.getDynamicAudit()!=1?View.GONE:View.VISIBLE);

		// A say-hello step of 0 is drawn as already greeted; any other value, including null,
		// shows the greet icon.
		if(dynamic.getUser().getSayHelloStep()!=null&&dynamic.getUser().getSayHelloStep()==0){
			sayHelloImg.setImageResource(R.drawable.dynamic_btn_greeted);
		}else{
			sayHelloImg.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}

	private void setSayHelloEvent() {
		sayHelloImg = (ImageView)view.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloLy = (LinearLayout)view.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		if(dynamic!=null&&dynamic.getUser()!=null){
			// The say-hello control exists only for another user's dynamic. Its click does nothing
			// while the step is null or 0, which matches the greeted state.
			if(dynamic.getUser().getUserId().longValue() != MyApplication.user.getUserId().longValue()){
				sayHelloLy.setVisibility(View.VISIBLE);
				sayHelloLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dynamic.getUser().getSayHelloStep()==null||dynamic.getUser().getSayHelloStep()==0){
							return;
						}
						// 友盟统计打招呼事件
						MobclickAgentUtil.onEventSayHello();
						requestSayHelloInfo();
					}
				});
			}else{
				sayHelloLy.setVisibility(View.GONE);
			}

		}else{
			sayHelloLy.setVisibility(View.GONE);
		}

	}

	void refurbish1() {
		// Passes the grown comment list to the adapter after a page is appended.
		adapter.notifyDataSetChanged(dynamic.getComments());
	}

	private void setZanNum() {
		headView.setZan(dynamic.getZanlList(), dynamic.getZanNo(), dynamic.getDynamicId());
		// Picture dynamics (type 1) are pushed back to the activity at position, so its copy
		// reflects the new counts.
		if (dynamic.getDynamicType() == 1) {
			mActivity.replaceDynamic(position, dynamic);
		}

	}

	public void setCommentNum() {
		headView.setComment(dynamic.getCommentNo());
		if (dynamic.getDynamicType() == 1) {
			mActivity.replaceDynamic(position, dynamic);
		}
	}

	private void refurbish0() {
		// Resets the header's media sections before the type switch shows the ones that apply.
		headView.imgRl.setVisibility(View.VISIBLE);
		headView.picRl.setVisibility(View.GONE);

		headView.longTextPicRl.setVisibility(View.GONE);
		headView.longTextLl.setVisibility(View.GONE);

		switch (dynamic.getDynamicType()) {
			case 0:

				headView.imgRl.getLayoutParams().height = MyApplication.phoneInfo.screenW;

				Uri uri = Uri.parse(Tool.checkUrl(dynamic.getImgSmall()));
				Logger.log("dynamic.getImgSmall()","" + dynamic.getImgSmall());
				Uri uri1 = Uri.parse(Tool.checkUrl(dynamic.getImg()));
				PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
						.setLowResImageRequest(ImageRequest.fromUri(uri));
				AbstractDraweeController controller = builder.setImageRequest(ImageRequest.fromUri(uri1)).setOldController(headView.img.getController()).build();
				headView.img.setController(controller);

				headView.setVideo(dynamic.getVideo(),position);
				break;
			case 1:
				final List<MultiPictureBean> imgFileList = dynamic.getImgFileList();
				// An empty or missing picture list returns here, leaving only the reset image
				// area.
				if (imgFileList == null || imgFileList.isEmpty()) return;
				headView.imgRl.setVisibility(View.VISIBLE);
				if (imgFileList.size() == 1) {

					int widthPic = (int) imgFileList.get(0).getImgWidth();
					int heightPic = (int) imgFileList.get(0).getImgHeight();
					int imgViewHeight = 0;
					// Height follows the picture's aspect ratio but never drops below the screen
					// width. Example on a 1080px screen: 1000x2000 gives 2160, while 2000x1000
					// gives 540 and is raised to 1080; a zero size also ends at 1080.
					if (widthPic > 0 && heightPic > 0) {
						imgViewHeight = (heightPic * info.screenW) / widthPic;
					}
					imgViewHeight = imgViewHeight < info.screenW ? info.screenW : imgViewHeight;
					headView.imgRl.getLayoutParams().height = imgViewHeight;
					headView.imgRl.requestLayout();


					final Uri lowResUri = Uri.parse(Tool.checkUrl(imgFileList.get(0).getImgSmallUrl()));
					Uri highResUri = Uri.parse(Tool.checkUrl(imgFileList.get(0).getImgUrl()));

					BasePostprocessor redMeshPostprocessor = new BasePostprocessor() {
						@Override
						public String getName() {
							return "redMeshPostprocessor";
						}

						@Override
						public void process(Bitmap bitmap) {
							// A bitmap larger than maxTextureSize on either side is scaled. An
							// oversize side goes down to the limit, and the other side to half the
							// screen. Example: limit 4096, bitmap 3000x5000, screen 1080x1920
							// gives 540x4096. The result is posted to the main thread.
							if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize || bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize) {
								Logger.log("process", "w | h too large");
								int w = MyApplication.phoneInfo.screenW / 2;
								int h = MyApplication.phoneInfo.screenH / 2;

								final Bitmap p = ImageFetcher.scaleBitmap(bitmap, bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize ?
										MyApplication.phoneInfo.maxTextureSize : w,
										bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize ?
												MyApplication.phoneInfo.maxTextureSize : h );
								if (p != null) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											headView.img.setImageBitmap(p);
										}
									});
								}
							}
						}
					};

					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(highResUri)
							.setPostprocessor(redMeshPostprocessor)
							.setResizeOptions(new ResizeOptions(info.screenW / 2, imgViewHeight / 2))
							.build();

					BaseControllerListener<ImageInfo> controllerListener =
							new BaseControllerListener<ImageInfo>() {
								@Override
								public void onFailure(String id, Throwable throwable) {
									// If the full image fails, the small image is shown instead.
									headView.img.setImageURI(lowResUri);
								}
							};

					AbstractDraweeController controller1 = Fresco.newDraweeControllerBuilder()
							.setControllerListener(controllerListener)
							.setLowResImageRequest(ImageRequest.fromUri(lowResUri))
							.setImageRequest(request)
							.setOldController(headView.img.getController())
							.build();
					headView.img.setController(controller1);

				} else {
					headView.hListView.setVisibility(View.VISIBLE);
					// Strip width is one thumbnail plus an 8dp gap per picture, capped at the
					// screen width; scrolling is enabled only when capped. Example: hlvHeight 217,
					// gap 24: 3 pictures give 723 and no scroll, while 5 give 1205, which is
					// capped to 1080.
					int wh = hlvHeight * imgFileList.size();
					wh += info.getDensityInt(8) * imgFileList.size();
					int w = info.screenW;
					if (wh > w) {
						wh = w;
						headView.hListView.setIsNeedScroll(true);
					} else {
						headView.hListView.setIsNeedScroll(false);
					}

					headView.hListView.getLayoutParams().width = wh;
					headView.hListView.getLayoutParams().height = hlvHeight;
					// The first checked picture is selected; when none is checked, the first one
					// is marked.
					int checkPosition = 0;
					for (int i = 0; i < imgFileList.size(); i++) {
						if (imgFileList.get(i).isCheck()) {
							checkPosition = i;
							break;
						}
					}
					imgFileList.get(checkPosition).setCheck(true);
					headView.imgRl.getLayoutParams().height = info.screenW;
					// The adapter is created once. Later redraws only notify it. It receives
					// headView.img so it can change the large image.
					if (dmpAdapter == null) {
						dmpAdapter = new DynamicMultiPictureAdapter(getActivity(), headView.img, imgFileList, hlvHeight);
						headView.hListView.setAdapter(dmpAdapter);

						// Past the fourth picture the strip scrolls so the chosen thumbnail is
						// visible. Example: index 5 with 217+24 gives 241*3 = 723.
						if (checkPosition > 3) headView.hListView.scrollTo((hlvHeight + info.getDensityInt(8)) * (checkPosition - 2));
					}else 
						dmpAdapter.notifyDataSetChanged();
				}
				headView.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index is recomputed on click because the strip adapter can change
						// which picture is checked after this method ran.
						int checkPosition = 0;
						for (int i = 0; i < imgFileList.size(); i++) {
							if (imgFileList.get(i).isCheck()) {
								checkPosition = i;
								break;
							}
						}
						detailDialog.setPhotoList(checkPosition, imgFileList);
						detailDialog.show();
					}
				});

		    break;
		case 2:
			// Type 2 has no image area.
			headView.imgRl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/*
	 * 将换行替换为空格，并合并连续空格
	 */
	protected String handelInput(String input) {
		// Example: "a\n\nb   c" becomes "a  b   c" after the newline swap, then "a b c" once runs
		// of spaces collapse.
		return input.replace('\n', ' ').replaceAll(" {2,}", " ");
	}

	@Override
	public void successHC(JsonResponse result, int respCode) {
		super.successHC(result, respCode);
		JSONObject json = result.toJsonObject();
		switch (respCode) {
			case 212:
				// Ends the footer spinner first, whatever the result. On success the new comments
				// are appended and the paging cursor is updated.
				listView.onLoadMoreComplete();
				if (json.optInt("ret") == 0) {
					Dynamic dnc = JsonToObj.jsonToDynamicDetail(json);
					dynamic.getComments().addAll(dnc.getComments());
					dynamic.setHasNext(dnc.getHasNext());
					dynamic.setLast_id(dnc.getLast_id());

					refurbish1();
				} else {
					showToast(json.optString("msg"));
				}
				break;
			case 111:
				if (json.optInt("ret") == 0) {
					showToast("评论成功");
					// Fills the id only of the front comment, and only while it has none. That is
					// the optimistic entry added by sendBtn, so it can be deleted later.
					if(dynamic.getComments().size() >0&&dynamic.getComments().get(0).getCommentId()==null) {
						dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
					}
				}else{
					showToast(json.optString("msg"));
				}
				break;
			case 112:
				if (json.optInt("ret") == 0) {
					showToast("回复成功");
					if(dynamic.getComments().size() >0&&dynamic.getComments().get(0).getCommentId()==null) {
					dynamic.getComments().get(0).setCommentId(json.optLong("comment_id"));
						}
				}else{
					showToast(json.optString("msg"));	
				}
				break;
			case 114:
				dismissDialog();
				if (json.optInt("ret") == 0) {
					showToast("举报成功");
				} else {
					showToast(json.optString("msg"));
				}
				break;
			case 211:
				if (json.optInt("ret") == 0) {
					unclickRl.setVisibility(View.GONE);
					Dynamic dnc = JsonToObj.jsonToDynamicDetail(json);
					dnc.setImgSmall(dynamic.getImg());

					// Marks the picture whose imgIdx matches the first picture of the earlier
					// list, so refurbish0 selects it.
					if(dnc.getImgFileList()!=null&&!dnc.getImgFileList().isEmpty()&&
							(dynamic.getImgFileList()!=null&&!dynamic.getImgFileList().isEmpty())){
						int id = dynamic.getImgFileList().get(0).getImgIdx();
						for(int i=0; i< dnc.getImgFileList().size(); i++){
							MultiPictureBean m = dnc.getImgFileList().get(i);
							if(m.getImgIdx()==id){
								m.setCheck(true);
								break;
							}
						}
					}

					dynamic = dnc;
					refurbish();
				} else {
					showToast(json.optString("msg"));
					back1Ly.setVisibility(View.VISIBLE);
					unclickPb.setVisibility(View.GONE);
				}
				break;
			case 115:
				dismissDialog();
				if (json.optInt("ret") == 0) {
					showToast("删除成功");
					// Deleting a video (type 0) returns voidPicId to the caller before finishing.
					if (dynamic.getDynamicType() == 0) {
						Intent intent = new Intent();
						intent.putExtra("voidPicId", getVoidPicId());
						getActivity().setResult(Activity.RESULT_OK, intent);
					}
					getActivity().finish();
				} else {
					showToast(json.optString("msg"));
				}

				break;
			case 118:
				dismissDialog();
				if (json.optInt("ret") == 0) {
					// Marks the user as greeted, then sends the greeting message. handler is
					// passed with code 1, so case 1 updates the chat relation afterwards.
					dynamic.getUser().setSayHelloStep(0);
					sayHelloImg.setImageResource(R.drawable.dynamic_btn_greeted);

					greet = JsonToObj.jsonToSayHelloInfo(result.toJsonObject());
					MessageUtil.sendCommonMessage(greet.getMessageContent(), dynamic.getUser().getUserId().longValue() + "", greet.getMessageExtra(), handler, 1);
					AnalyticsEvents.initiateQA();
				}else
					showToast(result.toJsonObject().optString("msg"));
				break;
			default:
				break;
		}
	}


	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Once the list has scrolled past the header (first visible item above 0), a VIP or
			// the owner sees the bar moved right at once. Otherwise the header's top is recorded,
			// and run is re-posted 150ms out so only the last scroll in a burst counts.
			if (firstVisibleItem > 0 && (MyApplication.isActualVip() ||
					(dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.user.getUserId().longValue()))) {
				if (!buttomScrollView.isOut()) {
					buttomScrollView.toRightLy();
				}
			} else {
				if (view.getChildAt(0) == null)
					return;
				if ((MyApplication.isActualVip() ||
						(dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.user.getUserId().longValue()))) {
					Rect rect = new Rect();
					viewTop = view.getChildAt(0).getTop();
					handler.removeCallbacks(run);
					handler.postDelayed(run, 150);
				}
			}
		}
	};

	private int commentViewHeight;
	Runnable run = new Runnable() {
		@Override
		public void run() {

			// The bar moves right when the header is more than half scrolled off, and back left
			// otherwise, unless the keyboard is open. Example: header 1200 tall, viewTop -700: 700
			// > 600, so it moves right.
			if (Math.abs(viewTop) > headView.view.getMeasuredHeight() / 2) {
				if (!buttomScrollView.isOut()) {
					buttomScrollView.toRightLy();
				}
					
			} else {
				if (buttomScrollView.isOut() && !kbflag)
					buttomScrollView.toLeftLy();
			}

		}
	};

	private int viewTop;

	private void scrollList() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int h = listView.getMeasuredHeight();
				Logger.log("xxxxxxxxxx", "h:" + h + "   vh:" + commentViewHeight + "  " + commentPosition);

				// Places the replied comment so its bottom meets the list's bottom edge above the
				// keyboard. Example: list 1500, row 200 puts the row's top at 1300. The 400ms
				// delay lets the keyboard resize the list first.
				listView.setSelectionFromTop(commentPosition, h - commentViewHeight);

			}
		}, 400);
	}

	private int commentPosition;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 510:    //评论 打开软键盘
					// Opens the composer for a top-level comment, resets the tag to "-1", and
					// moves the bottom bar right after 500ms.
					coverRl.setVisibility(View.VISIBLE);
					editText.setFocusable(true);
					editText.requestFocus();
					editText.setHint("输入评论的内容");
					editText.setTag("-1");
					openSoftInput();
					commentPosition = 0;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!buttomScrollView.isOut()) {
								buttomScrollView.toRightLy();
							}

						}
					}, 500);

					break;
				case 511:    //回复 打开软键盘
					// The sender puts the comment in obj, its position in arg1 and its row height
					// in arg2. The tag is set to the replied user's id, which sendBtn treats as
					// the reply path.
					comment1 = (DynamicComment) msg.obj;
					coverRl.setVisibility(View.VISIBLE);
					editText.setFocusable(true);
					editText.requestFocus();
					editText.setTag("1");
					editText.setHint("回复" + comment1.getName() + ":");
					editText.setTag(comment1.getUserId());
					openSoftInput();
					commentPosition = msg.arg1;
					commentViewHeight = msg.arg2;
					scrollList();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!buttomScrollView.isOut()) {
								buttomScrollView.toRightLy();
							}

						}
					}, 500);
					break;
				case 512:    //删除评论
					// The dialog is built once and reused. Its confirm action sends the delete
					// (code 333) and removes comment2 locally, so the list and count update
					// without waiting for the server.
					comment2 = (DynamicComment) msg.obj;
					if (dateListDialog == null) {
						dateListDialog = new DateListDialog(getActivity(), R.style.Dialog);
						dateListDialog.SetcustomTx("删除");
						dateListDialog.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
							@Override
							public void onClickListener() {
								YhHttpInterface.dynamicDeleteComment(comment2.getCommentId()).send(getThis(), 333);
								dynamic.setCommentNo(dynamic.getCommentNo() - 1);
								dynamic.getComments().remove(comment2);
								adapter.notifyDataSetChanged();
								setCommentNum();
							}
						});
						dateListDialog.show();
					} else {
						if (!dateListDialog.isShowing()) {
							dateListDialog.SetcustomTx("删除");
							dateListDialog.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
								@Override
								public void onClickListener() {
									YhHttpInterface.dynamicDeleteComment(comment2.getCommentId()).send(getThis(), 333);
									dynamic.setCommentNo(dynamic.getCommentNo() - 1);
									dynamic.getComments().remove(comment2);
									adapter.notifyDataSetChanged();
									setCommentNum();
								}
							});
							dateListDialog.show();
						}
					}

					break;
				case 513:
					// Reads dataConfig with a null check, like the audit checks elsewhere.
					showToast(MyApplication.dataConfig!=null&&MyApplication.dataConfig.isHideVipServiceEntrance()?"评论功能暂未开放" :"评论目前仅开放给会员使用");
					break;
				case 124:
					// Shows the value carried in obj and hides the text once it reaches "100".
					headView.videoTx.setText(String.valueOf(msg.obj));
					if(String.valueOf(msg.obj).equals("100"))
						headView.videoTx.setVisibility(View.GONE);
					break;
				case 601:
					// Report path: the dynamic from the menu is reported under code 114, and case
					// 114 closes the progress dialog.
					dynamic = (Dynamic) msg.obj;
					showMyProgressDialog(null);
					YhHttpInterface.dynamicImpeach(dynamic.getDynamicId()).send(getThis(), 114);
					break;
				case 602:
					DatePromptDialog promptDialog = new DatePromptDialog(getActivity(),R.style.Dialog);
					// The prompt names a video for type 0 and a dynamic otherwise; confirming
					// sends the delete under code 115.
					if(dynamic.getDynamicType() ==0) {
						promptDialog.setPromptTx("是否删除此视频？");
					}else{
						promptDialog.setPromptTx("是否删除此动态？");
					}
					promptDialog.cancelBtn.setText("取消");
					promptDialog.confirmBtn.setText("删除");
					promptDialog.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {
						@Override
						public void onClickListener() {
							promptDialog.dismiss();
							showMyProgressDialog(null);
							YhHttpInterface.deleteDynamic(dynamic.getDynamicId(),2).send(getThis(), 115);
						}
					});
					promptDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							promptDialog.dismiss();
						}
					});
					promptDialog.show();
					break;
				case 1:
					User user = dynamic.getUser();
					// Runs after the greeting is sent. It creates or updates the cached relation
					// map with defaults: online "3", next step "2" and sex "2" when values are
					// missing. It then fetches the last two messages and removes the private
					// conversation when it holds at most one.
					if (user != null&&greet!=null) {
						greet.getCurrentStep();
						Integer nextStep = greet.getNextStep();

						relationMap = MessageUtil.getRelationMap(user.getUserId() + "");
						if (relationMap == null) {
							relationMap = new ConcurrentHashMap<String, Object>();
							relationMap.put("other_user_online", user.getOnlineType() == null ? "3" : user.getOnlineType() + "");
							relationMap.put("contact_state", "0");
							relationMap.put("next_step", nextStep == null ? "2" : nextStep + "");
							relationMap.put("is_active", true);
							relationMap.put("other_user_sex", user.getSex() == null ? "2" : user.getSex() + "");
							MessageUtil.putCache(user.getUserId() + "", relationMap);

						} else {
							MessageUtil.updateRelationMap(user.getUserId() + "", null, nextStep == null ? "2" : nextStep + "", true, user.getOnlineType() == null ? "3" : user.getOnlineType() + "", user.getSex() == null ? "2" : user.getSex() + "", null, null, null);
						}

						MessageUtil.updateRelationMap(user.getUserId() + "", 1);

						//1v1获取某个会话中最后两条消息
						RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}

							@Override
							public void onSuccess(List<io.rong.imlib.model.Message> messages) {
								//单聊删除某个会话，除打招呼回复条消息外无其他消息，则删除该会话id
								if ((messages == null || messages.size() <= 1)) {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId() + "", null);
								}
							}
						});

					}
					break;
				default:
					break;
			}
		}
	};

	protected void requestSayHelloInfo() {
		if(dynamic.getUser()!=null){
			showMyProgressDialog(null);
			// Sex defaults to "2" when unknown. The answer comes back as 118 and is handled in
			// successHC.
			YhHttpInterface.getSayHelloInfo(dynamic.getUser().getUserId().longValue() + "", dynamic.getUser().getSex() == null ? "2" : dynamic.getUser().getSex().intValue() + "",dynamic.getUser().getSayHelloStep()).sendWithTag(getThis(),118,"obtain_sayHello_info");
		}
	}

	/**
	 * Index of this dynamic in the activity's list, used by replaceDynamic for picture dynamics.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Id returned to the caller when a video is deleted (case 115).
	 */
	public String getVoidPicId() {
		return voidPicId;
	}

	public void setVoidPicId(String voidPicId) {
		this.voidPicId = voidPicId;
	}
}
