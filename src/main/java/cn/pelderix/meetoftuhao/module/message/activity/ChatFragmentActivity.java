/*
 * Runs one private chat screen. It hosts the conversation fragment and decides which bottom panel
 * the user gets: the normal input box, a cover, a VIP prompt, free chat, a gift prompt, reply
 * options, quick reply, a gift to accept, date reply or agree buttons, or a temporary prompt.
 * onCreate and onNewIntent read the target from the intent, may request the contact relation, and
 * attach the fragment. onResume registers for host gift broadcasts and calls notice, which posts
 * message 11 so the handler can pick a state from the relation map, the cached MessageExtra and
 * the VIP flags. Server replies arrive in successHC by request code and update the relation map
 * and the bottom bar. Failed replies and pending contact requests are saved in SharedPrefs and
 * retried by queryQAMessage on resume.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.custom.NotifyMessage;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.MsgGiftHLAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.MsgOptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.fragment.IConversationFragment;
import cn.pelderix.meetoftuhao.module.message.util.FreeToChatUtil;
import cn.pelderix.meetoftuhao.module.message.util.GetUserInfoModel;
import cn.pelderix.meetoftuhao.module.message.util.SpecialMessageUtil;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.DpSpPxSwitch;
import com.cysaro.host.utils.common.OtherUtilities;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.SharedPrefs;
import frame.click.ThrottledClickListener;
import frame.http.model.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick dispatches every button by view id. onInflate records which ViewStubs have been
 * inflated. onItemClick selects a present in the popup. The NotifyMessage callbacks (notice,
 * update, refreshTitle, queryQAMessage, vcDialBack) are received while this activity is registered
 * with NotifyMessageManager, which happens between onResume and onPause.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, NotifyMessage, ViewStub.OnInflateListener, AdapterView.OnItemClickListener {

	private LinearLayout backLy;
	private TextView name;

	private CacheStore<MessageExtra> cache;
	private TextView agreeDataPromtTx;
	private LinearLayout agreeDatePromtLy;
	/**
	 * Set in three places: from the local user cache in getUserInfo, from the 601 response, or
	 * directly in vcDialBack. The 331 handler passes it to ChatSingleCallActivity and shows a busy
	 * toast when it is still null.
	 */
	private User callUserInfo;// 被叫用户信息
	private Goods gift;
	private TextView rechargeTx;// 余额不足充值
	/**
	 * Computed by handler case 12 from the selected gift's price and the user's balance. The give
	 * button reads it to choose between buying the gift and going to recharge.
	 */
	private boolean canGive;
	private Button cancleBtn;
	private Button acceptCancleBtn;
	private Button acceptConfirmBtn;
	private Button giveBtn;
	private LinearLayout freeChatLy;
	private TextView freeChatPromtTx;
	private TextView addReplyPromtTx;
	private LinearLayout addReplyPromtLL;
	private LinearLayout tempPromtLy;
	private TextView tempPromtTx;
	private TextView balanceTx;
	private TextView helloContentTx;
	private LinearLayoutForListView optionLyForLv;
	private RelativeLayout optionGroupRl;
	private HorizontalListView giftsHlv;
	private MsgGiftHLAdapter mGiftAdapter;
	private LinearLayout giftPromtLy;
	private RelativeLayout sayHelloButtomRl;
	private RelativeLayout buttomCoverRl;
	private TextView giftPromtTx;
	private LinearLayout openVipLy;
	private TextView openVipTx;
	private TextView quickReplayContentTx;
	private Greet greet;
	private String title;
	private RelativeLayout commonButtomRl;
	private RelativeLayout dateButtomRl;
	private ViewStub acceptGiftVs;
	private ViewStub optionGroupVs;
	private ViewStub giftViewStub;
	private RelativeLayout quickReplyRl;
	private RelativeLayout acceptGiftMainRl;
	private SimpleDraweeView acceptGiftImg;
	private TextView acceptGiftCoinTx;
	private TextView acceptGiftNameTx;
	private TextView acceptGiftDescTx;
	private TextView reportTv;
	private LinearLayout tipsLl;
	private ImageView closeIv;
	/**
	 * Refreshed through judgeContactPerson, which is true only for contact_state "2". Handler case
	 * 11 uses it to let contacts skip the message-type checks.
	 */
	private boolean isContactPerson;// 是否是联系人
	private LinearLayout mChatMenuLL;
	private RelativeLayout mChatTalkCallBtn;
	private ImageView mChatTalkCallIv;
	private RelativeLayout mChatTalkGiftBtn;
	private RelativeLayout mChatReplyBtn;

	/**
	 * These are instance fields rather than constants, yet updateCommonButtomUI,
	 * updateSayHelloButtomUI and updateDateButtomUI switch on the literal numbers 0, 1, 2, 3, 4,
	 * 5, 6, 7, 8, 9 and 10. Changing any value here would make those switches miss their case.
	 */
	private int DEFAULT_NO_CHAT_STATE = 0;// 底部输入框遮盖，不能聊天
	private int ACTIVE_YES_CHAT_STATE = 1;// 底部输入框常规
	private int NO_CHAT_TO_GIFT_PROMT_STATE = 2;// 底部"即刻聊天"
	private int NO_CHAT_TO_VIP_STATE = 3;// 底部"即刻聊天开启vip"
	private int NO_CHAT_TO_QUICK_REPLAY_STATE = 4;// 底部快速回复
	private int NO_CHAT_TO_OPTION_GROUP = 5;// 底部选项组
	private int NO_CHAT_TO_ACCEPT_GIFT = 6;// 是否查收
	private int FREE_CHAT_STATE = 7;
	private int NO_CHAT_TO_REPLY_DATE = 8;
	private int NO_CHAT_TO_AGREE_DATE = 9;
	private int NO_CHAT_TO_TEMP_STATE = 10;

	/**
	 * The per-target map held by MessageUtil. Keys read here include contact_state, is_active,
	 * next_step, other_user_online, waitReply, agree_statu, reply_statu, date_id, theme_id,
	 * response_theme and other_user_sex. It is reloaded from MessageUtil before most decisions,
	 * because other calls update it in place.
	 */
	private ConcurrentHashMap<String, Object> relationMap;
	private MessageExtra messageExtra;
	/**
	 * The MessageExtra cache key taken from the last notice. The reply callback re-caches or
	 * removes the extra under this key, and the 202 response removes it, so it must match the key
	 * that messageExtra was loaded from.
	 */
	private String key;
	private PopupWindow presentPopup;
	private Present present;
	private PresentAdapter presentAdapter;
	/**
	 * The popup's vertical offset. It is measured once, on the first display, and reused after
	 * that.
	 */
	private int windowOffY;// 窗口偏移量
	/**
	 * Set by handler case 3 when it fires a contact request itself. The 200/300 response clears it
	 * and shows the place VIP prompt if the user still cannot chat.
	 */
	private boolean isrequestContact;
	private ResultReceive mReceiver;

	/**
	 * Set to false when onCreate or onNewIntent sends the what-100 contact request, so that
	 * onResume does not evaluate the bottom bar before that response calls notice. onPause sets it
	 * back to true.
	 */
	private boolean noticeTag = true;
	private IConversationFragment fragment = null;
	public String targetId;

	/**
	 * ViewStub.inflate may run only once. These three flags are set in onInflate and decide
	 * whether later code inflates a stub or only toggles its visibility.
	 */
	private boolean isOptionVSInflate = false;
	private boolean isGiftVSInflate = false;
	private boolean isAcceptGiftVSInflate = false;
	String moneyType = "";
	/**
	 * Set by the free-chat button so that the next 200 response increases today's free-chat count
	 * by one.
	 */
	private boolean openFreeChat;

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Runs after the "我想去" reply has been sent. It records the theme as answered. When
				// the contact state is neither "1" nor "2", it marks the state "1" locally and
				// requests the contact, and the bottom bar is then left to the 200 response.
				case 3:// 发送“我想去”后刷新联系状态
					isrequestContact = false;
					relationMap = MessageUtil.getRelationMap(targetId);
					String contactState = (String) relationMap.get("contact_state");
					MessageUtil.updateRelationMap(targetId, null, messageExtra.getThemeId() + "", true);
					// contactState is read before the local update, so this test still sees the
					// state the server last reported.
					if (!TextUtils.equals(contactState, "1") && !TextUtils.equals(contactState, "2")) {
						MessageUtil.updateRelationMap(targetId, "1", null, null);
						isrequestContact = true;
						requestContact(1, 200, null, true);
					}

					// This branch is reached only when no request was fired. Chat is open for
					// state "2", or for state "1" with privilege VIP. Anything else gets the place
					// VIP text.
					if (!isrequestContact) {
						if ((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")) {
							updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						} else {
							updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getPlaceVipText());
						}
					}

					break;
				// Sends the chosen option's content with the extra's reply JSON as message type 1.
				// The send callback then clears the options from the cached extra, so the next
				// evaluation does not show them again.
				case 10:// 快速回复
					QuestionOption option = (QuestionOption) msg.obj;
					sendRongIMMessage(option.getOptionContent(), messageExtra.getReplayExtra(), 1);
					MessageUtil.setRelationEstablish(targetId);
					if (messageExtra.getIsrbt() == 1) {
						// The answer is reported to the server only for extras whose isrbt is 1.
						// The response comes back as request 102.
						YhHttpInterface.reportSayHelloAnswer(targetId, option.getOptionId(), messageExtra.getStrategyType()).sendWithTag(getThis(), 102, "reportSayHelloAnswer");
						AnalyticsEvents.qaMailAnswer();
					}
					break;
				// The main state evaluation. It reads the relation fields and the cached
				// MessageExtra for the key posted by notice, then calls updateButtomUI exactly
				// once on most paths. Some paths first update the relation map or start a request
				// whose response sets the bar later.
				case 11:
					LogUtil.e("xxx", "handler  start");
					LogUtil.e("xxx", "目标ID    " + targetId);
					key = (String) msg.obj;
					LogUtil.e("targetID   " + targetId + "   11   key", key + "");
					relationMap = MessageUtil.getRelationMap(targetId);
					// A missing map is replaced by an empty one, so the lookups below return null
					// instead of failing.
					if (relationMap == null) {
						relationMap = new ConcurrentHashMap<String, Object>();
					}

					contactState = (String) relationMap.get("contact_state");
					Boolean isActive = (Boolean) relationMap.get("is_active");
					String nextStep = (String) relationMap.get("next_step");
					String online = (String) relationMap.get("other_user_online");
					LogUtil.e("xxx", "状态们    contactState   " + contactState + "   isActive   " + isActive + "    nextStep   " + nextStep + "   online   " + online);
					isContactPerson = judgeContactPerson(contactState);

					if (cache == null) {
						cache = new CacheStore<MessageExtra>();
					}
					LogUtil.e("xxx", "handler    key=  " + key);
					// key may be null or empty when notice was called with an empty preference
					// value. In that case the lookup presumably returns no extra, and the
					// relation-only branch below decides.
					messageExtra = cache.get(key);
					String extraType = messageExtra != null ? messageExtra.getExtraType() : null;// 扩展消息类型

					// Contacts and system targets get the input box straight away, unless goChat
					// reports that the cached extra still waits for an action, such as a gift, a
					// date invite, an add-reply or a theme invite.
					if ((isContactPerson || FreeToChatUtil.targetIsSystem(targetId)) && goChat(messageExtra, extraType)) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						return;
					}

					// 当消息缓存为空判断联系状态以及推送消息
					if (messageExtra == null) {
						LogUtil.e("xxx", "messageExtra==null");

						if ((isActive == null) || !isActive) {
							if (TextUtils.equals(contactState, "2")
									|| (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1"))) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
							}
						} else {
							if (TextUtils.equals(contactState, "1")) {
								if (TextUtils.equals(nextStep, "2")) {
									updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE, MyApplication.dataConfig.getHelloGiftText());
								} else if (TextUtils.equals(nextStep, "0")) {
									if (MyApplication.isPrivilegeVip()) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
									}
								}
							} else {
								// When the relation is active but not "1", an online peer ("1")
								// gets the gift prompt. Offline peers get chat for privilege VIP
								// or state "2", and the VIP prompt otherwise.
								if (!TextUtils.isEmpty(online) && TextUtils.equals(online, "1")) {
									LogUtil.e("xxx", "no    default");
									updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE, MyApplication.dataConfig.getHelloGiftText());// 在线
								} else {
									LogUtil.e("xxx", "default");// 离线
									if (MyApplication.isPrivilegeVip() || TextUtils.equals(contactState, "2")) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
									}
								}
							}
						}
						break;
					} else {
						// For a greeting, next_step is read from the reply JSON and falls back to
						// "0" when the JSON is missing, fails to parse or has no such key. The
						// value is stored in the relation map before the panel is chosen.
						if (messageExtra != null && TextUtils.equals(extraType, "sayhello")) {
							JSONObject o = null;
							try {
								o = new JSONObject(messageExtra.getReplayExtra());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String nextStepStr = null;
							if (o != null && !TextUtils.isEmpty(o.optString("next_step"))) {
								nextStepStr = o.optString("next_step");
							} else {
								nextStepStr = "0";
							}
							MessageUtil.updateRelationMap(targetId, null, nextStepStr, false, null, null, null, null, null);

							// Pending reply options are shown first. After a type-1 reply, the
							// callback sets them to null and re-caches the extra, so the next pass
							// falls through to the VIP or cover decision.
							if (messageExtra.getReplayContent() != null) {
								LogUtil.e("xxx", "notice   sayhello");
								updateButtomUI(NO_CHAT_TO_OPTION_GROUP, null);
							} else {
								if (MyApplication.isPrivilegeVip()) {
									updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
								} else {
									// waitReply is set by refreshStatus when the new strategy is
									// on. It keeps the input covered instead of showing the VIP
									// prompt.
									Boolean waitReply = (Boolean) relationMap.get("waitReply");
									if (waitReply != null && waitReply) {
										updateButtomUI(DEFAULT_NO_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
									}
								}
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "replayhello")) {
							LogUtil.e("xxx", "notice   replayhello");
							LogUtil.e("xxx", "打印    " + messageExtra.getReplayExtra());
							String nextStepStr = "0";
							if (messageExtra.getReplayExtra() != null && messageExtra.getNextStep() != null) {
								nextStepStr = messageExtra.getNextStep() + "";
							}
							if (MyApplication.isPrivilegeVip()) {
								MessageUtil.updateRelationMap(targetId, "1", nextStepStr, true, null, null, null, null, null);
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								if (TextUtils.equals(nextStepStr, "2")) {
									LogUtil.e("xxx", "replayhello   nextStep==2");
									requestSayHelloInfo(Integer.parseInt(nextStepStr));
								} else {
									MessageUtil.updateRelationMap(targetId, "1", nextStepStr, true, null, null, null, null, null);
									requestContact(1, 200, null, true);
									updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
								}
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "hello_gift")) {
							LogUtil.e("xxx", "hello_gift");
							requestTimngTime();
						} else if (messageExtra != null && TextUtils.equals(extraType, "agreereply")) {
							if (!TextUtils.equals(contactState, "2")) {
								MessageUtil.updateRelationMap(targetId, "1", null, true, null);
								requestContact(1, 200, null, true);
							}
							if (TextUtils.equals(contactState, "2") || MyApplication.isPrivilegeVip()) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getDateVipText());
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "addreply")) {
							// 收到邀约回复消息
							Boolean agree = (Boolean) relationMap.get("agree_statu");
							Boolean replied = (Boolean) relationMap.get("reply_statu");

							if (agree != null && agree) {
								if ((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")) {
									updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
								} else {
									updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getDateVipText());
								}
							} else if (replied != null && !replied) {
								if (TextUtils.equals(contactState, "2") || (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || MyApplication.isActualVip()) {
									updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
								} else {
									updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
								}
							} else if (replied != null && replied) {

								updateButtomUI(NO_CHAT_TO_AGREE_DATE, MyApplication.dataConfig.getAgreeDateText());
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "add_gift_reply_date")) {
							// 该类型不更新底部UI
						} else if (messageExtra != null && TextUtils.equals(extraType, "invitedate")) {
							// 收到邀约消息
							Boolean replied = (Boolean) relationMap.get("reply_statu");
							String dateId = (String) relationMap.get("date_id");
							String id = messageExtra.getDateId() != 0 ? messageExtra.getDateId() + "" : null;
							if (TextUtils.equals(dateId, id)) {
								if (replied != null && replied) {
									if ((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")
											|| MyApplication.isActualVip()) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getDateVipText());
									}
								} else {
									updateButtomUI(NO_CHAT_TO_REPLY_DATE, MyApplication.dataConfig.getReplyDateText());
								}
							} else {
								MessageUtil.updateRelationMap(targetId, null, false, false, id);
								updateButtomUI(NO_CHAT_TO_REPLY_DATE, MyApplication.dataConfig.getReplyDateText());
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "invitetheme")) {
							Boolean responseTheme = (Boolean) relationMap.get("response_theme");
							String theme = (String) relationMap.get("theme_id");
							if (TextUtils.equals(theme, messageExtra.getThemeId() + "")) {
								if (responseTheme) {
									if ((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getPlaceVipText());
									}
								} else {
									updateButtomUI(NO_CHAT_TO_TEMP_STATE, MyApplication.dataConfig.getWantToGotext());
								}
							} else {
								MessageUtil.updateRelationMap(targetId, "1", messageExtra.getThemeId() + "", false);
								updateButtomUI(NO_CHAT_TO_TEMP_STATE, MyApplication.dataConfig.getWantToGotext());
							}
						} else if (messageExtra != null && TextUtils.equals(extraType, "response_invitetheme")) {
							if (!TextUtils.equals(contactState, "1") && !TextUtils.equals(contactState, "2")) {
								MessageUtil.updateRelationMap(targetId, "1", null, null, null);
								requestContact(1, 200, null, true);
							}

							if ((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getPlaceVipText());
							}
						}
					}
					LogUtil.e("xxx", "handler  end");
					break;
				// Recomputes the give button for the selected gift. Example: priceCoin 10 with 8
				// gold coins makes the compare positive, so the button shows recharge and canGive
				// is false. A null balance counts as 0. A gift with priceCoin 0 is priced in
				// silver coins against the fcoin balance instead.
				case 12: // 刷新余额
					gift = (Goods) msg.obj;
					String balnace = "";
					if (isCoin(gift.getPriceCoin(), gift.getPriceFcoin())) {
						moneyType = "金币";
						balnace = Tool.doubleTrans(MyApplication.user.getCoin()) + "金币";
						if (Double.compare(gift.getPriceCoin(), MyApplication.user.getCoin() == null ? 0 : MyApplication.user.getCoin()) > 0) {
							rechargeTx.setVisibility(View.VISIBLE);
							giveBtn.setTag("charge");
							giveBtn.setText("充值");
							canGive = false;
						} else {
							rechargeTx.setVisibility(View.GONE);
							giveBtn.setTag("give");
							giveBtn.setText("赠送");
							canGive = true;
						}
					} else {
						moneyType = "银币";
						balnace = Tool.doubleTrans(MyApplication.user.getFcoin()) + "银币";
						if (Double.compare(gift.getPriceFcoin(), MyApplication.user.getFcoin() != null ? MyApplication.user.getFcoin() : 0d) > 0) {
							rechargeTx.setVisibility(View.VISIBLE);
							canGive = false;
							giveBtn.setText("充值");
							giveBtn.setTag("charge");
						} else {
							rechargeTx.setVisibility(View.GONE);
							giveBtn.setTag("give");
							giveBtn.setText("赠送");
							canGive = true;
						}
					}
					balanceTx.setText("余额：" + balnace);
					break;
				// GetUserInfoModel passes a list: index 0 goes to the video jump, and 1 to 4 fill
				// the nickname, user_id, rc_id and head_url JSON. With a nonzero fcoin balance, it
				// jumps only when the user is an actual VIP and the plugin is installed. With a
				// zero balance, it opens the recharge screen with mode 3.
				case 1000001: {
					List<Object> objList = (List<Object>) msg.obj;
					JSONObject json = new JSONObject();
					try {
						json.put("user_id", objList.get(2));
						json.put("nickname", objList.get(1));
						json.put("rc_id", objList.get(3));
						json.put("head_url", objList.get(4));
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					if (MyApplication.user.getFcoin() != 0.0) {
						if (MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled()) {
							HostCommUtils.getInstance().setLastCallingUserId((String) objList.get(2));
							HostCommUtils.getInstance().setDisable();
							BaseManager.getInstance().jump2OneToOneVideoActivity(ChatFragmentActivity.this, (String) objList.get(0), json);
						}
					} else {
						BaseManager.getInstance().openRechargeActivity(ChatFragmentActivity.this, 3);
					}
					break;
				}
				// GetUserInfoModel reports a failure lookup through this code.
				case 1000002:
					showCenterToast("系统繁忙，请稍后再试");
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Records whether the last present config enabled gifts. It is written by the 501 response.
	 */
	private int enableGift = 0;
	/**
	 * Guards showRechargeDialog against opening twice. It is cleared when the dialog is dismissed
	 * and on resume.
	 */
	private boolean mIsRecharging = false;

	/**
	 * Used when hello gifts are switched off. It reloads the relation and opens chat for state
	 * "2", for privilege VIP with state "1", or for an actual VIP, and shows the hello VIP text
	 * otherwise. A missing map leaves the bar unchanged.
	 */
	private void chatOrWait() {
		relationMap = MessageUtil.getRelationMap(targetId);
		if (relationMap != null){
			String contactState = (String) relationMap.get("contact_state");
			if((MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2") || MyApplication.isActualVip()){
				updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
			} else {
				updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
			}
		}
	}

	/**
	 * 创建礼物Json对象
	 *
	 * @param endTimstamp 结束时间
	 */
	private String createJson(Goods gift, long endTimstamp) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("extratype", "hello_gift");
			jo.put("send_user_name", MyApplication.user.getName());
			jo.put("end_timgstamp", endTimstamp);
			jo.put("id", gift.getId());
			jo.put("gift_name", gift.getName());
			jo.put("gift_level", gift.getLevel());
			jo.put("gift_img", gift.getImgUrl());
			jo.put("price_coin", gift.getPriceCoin());
			jo.put("price_fcoin", gift.getPriceFcoin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * 绑定ID
	 */
	private void findView() {
		tempPromtLy = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		tempPromtTx = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
		commonButtomRl = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		addReplyPromtLL = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		addReplyPromtTx = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);

		sayHelloButtomRl = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		dateButtomRl = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);

		freeChatPromtTx = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
		agreeDatePromtLy = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		agreeDataPromtTx = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		freeChatLy = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		acceptGiftVs = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
		giftPromtLy = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		giftPromtTx = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		openVipLy = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		openVipTx = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
		optionGroupVs = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
		giftViewStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
		quickReplyRl = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		quickReplayContentTx = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
		name = (TextView) findViewById(R.id.chat_name);
		backLy = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
		buttomCoverRl = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

		backLy.setOnClickListener(this);
		buttomCoverRl.setOnClickListener(this);
		quickReplyRl.setOnClickListener(this);
		optionGroupVs.setOnInflateListener(this);
		openVipLy.setOnClickListener(this);
		giftPromtLy.setOnClickListener(this);
		giftViewStub.setOnInflateListener(this);
		acceptGiftVs.setOnInflateListener(this);
		freeChatLy.setOnClickListener(this);
		addReplyPromtLL.setOnClickListener(this);
		agreeDatePromtLy.setOnClickListener(this);
		tempPromtLy.setOnClickListener(this);
		reportTv = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLl = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		closeIv = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportTv.setOnClickListener(this);
		closeIv.setOnClickListener(this);
		mChatMenuLL = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
		mChatTalkCallBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		mChatTalkCallIv = (ImageView) findViewById(R.id.yh_chat_bottom_voice_iv);
		mChatTalkGiftBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		mChatTalkCallBtn.setOnClickListener(this);
		mChatTalkGiftBtn.setOnClickListener(this);
		mChatReplyBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_reply_btn);
		mChatReplyBtn.setOnClickListener(this);
	}

	/**
	 * Looks the peer up in the in-memory map first, then in the local user table, and only then
	 * over the network (request 601). The call profile always uses sex 0, age 22 and the user's
	 * own city.
	 */
	private void getUserInfo() {
		UserInfo userInfo = MyApplication.userMap.get(targetId);
		if (userInfo == null) {
			userInfo = UserInfoTable.getUserInfo(targetId);
		}
		if (userInfo == null) {
			YhHttpInterface.rongUserInfo(targetId).send(getThis(), 601);
		} else if (userInfo != null) {
			callUserInfo = new User();
			callUserInfo.setVip_call_type(1);
			callUserInfo.setUserId(Long.valueOf(targetId));
			callUserInfo.setName(userInfo.getName());
			callUserInfo.setSex(0);
			callUserInfo.setAge(22);
			callUserInfo.setHeadUrl(userInfo.getPortraitUri().toString());
			callUserInfo.setCity(MyApplication.getCity());
		}
	}

	/**
	 * Inflating the stub fires onInflate, which sets isAcceptGiftVSInflate, so later calls only
	 * refresh and show the panel. The gift comes from the extra and is also kept in the gift field
	 * for the accept and decline buttons.
	 */
	private void initAcceptGift(MessageExtra messageExtra) {
		gift = messageExtra.getGift();
		acceptGiftVs.inflate();
		acceptGiftMainRl = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		acceptCancleBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		acceptConfirmBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		acceptGiftImg = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		acceptGiftCoinTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		acceptGiftNameTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		acceptGiftDescTx = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
		acceptCancleBtn.setOnClickListener(this);
		acceptConfirmBtn.setOnClickListener(this);
		acceptGiftMainRl.setOnClickListener(this);
		refreshAcceptGift(messageExtra != null ? messageExtra.getSendUserName() : "");
	}

	/**
	 * 初始化
	 */
	private void initConversationFragment() {
		if (fragment == null) {
			fragment = new IConversationFragment();
		}
		Intent intent = getIntent();
		Conversation.ConversationType mConversationType;
		if (intent.getData() != null)
			mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
		else {
			mConversationType = Conversation.ConversationType.PRIVATE;
		}
		if (fragment.getMessageAdapter() != null) {
			fragment.getMessageAdapter().clear();
			fragment.getMessageAdapter().notifyDataSetChanged();
		}

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();

		fragment.setUri(uri);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.conversation_layout, fragment);
		transaction.commitAllowingStateLoss();
	}

	@SuppressWarnings("deprecation")
	private void initGiftViewStub(ArrayList<Goods> gList) {
		giftViewStub.inflate();

		cancleBtn = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giveBtn = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		rechargeTx = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		balanceTx = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
		giveBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);

		giftsHlv = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
		ViewGroup.LayoutParams params = giftsHlv.getLayoutParams();
		params.height = (MyApplication.phoneInfo.screenW) / 3;
		LinearLayout giftLy = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
		mGiftAdapter = new MsgGiftHLAdapter(this, handler, gList);
		giftsHlv.setAdapter(mGiftAdapter);
		handler.obtainMessage(12, gList.get(0)).sendToTarget();

		giftLy.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initOptionGroup(MessageExtra messageExtra) {
		final List<QuestionOption> list = messageExtra.getReplayContent();
		optionGroupVs.inflate();
		optionGroupRl = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupRl.setOnClickListener(this);

		optionLyForLv = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		helloContentTx = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);
		if (list.size() == 1) {
			helloContentTx.setText(list.get(0).getTitle());
			helloContentTx.setTextColor(Color.parseColor("#fafafa"));
			helloContentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			helloContentTx.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			helloContentTx.setLayoutParams(lp);
			helloContentTx.setBackgroundColor(Color.parseColor("#F8694C"));
			helloContentTx.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, list.get(0)).sendToTarget();
				}
			}));
			optionLyForLv.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(messageExtra.getHelloContent())) {
				helloContentTx.setVisibility(View.GONE);
			} else {
				helloContentTx.setText(messageExtra.getHelloContent());
			}
			MsgOptionAdapter optionAdapter = new MsgOptionAdapter(this, handler, list);
			optionLyForLv.setAdapter(optionAdapter);
		}
	}

	/**
	 * The first present starts selected. The coin TextView is stored as the content view's tag, so
	 * updatePresentPopup can find it later without a field. A background drawable is set because
	 * PopupWindow needs one to dismiss on outside touches on older Android versions.
	 */
	private void initPresentPopup(List<Present> list) {
		presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView presents = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);
		TextView presentsCoin = (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargePresent = (LinearLayout) contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button presentsSend = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);

		present = list.get(0);
		present.setSelect(true);
		presentAdapter = new PresentAdapter(this, handler, list);
		presents.setAdapter(presentAdapter);
		presents.setDividerWidth(Tool.dp2px(this, 10));

		presents.setOnItemClickListener(this);
		rechargePresent.setOnClickListener(this);
		presentsSend.setOnClickListener(this);

		contentView.setTag(presentsCoin);
		presentPopup.setContentView(contentView);
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);// 设置窗口以外范围可以触摸
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 判断是否是金币
	 */
	private boolean isCoin(double priceC, double priceF) {
		if (priceC != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 是否请求联系人
	 */
	private boolean isRequestContact() {
		boolean isRequest = true;
		String lastTime = SharedPrefs.getString("last_time_start_up" + MyApplication.getUserId_2() + targetId);
		String thisTime = SharedPrefs.getString("this_time_start_up");
		if (TextUtils.isEmpty(lastTime)) {// 第一次启动
			isRequest = true;
			SharedPrefs.putString("last_time_start_up" + MyApplication.getUserId_2() + targetId, thisTime);
		} else {
			int dayTag = Tool.compareDate(new Date(Long.parseLong(lastTime)), new Date(Long.parseLong(thisTime)));
			if (dayTag == 0) {
				isRequest = false;
			} else if (dayTag < 0) {
				isRequest = true;
				SharedPrefs.putString("last_time_start_up" + MyApplication.getUserId_2() + targetId, thisTime);
			} else {
				isRequest = false;
			}
		}
		ConcurrentHashMap<String, Object> relationMap = MessageUtil.getRelationMap(targetId);
		if (relationMap != null) {
			if (TextUtils.equals("2", (String) relationMap.get("contact_state"))) {
				return isRequest;
			} else {
				return true;
			}

		} else {
			return true;
		}

	}

	/**
	 * Only state "2" counts as a contact. Null and "1" do not.
	 */
	private boolean judgeContactPerson(String contactState) {

		if (TextUtils.equals(contactState, "2")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断显示免费或开通VIP界面
	 */
	private void judgeOpenVipShow() {

		if (MyApplication.dataConfig.getFreeToChatLimitToday() == -1) {
			updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
			return;
		}
		if (MyApplication.dataConfig.getFreeToChatNumToday() >= MyApplication.dataConfig.getFreeToChatLimitToday()) {
			MobclickAgentUtil.onEventChatVipBlock();
			openVipLy.setVisibility(View.VISIBLE);
			freeChatLy.setVisibility(View.GONE);
		} else {
			updateButtomUI(FREE_CHAT_STATE, null);
		}
	}

	/**
	 * 弹窗取消按钮：关闭弹窗
	 */
	static void dismissDialogClick(AlertDialog recharge, View v) {

		recharge.dismiss();
	}

	/**
	 * 刷新余额
	 */
	private void notifyBalance() {

		handler.obtainMessage(12, gift).sendToTarget();
	}

	/**
	 * 刷新收到的礼物
	 *
	 * @param sendUserName
	 */
	private void refreshAcceptGift(String sendUserName) {
		acceptGiftImg.setImageURI(Uri.parse(Tool.checkUrl(gift.getImgUrl())));
		double coin = gift.getPriceFcoin() != 0 ? gift.getPriceFcoin() : gift.getPriceCoin() * 100;
		acceptGiftNameTx.setText(gift.getName());
		acceptGiftCoinTx.setText(Tool.doubleTrans(coin) + "银币");

		StringBuilder sb = new StringBuilder();
		sb.append("恭喜你收到").append(sendUserName).append("赠送的礼物，礼物可回收银币！礼物将放入“我的-礼物”中，请注意查收哦~");
		acceptGiftDescTx.setText(sb.toString());
	}

	/**
	 * Paired with unregisterReceiver in onPause, so the receiver is registered only while the
	 * activity is resumed. From API 33 a flag is required, and RECEIVER_NOT_EXPORTED limits it to
	 * the app's own broadcasts.
	 */
	private void registerReceiver() {
		mReceiver = new ResultReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("send_gift_fail");
		filter.addAction("send_gift_no_money");
		filter.addAction("send_gift_success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	/**
	 * operation true accepts the gift and false declines it. Both results go to request 202.
	 */
	private void requestAcceptGift(Goods gift, boolean operation) {
		showMyProgressDialog("message_accept_gift");
		YhHttpInterface.handleAcceptGift(gift.getId(), operation).sendWithTag(getThis(), 202, "message_accept_gift");
	}

	/**
	 * Buys the selected recommended gift for the target. chatType and payType come from the give
	 * button, and the result goes to request 203.
	 */
	private void requestBuyGood(int chatType, long goodId, int payType, String targetId, int goodType) {
		showMyProgressDialog("jm_buy_good");
		YhHttpInterface.buyGoods(goodId, payType, goodType, Long.parseLong(targetId), chatType, 0L).sendWithTag(getThis(), 203, "jm_buy_good");
	}

	/**
	 * 请求可以与之通话的用户
	 */
	private void requestCallTalk(int audioCallType, int os) {
		if (!AgoraUtil.AgoraOnline()) {
			return;
		}
		showMyProgressDialog("requestCallTalk");
		YhHttpInterface.requestCallTalk(Long.valueOf(targetId), audioCallType, os).sendWithTag(getThis(), 331, "requestCallTalk");
	}

	/**
	 * 请求联系人
	 *
	 * @param status 状态
	 */
	private void requestContact(int status, int operation, String remind, boolean isContinued) {
		LogUtil.e("xxx", "当前对方id    " + targetId);
		showMyProgressDialog(null);
		YhHttpInterface.getGuanxi(targetId, status, remind).send(this, operation);
		if (isContinued && operation == 200) {// 缓存当前参数，成功前由 queryQAMessage 再次请求
			SharedPrefs.putString("jm_request_contact_param" + MyApplication.user.getUserId() + targetId, status + "|" + remind);
		}
	}

	/**
	 * A non-numeric saved status is skipped silently. No progress dialog is shown, and
	 * nullResultHC ignores empty results for code 300.
	 */
	private void requestContactAgain(String status, String remind, int operation) {
		try {
			int s = Integer.parseInt(status);
			YhHttpInterface.getGuanxi(targetId, s, remind).send(this, operation);

		} catch (NumberFormatException e) {

		}
	}

	private void requestPresentConfig(int configType, final int returnCode) {
		showMyProgressDialog("present_config");
		YhHttpInterface.requestPresentConfig(configType).sendWithTag(getThis(), returnCode, "present_config");
	}

	/**
	 * 推荐礼物
	 */
	private void requestRecommendGift() {

		showMyProgressDialog("obtain_recommend_gift");
		YhHttpInterface.getRecommendGifts(Long.parseLong(targetId)).sendWithTag(getThis(), 201, "obtain_recommend_gift");
	}

	/**
	 * The peer's sex defaults to "2" when the map has none. With no map at all, null is sent.
	 */
	private void requestSayHelloInfo(final int type) {
		showMyProgressDialog(null);
		String otherUserSex = null;
		relationMap = MessageUtil.getRelationMap(targetId);
		if (relationMap != null) {
			otherUserSex = (String) relationMap.get("other_user_sex");
			if (TextUtils.isEmpty(otherUserSex)) {
				otherUserSex = "2";
			}
		}
		YhHttpInterface.getSayHelloInfo(targetId, otherUserSex, type).sendWithTag(getThis(), 101, "obtain_sayHello_info");
	}

	/**
	 * 请求发送礼物
	 */
	private void requestSendPresent(final long targetId, String userWx, int presentId) {
		showMyProgressDialog("present_send");
		dialog.setCanceledOnTouchOutside(false);
		if (!this.targetId.startsWith("a")) {
			YhHttpInterface.requestSendPresent(targetId, userWx, presentId).sendWithTag(getThis(), 502, "present_send");
		} else {
			// 主播用户通过宿主赠送礼物
			HostCommonParams commonParams = new HostCommonParams();
			commonParams.put("consumptionScene", "2");//消费场景
			commonParams.put("presentId", present.getId() + "");//礼物ID
			commonParams.put("presentName", present.getName());//礼物名称
			commonParams.put("presentSrc", present.getImgUrl());//礼物路径
			commonParams.put("presentType", present.getType() + "");//礼物类型
			commonParams.put("presentPrice", present.getfCoin() + "");//礼物价格
			commonParams.put("extratype", "chat_gift");
			commonParams.put("anchorId", this.targetId.substring(1));
			commonParams.put("userType", "1");
			commonParams.put("token", MyApplication.user.getToken());
			commonParams.put("useSilvers", "1");
			HostCommUtils.getInstance().sendGift(commonParams);
		}
	}

	/**
	 * Deletes the failed message by its numeric id first (a non-numeric id skips the delete), then
	 * sends it again. A new failure stores the reply for another retry, and a success clears the
	 * stored entry.
	 */
	private void resendQAMessage(final String content, final String extra, final String type, String messageId) {
		try {
			int messageIDInt = Integer.parseInt(messageId);
			RongIM.getInstance().deleteMessages(new int[]{messageIDInt}, null);
		} catch (NumberFormatException e) {

		}
		TextMessage txtMsg = TextMessage.obtain(content);
		if (!TextUtils.isEmpty(extra)) {
			txtMsg.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", txtMsg, null, null, new RongIMClient.SendMessageCallback() {

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode e) {
				LogUtil.e("xxx", "QA回复失败");
				SharedPrefs.putString("jm_QA_error_content" + MyApplication.user.getUserId() + targetId, content + "|" + extra + "|" + type + "|" + messageId);

			}

			@Override
			public void onSuccess(Integer messageId) {
				LogUtil.e("xxx", "QA回复成功");
				SharedPrefs.putString("jm_QA_error_content" + MyApplication.user.getUserId() + targetId, null);
			}
		}, null);
	}

	/**
	 * 统计进入聊天界面的信件数
	 */
	private void seeMail() {
		if (!FreeToChatUtil.targetIsSystem(targetId)) {
			AnalyticsEvents.mailSee();
		}
		String key = "jm_message_extra_cache_" + MyApplication.getUserId_2() + targetId;
		String cacheKey = SharedPrefs.getString(key);
		CacheStore<MessageExtra> cache = new CacheStore<MessageExtra>();
		MessageExtra messageExtra = cache.get(cacheKey);

		if (messageExtra == null || messageExtra.isSeeMail()) {
			return;
		}

		if (TextUtils.equals(messageExtra.getExtraType(), "sayhello") || TextUtils.equals(messageExtra.getExtraType(), "invitedate")
				|| TextUtils.equals(messageExtra.getExtraType(), "invitetheme")|| TextUtils.equals(messageExtra.getExtraType(),"hello_gift")) {
			MessageUtil.setNonAdminMailRead(targetId);
		} else {
			return;
		}

		if (TextUtils.equals(messageExtra.getExtraType(), "sayhello")) {
			if (messageExtra.getIsrbt() == 1) {
				AnalyticsEvents.qaMailSee();
			} else if (messageExtra.getIsrbt() == 2) {
				AnalyticsEvents.jzMailSee();
			}
		} else if (TextUtils.equals(messageExtra.getExtraType(), "invitedate")) {
			if (messageExtra.getIsrbt() == 1) {
				AnalyticsEvents.dateMailSee();
			} else if (messageExtra.getIsrbt() == 2) {
				AnalyticsEvents.jzMailSee();
			}
		}
		messageExtra.setSeeMail(true);
		CacheStore.put(cacheKey, messageExtra);
	}

	/**
	 * 发送礼物消息
	 */
	private void sendPresentMessage(int id, String name, String url, int type, int fCoin) {
		TextMessage textMessage = TextMessage.obtain("");
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
		try {
			String extra = new JSONObject().put("extratype", "chat_gift").put("presentId", id).put("presentName", name).put("presentSrc", url).put("presentType", type)
					.put("presentPrice", fCoin).toString();
			textMessage.setExtra(extra);
			message.setContent(textMessage);
			RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

				@Override
				public void onAttached(io.rong.imlib.model.Message message) {

				}

				@Override
				public void onSuccess(io.rong.imlib.model.Message message) {

				}

				@Override
				public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送富文本消息
	 */
	private void sendRIMRichMessage(Goods gift, long timeUp) {
		String string = createJson(gift, timeUp);
		RichContentMessage richContentMessage = RichContentMessage.obtain(gift.getName(), "我赠送了你一个礼物,希望你能喜欢", gift.getImgUrl());
		richContentMessage.setExtra(string);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, richContentMessage, "", "", new RongIMClient.SendMessageCallback() {

			@Override
			public void onSuccess(Integer integer) {
				showToast("赠送礼物成功");
				giftViewStub.setVisibility(View.GONE);
				MessageUtil.updateRelationMap(targetId, null, null, true, null, null, null, null, null);
				notice(SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2() + targetId));
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			}

		}, null);
	}

	/**
	 * The first bar shown before any response: chat for system targets and privilege VIPs, the
	 * place VIP prompt otherwise.
	 */
	private void setBottom() {
		if (FreeToChatUtil.targetIsSystem(targetId) || MyApplication.isPrivilegeVip()) {
			updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
		} else {
			updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getPlaceVipText());
		}

	}

	/**
	 * Intent data supplies the title and targetId, and the title is saved for launches without
	 * data. In that case targetId keeps its previous value. The report link and the one-time tips
	 * appear only when free chat can be opened. The gift and call buttons require an actual VIP,
	 * their config and a non-system target.
	 */
	private void setTitle() {
		title = "";
		if (getIntent().getData() != null) {
			title = getIntent().getData().getQueryParameter("title");
			targetId = getIntent().getData().getQueryParameter("targetId");
			MyApplication.curPrivateUserId = targetId;
			name.setText(title);
			SharedPrefs.putString("ChatFragmentTitle", title);
		} else {
			title = SharedPrefs.getString("ChatFragmentTitle");
			if (title == null) {
				title = "";
			}
		}
		if (FreeToChatUtil.canOpenFreeChat(targetId)) {
			reportTv.setVisibility(View.VISIBLE);
			if (SharedPrefs.getBoolean("showConversationTips", true)) {
				SharedPrefs.putBoolean("showConversationTips", false);
				tipsLl.setVisibility(View.VISIBLE);
			}
		}

		mChatTalkGiftBtn.setVisibility(
				MyApplication.isActualVip() && MyApplication.isOpenPresentConfig() && !FreeToChatUtil.targetIsSystem(targetId) ? View.VISIBLE : View.GONE);

		mChatTalkCallBtn.setVisibility(!MyApplication.isActualVip() || !AgoraUtil.isOpenTalkConfig() || FreeToChatUtil.targetIsSystem(targetId) ? View.GONE : View.VISIBLE);
		mChatTalkCallIv.setImageResource(BaseManager.getInstance().isLiveUser(targetId) ? R.drawable.chat_btn_video : R.drawable.chat_btn_phone);
		mChatReplyBtn.setVisibility(View.GONE);

	}

	/**
	 * type 1 confirms a paid call and requests a match. type 2 sends the user to recharge. The
	 * dialog is dismissed in every case.
	 */
	private void showCallTalkDialog(final int type, final int audioCallType) {
		final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
		dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {

			@Override
			public void onStay() {
				switch (type) {
					case 1:
						requestCallTalk(audioCallType, 0);
						dialog.dismiss();
						break;
					case 2:
						jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
						dialog.dismiss();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The first call only fetches the present config (501). That response builds the popup and
	 * calls this again. The offset is the popup height plus the button height plus 12 dp, applied
	 * negatively so the popup appears above the button. Example: 300 + 120 + 36 px gives -456.
	 */
	private void showPresentWindow() {
		if (presentPopup == null) {
			requestPresentConfig(2, 501);
		} else {
			updatePresentPopup();
			if (windowOffY == 0) {
				presentPopup.getContentView().measure(0, 0);
				windowOffY = presentPopup.getContentView().getMeasuredHeight() + mChatTalkGiftBtn.getMeasuredHeight() + Tool.dp2px(this, 12);
			}
			if (!isFinishing()) {
				presentPopup.showAsDropDown(mChatTalkGiftBtn, 0, -windowOffY);
			}
		}

	}

	/**
	 * 对方不是主播时显示toast
	 */
	private void showToastEx(String text) {
		if (!targetId.startsWith("a")) {
			showToast(text);
		}
	}

	/**
	 * 根据类型更新聊天底部的UI
	 */
	private void updateButtomUI(int type, String text) {
		if ((type == DEFAULT_NO_CHAT_STATE || type == NO_CHAT_TO_VIP_STATE) && FreeToChatUtil.canOpenFreeChatInputBox(targetId)) {
			FreeToChatUtil.showFreeLimitPromptDialog(this);
			type = ACTIVE_YES_CHAT_STATE;
		}
		updateButtomUIText(type, text);
		if (type == NO_CHAT_TO_GIFT_PROMT_STATE || type == NO_CHAT_TO_QUICK_REPLAY_STATE || type == NO_CHAT_TO_OPTION_GROUP || type == NO_CHAT_TO_ACCEPT_GIFT) {
			commonButtomRl.setVisibility(View.GONE);
			dateButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.VISIBLE);
			updateSayHelloButtomUI(type);
		} else if (type == NO_CHAT_TO_REPLY_DATE || type == NO_CHAT_TO_AGREE_DATE) {
			commonButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.GONE);
			dateButtomRl.setVisibility(View.VISIBLE);
			updateDateButtomUI(type);
		} else {
			dateButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.GONE);
			commonButtomRl.setVisibility(View.VISIBLE);
			updateCommonButtomUI(type);
		}
	}

	/**
	 * An empty text keeps the text the panel already had. That is why ACTIVE and the other states
	 * without text pass null.
	 */
	private void updateButtomUIText(int type, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (type == NO_CHAT_TO_GIFT_PROMT_STATE) {
			giftPromtTx.setText(text);
		} else if (type == NO_CHAT_TO_VIP_STATE) {
			openVipTx.setText(text);
		} else if (type == NO_CHAT_TO_REPLY_DATE) {
			addReplyPromtTx.setText(text);
		} else if (type == NO_CHAT_TO_AGREE_DATE) {
			agreeDataPromtTx.setText(text);
		} else if (type == NO_CHAT_TO_TEMP_STATE) {
			tempPromtTx.setText(text);
		}
	}

	/**
	 * 根据类型更新聊天输入框或隐藏或显示普通状态的按钮
	 */
	private void updateCommonButtomUI(int type) {
		switch (type) {
			case 0://底部输入框遮盖
				quickReplyRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				tempPromtLy.setVisibility(View.GONE);
				buttomCoverRl.setVisibility(View.VISIBLE);
				break;
			case 1:// 底部常规输入框
				buttomCoverRl.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				tempPromtLy.setVisibility(View.GONE);
				if (isAcceptGiftVSInflate) {
					acceptGiftVs.setVisibility(View.GONE);
				}
				if (isGiftVSInflate) {
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 3:// 开通VIP提示
				buttomCoverRl.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				tempPromtLy.setVisibility(View.GONE);
				judgeOpenVipShow();
				if (isGiftVSInflate) {
					LogUtil.e("xxx", "隐藏推荐礼物UIxxx");
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 7:// 免费聊天
				buttomCoverRl.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.VISIBLE);
				tempPromtLy.setVisibility(View.GONE);
				freeChatPromtTx.setText("您今天还有"
						+ (MyApplication.dataConfig.getFreeToChatLimitToday() - MyApplication.dataConfig.getFreeToChatNumToday())
						+ "次免费聊天机会，立刻开启聊天");
				break;
			case 10://临时提示
				quickReplyRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				buttomCoverRl.setVisibility(View.GONE);
				tempPromtLy.setVisibility(View.VISIBLE);
			default:
				break;

		}
	}

	/**
	 * 根据类型更新赴约状态按钮
	 */
	private void updateDateButtomUI(int type) {
		switch (type) {
			case 8:// 回复邀约
				agreeDatePromtLy.setVisibility(View.GONE);
				addReplyPromtLL.setVisibility(View.VISIBLE);
				break;
			case 9:// 同意赴约
				addReplyPromtLL.setVisibility(View.GONE);
				agreeDatePromtLy.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Each time the popup opens, it refreshes the silver balance and resets the selection to the
	 * first present.
	 */
	private void updatePresentPopup() {
		String coinStr = Tool.doubleTrans(MyApplication.user.getFcoin());
		( (TextView)presentPopup.getContentView().getTag() ).setText(coinStr);
		present = presentAdapter.getItem(0);
		presentAdapter.setSelect(0);
		presentAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据类型更新赠送礼物状态按钮
	 */
	private void updateSayHelloButtomUI(int type) {
		switch (type) {
			case 2:// 推送礼物
				buttomCoverRl.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				if (isGiftVSInflate) {
					giftViewStub.setVisibility(View.GONE);
				}
				// When hello gifts are switched off, the gift prompt is replaced by the
				// chat-or-VIP decision.
				if (MyApplication.dataConfig.getHelloGiftSwitch() == 1) {
					giftPromtLy.setVisibility(View.VISIBLE);
				} else {
					chatOrWait();
				}
				break;
			case 4:// 快速回复
				buttomCoverRl.setVisibility(View.GONE);
				optionGroupVs.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.VISIBLE);
				if (isGiftVSInflate) {
					LogUtil.e("xxx", "隐藏推荐礼物UI");
					giftViewStub.setVisibility(View.GONE);
				}
				break;
			case 5:// 选项UI推送
				buttomCoverRl.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				if (isOptionVSInflate) {
					optionGroupVs.setVisibility(View.VISIBLE);
				} else {
					initOptionGroup(messageExtra);
				}
				break;
			case 6:// 查收礼物
				buttomCoverRl.setVisibility(View.GONE);
				giftPromtLy.setVisibility(View.GONE);
				openVipLy.setVisibility(View.GONE);
				freeChatLy.setVisibility(View.GONE);
				quickReplyRl.setVisibility(View.GONE);
				if (isOptionVSInflate) {
					optionGroupVs.setVisibility(View.GONE);
				}
				if (isAcceptGiftVSInflate) {
					if (gift != null && messageExtra.getGift() != null) {
						refreshAcceptGift(messageExtra.getSendUserName());
					}
					acceptGiftVs.setVisibility(View.VISIBLE);
				} else {
					initAcceptGift(messageExtra);
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Returns false while the extra still waits for an action: hello_gift, invitedate, addreply,
	 * invitetheme or response_invitetheme. It returns true for any other type and for no extra.
	 */
	protected boolean goChat(MessageExtra messageExtra, String extraType) {
		boolean result = false;
		boolean canChat = true;
		if (messageExtra != null && TextUtils.equals(extraType, "hello_gift")) {
			canChat = false;
		}
		if (messageExtra != null && TextUtils.equals(extraType, "invitedate")) {
			canChat = false;
		}
		if (messageExtra != null && TextUtils.equals(extraType, "addreply")) {
			canChat = false;
		}
		if (messageExtra != null && TextUtils.equals(extraType, "invitetheme")) {
			canChat = false;
		}
		if (messageExtra != null) {
			if (!TextUtils.equals(extraType, "response_invitetheme")) {
				result = canChat;
			}
		} else {
			result = canChat;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		if (fragment == null) {
			super.onBackPressed();
		} else {
			boolean flag = fragment.onBackPressed();
			if (!flag) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_chat_back_ly:
				finish();
				break;
			// Sends no request. It only shows progress for 500 ms and then a thank-you toast.
			case R.id.conversation_top_report_tv: {
				showMyProgressDialog(null);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dismissDialog();
						showToast("感谢您的举报，我们会在核实后处理");
					}
				}, 500);
			}
			break;
			case R.id.conversation_tips_close_iv: {
				tipsLl.setVisibility(View.GONE);
			}
			break;
			// Live users need at least 500 silver coins, and then GetUserInfoModel answers through
			// handler 1000001 or 1000002. Other targets follow the same paid-call rules as
			// vcDialBack: enough fcoin opens the confirm dialog, and otherwise the configuration
			// chooses between VIP, quick pay or recharge.
			case R.id.yh_chat_bottom_voice_btn: {
				// 语音通话
				if(BaseManager.getInstance().isLiveUser(targetId)){
					if(MyApplication.user.getFcoin() >= 500){
						new GetUserInfoModel(handler).getUserInfo(targetId);
					}else{
						showRechargeDialog();
					}
					break;
				}
				if (callUserInfo == null) {
					getUserInfo();
				}
				if (!AgoraUtil.isOpenTalkConfig()) {
					showToast("语音插件异常,请联系客服");
					return;
				}
				if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin()) {
					showCallTalkDialog(1, 1);
				} else {
					AnalyticsEvents.audioTalkEnterCoinBlock();
					if (!MyApplication.isActualVip() && MyApplication.dataConfig != null) {
						if ((MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1 && SharedPrefs.getBoolean("everAudioCall"))
								|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
							//弹窗跳转vip界面
							showToast("成为会员即可语音通话");
							jump(VipActivity.class);
						} else if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
							//弹窗跳转充值快捷充值页面
							jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
						} else {
							//直接调用showCallTalkDialog
							showCallTalkDialog(2, 1);
						}
					} else {
						showCallTalkDialog(2, 1);
					}
				}
			}
			break;
			case R.id.yh_chat_bottom_gift_btn: {
				// 赠送礼物
				showPresentWindow();
			}
			break;
			case R.id.yh_chat_bottom_reply_btn: {
				// 快捷回复
				jump(EmbedHtmlActivity.class, "html","http://dl.example/app/product/question_notice/index.html",
						"title", "快捷回复");
			}
			break;
			case R.id.jm_conversation_accept_gift_cacle_btn:

				requestAcceptGift(gift, false);

				break;
			case R.id.jm_conversation_accept_gift_accept_btn:

				requestAcceptGift(gift, true);

				break;
			// The intent asks the VIP screen to return here for this target. Greeting and
			// greeting-reply mails add the isFromSayHello flag.
			case R.id.yh_chat_buyvip_prompt_ll:// 开通VIP
				AnalyticsEvents.mailEnterVip();
				Intent intent = new Intent(this, VipActivity.class);
				if (messageExtra != null) {
					String mExtraType = messageExtra.getExtraType();
					if (TextUtils.equals(mExtraType, "sayhello")) {
						if (messageExtra.getIsrbt() == 1) {
							AnalyticsEvents.qaMailEnterVip();
						} else if (messageExtra.getIsrbt() == 2) {
							AnalyticsEvents.jzMailEnterVip();
						}
					} else if (TextUtils.equals(mExtraType, "invitedate")) {
						if (messageExtra.getIsrbt() == 1) {
							AnalyticsEvents.dateMailEnterVip();
						} else if (messageExtra.getIsrbt() == 2) {
							AnalyticsEvents.jzMailEnterVip();
						}
					}
					if (TextUtils.equals(mExtraType, "sayhello") || TextUtils.equals(mExtraType, "replayhello")) {
						MobclickAgentUtil.onEventSayHelloClickVipBlock();
						intent.putExtra("isFromSayHello", true);
					}
				}
				intent.putExtra("jump_class_after_openvip_success", ChatFragmentActivity.class);
				intent.putExtra("because_who_user_id", targetId);
				startActivity(intent);
				break;

			// Requests status 2 with remind "free" and does not save it for retry. The 200
			// response counts the use through openFreeChat.
			case R.id.yh_chat_free_chat_ll: {
				openFreeChat = true;
				requestContact(2, 200, "free", false);
			}
			break;

			// The handler's case 3 runs after the message is sent and records the theme reply.
			case R.id.yh_chat_temp_prompt_ll:
				MessageUtil.sendCommonMessage("我想去", targetId, JsonUtils.createResponseInviteJson("response_invitetheme"), handler, 3);
				break;
			// A limit of -1 always allows the reply. Otherwise the reply is allowed while today's
			// count is below the limit, and the user is sent to VIP at the limit. Both paths use
			// request 401.
			case R.id.yh_chat_replydate_prompt_ll:
				MobclickAgentUtil.onEventReplyDate(2);
				if (MyApplication.dataConfig.getReplyLimitToday() == -1) {
					//不限制应约
					showMyProgressDialog("addReply");
					YhHttpInterface.confirmDate(messageExtra.getDateId(), null, null, null, 0, 0).sendWithTag(getThis(), 401, "addReply");

					return;
				}

				if (MyApplication.dataConfig.getReplyNumToday() >= MyApplication.dataConfig.getReplyLimitToday()) {
					showToast("成为会员即可应约约会");
					jump(VipActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class, "because_who_user_id", targetId);
				} else {
					showMyProgressDialog("addReply");
					YhHttpInterface.confirmDate(messageExtra.getDateId(), null, null, null, 0, 0).sendWithTag(getThis(), 401, "addReply");
				}

				break;
			// Allowed when the limit is -1 or today's count is below it, using request 402.
			// Otherwise the user is sent to VIP.
			case R.id.yh_chat_agreedate_prompt_ll:
				MobclickAgentUtil.onEventAgreeDateClick(2);
				if (MyApplication.dataConfig.getFreeToAgreeLimitToday() == -1 || MyApplication.dataConfig.getFreeToAgreeNumToday() < MyApplication.dataConfig.getFreeToAgreeLimitToday()) {
					showMyProgressDialog("agree_am");
					YhHttpInterface.agree(messageExtra.getReplyid() + "", messageExtra.getDateId(), null, null).sendWithTag(getThis(), 402, "agree_am");

				} else {
					showToast("成为会员即可同意约会");
					jump(VipActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class, "because_who_user_id", targetId);
				}

				break;

			case R.id.yh_chat_gift_prompt_ll:
				MobclickAgentUtil.onEventSayHelloGiftNowClick();
				requestRecommendGift();

				break;
			case R.id.yh_chat_quick_reply_rl:// 快速回复
				MobclickAgentUtil.onEventSayHelloQuickReplyClick();
				sendRongIMMessage(greet.getMessageContent(), greet.getMessageExtra(), 2);
				break;
			// When canGive is false, both currencies lead to the recharge screen, and only gold
			// adds an extra analytics event. The pay type is 1 for gold and 0 for silver.
			case R.id.jm_conversation_gifts_give_btn:
				MobclickAgentUtil.onEventSayHelloGiftClick();
				if (!canGive) {// 充值
					if (TextUtils.equals(moneyType, "金币")) {
						MobclickAgentUtil.onEventSayHelloGiftGoldBlock();
						jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class);
					} else {
						jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class);
					}
					return;
				}

				requestBuyGood(2, gift.getId(), TextUtils.equals(moneyType, "金币") ? 1 : 0, targetId, 0);
				break;

			// Hides the gift panel and brings back the gift prompt.
			case R.id.jm_conversation_gifts_cancle_btn:
				giftViewStub.setVisibility(View.GONE);
				updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE, MyApplication.dataConfig.getHelloGiftText());
				break;
			case R.id.jm_conversation_presents_recharge_ll:
				jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class);
				break;
			// Anchor targets (prefix "a") pass 0 as the numeric id, because requestSendPresent
			// sends them through the host instead.
			case R.id.jm_conversation_presents_give_btn:
				if (present != null) {
					presentPopup.dismiss();
					if (!TextUtils.isEmpty(targetId)) {
						requestSendPresent(!targetId.startsWith("a") ? Long.parseLong(targetId) : 0, null, present.getId());
					}
				} else {
					showToast("请选择要赠送的礼物");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgentUtil.onEventChatEnterPrivate();
		setContentView(R.layout.activity_test2_fragment);
		findView();
		setTitle();
		setBottom();
		if (isRequestContact()) {
			noticeTag = false;
			showMyProgressDialog(null);
			requestContact(-1, 100, null, false);
		}

		initConversationFragment();
		// 进入聊天界面统计约会信件
		seeMail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when a stub is inflated. It sets the flag that makes later code use setVisibility
	 * instead of inflating again.
	 */
	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
			case R.id.yh_chat_gift_viewstub:
				LogUtil.e("xxx", "giftvs选项组被inflate");
				isGiftVSInflate = true;
				break;
			case R.id.yh_chat_option_group_viewstub:
				LogUtil.e("xxx", "Option选项组被inflate");
				isOptionVSInflate = true;
				break;
			case R.id.yh_chat_accept_gift_viewstub:
				isAcceptGiftVSInflate = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the chosen present in sync with the adapter's highlight.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		present = presentAdapter.getItem(position);
		presentAdapter.setSelect(position);
		presentAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setTitle();
		if (isRequestContact()) {
			noticeTag = false;
			showMyProgressDialog(null);
			requestContact(-1, 100, null, false);
		}

		initConversationFragment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
		if (!noticeTag) {
			noticeTag = true;
		}

		NotifyMessageManager.getInstance().setNotifyMessage(null);
		MobclickAgent.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
		NotifyMessageManager.getInstance().setNotifyMessage(this);
		MobclickAgent.c(this);
		MobclickAgent.onEvent(this, "xiaoxi_01");
		LogUtil.e("xxx", "chat  onresume   " + targetId);
		if (isGiftVSInflate) {
			LogUtil.e("xxx", "notifyBalance");

			notifyBalance();
		}

		if(noticeTag){
			notice(SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2() + targetId));
		}
		if(openVipLy.getVisibility()==View.VISIBLE && MyApplication.isPrivilegeVip()){
			requestContact(1, 200, null, true);
			MessageUtil.updateRelationMap(targetId, "1", null, null, null, null, null, null, null);
			updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
		}
		queryQAMessage();
		SpecialMessageUtil.handleSpecialMessage(targetId);
		if (mIsRecharging){
			SharedPrefs.putBoolean("TalkBuyCoinSuccess",false);
			mIsRecharging = false;
		}
	}

	@Override
	public void queryQAMessage() {
		String messageContent = SharedPrefs.getString("jm_QA_error_content" + MyApplication.user.getUserId() + targetId);
		if (!TextUtils.isEmpty(messageContent)) {
			String[] array = messageContent.split("\\|");
			resendQAMessage(array[0], array[1], array[2], array[3]);
		}

		String requestParam = SharedPrefs.getString("jm_request_contact_param" + MyApplication.user.getUserId() + targetId);
		if (!TextUtils.isEmpty(requestParam)) {
			String[] array = requestParam.split("\\|");
			requestContactAgain(array[0], array[1], 300);
		}
	}

	@Override
	public void refreshTitle(final String inputting) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				name.setText(TextUtils.isEmpty(inputting) ? title : inputting);
			}
		});
	}

	/*
	 * 忽略重新请求联系人(300)的空结果
	 */
	@Override
	public void nullResultHC(int what) {
		if (what == 300) {
		} else {
			super.nullResultHC(what);
		}
	}

	/**
	 * 获取服务器当前时间
	 */
	protected void requestTimngTime() {
		showMyProgressDialog(null);
		YhHttpInterface.getTimingTime().send(getThis(), 204);// obtain time
	}

	/**
	 * type 1 is an option reply and type 2 is a quick reply. refreshStatus runs after both success
	 * and failure. A failure also saves the reply for queryQAMessage.
	 */
	protected void sendRongIMMessage(final String msgContent, final String extra, final int type) {
		TextMessage txtMsg = TextMessage.obtain(msgContent);
		if (!TextUtils.isEmpty(extra)) {
			txtMsg.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", txtMsg, null, null, new RongIMClient.SendMessageCallback() {

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode e) {
				refreshStatus();
				LogUtil.e("xxx", "QA回复失败");
				SharedPrefs.putString("jm_QA_error_content" + MyApplication.user.getUserId() + targetId, msgContent + "|" + extra + "|" + type + "|" + messageId);
			}

			@Override
			public void onSuccess(Integer messageId) {
				refreshStatus();
				LogUtil.e("xxx", "QA回复成功");
				if (type == 1) {
					MobclickAgentUtil.onEventSayHelloReplyHello();// 统计点
				}
			}

			// Type 1 marks state "1", requests the contact and clears the cached options. Non-VIPs
			// then get the cover (new strategy, which also sets waitReply) or the VIP prompt. Type
			// 2 removes the cached extra so the quick reply is not offered again.
			void refreshStatus() {
				switch (type) {
					case 1:
						MessageUtil.updateRelationMap(targetId, "1", null, false, null, null, null, null, null);
						requestContact(1, 200, null, true);
						if (MyApplication.isPrivilegeVip()) {
							updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						} else {
							if (MyApplication.dataConfig.isOpenNewStrategy()) {
								MessageUtil.updateRelationMap(targetId, true);
								updateButtomUI(DEFAULT_NO_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
							}
							MobclickAgentUtil.onEventSayHelloVipBlock();
						}
						messageExtra.setReplayContent(null);
						CacheStore.put(key, messageExtra);
						break;
					case 2:
						if (MyApplication.isPrivilegeVip()) {
							updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						} else {
							updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
							MobclickAgentUtil.onEventSayHelloVipBlock();
						}
						CacheStore.remove(key);
						break;

					default:
						break;
				}
			}
		}, null);

	}

	/**
	 * At most one dialog is shown at a time, because of mIsRecharging. Accept goes to recharge
	 * with mode 3. The content view is set after show, and the dialog is shown only while the
	 * activity is not finishing.
	 */
	public void showRechargeDialog() {
		if(mIsRecharging){
			return;
		}
		mIsRecharging = true;
		final AlertDialog recharge = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(ChatFragmentActivity.this).inflate(R.layout.layout_dialog_recharge, null);
		view.findViewById(R.id.recharge_accept).setOnClickListener(v -> startRechargeFromDialog(recharge, v));
		view.findViewById(R.id.recharge_cancel).setOnClickListener(v -> dismissDialogClick(recharge, v));
		recharge.setOnDismissListener(dialogInterface -> onRechargeDialogDismiss(dialogInterface));
		WindowManager.LayoutParams layoutParams = recharge.getWindow().getAttributes();
		layoutParams.width = DpSpPxSwitch.dp2px(ChatFragmentActivity.this,300);
		layoutParams.height = DpSpPxSwitch.dp2px(ChatFragmentActivity.this,230);
		recharge.getWindow().setAttributes(layoutParams);
		recharge.setCanceledOnTouchOutside(false);
		if (!ChatFragmentActivity.this.isFinishing()) {
			recharge.show();
			recharge.getWindow().setContentView(view);
			recharge.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		}

	}

	@Override
	public void successHC(JsonResponse jr, int what) {
		JSONObject jsonObj = jr.toJsonObject();
		int ret = jsonObj.optInt("ret");
		switch (what) {
			// The what-100 request sent on entry. It stores the status and online flag, refreshes
			// isContactPerson and runs notice, which replaces the onResume evaluation skipped by
			// noticeTag.
			case 100:
				dismissDialog();

				if (ret == 0) {
					int new_msg = jsonObj.optInt("isonline");
					String status = jsonObj.optString("status");
					MessageUtil.updateRelationMap(targetId, status, null, null, new_msg + "", null, null, null, null);
					isContactPerson = judgeContactPerson(status);
					notice(SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2() + targetId));
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// A continued or replayed contact request. The saved retry entry is cleared before ret
			// is checked. Chat opens for state "2" or privilege VIP with state "1", and a request
			// started by handler case 3 otherwise shows the place VIP prompt.
			case 200:
			case 300:
				dismissDialog();
				SharedPrefs.putString("jm_request_contact_param" + MyApplication.user.getUserId() + targetId, null);
				if (ret == 0) {
					int new_msg = jsonObj.optInt("isonline");
					String status = jsonObj.optString("status");
					isContactPerson = judgeContactPerson(status);
					if ((MyApplication.isPrivilegeVip() && TextUtils.equals(status, "1")) || TextUtils.equals(status, "2")) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
					} else if (isrequestContact) {
						isrequestContact = false;
						updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getPlaceVipText());
					}
					MessageUtil.updateRelationMap(targetId, status, null, null, new_msg + "", null, null, null, null);
					if(openFreeChat){
						openFreeChat=false;
						MyApplication.dataConfig.setFreeToChatNumToday(MyApplication.dataConfig.getFreeToChatNumToday()+1);
					}

				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// Greeting info. A non-empty message offers quick reply, otherwise VIP decides. The
			// contact is then requested, and next_step, defaulting to 0, is stored with state "1".
			case 101: // SayHello临时
				dismissDialog();
				if (ret == 0) {
					greet = JsonToObj.jsonToSayHelloInfo(jr.toJsonObject());
					if (!TextUtils.isEmpty(greet.getMessageContent())) {
						quickReplayContentTx.setText(greet.getMessageContent());
						updateButtomUI(NO_CHAT_TO_QUICK_REPLAY_STATE, null);
					} else if (MyApplication.isPrivilegeVip()) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
					} else {
						updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
						MobclickAgentUtil.onEventSayHelloVipBlock();
					}

					requestContact(1, 200, null, true);
					int nextStep = 0;
					if (greet != null && greet.getNextStep() != null) {
						nextStep = greet.getNextStep();
					}
					MessageUtil.updateRelationMap(targetId, "1", nextStep + "", true, null, null, null, null, null);

				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// Recommended gifts. The first gift becomes the selection. The panel is created on
			// first use and refreshed after that, and an empty list changes nothing.
			case 201: // 推荐礼物
				dismissDialog();
				if (ret == 0) {
					ArrayList<Goods> gList = JsonToObj.jsonToRecommendGifts(jsonObj);
					if (gList != null && gList.size() > 0) {
						gift = gList.get(0);
						giftPromtLy.setVisibility(View.GONE);
						if (isGiftVSInflate) {
							mGiftAdapter.notifyDataSetChanged(gList);
							giftViewStub.setVisibility(View.VISIBLE);
						} else {
							initGiftViewStub(gList);
						}
					}
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// After the accept or decline request, the level and the charm or worth are saved by
			// the user's sex (0 or 1). The cached extra is removed, and notice re-evaluates the
			// bar.
			case 202:// 接受礼物
				dismissDialog();
				if (ret == 0) {
					if (!jsonObj.isNull("user_level")) {
						MyApplication.user.setWorthLevel(jsonObj.optInt("user_level"));
					}
					if (!jsonObj.isNull("worthcharm")) {
						if (MyApplication.user.getSex() == 0) {
							MyApplication.user.setGlamour(jsonObj.optLong("worthcharm"));
						} else if (MyApplication.user.getSex() == 1) {
							MyApplication.user.setWorth(jsonObj.optLong("worthcharm"));
						}
					}
					MyApplication.save();
					CacheStore.remove(key);
					MessageUtil.updateRelationMap(targetId, null, null, false, null, null, null, null, null);
					notice(SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2() + targetId));
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// The server may return a new gift id, which replaces the local one. The rich message
			// is sent only when an expiry timestamp came back. The balance is refreshed from coin
			// and fcoin.
			case 203:// 赠送礼物
				dismissDialog();
				if (ret == 0) {
					MobclickAgentUtil.onEventSayHelloGiftSuccess();// 统计点
					if (!jsonObj.isNull("worth_level")) {
						int worthLevel = jsonObj.optInt("worth_level");
						MyApplication.user.setWorthLevel(worthLevel);
					}
					long timeUp = 0;
					if (!jsonObj.isNull("end_timgstamp")) {
						timeUp = jsonObj.optLong("end_timgstamp");
					}
					if (!jsonObj.isNull("gift_id")) {
						long itemId = jsonObj.optLong("gift_id",0L);
						gift.setId(itemId);
					}

					if (timeUp != 0) {
						sendRIMRichMessage(gift, timeUp);
					}
					MyApplication.refreshCurrentBalance(jsonObj.optDouble("coin"), jsonObj.optDouble("fcoin"));
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// The gift is still valid when the server time is before the extra's expiry, and then
			// the accept panel is shown. Otherwise the relation is updated and the VIP rules
			// apply, where only state "1" with privilege VIP gets chat.
			case 204:// 获取当前时间
				dismissDialog();
				if (ret == 0) {
					String timeStr = jsonObj.optString("time1");
					long endTimstamp = messageExtra.getEndTimgStamp();

					Date createDate = Tool.timeStrToDate(timeStr, "yyyy-MM-dd HH:mm:ss");
					Date endDate = new Date(endTimstamp);
					if (messageExtra.getGift() != null) {
						gift = messageExtra.getGift();
					}
					if (createDate.before(endDate)) {
						LogUtil.e("xxx", "礼物未过期");
						// 礼物显示
						updateButtomUI(NO_CHAT_TO_ACCEPT_GIFT, null);
					} else {
						String contactState = (String) MessageUtil.getRelationMap(targetId).get("contact_state");
						MessageUtil.updateRelationMap(targetId, null, null, false, null, null, null, null, null);
						if (TextUtils.equals(contactState, "1")) {
							if (MyApplication.isPrivilegeVip()) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
							}
						} else {
							updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
						}
					}
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// When agora_operation is 1, the call is matched. The call starts unless both accounts
			// are the same or no profile is loaded. A failed match shows the server message or a
			// busy text. On ret other than 0, the call state is reported (request 110).
			case 331:// 语音通话连接状况返回
				dismissDialog();
				JSONObject json = jr.toJsonObject();
				if (json.optInt("ret") == 0) {
					if (json.optInt("agora_operation") == 1) {
						AnalyticsEvents.audioTalkMatchSuccessed();
						Agora agora = JsonToObj.jsonToAgoraTalk(jr.toJsonObject());
						if (TextUtils.equals(agora.getAgora_user_account(), agora.getAgora_person_account())) {
							showToastEx("不能呼叫自己");
							return;
						}
						if (callUserInfo != null) {
							jump(ChatSingleCallActivity.class, "showCallUserInfo", callUserInfo, "showCallAgoraInfo", agora,
									"bool_audio_talk_delay", false, "key_signaling", 1002);
						} else {
							showToastEx("对方正忙，请稍后再拨!");
						}
					} else {
						AnalyticsEvents.audioTalkMatchFailed();
						String msg = jsonObj.optString("msg");
						showToastEx(TextUtils.isEmpty(msg) ? "对方正忙，请稍后再拨!" : msg);
					}
					if (!json.isNull("fcoin")) {
						double fcoin = json.optDouble("fcoin");
						MyApplication.refreshCurrentBalance(null, fcoin);
					}
				} else {
					showToastEx("当前通话出现异常,请稍后重试");
					YhHttpInterface.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0).sendWithTag(getThis(), 110, "requestAgoraState");
				}

				break;

			// The reply to a date succeeded. The relation records the reply, the daily count rises
			// for non-privilege users, and the bar is chosen again. An add-reply message is sent
			// to the peer, and any saved charge-then-reply marker for this date is cleared.
			case 401:// 回复邀约
				dismissDialog();
				if (jsonObj.optInt("ret") == 0) {
					showToastEx("应约成功，请耐心等待回复！");

					MessageUtil.updateRelationMap(targetId, null, true, false, messageExtra.getDateId() + "");
					if (!MyApplication.isPrivilegeVip()) {
						MyApplication.dataConfig.setReplyNumToday(MyApplication.dataConfig.getReplyNumToday() + 1);
						LogUtil.e("xxx", "今天已应约次数             " + MyApplication.dataConfig.getReplyNumToday());
					}
					relationMap = MessageUtil.getRelationMap(targetId);
					if (relationMap != null) {
						String contactState = (String) relationMap.get("contact_state");
						isContactPerson = judgeContactPerson(contactState);
						if (TextUtils.equals(contactState, "2") || (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || MyApplication.isActualVip()) {
							updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						} else {
							updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getDateVipText());
						}
					}
					String param = JsonUtils.createAddReplyJson("addreply", messageExtra.getDateId(), jsonObj.optLong("reply_id"), MyApplication.user.getUserId(), "查看约会");
					MessageUtil.sendCommonMessage("我很有兴趣赴约，怎么联系你。", targetId, param, handler, 1);
					MessageUtil.setRelationEstablish(targetId);
					if (messageExtra.getIsrbt() == 1) {
						AnalyticsEvents.dateMailReply();
					}
					//清除保存的充值后应约的id
					if(TextUtils.equals(SharedPrefs.getString("charge_reply_date_success"+messageExtra.getDateId()), "yes")){
						SharedPrefs.putString("charge_reply_date_success"+messageExtra.getDateId(),null);
					}

				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;

			// Agreeing counts against the daily limit unless it is -1. Any state other than "2"
			// becomes "1". Chat opens for "2" or privilege VIP, and an agree message follows.
			case 402://同意应约
				dismissDialog();
				if (jsonObj.optInt("ret") == 0) {
					showToastEx("同意约会成功");
					if (MyApplication.dataConfig.getFreeToAgreeLimitToday() != -1) {
						MyApplication.dataConfig.setFreeToAgreeNumToday(MyApplication.dataConfig.getFreeToAgreeNumToday() + 1);
					}

					relationMap = MessageUtil.getRelationMap(targetId);
					String contactState = (String) relationMap.get("contact_state");
					if (!TextUtils.equals(contactState, "2")) {
						MessageUtil.updateRelationMap(targetId, "1", null, true, null);
					} else {
						MessageUtil.updateRelationMap(targetId, null, null, true, null);
					}

					if (TextUtils.equals(contactState, "2") || MyApplication.isPrivilegeVip()) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
					} else {
						updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getDateVipText());
					}

					String param = JsonUtils.createAgreeDateJson("agreereply", messageExtra.getDateId(), jsonObj.optLong("reply_id"));
					MessageUtil.sendCommonMessage("Hi！我同意了你的应约哦~我们交换一下联系方式吧！", targetId, param, handler, 2);
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;

			case 102:
				if (ret == 0) {
					LogUtil.e("reportSayHelloAnswer", "success");
				}else{
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			case 110:// 请求语音通话是否成功状态码
				if (jsonObj.optInt("ret") == 0) {
					Agora agora = JsonToObj.jsonToAgoraState(jr.toJsonObject());
					LogUtil.e("add", "state=" + agora.getAgora_state());
				}
				break;
			// Present config. When it is enabled with a non-empty list, the popup is built and
			// shown through showPresentWindow. When it is disabled, the gift button is hidden.
			case 501:
				dismissDialog();
				if (ret == 0) {
					if (jsonObj.optBoolean("is_enable")) {
						enableGift = 1;
						List<Present> list = JsonToObj.jsonToListPresent(jsonObj);
						if (list != null && list.size() > 0) {
							initPresentPopup(list);
							showPresentWindow();
						}
					}else{
						enableGift = 0;
						mChatTalkGiftBtn.setVisibility(View.GONE);
					}
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
				}
				break;
			// After a server-side present is sent, a chat message is posted for it and the silver
			// balance is refreshed. On failure, the selection is cleared, so the give button asks
			// the user to pick again.
			case 502: // 赠送礼物
				dismissDialog();
				if (ret == 0) {
					if (present != null) {
						sendPresentMessage(present.getId(), present.getName(), present.getImgUrl(), present.getType(), present.getfCoin());
					}

					MyApplication.refreshCurrentBalance(null, jsonObj.optDouble("user_fcoin"));
				} else {
					showToastEx(jr.toJsonObject().optString("msg"));
					present = null;
				}
				break;
			// Caches the fetched user locally and builds the same fixed call profile as
			// getUserInfo.
			case 601:
				dismissDialog();
				if (ret == 0) {
					UserInfo userInfo = JsonToObj.jsonToRongUserInfo(jsonObj);
					UserInfoTable.insertUserInfo(userInfo);
					callUserInfo = new User();
					callUserInfo.setVip_call_type(1);
					callUserInfo.setUserId(Long.valueOf(targetId));
					callUserInfo.setName(userInfo.getName());
					callUserInfo.setSex(0);
					callUserInfo.setAge(22);
					callUserInfo.setHeadUrl(userInfo.getPortraitUri().toString());
					callUserInfo.setCity(MyApplication.getCity());
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void update(String customMessage) {
		updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE, MyApplication.dataConfig.getHelloGiftText());
	}

	@Override
	public void notice(String key) {
		LogUtil.e("xxx", "notice    ifififif");
		if (!TextUtils.isEmpty(key)) {
			if (!key.endsWith(targetId)) {
				return;
			}
		}
		handler.obtainMessage(11, key).sendToTarget();
		LogUtil.e("xxx", "notice   end");
	}

	/**
	 * 接收宿主赠送礼物结果广播
	 */
	private class ResultReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissDialog();
			if (!Tool.getRunningActivityName(MyApplication.getInstance()).equals(ChatFragmentActivity.class.getName())) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("send_gift_fail")) {
				OtherUtilities.showToastText(ChatFragmentActivity.this, "礼物赠送失败，请稍后重试");
			} else if (action.equals("send_gift_no_money")) {
				jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", ChatFragmentActivity.class);
			} else if (action.equals("send_gift_success")) {
				int presentId = intent.getIntExtra("presentId", 0);
				String presentName = intent.getStringExtra("presentName");
				String path = intent.getStringExtra("path");
				int presentType = intent.getIntExtra("presentType", 0);
				int presentPrice = intent.getIntExtra("presentPrice", 0);
				sendPresentMessage(presentId, presentName, path, presentType, presentPrice);
				MyApplication.refreshCurrentBalance(null, intent.getDoubleExtra("coins", 0));
			}
		}
	}

	/**
	 * Dismisses the dialog, clears the class to return to after payment, and opens recharge in
	 * mode 3.
	 */
	void startRechargeFromDialog(AlertDialog recharge, View v) {
		recharge.dismiss();
		Intent intent = new Intent(this, RechargeVoiceActivity.class);
		intent.putExtra("int_jump_class_after_buy_coin_success", 3);
		MyApplication.returnClassAfterPay = null;
		startActivity(intent);
	}

	/**
	 * Allows showRechargeDialog to open a new dialog.
	 */
	void onRechargeDialogDismiss(DialogInterface dialog) {
		mIsRecharging = false;
	}

	@Override
	public void vcDialBack(User calledUser) {
		
		callUserInfo = calledUser;
		if (!AgoraUtil.isOpenTalkConfig()) {
			showToast("语音插件异常,请联系客服");
			return;
		}
		if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin()) {
			showCallTalkDialog(1, 1);
		} else {
			AnalyticsEvents.audioTalkEnterCoinBlock();
			if (!MyApplication.isActualVip() && MyApplication.dataConfig != null) {
				if ((MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 1 && SharedPrefs.getBoolean("everAudioCall"))
						|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
					//弹窗跳转vip界面
					showToast("成为会员即可语音通话");
					jump(VipActivity.class);
				} else if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
					//弹窗跳转充值快捷充值页面
					jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
				} else {
					//直接调用showCallTalkDialog
					showCallTalkDialog(2, 1);
				}
			} else {
				showCallTalkDialog(2, 1);
			}
		}
	}
}
