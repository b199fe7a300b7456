/*
 * Shows the replies to one date, loaded page by page from the server, and lets the user pin,
 * block, chat with, agree to, or confirm a meeting with each replier. List rows post messages to
 * mHandler with an action code in what and the row's ReplyMessage in obj. The handler saves that
 * reply and its row in shared fields (replyList, replyMsg, position) and sends an HTTP request
 * with a numeric request code. Responses come back through successHC, which switches on the same
 * code (111 refresh, 121 load more, 114 agree, 113 block, 117 confirm) and updates replyMessages
 * and the adapter from the saved fields. dateId must be read from SharedPrefs before the first
 * request goes out.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopmainView;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmAgreeReplyDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.onDateListDialogClickListener;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.onDateListDialogClickListener2;
import cn.pelderix.meetoftuhao.module.date.view.GiftDetailDialog;
import cn.pelderix.meetoftuhao.module.date.view.agreeAmNoVipDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.view.RefreshListView;
import frame.view.OnRefreshListener;
import frame.view.OnLoadMoreListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Relation data for the replier just agreed to; the agree response fetches it from MessageUtil
	 * and uses an empty map when none exists.
	 */
	private ConcurrentHashMap<String, Object> relationMap;
	/**
	 * Id of the date whose replies are listed; init reads it, and every list, pin, block and agree
	 * request sends it.
	 */
	private long dateId;
	private RefreshListView listView;
	private TopmainView topmainView;
	private View headerView;
	private ReplyListAdapter mAdapter;
	/**
	 * Server's has_next flag from the last page response; it decides whether load-more stays
	 * enabled.
	 */
	private boolean hasNext;
	private DateListDialog dateListDialog;
	private ReplyMessage replyList; // 应约列表主界面的上的点击事件
	private ReplyMessage replyMsg; // 同意约会中点击事件
	/**
	 * Page asked for by the next load-more: the last response's page plus one.
	 */
	private int nextPage;
	private agreeAmNoVipDialog agreeDialog;
	private ConfirmAgreeReplyDialog confirmAgreeReplyDialog;
	private Button buyVipBtn;
	private RelativeLayout buyVipRl;

	/**
	 * payLimit is the whole-coin price of a paid agree, and deductionCoin the part that deduction
	 * may cover; the actual* fields hold the result for the chosen option and are what the pay
	 * button sends.
	 */
	long payLimit;
	long deductionCoin;
	private long actualDeductionCoin;
	long actualPayCoin;
	/**
	 * Row index from msg.arg1; responses 114 and 117 replace the element at this index, so it must
	 * still match the row that posted the message.
	 */
	private int position;
	/**
	 * Stays true until the pay button sends a paid agree request; a successful agree while it is
	 * still true is reported as a free agree.
	 */
	private boolean isFree=true;
	/**
	 * ReplyListAdapter is given this handler; msg.what selects the row action and msg.obj carries
	 * that row's ReplyMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 34:
				// 忽略的dialog
				replyList = (ReplyMessage) msg.obj;
				dateListDialog = new DateListDialog(ReplyListActivity.this,
						R.style.Dialog);
				dateListDialog.SetcustomTx("置顶");
				dateListDialog.Setcustom2Tx("屏蔽");
				dateListDialog
						.setListDialogClickListener(new onDateListDialogClickListener() {
							@Override
							public void onClickListener() {
								// Pin only shows a toast and redraws; the list order changes only
								// after a later refresh.
								showToast("置顶");
								mAdapter.notifyDataSetChanged();
								YhHttpInterface
										.replyListTop(replyList.getReplyId(),
												dateId).sendWithTag(getThis(), 112,
												"replyList");
							}
						});
				dateListDialog
						.setListDialogClickListener2(new onDateListDialogClickListener2() {
							@Override
							public void onClickListener() {
								// The progress dialog shown here is dismissed by the 113 response.
								showMyProgressDialog("replyList");
								YhHttpInterface
										.replyListShield(replyList.getReplyId(),
												dateId).sendWithTag(getThis(), 113,
												"replyList");
							}
						});
				dateListDialog.show();
				break;
			// 聊天
			case 35:
				replyMsg = (ReplyMessage) msg.obj;
				// The replier's numeric user id, turned into a string, is the chat target id.
				RongIM.getInstance().startPrivateChat(
						getThis(),
						"" + replyMsg.getReplyer().getUserId().longValue(),
						replyMsg.getReplyer().getName());
				break;
			// 同意约会
			case 41:
				MobclickAgentUtil.onEventAgreeDateClick(1);
				replyMsg = (ReplyMessage) msg.obj;
				position = msg.arg1;
				Logger.log("xxx", "同意约会限制次数： "+MyApplication.dataConfig.getFreeToAgreeLimitToday()+"    已同意过次数"+MyApplication.dataConfig.getFreeToAgreeNumToday());
				// A daily limit of -1 means no limit, so the free agree is sent at once with no
				// pay amounts. With a limit of 3, a count of 3 opens the VIP screen and a count of
				// 2 sends the request.
				if(MyApplication.dataConfig.getFreeToAgreeLimitToday()==-1){
					requestAgreeAm(replyMsg.getReplyId(), dateId, null, null, 114);
				}else {
					if(MyApplication.dataConfig.getFreeToAgreeNumToday()>=MyApplication.dataConfig.getFreeToAgreeLimitToday()){
						jump(VipActivity.class, "jump_class_after_openvip_success",
								ReplyListActivity.class);
					}else {
						requestAgreeAm(replyMsg.getReplyId(), dateId, null, null, 114);
					}
				}
				break;
			// 线下见面
			case 42:
				 replyMsg = (ReplyMessage) msg.obj;
				 position = msg.arg1;
				MobclickAgentUtil.onEventHaveMeet();
				requestConfirmJm(replyMsg.getReplyId());
				break;
			case 43:
				 // A local variable is used here, so the replyMsg field read by the agree and
				 // confirm responses is left as it was.
				 ReplyMessage replyMsg = (ReplyMessage) msg.obj;
				 showGiftDetailDialog(replyMsg.getGift());
				break;
			case 33:
				if (agreeDialog != null) {
					agreeDialog.isShowing();
				}
				break;

			}
		};
	};
	/**
	 * Backing list handed to the adapter; a refresh replaces it with a new list object.
	 */
	private ArrayList<ReplyMessage> replyMessages = new ArrayList<ReplyMessage>();
	
	/**
	 * Runs before initListView calls setAdapter, the order ListView has long required for header
	 * views.
	 */
	private void addHeader() {
		headerView = getThis().getLayoutInflater().inflate(
				R.layout.yh_date_replylist_header, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * Closes the load-more footer; with no further page, load-more is turned off.
	 */
	private void afterLoadMore() {
		mAdapter.notifyDataSetChanged();
		listView.onLoadComplete();
		if (hasNext) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * The list is passed in because successHC replaced replyMessages with a new object the adapter
	 * does not hold yet.
	 */
	private void afterRefresh() {
		mAdapter.notifyDataSetChanged(replyMessages);
		listView.onRefreshComplete();
		if (hasNext) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	/**
	 * Builds the extra attached to the agree chat message; with dateId 42 it yields
	 * {"extratype":"agreereply","date_id":"42"}. A JSONException is only printed, and whatever was
	 * put so far is returned.
	 */
	private String createJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("extratype", "agreereply");
			obj.put("date_id", dateId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * The list view must be found before addHeader and initListView use it.
	 */
	private void findView() {
		listView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipBtn = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipRl = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);
		initListener();
		addHeader();
		initListView();
	}

	/**
	 * 根据应约所需金币和抵扣选项刷新付费同意对话框
	 */
	private void initAgreeData() {
		// Needs replyMsg and agreeDialog already set. With needPay 50, payLimit is 50, and the
		// deduction text shows deductionCoin times ten next to deductionCoin itself.
		deductionCoin = Tool.getCoinForDeduction(replyMsg.getNeedPay());
		// Long.parseLong needs Tool.doubleTrans to give whole-number text; any other text throws
		// NumberFormatException.
		payLimit = Long.parseLong(Tool.doubleTrans(replyMsg.getNeedPay()));
		agreeDialog.deductionDescTx.setText(Tool.formatPlaceHolder(
				getThis(), new String[] { "" + deductionCoin * 10,
						"" + deductionCoin }, R.string.reply_date_deductible_desc));
		actualPayCoin = payLimit;
		agreeDialog.novipPromtTitleTx.setText(Tool.formatPlaceHolder(
				getThis(), new String[] { "" + payLimit },
				R.string.agree_date_novip_num));
		// The radio image's tag carries the deduction choice, so the totals follow the last
		// toggle.
		setActualPay(agreeDialog.deductionRadioImg.getTag());
	}

	private void initListView() {
		// Starts in the refreshing state with load-more off; load-more is enabled only once a page
		// response reports has_next.
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
		mAdapter = new ReplyListAdapter(mHandler, getThis(), replyMessages);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		buyVipBtn.setOnClickListener(this);
	}

	private void initTopTitleView() {
		topmainView = new TopmainView(getThis(), findViewById(R.id.yh_reply_list_top));
		topmainView.backLy.setVisibility(View.VISIBLE);
		topmainView.centerTx.setVisibility(View.VISIBLE);
		topmainView.cratedateImg.setVisibility(View.GONE);
		topmainView.backLy.setOnClickListener(this);
		topmainView.centerTx.setText("应约列表");
	}

	/**
	 * Called from onResume, so coming back from the VIP screen updates the banner.
	 */
	private void refreshBuyVipView() {
		if(MyApplication.isPrivilegeVip()){
			buyVipRl.setVisibility(View.GONE);
		}else{
			buyVipRl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * num is the request code returned to successHC: 111 replaces the list, 121 appends to it.
	 */
	private void requestReplyListData(int page, int num) {
		YhHttpInterface.replyList(dateId, page).send(getThis(), num);
	}

	/**
	 * With payLimit 50 and deductionCoin 5, "selected" gives actualPayCoin 45 and
	 * actualDeductionCoin 5, while "unselected" gives 50 and 0. Any other tag leaves actualPayCoin
	 * at payLimit as set by initAgreeData.
	 */
	private void setActualPay(Object tag) {
		String tagValue = (String) tag;
		if (TextUtils.equals(tagValue, "unselected")) {
			actualPayCoin = payLimit;
			actualDeductionCoin = 0;
			agreeDialog.deductionRadioImg
					.setImageResource(R.drawable.deduction_box);
			agreeDialog.actualPayTx.setText(actualPayCoin + "金币");
		} else if (TextUtils.equals(tagValue, "selected")) {
			actualPayCoin = payLimit - deductionCoin;
			actualDeductionCoin = deductionCoin;
			agreeDialog.deductionRadioImg
					.setImageResource(R.drawable.deduction_box_selct);
			agreeDialog.actualPayTx.setText(actualPayCoin + "金币");
		}
		agreeDialog.actualPayTx.setText(actualPayCoin + "金币");

		// Chooses the right button's tag, which its click listener reads: a balance of 40 against
		// 45 to pay shows the low-balance text and tags the button "charge".
		if (Long.parseLong(Tool.doubleTrans(MyApplication.user.getCoin())) >= actualPayCoin) {
			agreeDialog.lowBalanceTx.setVisibility(View.GONE);
			agreeDialog.rightBtn.setText("确认支付");
			agreeDialog.rightBtn.setTag("pay");
		} else {
			agreeDialog.lowBalanceTx.setVisibility(View.VISIBLE);
			agreeDialog.rightBtn.setText("充值支付");
			agreeDialog.rightBtn.setTag("charge");
		}
	}

	/**
	 * Before refreshing, any running load-more is stopped and its footer closed, so only one list
	 * request is active.
	 */
	public OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			stopRunThread("loadmore");
			listView.onLoadComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				requestReplyListData(1, 111);
			} else {
				// With no network the header is closed 200 ms later on a new Handler, not at once.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Logger.log("rururuurur", "rurruuruu");
						listView.onRefreshComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		}
	};
	/**
	 * The mirror of refreshListener: it stops a running refresh before asking for nextPage.
	 */
	OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			stopRunThread("refresh");
			listView.onRefreshComplete();
			if (NetUtil.checkNetworkState(getThis())) {
				requestReplyListData(nextPage, 121);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onLoadComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Without a logged-in user the login screen opens and nothing below runs, so no views are
		// set up.
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), ReplyListActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_date_replylist);
		initTopTitleView();
		findView();
		init();
		// init has set dateId by this point, so the first page request carries the right date.
		requestReplyListData(1, 111);
	}
	
	void init(){
		// The date id is passed in through this SharedPrefs key, not through the Intent.
		dateId = SharedPrefs.getLong("replyList_dateId");
	}

	@Override
	public void onClick(View v) {
		// Handles the title's back area, the buy-VIP button and the confirm dialog's left button,
		// which all use this activity as listener.
		switch (v.getId()) {
		case R.id.top_main_left_ll:
			finish();
			break;
		case R.id.yh_reply_list_buy_vip_btn:
			jump(VipActivity.class,
					"jump_class_after_openvip_success",
					ReplyListActivity.class);
			break;
		// 确认应约
		case R.id.yh_confirm_reply_vip_left_btn:
			if (confirmAgreeReplyDialog != null
					&& confirmAgreeReplyDialog.isShowing()) {
				confirmAgreeReplyDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from stopping playback is ignored so that super.onDestroy still runs.
			ReplyListAdapter.stopPlaying();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			ReplyListAdapter.stopPlaying();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the paid-agree dialog is still open, its totals are recomputed, so a balance that
		// changed elsewhere can switch the button between pay and charge.
		refreshBuyVipView();
		if (agreeDialog != null && agreeDialog.isShowing()) {
			initAgreeData();
		}
	}

	/**
	 * 同意约会
	 * 
	 * @param replyId
	 *            应约的id
	 * @param num
	 *            请求码
	 */
	protected void requestAgreeAm(String replyId, long dateId, Double payCoin,
			Double deductionCoin, int num) {
		// Free agrees pass null for both amounts; the "agree_am" progress dialog is dismissed by
		// the 114 response.
		showMyProgressDialog("agree_am");
		YhHttpInterface.agree(replyId, dateId, payCoin, deductionCoin).sendWithTag(
				getThis(), num, "agree_am");
	}

	/**
	 * 见面
	 * 
	 * @param replyId
	 *            应约的id
	 */
	protected void requestConfirmJm(String replyId) {
		showMyProgressDialog("confirm_jm");
		// The response arrives as code 117, which sets the reply's status to 8 at position.
		YhHttpInterface.confirmJm(replyId, 1).sendWithTag(getThis(), 117, "confirm_jm");
	}

	/**
	 * 同意约会后通过融云给应约人发消息
	 * 
	 * @param msg
	 *            应约信息
	 */
	protected void sendRongIMMessage(ReplyMessage msg) {
		// The extra from createJson travels with the text; both send callbacks are empty, so the
		// outcome changes nothing here.
		TextMessage messageContent = TextMessage
				.obtain("Hi！我同意了你的应约哦~我们交换一下联系方式吧！");
		messageContent.setExtra(createJson());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				msg.getReplyer().getUserId().longValue() + "", messageContent, null, null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					}

					@Override
					public void onSuccess(Integer arg0) {
					}
				}, null);
	}
	/**
	 * Both buttons use this activity's onClick; only the left button's id has a case there.
	 */
	protected void showConfirmAgreeDialog() {
		confirmAgreeReplyDialog = new ConfirmAgreeReplyDialog(getThis(),
				R.style.Dialog);
		confirmAgreeReplyDialog.leftBtn.setText("取消");
		confirmAgreeReplyDialog.rightBtn.setTextColor(getResources().getColor(
				R.color.subject_color));
		confirmAgreeReplyDialog.rightBtn.setText("确认");
		confirmAgreeReplyDialog.descTx.setText("确认完成约会后，系统将赠送您10银币到您的账户");
		confirmAgreeReplyDialog.titleTx.setText("确认完成约会？");
		confirmAgreeReplyDialog.leftBtn.setOnClickListener(this);
		confirmAgreeReplyDialog.rightBtn.setOnClickListener(this);
		confirmAgreeReplyDialog.show();
	}
	protected void showGiftDetailDialog(Goods goods) {
		GiftDetailDialog dialog = new GiftDetailDialog(getThis(),
				R.style.Dialog);
		// Gift value text is set only for payType 1 (gold coins) or 2 (silver coins); any other
		// type leaves it unset.
		dialog.giftImg.setImageURI(Uri.parse(Tool.checkUrl(goods.getImgUrl())));
		dialog.giftName.setText(goods.getName());
		if (goods.getPayType() == 1)
			dialog.moneyNumTx.setText("价值：" + Tool.doubleTrans(goods.getPrice())
					+ "金币");
		else if (goods.getPayType() == 2)
			dialog.moneyNumTx.setText("价值：" + Tool.doubleTrans(goods.getPrice())
					+ "银币");
		dialog.show();
	}

	/**
	 * 显示付费同意约会的对话框
	 */
	void showPayAgreeAmDialog(Double payCoin) {
		// A new dialog is built on each call, and initAgreeData reads replyMsg, so the reply must
		// be chosen first.
		agreeDialog = new agreeAmNoVipDialog(this, R.style.Dialog);
		agreeDialog.leftBtn.setText("取消");
		initAgreeData();
		agreeDialog.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeDialog.dismiss();
			}
		});
		agreeDialog.rightBtn
				.setTextColor(getResources().getColor(R.color.subject_color));
		agreeDialog.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				// 充值购买
				if (TextUtils.equals(tag, "charge")) {
					MobclickAgentUtil.onEventAgreeDateGoldBlock();
					jump(RechargeVoiceActivity.class,
							"jump_class_after_openvip_success",
							ReplyListActivity.class);
				}
				// 支付购买
				else if (TextUtils.equals(tag, "pay")) {
					isFree=false;
					// The deduction is sent at ten times actualDeductionCoin, the same factor
					// shown in the deduction text; with 5 selected, 50.0 is sent.
					requestAgreeAm(replyMsg.getReplyId(), dateId, Double
							.parseDouble("" + actualPayCoin),
							Double.parseDouble("" + actualDeductionCoin * 10),
							114);
				}
			}
		});
		agreeDialog.deductionRadioImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Flips the tag between "unselected" and "selected", then recomputes totals and
				// button state from the new tag.
				String tag = (String) v.getTag();
				if (TextUtils.equals(tag, "unselected")) {
					agreeDialog.deductionRadioImg
							.setTag("selected");
					initAgreeData();
				} else if (TextUtils.equals(tag, "selected")) {
					agreeDialog.deductionRadioImg
							.setTag("unselected");
					initAgreeData();
				}
			}
		});
		agreeDialog.show();
	}

	@Override
	public void successHC(JsonResponse response, int num) {
		// num is the request code given when the request was sent; "ret" 0 marks success, and on
		// failure the server's "msg" is shown.
		JSONObject jobj = response.toJsonObject();
		switch (num) {
		case 111:
			if ((jobj.optInt("ret") == 0)) {
				replyMessages.clear();
				// The old list is cleared and then replaced by the parsed page, so the adapter
				// gets the new list in afterRefresh.
				this.replyMessages = JsonToObj.jsonToReplyList(response
						.toJsonObject());
				this.hasNext = jobj.optBoolean("has_next");
				// A response with page 2 makes the next load-more ask for page 3.
				this.nextPage = jobj.optInt("page") + 1;
				afterRefresh();
			} else {
				showToast(jobj.optString("msg"));
				listView.onRefreshComplete();
			}
			break;
		// 加载更多回调
		case 121:

			if (jobj.optInt("ret") == 0) {
				ArrayList<ReplyMessage> messages = JsonToObj
						.jsonToReplyList(response.toJsonObject());
				// Load-more appends to the same list object, so afterLoadMore needs only a plain
				// notifyDataSetChanged.
				replyMessages.addAll(messages);
				this.hasNext = jobj.optBoolean("has_next");
				this.nextPage = jobj.optInt("page") + 1;
				afterLoadMore();
			} else {
				showToast(jobj.optString("msg"));
			}
			break;
		// 同意约会回调
		case 114:
			dismissDialog();
			if (jobj.optInt("ret") == 0) {
				MobclickAgentUtil.onEventAgreeDateSuccess();
				showToast("已同意约会");
				// The agreed reply gets status 1 in place at position.
				replyMsg.setStatus(1);
				replyMessages.set(position, replyMsg);
				setResult(3, new Intent().putExtra("replyMessage", replyMsg)); // my dates list shows the accepted replier
				mAdapter.notifyDataSetChanged(replyMessages);
				if (agreeDialog != null && agreeDialog.isShowing()) {
					agreeDialog.dismiss();
				}
				// The free-agree count grows only while a daily limit exists; -1 means no limit
				// and no count is kept.
				if(MyApplication.dataConfig.getFreeToAgreeLimitToday()!=-1){
					MyApplication.dataConfig.setFreeToAgreeNumToday(MyApplication.dataConfig.getFreeToAgreeNumToday()+1);
				}
				if(isFree){
					MobclickAgentUtil.onEventAgreeDateFree();
				}
				// The server returns the new coin and fcoin balances, which replace the app-wide
				// values.
				MyApplication.refreshCurrentBalance(jobj.optDouble("coin"),
						jobj.optDouble("fcoin"));
				Logger.log("xxx", "onSuccess  同意约会限制次数： "+MyApplication.dataConfig.getFreeToAgreeLimitToday()+"    已同意过次数"+MyApplication.dataConfig.getFreeToAgreeNumToday());
				relationMap = MessageUtil.getRelationMap(replyMsg.getReplyer()
						.getUserId().longValue() + "");
				if (relationMap == null) {
					relationMap = new ConcurrentHashMap<String, Object>();
				}
				// A contact_state of "1" or "2" is left as it is by passing null; any other value,
				// or none, is set to "1".
				String identity = (String) relationMap
						.get("contact_state");
				if (TextUtils.equals(identity,
						"2")
						|| TextUtils.equals(identity,
								"1")) {
					MessageUtil
							.updateRelationMap(
									replyMsg.getReplyer().getUserId().longValue() + "",
									null,
									false,
									true,
									dateId
											+ "");
				}else{
					MessageUtil
					.updateRelationMap(
							replyMsg.getReplyer().getUserId().longValue() + "",
							"1", false, true, dateId
									+ "");
				}
				// The chat message is sent only after a successful agree, so the replier is told
				// of the agree.
				sendRongIMMessage(replyMsg);
			} else {
				showToast(jobj.optString("msg"));
			}
			break;
		case 113:
			dismissDialog();
			if (jobj.optInt("ret") == 0) {
				// Removes the reply chosen in the pin/block dialog; ArrayList.remove(Object)
				// matches it with equals.
				replyMessages.remove(replyList);
				mAdapter.notifyDataSetChanged(replyMessages);
			} else {
				showToast(jobj.optString("msg"));
			}
			break;
		case 117:
			dismissDialog();
			if (jobj.optInt("ret") == 0) {
				if (confirmAgreeReplyDialog != null
						&& confirmAgreeReplyDialog.isShowing()) {
					confirmAgreeReplyDialog.dismiss();
				}
				replyMsg.setStatus(8);
				replyMessages.set(position, replyMsg);
				mAdapter.notifyDataSetChanged(replyMessages);
			} else {
				showToast(jobj.optString("msg"));
			}
			break;
		default:
			break;
		}
	}
}
