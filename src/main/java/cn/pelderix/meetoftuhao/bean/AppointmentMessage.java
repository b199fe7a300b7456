/*
 * Describes one appointment in serializable form, for listing or detail views. It holds the
 * sponsor and user, time, type, theme, price fields, location as text, coordinates and distance,
 * content, media paths and image size, and counters for browses, comments and replies. It also
 * carries reply and accept data, an ad, a theme list and paging fields (cursor, hasNext,
 * nextPageFlag). The no-arg constructor leaves everything at Java defaults, while the other
 * constructor fills fifteen fields; every other field is set only through setters. No method
 * derives or validates anything, and toString prints only a subset of the fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable{
	/**
	 * Fixed serialization version; changing it breaks reading instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * listComments and hotComments are both stored by reference through their setters, so the
	 * caller's list and this object share changes.
	 */
	private List<Comments> listComments;

	/**
	 * The accepted people are held as a single ListAcceptData object, not as a list field on this
	 * class.
	 */
	private ListAcceptData acceptData;//已接单人
	private Ad ad;
	private Double addressLatitude;
	private Double addressLongitude;
	private Integer browseNum;
	/**
	 * Money appears in two forms here: coin and needPay are Doubles, while hCoin, worth and
	 * replyWorth are Strings. Any arithmetic across them needs parsing, and that fails on null or
	 * non-numeric text.
	 */
	private Double coin;//可以报名不同级别的原价
	private Integer commentNum;//评论数量
	/**
	 * cursor, dateAudit, isAccepted, isLimit, num and state are primitive ints that start at 0, so
	 * an unset value looks the same as an explicit 0.
	 */
	private int cursor;
	private int dateAudit;
	/**
	 * dateID is a boxed Long and may be null, unlike themeID below, which is a primitive long
	 * defaulting to 0.
	 */
	private Long dateID;
	private String dateImgURL;
	private Integer dateStatus;//是否超时
	private String dateType;
	/**
	 * dateTypeID and dateTypeId are two separate fields with separate accessors; setting one
	 * leaves the other unchanged.
	 */
	private Integer dateTypeID;
	private Integer dateTypeId;
	private boolean hasNext;
	private Integer hasVideo;//是否有视频
	private List<Comments> hotComments;//热门评论人。
	/**
	 * Both sizes default to 0.0, so a ratio computed before they are set comes out wrong: for
	 * example, 400 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN.
	 */
	private double imgHeight;//图片高信息
	private double imgWidth;//图片宽信息
	private int isAccepted;//是否接单
	/**
	 * Read this as an Integer and check it for null first: unboxing a null to int throws
	 * NullPointerException, and null is a meaningful state here.
	 */
	private Integer isByCar;//是否可以由专车接送（如果为NULL则不存在按钮）
	private Integer isDelete;
	private int isLimit;
	private Integer isReply;//用户是否回复
	private Long myReplyGiftId;
	private Long myReplyId;
	private Integer myReplyStatus;
	/**
	 * Check for null before unboxing, since null is the case where nothing is owed.
	 */
	private Double needPay;//如果不为空，则是自己未付款所要的费用。

	/**
	 * Public field with no getter or setter, so it is read and written only by direct access.
	 */
	public String nextPageFlag;

	private int num;//人数

	private Integer payType;

	/**
	 * Reply details come as one ReplyData object, kept apart from the counts replyNum and isReply.
	 */
	private ReplyData replyData;

	private Integer replyNum;//回复人数
	private String replyWorth;
	/**
	 * sponsor and user are two independent User references; the fifteen-argument constructor sets
	 * only user.
	 */
	private User sponsor;//发起人的基本信息
	private int state;//订单状态

	private String ta_id;
	/**
	 * A primitive long that defaults to 0, so a theme id of 0 cannot be told apart from one that
	 * was never set.
	 */
	private long themeID;
	private List<DateTheme> themeList;
	private String videoImgURL;

	private User user;
	
	private String dateTime;//见面时间
	private String type;//匹配类型
	private String hCoin;//应支付价格
	private String theme;

	private String consumption_patterns;
	private String number;
	private String content;
	private String address;
	/**
	 * distance is a String here, so anything numeric, such as sorting by distance, needs parsing
	 * first.
	 */
	private String distance;//距离
	private String worth;//传递费
	private String createDateTime;

	private String weChat;//微信号
	private String phoneNumber;//电话号码
	private String videoPath;
	/**
	 * Leaves every reference field null and every primitive at 0 or false, so all values must then
	 * come from setters.
	 */
	public AppointmentMessage() {
		super();
	}
	
	/**
	 * Copies fifteen arguments straight into fields by reference and leaves the rest, such as
	 * dateID, sponsor and acceptData, at defaults. Most parameters are adjacent Strings, so
	 * swapping two of them, for example address and distance, still compiles and silently stores
	 * the wrong values.
	 */
	public AppointmentMessage(User user, String dateTime, String type,
							  String hCoin,
							  String theme, String consumption_patterns, String number,
							  String content, String address, String distance, String worth,
							  String createDateTime, String weChat, String phoneNumber, String videoPath) {
		super();
		this.user = user;
		this.dateTime = dateTime;
		this.type = type;
		this.hCoin = hCoin;
		this.theme = theme;
		this.consumption_patterns = consumption_patterns;
		this.number = number;
		this.content = content;
		this.address = address;
		this.distance = distance;
		this.worth = worth;
		this.createDateTime = createDateTime;
		this.weChat = weChat;
		this.phoneNumber = phoneNumber;
		this.videoPath = videoPath;
	}

	public ListAcceptData getAcceptData() {
		return acceptData;
	}

	public Ad getAd() {
		return ad;
	}

	public String getAddress() {
		return address;
	}

	public Double getAddressLatitude() {
		return addressLatitude;
	}

	public Double getAddressLongitude() {
		return addressLongitude;
	}

	public Integer getBrowseNum() {
		return browseNum;
	}

	public Double getCoin() {
		return coin;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public String getConsumption_patterns() {
		return consumption_patterns;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public int getCursor() {
		return cursor;
	}

	public int getDateAudit() {
		return dateAudit;
	}

	public Long getDateID() {
		return dateID;
	}

	public String getDateImgURL() {
		return dateImgURL;
	}

	public Integer getDateStatus() {
		return dateStatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDateType() {
		return dateType;
	}

	public Integer getDateTypeID() {
		return dateTypeID;
	}

	public Integer getDateTypeId() {
		return dateTypeId;
	}

	public String getDistance() {
		return distance;
	}

	public Integer getHasVideo() {
		return hasVideo;
	}

	public List<Comments> getHotComments() {
		return hotComments;
	}

	public double getImgHeight() {
		return imgHeight;
	}

	public double getImgWidth() {
		return imgWidth;
	}

	public int getIsAccepted() {
		return isAccepted;
	}

	public Integer getIsByCar() {
		return isByCar;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public int getIsLimit() {
		return isLimit;
	}

	public Integer getIsReply() {
		return isReply;
	}

	public List<Comments> getListComments() {
		return listComments;
	}

	public Long getMyReplyGiftId() {
		return myReplyGiftId;
	}

	public Long getMyReplyId() {
		return myReplyId;
	}

	public Integer getMyReplyStatus() {
		return myReplyStatus;
	}

	public Double getNeedPay() {
		return needPay;
	}

	public int getNum() {
		return num;
	}

	public String getNumber() {
		return number;
	}

	public Integer getPayType() {
		return payType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public ReplyData getReplyData() {
		return replyData;
	}

	public Integer getReplyNum() {
		return replyNum;
	}

	public String getReplyWorth() {
		return replyWorth;
	}

	public User getSponsor() {
		return sponsor;
	}

	public int getState() {
		return state;
	}

	public String getTa_id() {
		return ta_id;
	}

	public String getTheme() {
		return theme;
	}

	public long getThemeID() {
		return themeID;
	}

	public List<DateTheme> getThemeList() {
		return themeList;
	}

	public String getType() {
		return type;
	}

	public User getUser() {
		return user;
	}

	public String getVideoImgURL() {
		return videoImgURL;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getWeChat() {
		return weChat;
	}

	public String getWorth() {
		return worth;
	}

	public String gethCoin() {
		return hCoin;
	}

	/**
	 * Boolean getter with the is prefix, so under bean naming the property is hasNext; it defaults
	 * to false when never set.
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	public void setAcceptData(ListAcceptData acceptData) {
		this.acceptData = acceptData;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressLatitude(Double addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public void setAddressLongitude(Double addressLongitude) {
		this.addressLongitude = addressLongitude;
	}

	public void setBrowseNum(Integer browseNum) {
		this.browseNum = browseNum;
	}

	public void setCoin(Double coin) {
		this.coin = coin;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public void setConsumption_patterns(String consumption_patterns) {
		this.consumption_patterns = consumption_patterns;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public void setDateAudit(int dateAudit) {
		this.dateAudit = dateAudit;
	}

	public void setDateID(Long dateID) {
		this.dateID = dateID;
	}

	public void setDateImgURL(String dateImgURL) {
		this.dateImgURL = dateImgURL;
	}

	public void setDateStatus(Integer dateStatus) {
		this.dateStatus = dateStatus;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public void setDateTypeID(Integer dateTypeID) {
		this.dateTypeID = dateTypeID;
	}

	public void setDateTypeId(Integer dateTypeId) {
		this.dateTypeId = dateTypeId;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasVideo(Integer hasVideo) {
		this.hasVideo = hasVideo;
	}

	public void setHotComments(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public void setImgHeight(double imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgWidth(double imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setIsAccepted(int isAccepted) {
		this.isAccepted = isAccepted;
	}

	public void setIsByCar(Integer isByCar) {
		this.isByCar = isByCar;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}

	public void setIsReply(Integer isReply) {
		this.isReply = isReply;
	}

	public void setListComments(List<Comments> listComments) {
		this.listComments = listComments;
	}

	public void setMyReplyGiftId(Long myReplyGiftId) {
		this.myReplyGiftId = myReplyGiftId;
	}

	public void setMyReplyId(Long myReplyId) {
		this.myReplyId = myReplyId;
	}

	public void setMyReplyStatus(Integer myReplyStatus) {
		this.myReplyStatus = myReplyStatus;
	}

	public void setNeedPay(Double needPay) {
		this.needPay = needPay;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setReplyData(ReplyData replyData) {
		this.replyData = replyData;
	}

	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}

	public void setReplyWorth(String replyWorth) {
		this.replyWorth = replyWorth;
	}

	public void setSponsor(User sponsor) {
		this.sponsor = sponsor;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTa_id(String ta_id) {
		this.ta_id = ta_id;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setThemeID(long themeID) {
		this.themeID = themeID;
	}

	public void setThemeList(List<DateTheme> themeList) {
		this.themeList = themeList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setVideoImgURL(String videoImgURL) {
		this.videoImgURL = videoImgURL;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public void sethCoin(String hCoin) {
		this.hCoin = hCoin;
	}

	@Override
	public String toString() {
		return "AppointmentBean [user=" + user + ", dateTime=" + dateTime
				+ ", type=" + type + ", hCoin=" + hCoin + ", ta_id="
				+ ta_id + ", theme=" + theme + ", consumption_patterns="
				+ consumption_patterns + ", number=" + number + ", content="
				+ content + ", address=" + address + ", distance=" + distance
				+ ", worth=" + worth + ", createDateTime=" + createDateTime
				+ "]";
	}

}
