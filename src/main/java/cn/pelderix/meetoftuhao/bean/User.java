/*
 * Serializable profile of one user: identity, personal details, location, currency balances, worth
 * and glamour figures, social counts, session tokens and relationship status, each read and
 * written through a getter and setter. A few fields start with fixed defaults: sex,
 * contact_status, vip_call_type, both location strings and an empty equipment map. The other boxed
 * fields stay null until set, and primitive ones read 0. toContrastString turns a chosen subset of
 * profile fields into one comparable text line.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long userId;
	private String name;
	/**
	 * sex defaults to 2 rather than null, so a new User returns 2 from getSex until setSex runs.
	 * setSex can still store null.
	 */
	private Integer sex = 2;
	private String district;
	private Integer age;
	private Double weight;
	private Double height;
	private String city;
	/**
	 * acceptType is a primitive int and reads 0 when never set, while boxed neighbours such as age
	 * read null, so callers see two different kinds of "unset".
	 */
	private int acceptType;
	private String province;
	/**
	 * birthday, vip_endtime, onlineTime and operateTime are plain strings; no date or time format
	 * is parsed or checked in this class.
	 */
	private String birthday;
	/**
	 * fcoin, coin and pendingCoin are boxed Doubles, so each is null until set and must be
	 * null-checked before arithmetic unboxes it.
	 */
	private Double fcoin;
	private Double coin;
	private String headUrl;
	private String headUrlSrc;
	private String headUrl2;
	private String job;
	private Integer emotionalState;
	private String hobby;
	private Integer onlineType;
	private String onlineTime;
	private Integer followsNo;
	private Integer fansNo;
	private String signature;
	private String token;
	private Double pendingCoin;
	private String rcToken;
	private Long glamour;
	private Integer credit;
	private Integer temperament;
	/**
	 * vipLevel is a primitive int, so it reads 0 until set, even though its accessors use Integer.
	 */
	private int vipLevel;
	private Integer worthLevel;
	private Integer sayHelloStep;
	/**
	 * setIconsList keeps the caller's list reference and getIconsList hands the same list back, so
	 * later changes to that list show through this User.
	 */
	private List<String> iconsList;
	private String videoImgUrl;
	private Long worth;
	private String mobileNumber;
	private Long worthEquip;
	private Long addWorth;
	/**
	 * hello_status, like followStatus, is a primitive int that reads 0 until set.
	 */
	private int hello_status;
	private String vip_endtime;
	private Long worthPackage;
	private Long addGlamour;
	private Long worthDefault;
	private Integer praiseScore;
	private String invitationCode;
	/**
	 * AmReleaseLimit starts with a capital letter; setAmReleaseLimit assigns it without this.
	 * because the lower-case parameter amReleaseLimit does not shadow it.
	 */
	private Integer AmReleaseLimit;
	/**
	 * isCheck is public and has no accessors, so it is read and written directly; as a primitive
	 * boolean it starts false.
	 */
	public boolean isCheck;
	/**
	 * locProvince and locCity start as empty strings, not null, so a new User's getLocProvince and
	 * getLocCity results can be used as strings at once. A setter can still store null.
	 */
	private String locProvince = "";
	private String locCity = "";
	/**
	 * Each User creates its own ConcurrentHashMap, so equipment is non-null unless replaced with
	 * null. ConcurrentHashMap rejects null keys and values, so putting a null Goods throws
	 * NullPointerException.
	 */
	public ConcurrentHashMap<Integer, Goods> equipment = new ConcurrentHashMap<Integer, Goods>();

	private int followStatus;
	private String dateAddress;
	
	private Long levelEx;
	
	
	public Long getLevelEx() {
		return levelEx;
	}

	public void setLevelEx(Long levelEx) {
		this.levelEx = levelEx;
	}

	/**
	 * levelNextEx is declared further down, which Java allows because fields are visible across
	 * the whole class body whatever their order; it is null until setLevelNextEx runs.
	 */
	public Long getLevelNextEx() {
		return levelNextEx;
	}

	public void setLevelNextEx(Long levelNextEx) {
		this.levelNextEx = levelNextEx;
	}

	private Long levelNextEx;
	
	
	

	/**
	 * Returns the constant serialVersionUID of 1 through a static method, so no instance is needed
	 * to read it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * date_id and distance are boxed, so null marks them as not set, unlike the primitive status
	 * fields below, which fall back to their own starting values.
	 */
	private Long date_id;
	private Double distance;
	/**
	 * contact_status starts at 0 and vip_call_type at 1, so a User that was never filled in
	 * reports these values.
	 */
	private int contact_status = 0;
	private int vip_call_type = 1;
	
	
	public int getVip_call_type() {
		return vip_call_type;
	}

	public void setVip_call_type(int vip_call_type) {
		this.vip_call_type = vip_call_type;
	}

	public int getContact_status() {
		return contact_status;
	}

	public void setContact_status(int contact_status) {
		this.contact_status = contact_status;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public String getDateAddress() {
		return dateAddress;
	}

	public void setDateAddress(String dateAddress) {
		this.dateAddress = dateAddress;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public String getLocProvince() {
		return locProvince;
	}

	public void setLocProvince(String locProvince) {
		this.locProvince = locProvince;
	}

	public String getLocCity() {
		return locCity;
	}

	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}

	public Integer getPraiseScore() {
		return praiseScore;
	}

	public void setPraiseScore(Integer praiseScore) {
		this.praiseScore = praiseScore;
	}

	public Long getWorthDefault() {
		return worthDefault;
	}

	public void setWorthDefault(Long worthDefault) {
		this.worthDefault = worthDefault;
	}

	public Long getAddGlamour() {
		return addGlamour;
	}

	public void setAddGlamour(Long addGlamour) {
		this.addGlamour = addGlamour;
	}

	public String getHeadUrlSrc() {
		return headUrlSrc;
	}

	public void setHeadUrlSrc(String headUrlSrc) {
		this.headUrlSrc = headUrlSrc;
	}

	public Long getWorthPackage() {
		return worthPackage;
	}

	public void setWorthPackage(Long worthPackage) {
		this.worthPackage = worthPackage;
	}

	public String getVip_endtime() {
		return vip_endtime;
	}

	public void setVip_endtime(String vip_endtime) {
		this.vip_endtime = vip_endtime;
	}

	public int getAcceptType() {
		return acceptType;
	}

	public void setAcceptType(int acceptType) {
		this.acceptType = acceptType;
	}

	public int getHello_status() {
		return hello_status;
	}

	public void setHello_status(int hello_status) {
		this.hello_status = hello_status;
	}

	public Long getAddWorth() {
		return addWorth;
	}

	public void setAddWorth(Long addWorth) {
		this.addWorth = addWorth;
	}

	public Long getWorthEquip() {
		return worthEquip;
	}

	public void setWorthEquip(Long worthEquip) {
		this.worthEquip = worthEquip;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public Long getWorth() {
		return worth;
	}

	public void setWorth(Long worth) {
		this.worth = worth;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getHeadUrl2() {
		return headUrl2;
	}

	public void setHeadUrl2(String headUrl2) {
		this.headUrl2 = headUrl2;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public List<String> getIconsList() {
		return iconsList;
	}

	public void setIconsList(List<String> iconsList) {
		this.iconsList = iconsList;
	}

	public Integer getSayHelloStep() {
		return sayHelloStep;
	}

	public void setSayHelloStep(Integer sayHelloStep) {
		this.sayHelloStep = sayHelloStep;
	}

	public Long getUserId() {
		return userId;
	}

	public Integer getAmReleaseLimit() {
		return AmReleaseLimit;
	}

	public void setAmReleaseLimit(Integer amReleaseLimit) {
		AmReleaseLimit = amReleaseLimit;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public Double getFcoin() {
		return fcoin;
	}

	public void setFcoin(Double fcoin) {
		this.fcoin = fcoin;
	}

	public Double getCoin() {
		return coin;
	}

	public void setCoin(Double coin) {
		this.coin = coin;
	}

	public String getBirthday() {
		return birthday;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	/**
	 * Unboxes its Integer argument into the primitive field, so setVipLevel(null) throws
	 * NullPointerException. getVipLevel boxes the stored int and never returns null.
	 */
	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public Integer getEmotionalState() {
		return emotionalState;
	}

	public void setEmotionalState(Integer emotionalState) {
		this.emotionalState = emotionalState;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRcToken() {
		return rcToken;
	}

	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getTemperament() {
		return temperament;
	}

	public void setTemperament(Integer temperament) {
		this.temperament = temperament;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Long getGlamour() {
		return glamour;
	}

	public void setGlamour(Long glamour) {
		this.glamour = glamour;
	}

	public Integer getFollowsNo() {
		return followsNo;
	}

	public void setFollowsNo(Integer followsNo) {
		this.followsNo = followsNo;
	}

	public Integer getFansNo() {
		return fansNo;
	}

	public void setFansNo(Integer fansNo) {
		this.fansNo = fansNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(Integer onlineType) {
		this.onlineType = onlineType;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public Double getPendingCoin() {
		return pendingCoin;
	}

	public void setPendingCoin(Double pendingCoin) {
		this.pendingCoin = pendingCoin;
	}

	public Integer getWorthLevel() {
		return worthLevel;
	}

	public void setWorthLevel(Integer worthLevel) {
		this.worthLevel = worthLevel;
	}

	public Long getDate_id() {
		return date_id;
	}

	public void setDate_id(Long date_id) {
		this.date_id = date_id;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	/**
	 * operateTime is declared after its accessors, like levelNextEx, and is null until set.
	 */
	private String operateTime;

	/**
	 * Returns the live map rather than a copy, so changes made by the caller show up in this User.
	 */
	public ConcurrentHashMap<Integer, Goods> getEquipment() {
		return equipment;
	}

	/**
	 * Replaces the map reference wholesale; the previous map is no longer held by this User, and
	 * null is stored as given.
	 */
	public void setEquipment(ConcurrentHashMap<Integer, Goods> equipment) {
		this.equipment = equipment;
	}

	/**
	 * Builds a digest from a fixed subset of fields, with the name slot always empty whatever name
	 * holds, so two users who differ only in name give equal strings. emotionalState is appended
	 * straight after dateAddress with no label or separator: dateAddress "Park" and emotionalState
	 * 1 give "dateAddress=Park1]". Unset fields print as "null".
	 */
	public String toContrastString() {
		return "User [name=" + "" + ", birthday=" + birthday + ", signature="
				+ signature + ", temperament=" + temperament + ", height="
				+ height + ", weight=" + weight + ", job=" + job
				+ ", province=" + province + ", city=" + city + ", hobby="
				+ hobby + ", dateAddress=" + dateAddress + emotionalState + "]";
	}

}
