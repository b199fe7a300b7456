/*
 * Shows one feed post in full: a header view with the author, text, media and likes, a comment
 * list under it, and a bottom bar for commenting, liking and greeting the author. onCreateView
 * wires the views, renders the post object it already holds through refurbish0, and then requests
 * the full detail under request code 211. successHC swaps in the server's copy, re-renders through
 * refurbish, and may open a reply to a user passed in the intent. Most user actions go through the
 * private handler by message code (510 comment, 511 reply, 512 delete comment, 601 report post,
 * 602 delete post). Local edits to comments and likes are shown at once, copied into
 * MyApplication.dynamicMap by setChange, and then sent to the server. The kbflag field records
 * whether this fragment opened the keyboard, and it gates closing the keyboard, the cover overlay
 * and sliding the bottom bar back.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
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
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.http.model.JsonResponse;
import frame.base.FrameFragment;
import frame.cache.SharedPrefs;
import frame.cache.Logger;
import frame.imageloader.ImageFetcher;
import frame.analytics.AnalyticsEvents;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint check is suppressed because of the two-argument constructor; when the system recreates
 * the fragment it uses the no-argument one, so dynamic stays null until onCreateView reads it back
 * from the saved bundle.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends FrameFragment {

	private View view;
	/**
	 * Side length in pixels of one thumbnail cell in the multi-picture strip, computed in both
	 * constructors.
	 */
	private int hlvHeight;
	/**
	 * Count of leading entries in dynamic.getComments() that are not user comments: for a type -2
	 * post refurbish0 inserts the long-text sections plus one closing entry; otherwise it stays 0.
	 * New comments are inserted at this index, successHC reads the new comment id from it, and
	 * setChange copies comments starting here.
	 */
	private int oticount;
	LinearLayout backLy;
	LinearLayout back1Ly;
	LinearLayout topRightLy;
	private LinearLayout commentBtnLy;
	private LinearLayout sayHelloLy;
	private LinearLayout sayHelloBtn;
	private Button zanBtn;
	private Button sendBtn;
	private LinearLayout zanLy;
	private DetailListView listView;
	private DynamicDetailCommentAdapter adapter;
	private DynamicDetailHeadView headView;
	private EditText editText;
	DynamicComment comment1;
	DynamicComment comment2;
	private Dynamic dynamic;
	private User initReplyUser;
	private DynamicMultiPictureAdapter dmpAdapter;
	/**
	 * Passed to headView.setVideo for type 0 posts; it is set only from outside through
	 * setPosition.
	 */
	private int position;
	private String dynamicId;
	private PhoneInfo info;
	private PhotoDetailDialog detailDialog;
	private boolean isFromOther;
	/**
	 * Overlay shown while the keyboard is open; a tap on it closes the keyboard.
	 */
	private RelativeLayout coverRl;
	private DateListDialog dateListDialog;
	/**
	 * List position and pixel offset taken from a 511 message and used by scrollList; 510 resets
	 * the position to 0.
	 */
	private int commentPosition;
	private int commentOffset;
	private RelativeLayout unclickRl;
	private ProgressBar unclickPb;
	private TextView unclickTx;
	/**
	 * Set 100 ms after openSoftInput runs; cleared by closeSoftInput or by the layout listener
	 * once the visible frame shows that the keyboard is gone.
	 */
	private boolean kbflag;
	private DetailButtomScrollView detailBottomScrollView;
	/**
	 * True while the header is still the first visible item, or when the user may not slide the
	 * bar; after a successful comment or reply the list jumps to the newest comment only while
	 * this is true.
	 */
	private boolean isPositioned= true;

	private ImageView sayHelloImg;
	private TextView sayHelloText;
	private Button commentBtn;
	private Handler activityHandler;
	/**
	 * Filled from the 118 greeting response; handler case 1 returns early while it is null.
	 */
	private Greet greet;
	private ConcurrentHashMap<String, Object> relationMap;
	private ImageView slideImg;
	private boolean isSendSuccess;

	public DynamicDetailFragment(Dynamic dynamic, Handler activityHandler2) {
		this.dynamic = dynamic;
		this.activityHandler = activityHandler2;
		info = MyApplication.phoneInfo;
		// Example: if getDensityInt(78) returns 234 and getDensityInt(2) returns 6 on a
		// 1080-pixel-wide screen, the cell is (1080 - 234) / 4 + 6 = 211 + 6 = 217 pixels, because
		// the integer division drops the half.
		hlvHeight = (info.screenW  - info.getDensityInt(78))/4 + info.getDensityInt(2);
	}

	/**
	 * Used when the system recreates the fragment: dynamic and activityHandler stay null, so
	 * onCreateView restores dynamic from the saved state and a successful greeting skips notifying
	 * the activity.
	 */
	public DynamicDetailFragment() {
		info = MyApplication.phoneInfo;
		hlvHeight = (info.screenW  - info.getDensityInt(78))/4 + info.getDensityInt(2);

	}

	/**
	 * Opens a reply to the user read from the intent in onAttach; successHC calls it after the
	 * detail has loaded. It builds a stub comment holding only that user's id and name, because
	 * the send button's reply branch reads comment1.
	 */
	private void initCommentContent() {

		if (initReplyUser != null) {

			DynamicComment comment = new DynamicComment();
			comment.setUserId("" + initReplyUser.getUserId());
			comment.setName(initReplyUser.getName());
			this.comment1 = comment;

			coverRl.setVisibility(View.VISIBLE);
			editText.setFocusable(true);
			editText.requestFocus();
			editText.setTag("1");
			editText.setHint("回复" + initReplyUser.getName() + ":");
			// The tag ends up as the user id; the send button only checks whether the tag equals
			// "-1", so any other value selects the reply branch.
			editText.setTag(initReplyUser.getUserId());
			openSoftInput();

			// After 500 ms the bottom bar is slid to its out state, unless it is already out.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!detailBottomScrollView.isOut()) {
						detailBottomScrollView.toRightLy();
					}
				}

			}, 500);

		}

	}

	/**
	 * Load-more sends a detail request for the page after getLast_id() under code 212, and
	 * successHC appends that page. When hasNext is false, only the loading state is ended.
	 * Pull-to-refresh is turned off.
	 */
	private void initListView() {
		listView.setOnLoadListener(new DetailListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (dynamic.getHasNext()) {
					YhHttpInterface.dynamicDetail(dynamic.getDynamicId(),
							dynamic.getLast_id(), false, null, null).send(getThis(), 212);
				} else {
					listView.onLoadMoreComplete();
				}

			}

		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		// The scroll listener is placed in the list's own field rather than set with
		// setOnScrollListener.
		listView.listener = onScrollListener;
	}

	/**
	 * The popup's single entry reads as delete when the post's author is the signed-in user and as
	 * report otherwise. A tap closes the popup and posts 602 or 601 to the handler with the
	 * current post.
	 */
	private PopupWindow initPopupWindow(final Long userId) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popwin = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dynamic_pop_ll);
		TextView popTx = (TextView) view.findViewById(R.id.dynamic_pop_tx);

		if (userId.longValue() == MyApplication.getUserId_2()) {
			popTx.setText("删除");
		} else {
			popTx.setText("举报");
		}

		// A PopupWindow needs a background before an outside touch or the back key can close it,
		// so an empty BitmapDrawable is set.
		popwin.setBackgroundDrawable(new BitmapDrawable());
		popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				popwin.dismiss();

				if (userId.longValue() == MyApplication.getUserId_2()) {
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();

				}
			}
		});

		return popwin;
	}

	/**
	 * Focus is taken right away. Showing the keyboard and setting kbflag happen 100 ms later in a
	 * posted runnable, so kbflag is still false during that gap.
	 */
	private void openSoftInput() {
		Logger.log("", "键盘打开");
		regainFocus();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0x02); // 强制显示键盘
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

				kbflag = true;

			}
		}, 100);
	}

	/**
	 * onCreateView starts the box unfocusable, so both focus modes are switched on here before
	 * focus is requested.
	 */
	private void regainFocus() {
		// 重新获得焦点。
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.requestFocusFromTouch();
	}

	/**
	 * Moves the bottom bar as the list scrolls, but only for VIP users or the post's author. Once
	 * the header is off screen the bar slides out at once. While the header shows, the decision
	 * waits until 150 ms after the last scroll event.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}



		private Runnable run = new Runnable() {

			@Override
			public void run() {

				// Example with a header 800 px tall: a top offset of -450 is more than half, so
				// the bar slides out; at -300 it slides back, unless the keyboard is open.
				if (Math.
						abs(vTop)
						>(headView.view.getMeasuredHeight()/2)) {
					if (!detailBottomScrollView.isOut()) {
						detailBottomScrollView.toRightLy();
					}
				}else {
					if (detailBottomScrollView.isOut()&&!kbflag) {
						detailBottomScrollView.toLeftLy();
					}
				}

			}
		};
		private int vTop;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Item 0 is the header view, so any larger first visible index means the header has
			// left the screen.
			if (firstVisibleItem>0&&(MyApplication.isActualVip() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.user.getUserId()))) {

				isPositioned = false;

				if (!detailBottomScrollView.isOut()) {
					detailBottomScrollView.toRightLy();
				}
			}else {

				// Users who are neither VIP nor the author also land here, which keeps
				// isPositioned true, but the bar is not moved for them.
				isPositioned = true;

				if (view.getChildAt(0)!=null&&(MyApplication.isActualVip() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.user
						.getUserId()))) {

					Rect rect = new Rect();

					vTop = view.getChildAt(0).getTop();

					// Removing the earlier runnable first means only the last scroll event within
					// 150 ms takes effect.
					handler.removeCallbacks(run);
					handler.postDelayed(run, 150);

				}
			}
		}

	};

	/**
	 * Flattens a comment to one line: each newline becomes a space, then runs of two or more
	 * spaces become one, so "hi\n\n  there" becomes "hi there".
	 */
	protected String handelInput(String s) {

		return  s.replace('\n', ' ').replaceAll(" {2,}", " ");
	}

	/**
	 * Runs on the main thread. refurbish passes it to the comment adapter, so messages 511 and 512
	 * may come from list rows as well as from this fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Tag "-1" sends the next send-button press to the top-level comment branch.
			case 510:// 评论动态
			{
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
						if (!detailBottomScrollView.isOut()) {
							detailBottomScrollView.toRightLy();
						}
					}

				}, 500);
				break;
			}
			case 511:// 回复用户个体
			{
				// arg1 and arg2 carry the tapped comment's list position and pixel offset, which
				// scrollList uses 400 ms later.
				comment1 = (DynamicComment) msg.obj;
				coverRl.setVisibility(View.VISIBLE);
				editText.setFocusable(true);
				editText.requestFocus();
				editText.setTag("1");
				editText.setHint("回复" + comment1.getName() + ":");
				editText.setTag(comment1.getUserId());
				openSoftInput();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				scrollList();

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!detailBottomScrollView.isOut()) {
							detailBottomScrollView.toRightLy();
						}
					}

				}, 500);


				break;
			}
			case 512:// 删除评论
			{
				// Kept in a field so the dialog's listener, which is replaced on every 512,
				// deletes the comment most recently chosen.
				comment2 = (DynamicComment) msg.obj;

				// The dialog is built once and reused; while it is showing, a new 512 only changes
				// comment2.
				if (dateListDialog == null) {
					dateListDialog = new DateListDialog(getActivity(),R.style.Dialog);
				}

				if (!dateListDialog.isShowing()) {
					dateListDialog.SetcustomTx("删除");

					dateListDialog.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {

						@Override
						public void onClickListener() {
							
							YhHttpInterface.dynamicDeleteComment(comment2.getCommentId()).send(getThis(), 333);
							
							// Count, list and header are updated at once, without waiting for the
							// server's reply to request 333.
							dynamic.setCommentNo(dynamic.getCommentNo() - 1);
							dynamic.getComments().remove(comment2);
							adapter.notifyDataSetChanged();
							headView.setComment(dynamic.getCommentNo());
							setChange();
						}

					});

					dateListDialog.show();
				}

				break;
			}

			case 601:// 动态举报
			{
				// The popup posts the current post object, so the field keeps the same post; its
				// progress dialog is closed in the 114 response.
				dynamic = (Dynamic) msg.obj;
				showMyProgressDialog(null);
				YhHttpInterface.dynamicImpeach(dynamic.getDynamicId()).send(
						getThis(), 114);
				break;
			}

			case 602:// 动态删除
			{

				final DatePromptDialog datePromptDialog = new DatePromptDialog(
						getActivity(), R.style.Dialog);
				datePromptDialog.setPromptTx("是否删除此动态？");
				// A post with a non-empty tag id gets a stronger warning: type 0 names a linked
				// video and type 1 names linked photos.
				if (dynamic.getTag_id()!=null&&dynamic.getTag_id().length()>0) {
					if (dynamic.getDynamicType() == 0) {
						datePromptDialog.setPromptTx("删除此动态会同步删除相关联的视频");
					}else if (dynamic.getDynamicType() == 1) {
						datePromptDialog.setPromptTx("删除此动态会同步删除相关联的相片");
					}
				}
				datePromptDialog.cancelBtn.setText("取消");
				datePromptDialog.confirmBtn.setText("删除");
				datePromptDialog
						.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {

							@Override
							public void onClickListener() {
								datePromptDialog.dismiss();
								showMyProgressDialog(null);
								// The delete request goes out under code 115; on success successHC
								// stores the post and finishes the activity.
								YhHttpInterface.deleteDynamic(dynamic.getDynamicId(),1).send(getThis(), 115);

							}

						});

				datePromptDialog.cancelBtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								datePromptDialog.dismiss();
							}
						});
				datePromptDialog.show();

				// 删出此动态
				break;
			}
			case 124:
				// Writes msg.obj as text into the header's video label and hides the label once
				// that text is "100".
				headView.videoTx.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals("100")) {
					headView.videoTx.setVisibility(View.GONE);
				}
				break;
			// Posted back through MessageUtil.sendCommonMessage after a greeting in the 118
			// response. It stops early when the author or greet is missing.
			case 1:
				User user = dynamic.getUser();
				if (user==null||greet==null){
					return;
				}

				greet.getCurrentStep();
				Integer next_step = greet.getNextStep();

				// Seeds a new cached relation entry for the author, or updates the existing one.
				// Missing values default to "3" for online type and "2" for next step and sex.
				relationMap = MessageUtil.getRelationMap(""+user.getUserId());

				if (relationMap == null) {
					relationMap = new ConcurrentHashMap<String, Object>();


					relationMap.put("other_user_online", user.getOnlineType()==null?"3":user.getOnlineType()+"");
					relationMap.put("contact_state", "0");
					relationMap.put("next_step", next_step==null?"2":next_step+"");
					relationMap.put("is_active", true);
					relationMap.put("other_user_sex", user.getSex()==null?"2":user.getSex()+"");
					MessageUtil.putCache(""+user.getUserId(), relationMap);

				}else{

					MessageUtil.updateRelationMap(""+user.getUserId(), null,next_step==null?"2":next_step+"", true,user.getOnlineType()==null?"3":user.getOnlineType()+"", user.getSex()==null?"2":user.getSex()+"", null,null,null);
				}

				MessageUtil.updateRelationMap(""+user.getUserId(), Integer.valueOf(1));
				// Fetches up to two recent private messages with the author; if there is at most
				// one, that conversation is removed.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, ""+user.getUserId(), 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

					@Override
					public void
					onError(RongIMClient.ErrorCode arg0) {
					}

					@Override
					public void onSuccess(List<io.rong.imlib.model.Message> arg0) {
						if (arg0==null||arg0.size()<=1) {
							RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, ""+user.getUserId(), null);
						}
					}
				});
				break;
			default:
				break;
			}

		};

	};

	/**
	 * Called after a successful greeting. The author's step is set to 0 before the check, so when
	 * a user is present the button always switches to the greeted look.
	 */
	protected void handleSayHelloStateLayout() {
		if (this.dynamic==null||this.dynamic.getUser()==null) {
			return;
		}

		this.dynamic.getUser().setSayHelloStep(0);

		if (this.dynamic.getUser().getSayHelloStep() != null && this.dynamic.getUser().getSayHelloStep() == 0) {

			isSayHello();
		}else{
			sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
		}
	}

	/**
	 * Full re-render after the detail response: the header through refurbish0, then comment count,
	 * likes, a new comment adapter, the like icon and the greeting state. refurbish0 may return
	 * early for a type 1 post with no pictures, and the rest of this method still runs.
	 */
	void refurbish() {
		refurbish0();

		headView.setComment(dynamic.getCommentNo());
		headView.setZan(dynamic.getZanlList(), dynamic.getZanNo(),
				dynamic.getDynamicId());

		adapter = new DynamicDetailCommentAdapter(getActivity(), dynamic,
				handler, dynamic.getUser().getUserId());

		// The adapter is always built, but it is attached only when the content-audit flag is off.
		listView.setAdapter(MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit() ? null : adapter);

		if (dynamic.getIsZan()) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		// A step of 0 means the author has already been greeted; any other value, or null, keeps
		// the yellow greeting icon.
		if (this.dynamic.getUser().getSayHelloStep() != null && this.dynamic.getUser().getSayHelloStep() == 0) {

			isSayHello();
		}else{
			sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
		}

	}

	/**
	 * Guarded by kbflag because toggleSoftInput flips the keyboard's state; a call made while the
	 * keyboard is hidden would show it.
	 */
	public void closeSoftInput() {
		if (kbflag) {
			Logger.log("closeSoftInput", "closeSoftInput");
			coverRl.setVisibility(View.GONE);
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						0);
				kbflag = false;
		}
	}

	/**
	 * Renders the header from the current post: slide permission, author, time, text with
	 * clickable spans, then one media layout chosen by dynamicType. It runs once from onCreateView
	 * with the post passed in, and again from refurbish with the server's copy.
	 */
	void refurbish0() {
		
		// For other users' posts the bottom bar may slide only for VIP users; for the author's own
		// post setSlide is not called.
		if (dynamic.getUser().getUserId().longValue() != MyApplication.user.getUserId()) {
			detailBottomScrollView.setSlide(MyApplication.isActualVip());
		}
		
		headView.setUser(dynamic.getUser());
		headView.timeTx.setText(dynamic.getCreateTime());
		if (dynamic.getContent() != null&&!dynamic.getContent().equals("")) {
			headView.contentTx.setVisibility(View.VISIBLE);
			// Spans are built only when there is replacement text or a topic list; otherwise the
			// plain content is shown.
			if ((dynamic.getContent_replace() != null&&!dynamic.getContent_replace().equals(""))||dynamic.getToppic()!=null) {
				// Marker positions are found in the original text, before @REPLACE_CONTENT@ is
				// replaced. Each span runs for the length of the replacement text from that
				// position, moved by the length change of the earlier replacements.
				String content = dynamic.getContent();
				List<Integer> list = new ArrayList<Integer>();
				Matcher slashMatcher = Pattern.compile("@REPLACE_CONTENT@")
						.matcher(content);

				while (slashMatcher.find()) {
					list.add(slashMatcher.start());
				}

				if (dynamic.getContent_replace()!=null&&dynamic.getContent_replace().length() > 0) {
					content = dynamic.getContent().replace("@REPLACE_CONTENT@",dynamic.getContent_replace());

				}

				SpannableString spannableString = new SpannableString(content);

				if (list.size() > 0) {

					for (int j = 0; j < list.size(); j++) {
						// Example with marker length 17 and replacement "Tom": in
						// "a@REPLACE_CONTENT@b@REPLACE_CONTENT@" the markers start at 1 and 19.
						// The second shift is 1 * (3 - 17) = -14, so its span is 5 to 8 in
						// "aTombTom", which is the second "Tom".
						int shift = j * (dynamic.getContent_replace().length() - "@REPLACE_CONTENT@".length());
						spannableString.setSpan(new DynamicContentClickSpan(
								getActivity(), dynamic, Color
										.parseColor("#6a8694"),
										null), list.get(j) + shift, list.get(j) + shift
										+ dynamic.getContent_replace()
										.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
				}

				if (dynamic.getToppic() != null) {
				for (Topics topics : dynamic.getToppic()) {
					List<Integer> listTp = new ArrayList<Integer>();
					String subject = topics.getTopic_context();
					int start = 0;
					// Finds each non-overlapping occurrence of the topic text, searching from just
					// past the previous match, and leaves the loop when indexOf returns -1. For
					// example, "#a# x #a#" with topic "#a#" yields 0 and 6.
					while (content.contains(subject)) {
						int index = content.indexOf(subject, start);
						if (index < 0){
							break;
						}
						listTp.add(index);
						start = index + subject.length();
					}
					
					if (listTp.size() > 0) {
						
						for (int j = 0; j < listTp.size(); j++) {
							spannableString.setSpan(new DynamicContentClickSpan(
									getActivity(), dynamic, getResources()
									.getColor(R.color.subject_color),
									topics), listTp.get(j), listTp.get(j)
									+ subject.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							
						}
					}
				}
				}
				
				headView.contentTx.setText(spannableString);
				
			} else {
				headView.contentTx.setText(dynamic.getContent());
			}
		}else{
			headView.contentTx.setVisibility(View.GONE);
		}

		// Every media block is hidden first, so only the block the switch below turns on is
		// visible.
		headView.longTextPicRl.setVisibility(View.GONE);
		headView.longTextLl.setVisibility(View.GONE);
		headView.imgRl.setVisibility(View.GONE);
		headView.hListView.setVisibility(View.GONE);
		headView.contentRl.setVisibility(View.VISIBLE);
		headView.picRl.setVisibility(View.GONE);
		headView.videoImg.setVisibility(View.GONE);

		headView.headImg
				.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getUser()
						.getHeadUrl())));
		// A tap opens the user's own profile when the author is the signed-in user. Otherwise it
		// stores the author id under "othersHome_userId" and starts the other user's page for a
		// result with REQUEST_CODE.
		headView.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				if (MyApplication.user != null) {
					if (("" + dynamic.getUser().getUserId()).equals(""
							+ MyApplication.user.getUserId())) {

						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						SharedPrefs.put("othersHome_userId", dynamic.getUser()
								.getUserId());
						intent.setClass(getActivity(),
								OthersHomeActivity.class);

						getActivity().startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
		});

		// The audit label shows only when getDynamicAudit() returns 1.
		headView.auditTv.setVisibility(dynamic.getDynamicAudit()==1?View.VISIBLE:View.GONE);
		switch (dynamic.getDynamicType()) {

		// Long-text post: the content becomes the title, and each section is inserted at the front
		// of the comment list as a type "2" entry, followed by one type "3" entry. With three
		// sections, entries 0 to 2 are sections, entry 3 is the closing entry, and oticount
		// becomes 4.
		case -2:
			// 长文本
			headView.contentRl.setVisibility(View.GONE);
			
			headView.longTextPicRl.setVisibility(View.VISIBLE);
			headView.longTextLl.setVisibility(View.VISIBLE);
			headView.longTextPic.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getImg())));
			if (dynamic.getContent()!=null) {
				headView.longTextTitle.setText(dynamic.getContent());
			}
			
			if (dynamic.getLongContents()!=null&&dynamic.getLongContents().size()>0) {
				headView.bottomLl.setVisibility(View.GONE);
				int size = dynamic.getLongContents().size();
				for (int i = 0; i < size; i++) {
					LongContentSection longContentSection = dynamic.getLongContents().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setType("2");
					comment.setLongSection(longContentSection);
					dynamic.getComments().add(i, comment);
				}
				
				DynamicComment commentLT = new DynamicComment();
				commentLT.setType("3");
				dynamic.getComments().add(size, commentLT);
				oticount = size+1;
			}
			
			break;

		case 0:
			headView.imgRl.setVisibility(View.VISIBLE);
			// Type 0 shows a square image whose height equals the screen width, plus the video.
			headView.imgRl.getLayoutParams().height = info.screenW;
			headView.img.setImageURI(Uri.parse(Tool
					.checkUrl(dynamic.getImg())));
			headView.setVideo(dynamic.getVideo(),
					position);
			headView.timeTx.setText(dynamic.getCreateTime());
			if (dynamic.getContent()==null||dynamic.getContent().equals("")) {
				headView.contentRl.setVisibility(View.GONE);
			}
			break;
		case 4:
			headView.contentRl.setVisibility(View.VISIBLE);
			headView.picRl.setVisibility(View.VISIBLE);
			headView.picImg.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getImg())));
			// The picture gets a click listener that does nothing.
			headView.picImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
				
			});
			break;
		case 6:
			if (dynamic.getImg()!=null&&!dynamic.getImg().equals("")) {
				headView.contentRl.setVisibility(View.VISIBLE);
				headView.picRl.setVisibility(View.VISIBLE);
				headView.picImg.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getImg())));
				headView.picImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
					
				});
			}
			break;
		case 3:
			if (dynamic.getImg()!=null&&!dynamic.getImg().equals("")) {
				headView.contentRl.setVisibility(View.VISIBLE);
				headView.picRl.setVisibility(View.VISIBLE);
				headView.picImg.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getImg())));
			}
			break;

		case 5://约会
			if (dynamic.getImg()!=null&&!dynamic.getImg().equals("")) {
				headView.contentRl.setVisibility(View.VISIBLE);
				headView.picRl.setVisibility(View.VISIBLE);
				headView.picImg.setImageURI(Uri.parse(Tool.checkUrl(dynamic.getImg())));
				headView.picImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tag id is parsed as a long and stored under "appointmentID" before
						// the detail activity opens.
						SharedPrefs.put("appointmentID", Long.valueOf(dynamic.getTag_id()));
						Intent intent = new Intent();
						intent.setClass(getActivity(),DetailTestActivitiy.class);
						getActivity().startActivity(intent);
					}
				});
				if (dynamic.getVideo()!=null&&!dynamic.getVideo().equals("")) {
					headView.videoImg.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1://多张图片
			// Type 1 with no pictures returns at once, leaving the media blocks hidden.
			List<MultiPictureBean> list = dynamic.getImgFileList();
			
			if (list == null || list.isEmpty()) {
				return;
			}

			headView.imgRl.setVisibility(View.VISIBLE);

			if (list.size() == 1) {

				int w = (int) list.get(0).getImgWidth();
				int h = (int) list.get(0).getImgHeight();
				int _h = 0;
				if (w>0 && h>0){
					// The height follows the picture's aspect ratio but is never less than the
					// screen width. On a 1080 screen an 800x1200 picture gets 1620, a 1200x800 one
					// gets 720 which is raised to 1080, and unknown sizes give 0, which also
					// becomes 1080.
					_h = info.screenW * h/w;
				}
				
				if (_h < info.screenW) {
					_h = info.screenW;
					
				}
				
				headView.imgRl.getLayoutParams().height = _h;
				Uri smallUri = Uri.parse(Tool.checkUrl(list.get(0).getImgSmallUrl()));
				final Uri uri = Uri.parse(Tool.checkUrl(list.get(0).getImgUrl()));
				BasePostprocessor redMeshPostprocessor = new BasePostprocessor() {
		            @Override
		            public String getName() {
		                return "redMeshPostprocessor";
		            }

		            @Override
		            public void process(Bitmap bitmap) {
		            	// When the decoded bitmap is larger than the texture limit in either side,
		            	// a scaled copy is posted to the view. The oversize side is set to the
		            	// limit and the other side to half the screen; with a 4096 limit on a
		            	// 1080x1920 screen, a 1000x5000 bitmap is targeted at 540x4096.
		            	if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize
		            			|| bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize ){
		            		Logger.log("process", "w | h too large");
		            		
		            		int _tw = MyApplication.phoneInfo.screenW/2;
		            		int _th = MyApplication.phoneInfo.screenH/2;
		            		
		            		if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize) {
		            			_tw = MyApplication.phoneInfo.maxTextureSize;
							}
		            		if (bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize) {
		            			_th = MyApplication.phoneInfo.maxTextureSize;
		            		}
		            		
		            		final Bitmap bitmap2 = ImageFetcher.scaleBitmap(bitmap, _tw, _th);
		            		if (bitmap2!=null) {
		            			headView.img.post(new Runnable() {
		            				@Override
		            				public void run() {
		            					headView.img.setImageBitmap(bitmap2);
		            				}
		            			});
							}
						}
		            }

		          };
		        // The decode is resized to at most the screen width by half the container height.
		        ImageRequest imageRequest = ImageRequestBuilder
	                    .newBuilderWithSource(uri)
	                    .setPostprocessor(redMeshPostprocessor)
	                    .setResizeOptions(new ResizeOptions(info.screenW, _h/2))
	                    .build();
	                BaseControllerListener controllerListener =
	                    new BaseControllerListener<ImageInfo>() {
	                      @Override
	                      public void onFailure(String id, Throwable throwable) {
	                    	  // If the full image fails, the small image is shown in its place.
	                    	  headView.img.setImageURI(smallUri);
	                      }
	                    };
	                // The small image shows first as a low-resolution preview, and the view's
	                // previous controller is reused.
	                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
	                    .setControllerListener(controllerListener)
	                    .setLowResImageRequest(ImageRequest.fromUri(smallUri))
	                    .setImageRequest(imageRequest)
	                    .setOldController(headView.img.getController())
	                    .build();
	                headView.img.setController(controller);

			} else {
				headView.hListView.setVisibility(View.VISIBLE);

				// Each cell takes its side plus 8 dp. The strip is capped at the screen width and
				// may scroll only when capped; with 217-pixel cells, 24-pixel gaps and five
				// pictures, 1205 pixels is capped to 1080.
				int hlvW = (hlvHeight + info.getDensityInt(8)) * list.size();
				if(hlvW>info.screenW){
					hlvW = info.screenW;
					headView.hListView.setIsNeedScroll(true);
				}else{
					headView.hListView.setIsNeedScroll(false);
				}
				headView.hListView.getLayoutParams().width = hlvW;
				headView.hListView.getLayoutParams().height = hlvHeight;

				// The first checked picture, or picture 0 when none is checked, is marked as
				// checked.
				int currentPosition = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isCheck()) {
						currentPosition = i;
						break;
					}
				}
				list.get(currentPosition).setCheck(true);
				headView.imgRl.getLayoutParams().height = info.screenW;

				// The strip adapter is rebuilt on the first render and every time the screen was
				// opened with from_other; otherwise the existing adapter is only refreshed.
				if (dmpAdapter == null || isFromOther) {
					dmpAdapter = new DynamicMultiPictureAdapter(getActivity(),headView.img,list, hlvHeight);
					headView.hListView.setAdapter(MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit() ? null : dmpAdapter);
					if (currentPosition > 3) {
						// A checked picture past the fourth is scrolled so it sits two cells from
						// the left: for position 5 with 241-pixel cells, that is 3 * 241 = 723
						// pixels.
						headView.hListView.scrollTo((hlvHeight + info.getDensityInt(8)) * (currentPosition - 2));
					}

				} else {
					dmpAdapter.notifyDataSetChanged();
				}

			}
			
			
			headView.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// The checked picture is found again at tap time rather than reusing the value
					// from the render, and the photo dialog opens on it.
					int currentPosition = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isCheck()) {
							currentPosition = i;
							break;
						}
					}
					
					detailDialog.setPhotoList(
							currentPosition,
							list);
					detailDialog.show();
				}
			});
			
			if (dynamic.getContent()==null||dynamic.getContent().equals("")) {
				headView.contentRl.setVisibility(View.GONE);
			}
			
			break;
		default:

			break;
		}

	}

	/**
	 * When a request comes back empty, the second back button is shown and the spinner hidden, so
	 * the user can leave the blocking overlay.
	 */
	@Override
	public void nullResultHC(int requestCode) {
		super.nullResultHC(requestCode);

		back1Ly.setVisibility(View.VISIBLE);
		unclickPb.setVisibility(View.GONE);
	}

	/**
	 * Reads from the host activity's intent whether the screen was opened with from_other, and
	 * which user, if any, a reply should open for.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		isFromOther = activity.getIntent().getBooleanExtra("from_other",false);
		initReplyUser = (User) activity.getIntent().getSerializableExtra("reply_user_from_new_dynamic");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A null dynamic here means the system recreated the fragment, so the post is read from
		// the state saved in onSaveInstanceState.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable("bundle_dynamic");
		}

		// Resets a static field shared by every bottom scroll view before this layout is inflated.
		DetailButtomScrollView.distanceValue=0;
		view = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
				false);
		detailBottomScrollView = (DetailButtomScrollView) view.findViewById(R.id.ac_myscrollview);
		// Must follow the inflate call, because setSayHelloEvent looks its views up in view.
		setSayHelloEvent();
	    backLy = (LinearLayout) view.findViewById(R.id.dynamic_detail_back_ly);
	    backLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getActivity().finish();
				
			}
		});
	    back1Ly = (LinearLayout) view.findViewById(R.id.dynamic_detail_back11_ly);
	    back1Ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getActivity().finish();
				
			}
		});
	    topRightLy = (LinearLayout) view.findViewById(R.id.user_dynamic_detail_top_right_ly);
	    topRightLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (dynamic.getUser() != null) {
					initPopupWindow(dynamic.getUser().getUserId())
							.showAsDropDown(topRightLy);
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
		// Starts unfocusable with tag "-1"; a tap sends 510 while the keyboard is closed, and 510
		// makes the box focusable and opens the keyboard.
		editText.setTag("-1");
		editText.setFocusable(false);
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Logger.log("onClick", ""+kbflag);
				if (!kbflag) {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});

		// Blocking overlay with a spinner, shown while the first detail request is pending and
		// hidden when it succeeds.
		unclickRl = (RelativeLayout) view.findViewById(R.id.unclick_rl);
		unclickTx = (TextView) view.findViewById(R.id.unclick_tx);
		unclickPb = (ProgressBar) view.findViewById(R.id.unclick_pb);
		unclickRl.setOnClickListener(null);
		unclickRl.setVisibility(View.GONE);
		coverRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_cover_rl);
		coverRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Logger.log("coverRl", "coverRl    "+kbflag);

				closeSoftInput();
			}
		});

		headView = new DynamicDetailHeadView(getActivity());
		// The header is added before any adapter is set, which Android releases before 4.4
		// require; the comment adapter is attached later in refurbish.
		listView.addHeaderView(headView.view);
		listView.setAdapter(null);
		
		initListView();

		detailDialog = new PhotoDetailDialog(getActivity(), null,false);

		// Without a post or an author, only the header is reset; otherwise refurbish0 renders it
		// now, before the server's copy arrives.
		if (dynamic==null||dynamic.getUser()==null) {
			
			headView.longTextPicRl.setVisibility(View.GONE);
			headView.longTextLl.setVisibility(View.GONE);
			headView.imgRl.setVisibility(View.GONE);
			headView.hListView.setVisibility(View.GONE);
			headView.contentRl.setVisibility(View.VISIBLE);
			headView.picRl.setVisibility(View.GONE);
			headView.videoImg.setVisibility(View.GONE);
			
		}else{
			refurbish0();
		}
		
		commentBtnLy.setVisibility(MyApplication.dataConfig!=null&&MyApplication.dataConfig.isContentAudit()?View.INVISIBLE:View.VISIBLE);

		commentBtnLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Users who are neither VIP nor the author get a toast, whose text depends on
				// whether the VIP entry is hidden, and no comment box.
				if (!MyApplication.isActualVip() && (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() != MyApplication.user.getUserId())) {
					showToast(MyApplication.dataConfig != null && MyApplication.dataConfig.isHideVipServiceEntrance()?"评论功能暂未开放":"评论目前仅开放给会员使用");
					return;
				}

				handler.obtainMessage(510).sendToTarget();
			}
		});
		final View activityRootView = view.findViewById(R.id.rl);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {


				
				if (kbflag) {
					Rect r = new Rect();
					activityRootView.getWindowVisibleDisplayFrame(r);
					// Measures the keyboard as the root view's height minus the visible frame.
					// With a 1920 root, a 1910 frame gives 10, so the keyboard counts as gone; a
					// 1100 frame gives 820, so it is still open.
					int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
					if (heightDiff < 100) {
						
						coverRl.setVisibility(View.GONE);
						kbflag = false;
						
					}
				}
			}
		});

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The text is trimmed, then flattened; an empty result is refused with a toast.
				String content = handelInput(editText.getText().toString().trim());
				if (content.equals("")) {
					showToast("评论不可为空");
					return;
				}

				// Top-level comment: request 111 goes out, and a local copy is inserted at
				// oticount so it appears first after any long-text entries. Its comment id stays
				// null until the 111 response fills it in.
				if (editText.getTag().equals("-1")) {
					YhHttpInterface.dynamicComment(dynamic.getDynamicId(),
							content, null).send(getThis(), 111);

					DynamicComment comment = new DynamicComment();
					comment.setType("1");
					comment.setContent(content);
					comment.setName(MyApplication.user.getName());
					comment.setUserId(MyApplication.user.getUserId() + "");
					comment.setHeadUrl(MyApplication.user.getHeadUrl());
					comment.setCreateTime("刚刚");
					dynamic.getComments().add(oticount, comment);
					dynamic.setCommentNo(dynamic.getCommentNo() + 1);

					adapter.notifyDataSetChanged();
					headView.setComment(dynamic.getCommentNo());
					
					closeSoftInput();
					editText.setText("");
					
					setChange();

				} else {
					// Reply: the target is the user held in comment1, set by 511 or by
					// initCommentContent, and the request goes out under code 112.
					YhHttpInterface.dynamicComment(dynamic.getDynamicId(),
							content, Long.valueOf(comment1.getUserId())).send(getThis(),
									112);

					DynamicComment comment = new DynamicComment();
					comment.setType("1");
					comment.setContent(content);
					comment.setName(MyApplication.user.getName());
					comment.setUserId(MyApplication.user.getUserId() + "");
					comment.setHeadUrl(MyApplication.user.getHeadUrl());

					comment.setBackUserId(comment1.getUserId());
					comment.setBackUserName(comment1.getName());

					comment.setCreateTime("刚刚");
					dynamic.getComments().add(oticount, comment);
					dynamic.setCommentNo(dynamic.getCommentNo() + 1);
					headView.setComment(dynamic.getCommentNo());
					
					adapter.notifyDataSetChanged();

					closeSoftInput();
					editText.setText("");
					
					setChange();
				}

			}
		});

		zanLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Unliking lowers the count and removes the current user from the like list;
				// liking raises it and puts a stub of the current user first in that list.
				if (dynamic.getIsZan()) {
					dynamic.setIsZan(false);
					dynamic.setZanNo(dynamic.getZanNo() - 1);

					for (int i = 0; i < dynamic.getZanlList().size(); i++) {
						if (dynamic.getZanlList().get(i).getUserId()
								.longValue() == MyApplication.getUserId_2()
								.longValue()) {
							dynamic.getZanlList().remove(i);
						}
					}

				} else {
					dynamic.setIsZan(true);
					dynamic.setZanNo(dynamic.getZanNo() + 1);

					User user = new User();
					user.setUserId(MyApplication.getUserId_2());
					user.setName(MyApplication.user.getName());
					user.setHeadUrl(MyApplication.user.getHeadUrl());
					dynamic.getZanlList().add(0, user);
				}

				headView.setZan(dynamic.getZanlList(),
						dynamic.getZanNo(), dynamic.getDynamicId());
				// Only type -2 posts refresh the comment adapter here; every type re-lays out the
				// list.
				if (dynamic.getDynamicType() == -2) {
					adapter.notifyDataSetChanged();
				}
				listView.requestLayout();

				if (dynamic.getIsZan()) {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}


				setChange();

				// The like flag is read when the runnable runs, 100 ms later: 0 is sent when liked
				// and 1 when not, both under code 113.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						if (dynamic.getIsZan()) {
							YhHttpInterface.dynamicZan(dynamic.getDynamicId(),0).send(getThis(), 113);
						} else {
							YhHttpInterface.dynamicZan(dynamic.getDynamicId(),1).send(getThis(), 113);
						}
					}

				}, 100);

			}
		});

		unclickRl.setVisibility(View.VISIBLE);
		// A null last id asks for the first page; successHC handles the reply under 211 and then
		// hides the overlay.
		YhHttpInterface.dynamicDetail(dynamic.getDynamicId(), null,true,null,null).send(
				getThis(), 211);
		
		slideImg = (ImageView) view.findViewById(R.id.detail_ac_buttom_switch_img);
		slideImg.setVisibility(MyApplication.dataConfig!=null&&MyApplication.dataConfig.isContentAudit()?View.INVISIBLE:View.VISIBLE);
		slideImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

					// The same gate as the comment button: only VIP users or the author may toggle
					// the bottom bar.
					if (!MyApplication.isActualVip() && (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() != MyApplication.user.getUserId())) {
						showToast(MyApplication.dataConfig != null && MyApplication.dataConfig.isHideVipServiceEntrance()?"评论功能暂未开放":"评论目前仅开放给会员使用");
						return;
					}
					if (detailBottomScrollView.isOut()) {
						detailBottomScrollView.toLeftLy();
					}else{
						detailBottomScrollView.toRightLy();
					}
			
			}
		});
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (headView.videoSv!=null) {
			headView.videoSv.stop();
		}
	}
	/**
	 * Focus moves to the root view and every pending handler callback and message is dropped,
	 * including delayed keyboard, slide and scroll runnables. The video stops, with the play
	 * button restored for type 0, and the keyboard closes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Logger.log("onPause", "onPause");
		view.requestFocus();
		handler.removeCallbacksAndMessages(null);

		if (headView.videoSv!=null) {
			headView.videoSv.stop();
			
			if (dynamic!=null&&dynamic.getDynamicType() != null&&dynamic.getDynamicType() == 0) {
				headView.playBtn.setVisibility(View.VISIBLE);
			}
			
		}
		closeSoftInput();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// Read back in onCreateView when the fragment is recreated with no post.
		bundle.putSerializable("bundle_dynamic", dynamic);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (headView.downLoadVideo!=null) {
			// Sets a stop flag on the header's video download.
			headView.downLoadVideo.isStop = true;
		}
	}

	void refurbish1() {
		// Gives the adapter the whole comment list after a 212 page has been appended.
		adapter.notifyDataSetChanged(dynamic.getComments());
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public int getPosition() {
		return position;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Handles responses by request code. Each case reads "ret", treats 0 as success, and otherwise
	 * shows the server's "msg".
	 */
	@Override
	public void successHC(JsonResponse response, int requestCode) {
		super.successHC(response, requestCode);

		JSONObject obj = response.toJsonObject();
		int ret = 0;

		switch (requestCode) {
		case 118:
			dismissDialog();
			
			ret = obj.optInt("ret");
			if(ret == 0){
				showToast("打招呼成功");
				// Message 1 tells the host activity the greeting succeeded; it is skipped when the
				// fragment was built without a handler.
				if (activityHandler != null) {
					activityHandler.obtainMessage(1).sendToTarget();
				}
				
				handleSayHelloStateLayout();

				greet = JsonToObj.jsonToSayHelloInfo(response.toJsonObject());
				// Sends the greeting chat message to the author; its callback posts 1 to this
				// fragment's handler, which runs case 1.
				MessageUtil.sendCommonMessage(greet.getMessageContent(),""+this.dynamic.getUser().getUserId().longValue(), greet.getMessageExtra(), handler, 1);

				AnalyticsEvents.initiateQA();
			}else {
				showToast(response.toJsonObject().optString("msg"));
			}
			break;
		case 111:// 评论成功
			ret = obj.optInt("ret");

			if (ret == 0) {
				showToast("评论成功");
				if (dynamic.getComments().size() > 0) {
					// The entry at oticount is the local comment inserted by the send button, so
					// it takes the server's comment id unless it already has one.
					if (dynamic.getComments().get(oticount).getCommentId() == null) {
						dynamic.getComments().get(oticount).setCommentId(obj.optLong("comment_id"));
					}
				}

				if (isPositioned) {
					// Position 1 is the first row after the header, placed 50 dp below the list
					// top.
					listView.setSelectionFromTop(1, MyApplication.phoneInfo.getDensityInt(50));
				}
			} else {

				showToast(obj.optString("msg"));
			}

			break;
		case 112:// 回复成功

			ret = obj.optInt("ret");
			if (ret == 0) {
				showToast("回复成功");
				if (dynamic.getComments().size() > 0) {

					if (dynamic.getComments().get(oticount).getCommentId() == null) {
						dynamic.getComments().get(oticount).setCommentId(obj.optLong("comment_id"));
					}
				}

				if (isPositioned) {
					listView.setSelectionFromTop(1, MyApplication.phoneInfo.getDensityInt(50));	
				}
			} else {

				showToast(obj.optString("msg"));
			}

			break;
		case 211:// 详情返回

			ret = obj.optInt("ret");
			if (ret == 0) {
				unclickRl.setVisibility(View.GONE);
				Dynamic responseDynamic = JsonToObj.jsonToDynamicDetail(obj);
				// When the screen was opened with from_other, the picture matching the old post's
				// first image URL is marked checked in the new list and takes the old small URL.
				// Otherwise the old picture list replaces the server's list whenever it is
				// non-empty.
				if (isFromOther) {
					if (responseDynamic.getImgFileList() != null
							&& !responseDynamic.getImgFileList().isEmpty()
							&& dynamic.getImgFileList() != null
							&& !dynamic.getImgFileList().isEmpty()) {
						String imgUrl = dynamic.getImgFileList().get(0).getImgUrl();
						String imgSmlUrl = dynamic.getImgFileList().get(0).getImgSmallUrl();
						
						if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(imgSmlUrl)) {
							for (MultiPictureBean bean : responseDynamic.getImgFileList()) {
								if (imgUrl.equals(bean.getImgUrl())) {
									bean.setCheck(true);
									bean.setImgSmallUrl(imgSmlUrl);
									break;
								}
							}
						}
						
					}
				} else {
					if (dynamic.getImgFileList() != null && !dynamic.getImgFileList().isEmpty()) {
						responseDynamic.setImgFileList(dynamic.getImgFileList());
					}
				}
				
				// The server's copy replaces the old post; refurbish renders it, and only then may
				// initCommentContent open the reply box.
				dynamic = responseDynamic;
				refurbish();
				initCommentContent();
			} else {

				showToast(obj.optString("msg"));
				back1Ly.setVisibility(View.VISIBLE);
				unclickPb.setVisibility(View.GONE);
			}

			break;
		case 212:// 加载更多

			listView.onLoadMoreComplete();

			ret = obj.optInt("ret");
			if (ret == 0) {
				Dynamic dynamic2 = JsonToObj.jsonToDynamicDetail(obj);

				// Appends the page's comments and updates the paging cursor that the next
				// load-more sends.
				dynamic.getComments().addAll(dynamic2.getComments());
				dynamic.setHasNext(dynamic2.getHasNext());
				dynamic.setLast_id(dynamic2.getLast_id());
				refurbish1();
			} else {

				showToast(obj.optString("msg"));
			}

			break;
		case 115:// 删除
			dismissDialog();

			ret = obj.optInt("ret");
			if (ret == 0) {
				showToast("删除成功");
				// The deleted post is left in MyApplication.deDynamic before the activity
				// finishes.
				MyApplication.deDynamic = dynamic;
				getActivity().finish();
			} else {

				showToast(obj.optString("msg"));
			}

			break;
		case 114:// 举报
			dismissDialog();

			ret = obj.optInt("ret");
			if (ret == 0) {
				showToast("举报成功");

			} else {

				showToast(obj.optString("msg"));
			}

			break;

		}
	}


	/**
	 * After 400 ms, places the chosen comment's top at the list height minus the offset: for a
	 * 1500-pixel list and an offset of 600, its top lands at 900.
	 */
	private void scrollList() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				int size = listView.getMeasuredHeight();
				listView.setSelectionFromTop(commentPosition, size
						- commentOffset);
			}
		}, 400);
	}


	/**
	 * Stores a snapshot of the post under its id in the shared map: likes, comment count, and at
	 * most six comments starting at oticount. With oticount 4, fifteen entries copy 4 to 9 and
	 * seven entries copy 4 to 6.
	 */
	private void setChange() {
		if (MyApplication.dynamicMap==null) {
			MyApplication.dynamicMap = new ConcurrentHashMap<Long, Dynamic>();
		}
		Dynamic change = new Dynamic();
		ArrayList<DynamicComment> newList = new ArrayList<DynamicComment>();
		
		int sizeComment = this.dynamic.getComments().size();
		int count = 6;
		int resideSize = 0;
		if (sizeComment >= this.oticount + count) {
			resideSize = this.oticount + count;
		} else {
			resideSize = sizeComment;
		}
		
		for (int i2 = this.oticount; i2 < resideSize; i2++) {
			newList.add(this.dynamic.getComments().get(i2));
		}
		
		change.setDynamicId(this.dynamic.getDynamicId());
		change.setZanNo(this.dynamic.getZanNo());
		change.setZanlList(this.dynamic.getZanlList());
		change.setIsZan(this.dynamic.getIsZan());
		change.setCommentNo(this.dynamic.getCommentNo());
		change.setComments(newList);
		
		MyApplication.dynamicMap.put(this.dynamic.getDynamicId(), change);
	}
	
	/**
	 * Request code used when the other user's home page is opened for a result.
	 */
	private final int REQUEST_CODE = 200;
	private void setSayHelloEvent() {

		sayHelloImg = (ImageView) view.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLy = (LinearLayout) view.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloBtn = (LinearLayout) view.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);

		// The greeting bar is hidden for posts without an author and for the signed-in user's own
		// posts.
		if (dynamic == null||dynamic.getUser()==null||dynamic.getUser().getUserId().longValue()==MyApplication.user.getUserId().longValue()) {
			sayHelloLy.setVisibility(View.GONE);
		}else{
			sayHelloLy.setVisibility(View.VISIBLE);
			sayHelloLy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {


					// A tap sends a request only while the step is set and not 0; once greeted,
					// the tap does nothing.
					if (dynamic.getUser()
							.getSayHelloStep() != null
							&& dynamic.getUser()
							.getSayHelloStep() != 0) {
						MobclickAgentUtil.onEventSayHello();// 友盟统计
						requestSayHelloInfo();
					}
				}
			});
		}

	}
	
	/**
	 * Switches the greeting button to its greeted look: the icon is hidden, the text and its color
	 * change, and so does the background.
	 */
	public void isSayHello(){
		sayHelloImg.setVisibility(View.GONE);
		sayHelloText.setText("已打招呼");
		sayHelloText.setTextColor(Color.parseColor("#90a7a6a8"));
		sayHelloBtn.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}


	/**
	 * Sends the author's id, sex and current step; the progress dialog and the request share one
	 * tag, and the reply arrives under code 118.
	 */
	protected void requestSayHelloInfo() {

		if (dynamic.getUser()!=null) {
			showMyProgressDialog("obtain_sayHello_info");
			YhHttpInterface
					.getSayHelloInfo(
							dynamic.getUser().getUserId().longValue() + "",
							dynamic.getUser().getSex().intValue() + "",
							dynamic.getUser().getSayHelloStep())
					.sendWithTag(getThis(), 118, "obtain_sayHello_info");
		}
	
	}

}
