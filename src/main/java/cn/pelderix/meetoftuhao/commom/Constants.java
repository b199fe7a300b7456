package cn.pelderix.meetoftuhao.commom;

/**
 * 服务器地址、渠道与版本常量。
 * HOST 与 DomainCopy 中的地址都取自系统属性 "meetoftuhao.host"（默认本机回环地址），
 * 启动程序和测试把它指向本机的服务；HOST 变更后 urlInterface 需重新创建（见 ServersRetrieveUtil）。
 */
public class Constants {

	/** 主接口地址 */
	public static String HOST = System.getProperty("meetoftuhao.host", "http://127.0.0.1:8080");

	/** 各接口的完整地址，由当前 HOST 拼成 */
	public static Constants urlInterface = new Constants();

	/** 渠道号（数字） */
	public static String MY_FROMCHENNEL = "1001";

	/** OPPO 渠道号 */
	public static String[] OPPO_CHANNELS = { "1010", "1011" };

	/** 客户端版本 */
	public static String CLIENT_VERSION = "3.3.0";

	/** 备用域名、检索地址与 OSS 配置文件地址 */
	public static class DomainCopy {
		public static String serversUrl = HOST;
		public static String serversUrlTemp = HOST;
		public static String retrieveUrl = HOST + "/retrieve";
		public static String retrieveUrlTemp = HOST + "/retrieve";
		public static String ossUrl = HOST + "/oss/hosts";
	}

	// user
	public String akeyRegist = HOST + "/user/akeyRegist";
	public String login = HOST + "/user/login";
	public String phoneRegist = HOST + "/user/phoneRegist";
	public String newRegistVerification = HOST + "/user/newRegistVerification";
	public String phoneBound = HOST + "/user/phoneBound";
	public String findYzm = HOST + "/user/findYzm";
	public String verifyYzm = HOST + "/user/verifyYzm";
	public String resetPwd = HOST + "/user/resetPwd";
	public String newPassword = HOST + "/user/newPassword";
	public String getRandomName = HOST + "/user/getRandomName";
	public String updateUserInfo = HOST + "/user/updateUserInfo";
	public String uploadHead = HOST + "/user/uploadHead";
	public String viewUserInfo = HOST + "/user/viewUserInfo";
	public String rongUserInfo = HOST + "/user/rongUserInfo";
	public String subInvitationCode = HOST + "/user/subInvitationCode";
	public String subExchangeCode = HOST + "/user/subExchangeCode";
	public String myMobile = HOST + "/user/myMobile";
	public String myPhotoAndVideo = HOST + "/user/myPhotoAndVideo";
	public String delVideoOrPhoto = HOST + "/user/delVideoOrPhoto";
	public String getNearbyPerson = HOST + "/user/getNearbyPerson";

	// app
	public String refreshMyDataConfig = HOST + "/app/refreshMyDataConfig";
	public String redpoint = HOST + "/app/redpoint";
	public String activateApp = HOST + "/app/activateApp";
	public String uploadGeo = HOST + "/app/uploadGeo";
	public String feedBack = HOST + "/app/feedBack";
	public String appNotice = HOST + "/app/appNotice";
	public String updateVersion = HOST + "/app/updateVersion";
	public String getTimingTime = HOST + "/app/getTimingTime";
	public String sign = HOST + "/app/sign";
	public String tasks = HOST + "/app/tasks";
	public String getShareContent = HOST + "/app/getShareContent";
	public String getWXMiniDiversion = HOST + "/app/getWXMiniDiversion";

	// relation
	public String follow = HOST + "/relation/follow";
	public String cancleFollow = HOST + "/relation/cancleFollow";
	public String followslist = HOST + "/relation/followslist";
	public String fanslist = HOST + "/relation/fanslist";
	public String addBlack = HOST + "/relation/addBlack";
	public String cancelBlack = HOST + "/relation/cancelBlack";
	public String myblacklist = HOST + "/relation/myblacklist";
	public String impeach = HOST + "/relation/impeach";
	public String getSayHelloInfo = HOST + "/relation/getSayHelloInfo";
	public String reportSayHelloAnswer = HOST + "/relation/reportSayHelloAnswer";
	public String getGuanxi = HOST + "/relation/getGuanxi";
	public String refusedVideoSayHello = HOST + "/relation/refusedVideoSayHello";
	public String getWantGolist = HOST + "/relation/getWantGolist";

