/*
 * Serializable description of one platform entry: an int image resource, a name, a reward amount
 * kept as text and a reward flag. It is built either empty or all at once.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 平台信息
 */
public class PlatformInfo implements Serializable
{
	private static final long serialVersionUID = -8967597606493943551L;
	private int platImgResource;
	private String platName;
	private String rewardAmount;			//平台报酬
	private boolean isReward;
	/**
	 * The no-argument constructor leaves isReward false, platImgResource 0 and both strings null,
	 * so the setters must fill them.
	 */
	public PlatformInfo(){}
	/**
	 * The arguments come in the order flag, image, name, amount. Since name and rewardAmount are
	 * both String, swapping them still compiles without any error.
	 */
	public PlatformInfo(boolean isReward, int platImgResource, String platName, String rewardAmount) {
		super();
		this.isReward = isReward;
		this.platImgResource = platImgResource;
		this.platName = platName;
		this.rewardAmount = rewardAmount;
	}

	public int getPlatImgResource() {
		return platImgResource;
	}

	public String getPlatName() {
		return platName;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public boolean isReward() {
		return isReward;
	}

	public void setPlatImgResource(int platImgResource) {
		this.platImgResource = platImgResource;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public void setReward(boolean isReward) {
		this.isReward = isReward;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
}
