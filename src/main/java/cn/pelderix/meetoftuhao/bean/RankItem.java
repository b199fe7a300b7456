/*
 * Holds one ranking board as plain get/set properties: a title, an id, a background image address
 * with its size, a detail object and a list of top entries. Each getter returns whatever its
 * setter last stored, so a property that was never set reads as null, or 0 for the id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankItem implements Serializable{
	private String title;
	private String bgImgAddress;//背景图片地址
	/**
	 * Height and width are boxed Double, so they stay null until set, and unboxing them before
	 * then throws.
	 */
	private Double bgImgH;//背景图片高
	private Double bgImgW;//背景图片宽
	private int rankingID;//排行榜id
	
	private RankDetail rankDetail;//排行榜详情
	private ArrayList<RankTop> rankTops;//对应排行榜前三
	
	
	public String getBgImgAddress() {
		return bgImgAddress;
	}
	public Double getBgImgH() {
		return bgImgH;
	}
	public Double getBgImgW() {
		return bgImgW;
	}
	public RankDetail getRankDetail() {
		return rankDetail;
	}
	public ArrayList<RankTop> getRankTops() {
		return rankTops;
	}
	public int getRankingID() {
		return rankingID;
	}
	public String getTitle() {
		return title;
	}
	public void setBgImgAddress(String bgImgAddress) {
		this.bgImgAddress = bgImgAddress;
	}
	public void setBgImgH(Double bgImgH) {
		this.bgImgH = bgImgH;
	}
	public void setBgImgW(Double bgImgW) {
		this.bgImgW = bgImgW;
	}
	public void setRankDetail(RankDetail rankDetail) {
		this.rankDetail = rankDetail;
	}
	public void setRankTops(ArrayList<RankTop> rankTops) {
		this.rankTops = rankTops;
	}
	public void setRankingID(int rankingID) {
		this.rankingID = rankingID;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