	// date
	public String createDate = HOST + "/date/createDate";
	public String createDateList = HOST + "/date/createDateList";
	public String dateTheme = HOST + "/date/dateTheme";
	public String dateThemeDetail = HOST + "/date/dateThemeDetail";
	public String dateThemeDetailInterest = HOST + "/date/dateThemeDetailInterest";
	public String deleteDate = HOST + "/date/deleteDate";
	public String detaiData = HOST + "/date/detaiData";
	public String detailLoadMore = HOST + "/date/detailLoadMore";
	public String detailReplyComment = HOST + "/date/detailReplyComment";
	public String addComment = HOST + "/date/addComment";
	public String blockDate = HOST + "/date/blockDate";
	public String confirmDate = HOST + "/date/confirmDate";
	public String confirmJm = HOST + "/date/confirmJm";
	public String agree = HOST + "/date/agree";
	public String getInterestList = HOST + "/date/getInterestList";
	public String getRecommendPlace = HOST + "/date/getRecommendPlace";
	public String myUnderwayDate = HOST + "/date/myUnderwayDate";
	public String publishAgain = HOST + "/date/publishAgain";
	public String replyDateList = HOST + "/date/replyDateList";
	public String replyList = HOST + "/date/replyList";
	public String replyListShield = HOST + "/date/replyListShield";
	public String replyListTop = HOST + "/date/replyListTop";
	public String reportDate = HOST + "/date/reportDate";
	public String sameCityYH = HOST + "/date/sameCityYH";
	public String sameThemeDate = HOST + "/date/sameThemeDate";
	public String scoreDate = HOST + "/date/scoreDate";
	public String getSingleThemeChild = HOST + "/date/getSingleThemeChild";
	public String zan = HOST + "/date/zan";
	public String uploadIMG = HOST + "/date/uploadIMG";
	public String uploadAudio = HOST + "/date/uploadAudio";
	public String goPayToBuyReply = HOST + "/date/goPayToBuyReply";

	// dynamic
	public String dynamicComment = HOST + "/dynamic/dynamicComment";
	public String dynamicDeleteComment = HOST + "/dynamic/dynamicDeleteComment";
	public String dynamicDetail = HOST + "/dynamic/dynamicDetail";
	public String dynamicImpeach = HOST + "/dynamic/dynamicImpeach";
	public String dynamicPOV = HOST + "/dynamic/dynamicPOV";
	public String dynamicPraiseList = HOST + "/dynamic/dynamicPraiseList";
	public String dynamicPublish = HOST + "/dynamic/dynamicPublish";
	public String dynamicZan = HOST + "/dynamic/dynamicZan";
	public String deleteDynamic = HOST + "/dynamic/deleteDynamic";
	public String homeDynamic = HOST + "/dynamic/homeDynamic";
	public String topics = HOST + "/dynamic/topics";
	public String userDynamic = HOST + "/dynamic/userDynamic";
	public String topicDynamic = HOST + "/dynamic/topicDynamic";
	public String search = HOST + "/dynamic/search";

	// mall
	public String buyGoods = HOST + "/mall/buyGoods";
	public String equip = HOST + "/mall/equip";
	public String give = HOST + "/mall/give";
	public String myGift = HOST + "/mall/myGift";
	public String myPackage = HOST + "/mall/myPackage";
	public String getRecycleReqBean = HOST + "/mall/getRecycleReqBean";
	public String recycleCommit = HOST + "/mall/recycleCommit";
	public String getRecommendGifts = HOST + "/mall/getRecommendGifts";
	public String handleAcceptGift = HOST + "/mall/handleAcceptGift";
	public String requestPresentConfig = HOST + "/mall/requestPresentConfig";
	public String requestSendPresent = HOST + "/mall/requestSendPresent";
	public String seachBrandGoods = HOST + "/mall/seachBrandGoods";
	public String seachCategoryGoods = HOST + "/mall/seachCategoryGoods";
	public String searchSpecialGoods = HOST + "/mall/searchSpecialGoods";
	public String mallIndex = HOST + "/mall/mallIndex";

	// pay
	public String vipPriceConfig = HOST + "/pay/vipPriceConfig";
	public String vipUrl = HOST + "/pay/vipUrl";
	public String rechargeTag = HOST + "/pay/rechargeTag";
	public String rechargeUrl = HOST + "/pay/rechargeUrl";
	public String checkOrderStat = HOST + "/pay/checkOrderStat";
	public String returnPayMsg = HOST + "/pay/returnPayMsg";
	public String receiveCashcoupon = HOST + "/pay/receiveCashcoupon";
	public String collarCalls = HOST + "/pay/collarCalls";
	public String phoneBill = HOST + "/pay/phoneBill";
	public String refreshMoney = HOST + "/pay/refreshMoney";
	public String refreshBalanceReqBean = HOST + "/pay/refreshBalanceReqBean";

	// call
	public String requestAgoraState = HOST + "/call/requestAgoraState";
	public String requestCallTalk = HOST + "/call/requestCallTalk";
	public String requestWakeUp = HOST + "/call/requestWakeUp";

	// exchange（提现）
	public String cashOutInfo = HOST + "/exchange/cashOutInfo";
	public String bindCard = HOST + "/exchange/bindCard";
	public String cashOut = HOST + "/exchange/cashOut";
}
