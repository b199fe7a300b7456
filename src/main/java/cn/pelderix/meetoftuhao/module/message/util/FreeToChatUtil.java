/*
 * Enforces a free-messaging quota for the signed-in user, with two limits from dataConfig: how
 * many distinct contacts may be messaged for free (Num) and how many free messages each contact
 * may get (Limit). The counts live in a map persisted in CacheStore under a per-user key.
 * canOpenFreeChat is the overall gate, and canOpenFreeChatInputBox only reads the map.
 * getNewHandWriteMessage uses up quota, tags the message with free-chat extra JSON and reacts in
 * the chat screen once a contact's limit is reached.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitPromptDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.CacheStore;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费聊天相关工具类
 */
public class FreeToChatUtil {

	//缓存所有免费聊天记录的key
	public static final String FREE_CHAT_CACHE_KEY = "freeChatCache";
	//单个联系人限额
	public static final String FREE_CHAT_LIMIT_KEY = "freeChatManLimit_";

	/**
	 * 该联系人是否可以打开免费聊天
	 * @param targetId
	 */
	public static boolean canOpenFreeChat(String targetId){
		//总开关
		return (MyApplication.dataConfig.getHandWriteFreeToChatNum() > 0
				&& MyApplication.dataConfig.getHandWriteFreeToChatLimit() > 0)
				//限定男性用户发送
				&& MyApplication.user.getSex() == 1
				//VIP不受限
				&& !MyApplication.isActualVip()
				//联系人非系统消息
				&& !targetIsSystem(targetId);
	}

	/**
	 * 是否可以打开输入框
	 * @param targetId
	 */
	public static boolean canOpenFreeChatInputBox(String targetId){
		// Fails early for women, actual VIPs, system contacts, or when either limit is zero.
		if(!canOpenFreeChat(targetId)) return false;

		// Each map entry counts the free messages sent to one contact, so the map's size is the
		// number of contacts used; a missing cache counts as empty.
		Map<String, Integer> map = (Map<String, Integer>) new CacheStore<>().get(FREE_CHAT_CACHE_KEY + MyApplication.getUserId_2());
		if(map == null) map = new HashMap<>();

		String manId = FREE_CHAT_LIMIT_KEY + MyApplication.getUserId_2() + targetId;

		// Example with Num 3 and Limit 5: a contact at count 4 may still type, while a new contact
		// is allowed only while fewer than 3 entries exist.
		return (map.containsKey(manId)
					&& map.get(manId) < MyApplication.dataConfig.getHandWriteFreeToChatLimit())
				|| (!map.containsKey(manId)
					&& MyApplication.dataConfig.getHandWriteFreeToChatNum() - map.size() > 0);
	}

