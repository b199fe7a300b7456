package cn.pelderix.meetoftuhao.httpinterface;

import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.HashUtil;
import frame.click.ProgressListener;
import frame.http.model.HttpRequest;
import frame.http.task.PostMapThread;
import frame.http.task.PostMultipartThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用接口的请求构造：每个方法对应 Constants.urlInterface 中的一个地址，
 * 业务参数（加上当前用户的 user_id、token）放进 jsonData，与 ServersRetrieveUtil 的公共参数一起提交。
 */
public class YhHttpInterface {

	/** 公共参数信封：jsonData + ver/plat/key/appid/fromchannel/appver/funver */
	private static HttpRequest post(String url, Object... params) {
		JSONObject data = new JSONObject();
		try {
			data.put("user_id", MyApplication.getUserId_2());
			data.put("token", MyApplication.getToken());
			for (int i = 0; i < params.length; i += 2) {
				if (params[i + 1] != null) {
					data.put((String) params[i], JSONObject.wrap(params[i + 1]));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = data.toString();
		HashMap<String, String> publicParams = new HashMap<String, String>();
		publicParams.put("jsonData", jsonData);
		publicParams.put("ver", "3.3");
		publicParams.put("plat", "android");
		publicParams.put("key", HashUtil.hash(HashUtil.hash(jsonData + "<key-salt>")));
		publicParams.put("appid", "1003");
		publicParams.put("fromchannel", Constants.MY_FROMCHENNEL);
		publicParams.put("appver", Constants.CLIENT_VERSION);
		publicParams.put("funver", "452");
		HttpRequest request = new HttpRequest(url);
		request.setHeaders(publicParams);
		request.setResultClass(PostMapThread.class);
		return request;
	}

	/** 上传：公共参数作为表单字段，文件放在 "file" 字段 */
	private static HttpRequest upload(String url, File file, ProgressListener listener, Object... params) {
		HttpRequest request = post(url, params);
		HashMap<String, Object> form = new HashMap<String, Object>(request.getHeaders());
		form.put("file", file);
		request.setFormParams(form);
		request.resultHolder = listener;
		request.setResultClass(PostMultipartThread.class);
		return request;
	}

	private static Constants url() {
		return Constants.urlInterface;
	}

	// ---------------- 账号 ----------------

	public static HttpRequest akeyRegist(String name, int sex, String birthday, String inviteCode) {
		return post(url().akeyRegist, "name", name, "sex", sex, "birthday", birthday, "invitation", inviteCode);
	}

	public static HttpRequest login(String loginName, String password) {
		return post(url().login, "login_name", loginName, "password", password);
	}

	public static HttpRequest phoneRegist(String phone, String password, String code) {
		return post(url().phoneRegist, "phone", phone, "password", password, "code", code);
	}

	public static HttpRequest phoneRegist(String phone, String password, String code, String name, int sex, String birthday) {
		return post(url().phoneRegist, "phone", phone, "password", password, "code", code, "name", name, "sex", sex, "birthday", birthday);
	}

	public static HttpRequest newRegistVerification(String phone) {
		return post(url().newRegistVerification, "phone", phone);
	}

	public static HttpRequest phoneBound(String phone, String code, String password) {
		return post(url().phoneBound, "phone", phone, "code", code, "password", password);
	}

	public static HttpRequest findYzm(String mobile) {
		return post(url().findYzm, "phone", mobile);
	}

	public static HttpRequest verifyYzm(String phone, String code) {
		return post(url().verifyYzm, "phone", phone, "code", code);
	}

	public static HttpRequest resetPwd(String loginName, String code, String newPwd) {
		return post(url().resetPwd, "login_name", loginName, "code", code, "password", newPwd);
	}

	public static HttpRequest newPassword(String oldPwd, String newPwd) {
		return post(url().newPassword, "old_password", oldPwd, "password", newPwd);
	}

	public static HttpRequest getRandomName() {
		return post(url().getRandomName);
	}

	public static HttpRequest updateUserInfo(Long userId, String token, User user) {
		return post(url().updateUserInfo, "user_id", userId, "token", token, "name", user.getName(), "sex", user.getSex(),
				"birthday", user.getBirthday(), "signature", user.getSignature(), "emotional_state", user.getEmotionalState(),
				"temperament", user.getTemperament(), "height", user.getHeight(), "weight", user.getWeight(), "job", user.getJob(),
				"province", user.getProvince(), "city", user.getCity(), "hobby", user.getHobby(), "date_address", user.getDateAddress());
	}

	public static HttpRequest uploadHead(File img, Long userId, String token) {
		return upload(url().uploadHead, img, null, "user_id", userId, "token", token);
	}

	public static HttpRequest viewUserInfo(Long userId) {
		return post(url().viewUserInfo, "person_id", userId);
	}

	public static HttpRequest rongUserInfo(String userId) {
		return post(url().rongUserInfo, "person_id", userId);
	}

	public static HttpRequest subInvitationCode(String code) {
		return post(url().subInvitationCode, "code", code);
	}

	public static HttpRequest subExchangeCode(String code) {
		return post(url().subExchangeCode, "code", code);
	}

	public static HttpRequest myMobile() {
		return post(url().myMobile);
	}

	public static HttpRequest myPhotoAndVideo(Long userId, int page) {
		return post(url().myPhotoAndVideo, "person_id", userId, "page", page);
	}

	public static HttpRequest delVideoOrPhoto(List<String> videoIds, List<String> photoIds) {
		return post(url().delVideoOrPhoto, "video_ids", videoIds, "photo_ids", photoIds);
	}

	/** 首页：附近的人（timeMark 为上一页返回的 time_mark，首页传 "0"；sex 为 2 时不限性别） */
	public static HttpRequest getNearbyPerson(String timeMark, int sex) {
		return post(url().getNearbyPerson, "time_mark", timeMark, "sex", sex, "lat", MyApplication.getLatitude(),
				"lng", MyApplication.getLongitude(), "city", MyApplication.getCity());
	}

	// ---------------- 应用 ----------------

	public static HttpRequest refreshMyDataConfig(Integer payType, int showRemind) {
		return post(url().refreshMyDataConfig, "pay_type", payType, "show_remind", showRemind);
	}

	public static HttpRequest redpoint() {
		return post(url().redpoint);
	}

	public static HttpRequest activateApp(String imei) {
		return post(url().activateApp, "imei", imei);
	}

	public static HttpRequest uploadGeo() {
		return post(url().uploadGeo, "lat", MyApplication.getLatitude(), "lng", MyApplication.getLongitude(),
				"province", MyApplication.getProvince(), "city", MyApplication.getCity(), "district", MyApplication.getDistrict());
	}

	public static HttpRequest feedBack(String text) {
		return post(url().feedBack, "content", text);
	}

	public static HttpRequest appNotice(int module, int type) {
		return post(url().appNotice, "module", module, "type", type);
	}

	public static HttpRequest updateVersion(String platform) {
		return post(url().updateVersion, "platform", platform, "version", Constants.CLIENT_VERSION);
	}

	public static HttpRequest getTimingTime() {
		return post(url().getTimingTime);
	}

	public static HttpRequest Sign() {
		return post(url().sign);
	}

	/** 赚银币任务及完成状态（JsonToObj.jsonToTasks） */
	public static HttpRequest tasks() {
		return post(url().tasks);
	}

	public static HttpRequest getShareContent() {
		return post(url().getShareContent);
	}

	public static HttpRequest GetWXMiniDiversion(int payWay, int scene, int config) {
		return post(url().getWXMiniDiversion, "pay_way", payWay, "scene", scene, "config", config);
	}

	// ---------------- 关系 ----------------

	public static HttpRequest follow(Long userId) {
		return post(url().follow, "person_id", userId);
	}

	public static HttpRequest cancleFollow(Long userId) {
		return post(url().cancleFollow, "person_id", userId);
	}

	public static HttpRequest followslist(Long personId, String page, Goods good) {
		return post(url().followslist, "person_id", personId, "page", page, "goods_id", good == null ? null : good.getId());
	}

	public static HttpRequest fanslist(long personId, String page) {
		return post(url().fanslist, "person_id", personId, "page", page);
	}

	public static HttpRequest addBlack(Long userId) {
		return post(url().addBlack, "person_id", userId);
	}

	public static HttpRequest cancelBlack(Long userId) {
		return post(url().cancelBlack, "person_id", userId);
	}

	public static HttpRequest myblacklist() {
		return post(url().myblacklist);
	}

	public static HttpRequest impeach(Long userId) {
		return post(url().impeach, "person_id", userId);
	}

	public static HttpRequest getSayHelloInfo(String userId, String sex, Integer sayHelloStep) {
		return post(url().getSayHelloInfo, "person_id", userId, "sex", sex, "step", sayHelloStep);
	}

	public static HttpRequest reportSayHelloAnswer(String targetId, Long optionId, int strategyType) {
		return post(url().reportSayHelloAnswer, "person_id", targetId, "option_id", optionId, "strategy_type", strategyType);
	}

	public static HttpRequest getGuanxi(String targetId, int status, String remind) {
		return post(url().getGuanxi, "person_id", targetId, "status", status, "remind", remind);
	}

	public static HttpRequest refusedVideoSayHello(String userId) {
		return post(url().refusedVideoSayHello, "person_id", userId);
	}

	public static HttpRequest getWantGolist(long personId, int page) {
		return post(url().getWantGolist, "person_id", personId, "page", page);
	}

	// ---------------- 约会 ----------------

	public static HttpRequest createDate(CreateDate d) {
		return post(url().createDate, "theme", d.theme, "theme_id", d.themeId, "date_type_id", d.date_type_id, "date_type", d.dateType,
				"img_url", d.img_url, "img_name", d.img_name, "is_limit", d.is_limit, "by_car", d.by_car, "coin", d.coin,
				"datetime", d.datetime, "address", d.address, "address_longitude", d.address_longitude,
				"address_latitude", d.address_latitude, "wechat_no", d.wechat_no, "phone_no", d.phone_no, "content", d.content,
				"video_url", d.video_url, "pay_type", d.payType, "actual_coin", d.actualCoin, "deduction_fcoin", d.deductionFcoin);
	}

	public static HttpRequest createDateList(String pageId, int condition) {
		return post(url().createDateList, "max_id", pageId, "condition", condition);
	}

	public static HttpRequest DateTheme(int page) {
		return post(url().dateTheme, "page", page);
	}

	public static HttpRequest dateThemeDetail(long themeId) {
		return post(url().dateThemeDetail, "theme_id", themeId);
	}

	public static HttpRequest dateThemeDetailInterest(long themeId, int operate) {
		return post(url().dateThemeDetailInterest, "theme_id", themeId, "operate", operate);
	}

	public static HttpRequest deleteDate(String replyId, String dateId, int type) {
		return post(url().deleteDate, "reply_id", replyId, "date_id", dateId, "type", type);
	}

	public static HttpRequest detaiData(long dateId, String lat, String lng, int commentSize, boolean refresh) {
		return post(url().detaiData, "date_id", dateId, "lat", lat, "lng", lng, "comment_size", commentSize, "refresh", refresh);
	}

	public static HttpRequest detailLoadMore(Long dateId, Long lastCommentId, Integer floor, boolean refresh) {
		return post(url().detailLoadMore, "date_id", dateId, "last_id", lastCommentId, "floor", floor, "refresh", refresh);
	}

	public static HttpRequest detailReplyComment(Long dateId, long toUserId, String content) {
		return post(url().detailReplyComment, "date_id", dateId, "reply_user_id", toUserId, "content", content);
	}

	public static HttpRequest addComment(Long dateId, String content, int replyCommentId) {
		return post(url().addComment, "date_id", dateId, "content", content, "comment_id", replyCommentId);
	}

	public static HttpRequest blockDate(Long dateId, int flag) {
		return post(url().blockDate, "date_id", dateId, "flag", flag);
	}

	public static HttpRequest confirmDate(Long dateId, String content, String audioUrl, String audioLen, long giftId, int type) {
		return post(url().confirmDate, "date_id", dateId, "content", content, "audio_url", audioUrl, "audio_len", audioLen,
				"gift_id", giftId, "type", type);
	}

	public static HttpRequest confirmJm(String replyId, int state) {
		return post(url().confirmJm, "reply_id", replyId, "state", state);
	}

	public static HttpRequest agree(String replyId, long dateId, Number pay, Number deduction) {
		return post(url().agree, "reply_id", replyId, "date_id", dateId, "pay", pay, "deduction", deduction);
	}

	public static HttpRequest getInterestList(long themeId, long lastId, Integer defaultValue) {
		return post(url().getInterestList, "theme_id", themeId, "last_id", lastId, "default_value", defaultValue);
	}

	public static HttpRequest getRecommendPlace(String city, int page) {
		return post(url().getRecommendPlace, "city", city, "page", page);
	}

	public static HttpRequest myUnderwayDate(String maxId, Long userId, boolean allMark) {
		return post(url().myUnderwayDate, "max_id", maxId, "person_id", userId, "all_mark", allMark);
	}

	public static HttpRequest publishAgain(String date, int limitTime, long dateId) {
		return post(url().publishAgain, "datetime", date, "limit_time", limitTime, "date_id", dateId);
	}

	public static HttpRequest replyDateList(String maxId, int condition) {
		return post(url().replyDateList, "max_id", maxId, "condition", condition);
	}

	public static HttpRequest replyList(long dateId, int page) {
		return post(url().replyList, "date_id", dateId, "page", page);
	}

	public static HttpRequest replyListShield(String replyId, long dateId) {
		return post(url().replyListShield, "reply_id", replyId, "date_id", dateId);
	}

	public static HttpRequest replyListTop(String replyId, long dateId) {
		return post(url().replyListTop, "reply_id", replyId, "date_id", dateId);
	}

	public static HttpRequest reportDate(Long dateId) {
		return post(url().reportDate, "date_id", dateId);
	}

	public static HttpRequest sameCityYH(String page, int sex, int time, int money, int dateType, String filterCity, String city, String district) {
		return post(url().sameCityYH, "page", page, "sex", sex, "time", time, "money", money, "date_type", dateType,
				"filter_city", filterCity, "city", city, "district", district);
	}

	public static HttpRequest sameThemeDate(String themeId, int querySex, int maxId) {
		return post(url().sameThemeDate, "theme_id", themeId, "query_sex", querySex, "max_id", maxId);
	}

	public static HttpRequest scoreDate(int score, Long userId, Long dateId) {
		return post(url().scoreDate, "score", score, "person_id", userId, "date_id", dateId);
	}

	public static HttpRequest getSingleThemeChild(long themeId, int maxId) {
		return post(url().getSingleThemeChild, "theme_id", themeId, "max_id", maxId);
	}

	public static HttpRequest zan(long commentId) {
		return post(url().zan, "comment_id", commentId);
	}

	public static HttpRequest UploadIMG(File img) throws java.io.FileNotFoundException {
		if (!img.isFile()) throw new java.io.FileNotFoundException(img.getPath());
		return upload(url().uploadIMG, img, null);
	}

	public static HttpRequest uploadAudio(File audio) {
		return upload(url().uploadAudio, audio, null);
	}

	public static HttpRequest goPayToBuyReply(int payType, long dateId, double coin, double fcoin) {
		return post(url().goPayToBuyReply, "pay_type", payType, "date_id", dateId, "coin", coin, "fcoin", fcoin);
	}

	// ---------------- 动态 ----------------

	public static HttpRequest dynamicComment(Long dynamicId, String content, Long backUserId) {
		return post(url().dynamicComment, "dynamic_id", dynamicId, "content", content, "back_user_id", backUserId);
	}

	public static HttpRequest dynamicDeleteComment(long commentId) {
		return post(url().dynamicDeleteComment, "comment_id", commentId);
	}

	public static HttpRequest dynamicDetail(Long dynamicId, Long lastId, boolean refresh, Long linkedId, Integer linkedType) {
		return post(url().dynamicDetail, "dynamic_id", dynamicId, "last_id", lastId, "refresh", refresh,
				"linked_id", linkedId, "linked_type", linkedType);
	}

	public static HttpRequest dynamicImpeach(Long dynamicId) {
		return post(url().dynamicImpeach, "dynamic_id", dynamicId);
	}

	public static HttpRequest dynamicPOV(File file, int type, Double rotate, String cutPosition, ProgressListener listener,
			int quality, double width, double height) throws java.io.FileNotFoundException {
		return upload(url().dynamicPOV, file, listener, "type", type, "rotate", rotate, "cut_position", cutPosition,
				"quality", quality, "width", width, "height", height);
	}

	public static HttpRequest dynamicPraiseList(String page, long dynamicId) {
		return post(url().dynamicPraiseList, "page", page, "dynamic_id", dynamicId);
	}

	public static HttpRequest dynamicPublish(String content, int type, String fileName, Integer sync, List<String> topics,
			double imgWidth, double imgHeight, String videoPic, List<PublishImgFileBean> imgFiles) {
		JSONArray files = new JSONArray();
		if (imgFiles != null) {
			for (PublishImgFileBean f : imgFiles) {
				files.put(f.getFileName());
			}
		}
		return post(url().dynamicPublish, "content", content, "type", type, "file_name", fileName, "sync", sync, "topics", topics,
				"img_width", imgWidth, "img_height", imgHeight, "video_pic", videoPic, "img_files", files);
	}

	public static HttpRequest dynamicZan(Long dynamicId, int op) {
		return post(url().dynamicZan, "dynamic_id", dynamicId, "op", op);
	}

	public static HttpRequest deleteDynamic(Long dynamicId, int from) {
		return post(url().deleteDynamic, "dynamic_id", dynamicId, "from", from);
	}

	public static HttpRequest homeDynamic(int page, int pageSize) {
		return post(url().homeDynamic, "page", page, "page_size", pageSize);
	}

	public static HttpRequest Topics(int page) {
		return post(url().topics, "page", page);
	}

	/** 某人的动态，last_id 之前的一页（jsonToDynamicMyidol） */
	public static HttpRequest userDynamic(long userId, String lastId) {
		return post(url().userDynamic, "tu_id", userId, "last_id", lastId);
	}

	/** 话题下的动态（jsonToDynamicTopic） */
	public static HttpRequest topicDynamic(long topicId, String page) {
		return post(url().topicDynamic, "topic_id", topicId, "page", page);
	}

	/** 按昵称或动态内容搜人（jsonSearch） */
	public static HttpRequest search(String keyword, String lastId) {
		return post(url().search, "keyword", keyword, "last_id", lastId);
	}

	// ---------------- 礼物、商城 ----------------

	public static HttpRequest buyGoods(long goodsId, int coinType, int flag, Long receiverId, int buyType, long replyId) {
		return post(url().buyGoods, "goods_id", goodsId, "coin_type", coinType, "flag", flag, "receiver_id", receiverId,
				"buy_type", buyType, "reply_id", replyId);
	}

	public static HttpRequest equip(long goodsId, int op) {
		return post(url().equip, "goods_id", goodsId, "op", op);
	}

	public static HttpRequest give(long goodsId, int count, Long toUserId) {
		return post(url().give, "goods_id", goodsId, "count", count, "person_id", toUserId);
	}

	public static HttpRequest myGift(int page, Long personId, int category) {
		return post(url().myGift, "page", page, "person_id", personId, "category", category);
	}

	public static HttpRequest myPackage(int page, Long personId, int category) {
		return post(url().myPackage, "page", page, "person_id", personId, "category", category);
	}

	public static HttpRequest getRecycleReqBean() {
		return post(url().getRecycleReqBean);
	}

	public static HttpRequest RecycleCommit(List<Goods> goods) {
		List<Long> ids = new ArrayList<Long>();
		for (Goods g : goods) {
			ids.add(g.getId());
		}
		return post(url().recycleCommit, "goods_ids", ids);
	}

	public static HttpRequest getRecommendGifts(long userId) {
		return post(url().getRecommendGifts, "person_id", userId);
	}

	public static HttpRequest handleAcceptGift(long giftId, boolean accept) {
		return post(url().handleAcceptGift, "gift_id", giftId, "accept", accept);
	}

	public static HttpRequest requestPresentConfig(int type) {
		return post(url().requestPresentConfig, "type", type);
	}

	public static HttpRequest requestSendPresent(long targetId, String userWx, int presentId) {
		return post(url().requestSendPresent, "person_id", targetId, "user_wx", userWx, "present_id", presentId);
	}

	public static HttpRequest seachBrandGoods(long value, int sort, int sex, int rythm, int page) {
		return post(url().seachBrandGoods, "brand_id", value, "sort", sort, "sex", sex, "rythm", rythm, "page", page);
	}

	public static HttpRequest seachCategoryGoods(long value, int sort, int sex, int rythm, int page) {
		return post(url().seachCategoryGoods, "category", value, "sort", sort, "sex", sex, "rythm", rythm, "page", page);
	}

	public static HttpRequest searchSpecialGoods(long value, int sort, int sex, int rythm, int page) {
		return post(url().searchSpecialGoods, "special_id", value, "sort", sort, "sex", sex, "rythm", rythm, "page", page);
	}

	public static HttpRequest mallIndex() {
		return post(url().mallIndex);
	}

	// ---------------- 支付 ----------------

	public static HttpRequest vipPriceConfig(int type) {
		return post(url().vipPriceConfig, "type", type);
	}

	public static HttpRequest vipUrl(long tagId, Long cashCouponId, int payWay, Object rechargeCard, int useWap, String phone) {
		return post(url().vipUrl, "tag_id", tagId, "cashcoupon_id", cashCouponId, "pay_way", payWay,
				"recharge_card", rechargeCard == null ? null : rechargeCard.toString(), "use_wap", useWap, "phone", phone);
	}

	public static HttpRequest rechargeTag(boolean voice) {
		return post(url().rechargeTag, "voice", voice);
	}

	public static HttpRequest rechargeUrl(long tagId, int payWay, Object rechargeCard, int useWap) {
		return post(url().rechargeUrl, "tag_id", tagId, "pay_way", payWay,
				"recharge_card", rechargeCard == null ? null : rechargeCard.toString(), "use_wap", useWap);
	}

	public static HttpRequest checkOrderStat(String payWay, String outTradeNo) {
		return post(url().checkOrderStat, "pay_way", payWay, "out_trade_no", outTradeNo);
	}

	public static HttpRequest returnPayMsg(int payWay, String outTradeNo, String errCode, String errString, boolean useWap) {
		return post(url().returnPayMsg, "pay_way", payWay, "out_trade_no", outTradeNo, "err_code", errCode,
				"err_string", errString, "use_wap", useWap);
	}

	public static HttpRequest receiveCashcoupon(int cashcouponId, int type) {
		return post(url().receiveCashcoupon, "cashcoupon_id", cashcouponId, "type", type);
	}

	public static HttpRequest collarCalls(String phone) {
		return post(url().collarCalls, "phone", phone);
	}

	public static HttpRequest phoneBill() {
		return post(url().phoneBill);
	}

	public static HttpRequest refreshMoney() {
		return post(url().refreshMoney);
	}

	public static HttpRequest refreshBalanceReqBean() {
		return post(url().refreshBalanceReqBean);
	}

	// ---------------- 语音通话 ----------------

	public static HttpRequest requestAgoraState(int type, int state, long timeMillis, int duration, int isAuto) {
		return post(url().requestAgoraState, "agora_type", type, "agora_state", state, "time_operate", timeMillis,
				"duration", duration, "is_auto", isAuto);
	}

	public static HttpRequest requestCallTalk(Long userId, int callType, int requestType) {
		return post(url().requestCallTalk, "person_id", userId, "call_type", callType, "request_type", requestType);
	}

	public static HttpRequest requestWakeUp(String userId) {
		return post(url().requestWakeUp, "person_id", userId);
	}

	// ---------------- 提现 ----------------

	public static HttpRequest cashOutInfo() {
		return post(url().cashOutInfo);
	}

	public static HttpRequest bindCard(String bankName, String cardNum, String cardUsername) {
		return post(url().bindCard, "bank_name", bankName, "card_num", cardNum, "card_username", cardUsername);
	}

	public static HttpRequest cashOut(long cardId, double coin) {
		return post(url().cashOut, "card_id", cardId, "coin", coin);
	}
}
