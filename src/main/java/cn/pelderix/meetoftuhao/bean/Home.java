/*
 * Serializable aggregate for one home screen: an ads list, a HomeDynamicList, a Notice, two image
 * location strings, a show flag and a topics list. Getters return stored references. The exception
 * is getTopics, which replaces a null list with an empty ArrayList, so callers can iterate or add
 * without a null check.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Home implements Serializable {

	private static final long serialVersionUID = -8616258917136024333L;
	
	private int adIsShow;
	/**
	 * Package-private, so other classes in this package can read or write it directly, bypassing
	 * the accessors.
	 */
	List<Ad> ads;// 广告列表
	HomeDynamicList dynamicList;
	String freashImgLoc;
	Notice notice;// 系统公告
	String rankImgLoc;
	private List<Topic> topics;// 话题

	public int getAdIsShow() {
		return adIsShow;
	}

	public List<Ad> getAds() {
		return ads;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public String getFreashImgLoc() {
		return freashImgLoc;
	}

	public Notice getNotice() {
		return notice;
	}

	public String getRankImgLoc() {
		return rankImgLoc;
	}

	/**
	 * Lazy default: the first call on a null list stores a new empty ArrayList, so items a caller
	 * adds to the result persist, and later calls return the same list. A call to setTopics(null)
	 * brings back the null state until the next get.
	 */
	public List<Topic> getTopics() {
		if (topics == null) {
			topics = new ArrayList<Topic>();
		}
		return topics;
	}

	public void setAdIsShow(int adIsShow) {
		this.adIsShow = adIsShow;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}

	public void setFreashImgLoc(String freashImgLoc) {
		this.freashImgLoc = freashImgLoc;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public void setRankImgLoc(String rankImgLoc) {
		this.rankImgLoc = rankImgLoc;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

}
