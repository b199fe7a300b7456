/*
 * Collects "something new" flags and counts: boolean flags for new activity, goods, gifts, idol
 * updates and themes, integer counts for fans, replies, visitors, agreements and notices, two
 * income figures and a sign-in flag. Unlike most beans in this package it does not implement
 * Serializable, so it cannot be passed where java.io.Serializable is required.
 */
package cn.pelderix.meetoftuhao.bean;

public class RedPointNews {
	/**
	 * The flags are boxed Boolean initialised to false, so a fresh instance reads as nothing new;
	 * a setter can still store null, and unboxing that in a condition throws NullPointerException.
	 */
	private Boolean hasNewActivity = false;//是否有新的官方活动
	private Boolean hasNewGoods = false;//是否有新的大爱慕商城
	private Boolean hasNewGift = false;//是否有新的礼物
	private Boolean hasNewIdolDynamic = false;//是否有偶像的新动态
	private int newFansNum = 0;//新的粉丝数量
	
	private int newReplyNum = 0;//新的回复数量
	private int newVisitedNum = 0;//最近来访人数
	private int agreedNum = 0;//被同意回复数量
	
	/**
	 * The income values are primitive doubles with no initialiser, so they default to 0.0, as the
	 * two notice counts below default to 0.
	 */
	private double incomeY;	//	明日收益
	private double fincomeY;	//明日增加约会币
	
	/**
	 * Unlike the other flags this one starts true, so an instance that never receives a value
	 * reads as already signed in.
	 */
	private Boolean isSignup = true;//是否签到
	private int dateNoticeNum;//约会助手通知条数
	private int dynamicNoticeNum;//动向
	
	private Boolean hasNewTheme = false;//是否有新的约会专题
	
	
	public Boolean getHasNewTheme() {
		return hasNewTheme;
	}
	public void setHasNewTheme(Boolean hasNewTheme) {
		this.hasNewTheme = hasNewTheme;
	}
	public int getDynamicNoticeNum() {
		return dynamicNoticeNum;
	}
	public void setDynamicNoticeNum(int dynamicNoticeNum) {
		this.dynamicNoticeNum = dynamicNoticeNum;
	}
	public int getDateNoticeNum() {
		return dateNoticeNum;
	}
	public void setDateNoticeNum(int dateNoticeNum) {
		this.dateNoticeNum = dateNoticeNum;
	}
	public Boolean getIsSignup() {
		return isSignup;
	}
	public void setIsSignup(Boolean isSignup) {
		this.isSignup = isSignup;
	}
	public int getAgreedNum() {
		return agreedNum;
	}
	public double getFincomeY() {
		return fincomeY;
	}
	public double getIncomeY() {
		return incomeY;
	}
	public void setAgreedNum(int agreedNum) {
		this.agreedNum = agreedNum;
	}
	public void setFincomeY(double fincomeY) {
		this.fincomeY = fincomeY;
	}
	public void setIncomeY(double incomeY) {
		this.incomeY = incomeY;
	}
	public Boolean getHasNewActivity() {
		return hasNewActivity;
	}
	public Boolean getHasNewGift() {
		return hasNewGift;
	}
	public Boolean getHasNewGoods() {
		return hasNewGoods;
	}
	public Boolean getHasNewIdolDynamic() {
		return hasNewIdolDynamic;
	}
	public int getNewFansNum() {
		return newFansNum;
	}
	public int getNewReplyNum() {
		return newReplyNum;
	}
	public int getNewVisitedNum() {
		return newVisitedNum;
	}
	public void setHasNewActivity(Boolean hasNewActivity) {
		this.hasNewActivity = hasNewActivity;
	}
	public void setHasNewGift(Boolean hasNewGift) {
		this.hasNewGift = hasNewGift;
	}
	public void setHasNewGoods(Boolean hasNewGoods) {
		this.hasNewGoods = hasNewGoods;
	}
	public void setHasNewIdolDynamic(Boolean hasNewIdolDynamic) {
		this.hasNewIdolDynamic = hasNewIdolDynamic;
	}
	public void setNewFansNum(int newFansNum) {
		this.newFansNum = newFansNum;
	}
	public void setNewReplyNum(int newReplyNum) {
		this.newReplyNum = newReplyNum;
	}
	public void setNewVisitedNum(int newVisitedNum) {
		this.newVisitedNum = newVisitedNum;
	}
	
	
	
	
}
