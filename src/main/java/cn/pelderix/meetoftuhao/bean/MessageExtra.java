/*
 * Serializable bundle of extra message fields: a reply-state code in nextStep, question options
 * and extra text for the answer mode, gift-campaign details (sender, gift, strategy type, theme),
 * a draw timestamp, date and reply ids, and a hello text. Every field has a plain getter and
 * setter with no validation, so values are kept exactly as supplied.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable
{
	private static final long serialVersionUID = 5345803772561684783L;
	/**
	 * Boxed Integer, so null means no state was supplied, which is distinct from 0. Switch on it
	 * or compare it only after a null check.
	 */
	private Integer nextStep;			//回复状态(0，约会回复委婉拒绝,1收到打招呼支持无限次),（2,3 答题模式）
	private String extraType;			//消息预留字段类型
	private List<QuestionOption> replayContent;	//答题模式 预留字段 
	/**
	 * The accessors are isSeeMail and setSeeMail, so bean introspection names this property
	 * seeMail.
	 */
	private boolean isSeeMail;				//回复的信，是否仅对本人可见
	private long sendUserId;			//赠送活动的，告诉礼物 谁送
	/**
	 * Plain long, so it reads 0 when no time was set. This class does not fix its unit.
	 */
	private long endTimgStamp;			//开奖时间戳
	private int strategyType;			//赠送活动的，活动类型
	private String replayExtra;			//答题模式 预留字段 
	private long themeId;				//赠送活动主题id，留空则通用
	private long dateId;
	private long replyid;
	private String sendUserName;		//赠送活动的，告诉礼物 谁送
	private Goods gift;					//赠送活动的，回复礼物
	/**
	 * Neither accessor checks the range, so isrbt keeps whatever int is passed in.
	 */
	private int isrbt;
	/**
	 * It is read and written only through getHelloContent and setHelloContent, and it is null
	 * until set.
	 */
	private String helloContent;

	public long getDateId() {
		return dateId;
	}
	public long getEndTimgStamp() {
		return endTimgStamp;
	}
	public String getExtraType() {
		return extraType;
	}
	public Goods getGift() {
		return gift;
	}
	public String getHelloContent() {
		return helloContent;
	}
	public int getIsrbt() {
		return isrbt;
	}
	
	public Integer getNextStep() {
		return nextStep;
	}
	public List<QuestionOption> getReplayContent() {
		return replayContent;
	}
	public String getReplayExtra() {
		return replayExtra;
	}
	public long getReplyid() {
		return replyid;
	}
	public long getSendUserId() {
		return sendUserId;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public int getStrategyType() {
		return strategyType;
	}
	public long getThemeId() {
		return themeId;
	}
	public boolean isSeeMail() {
		return isSeeMail;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public void setEndTimgStamp(long endTimgStamp) {
		this.endTimgStamp = endTimgStamp;
	}
	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}
	public void setGift(Goods gift) {
		this.gift = gift;
	}
	public void setHelloContent(String helloContent) {
		this.helloContent = helloContent;
	}
	public void setIsrbt(int isrbt) {
		this.isrbt = isrbt;
	}
	public void setNextStep(Integer nextStep) {
		this.nextStep = nextStep;
	}
	public void setReplayContent(List<QuestionOption> replayContent) {
		this.replayContent = replayContent;
	}
	public void setReplayExtra(String replayExtra) {
		this.replayExtra = replayExtra;
	}
	public void setReplyid(long replyid) {
		this.replyid = replyid;
	}
	public void setSeeMail(boolean isSeeMail) {
		this.isSeeMail = isSeeMail;
	}
	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	public void setStrategyType(int strategyType) {
		this.strategyType = strategyType;
	}
	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}
}