	/**
	 * 获取免费聊天消息（如果够限制将不再返回该对象）
	 * @param message
	 */
	public static Message getNewHandWriteMessage(Message message){
		// A message that already carries extra data is not counted and yields null.
		if(!TextUtils.isEmpty(MessageUtil.getMessageExtra(message))) return null;

		if(!canOpenFreeChat(message.getTargetId())) return null;

		MessageContent content = message.getContent();

		Map<String, Integer> map = (Map<String, Integer>) new CacheStore<>().get(FREE_CHAT_CACHE_KEY + MyApplication.getUserId_2());
		if(map == null) map = new HashMap<>();

		String manId = FREE_CHAT_LIMIT_KEY + MyApplication.getUserId_2() + message.getTargetId();

		// A known contact is charged against its own limit first, and a new contact takes a
		// contact slot; when neither applies the quota is spent and null is returned.
		if((map.containsKey(manId)
				&& map.get(manId) < MyApplication.dataConfig.getHandWriteFreeToChatLimit())){
			//先限额
			map.put(manId, map.get(manId) + 1);
		}else if(!map.containsKey(manId)
				&& MyApplication.dataConfig.getHandWriteFreeToChatNum() - map.size() > 0){
			//后限总数
			map.put(manId, 1);
		}else return null;

		//持久化缓存免费聊天记录
		CacheStore.put(FREE_CHAT_CACHE_KEY + MyApplication.getUserId_2(), map);

		// The cache key for the conversation's extra data is stored in SharedPrefs under a
		// per-user, per-contact name.
		String extraKey = SharedPrefs.getString("jm_message_extra_cache_" + MyApplication.getUserId_2().longValue()  + message.getTargetId());
		//清除已存在的消息附加信息缓存
		if(new CacheStore().get(extraKey) != null)
		CacheStore.remove(extraKey);

		// Checked after the increment: with Limit 2, the second message sets the count to 2 and
		// triggers this while a chat screen is showing.
		if(map.get(manId) >= MyApplication.dataConfig.getHandWriteFreeToChatLimit()
				&& ((TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()), ChatFragmentActivity.class.getCanonicalName()))
				|| BaseActivity.curContext instanceof ChatFragmentActivity)){
			//该联系人超限，后续处理
			if(content instanceof TextMessage){
				//文字类型关闭键盘
				hideSoftInputMethod((Activity) ChatFragmentActivity.curContext);

				// A notification keyed by extraKey is sent; its listeners handle the text and
				// voice cases.
				NotifyMessageManager.getInstance().sendNotifyMessage(extraKey);
			}else if(content instanceof VoiceMessage){
				NotifyMessageManager.getInstance().sendNotifyMessage(extraKey);
			}else if(content instanceof ImageMessage){
				//图片类型需要关闭会话再打开
				((ChatFragmentActivity) BaseActivity.curContext).finish();
				// An image message reopens the conversation, using the title saved under
				// ChatFragmentTitle.
				RongIM.getInstance().startPrivateChat(
						BaseActivity.curContext, message.getTargetId()+"", SharedPrefs.getString("ChatFragmentTitle"));
			}
		}

		// Only text, voice and image content get the JSON, but the quota is already charged for
		// any type.
		String json = JsonUtils.createFreeToChatJson("handwrite_relationship");
		if(content instanceof TextMessage){
			((TextMessage) content).setExtra(json);
		}else if(content instanceof VoiceMessage){
			((VoiceMessage) content).setExtra(json);
		}else if(content instanceof ImageMessage){
			((ImageMessage) content).setExtra(json);
		}
		message.setContent(content);

		return message;
	}

	/**
	 * 关闭软键盘
	 * @param activity
	 */
	public static void hideSoftInputMethod(Activity activity) {
		// peekDecorView returns null when the window has no decor yet, hence the guard.
		View view = activity.getWindow().peekDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(view != null && imm != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 免费聊天额度提醒
	 * @param act
	 */
	public static void showFreeLimitPromptDialog(Activity act) {
		// The flag is cleared before the threshold check, so the prompt is offered at most once
		// per user, even when it is skipped.
		if(!SharedPrefs.getBoolean("showFreeLimitPromptDialog" + MyApplication.getUserId_2(), true)) return;
		SharedPrefs.putBoolean("showFreeLimitPromptDialog" + MyApplication.getUserId_2(), false);
		// The dialog appears only if both Num and Limit are under 100.
		if(MyApplication.dataConfig.getHandWriteFreeToChatNum() < 100
				&& MyApplication.dataConfig.getHandWriteFreeToChatLimit() < 100){
			//超过100的不弹提醒
			FreeLimitPromptDialog dialog = new FreeLimitPromptDialog(act);
			dialog.setContent(MyApplication.dataConfig.getHandWriteFreeToChatNum(),
					MyApplication.dataConfig.getHandWriteFreeToChatLimit());
			dialog.show();
		}
	}

	/**
	 * Example: the customer-service id gives true, a live user gives false, "10001" gives false,
	 * and "9999" or a non-numeric id (left at 0) gives true.
	 */
	public static boolean targetIsSystem(String targetId){

		//客服系统消息
		if(TextUtils.equals(targetId, "KEFU150209336827696")) return true;

		//直播用户不算系统消息
		if(BaseManager.getInstance().isLiveUser(targetId)) return false;

		//id不超过10000的视为系统账号，非数字id也视为系统账号
		long id = 0L;
		try {
			id = Long.parseLong(targetId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if(id > 10000L) return false;

		return true;
	}

}
