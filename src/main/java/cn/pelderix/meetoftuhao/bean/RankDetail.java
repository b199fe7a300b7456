/*
 * Serializable ranking setup: one rank URL and page operation type, plus three lists of page
 * types, rank URLs and titles.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RankDetail implements Serializable
{

	private String rankURL;
	private int pageOptype;
	/**
	 * Nothing here keeps the three lists the same length. A caller reading index i from all three
	 * should check each list's size first.
	 */
	private ArrayList<Integer> pageOpTypeList;
	private ArrayList<String> rankUrlList;
	private ArrayList<String> titleList;
	public ArrayList<Integer> getPageOpTypeList() {
		return pageOpTypeList;
	}
	public int getPageOptype() {
		return pageOptype;
	}
	public String getRankURL() {
		return rankURL;
	}
	public ArrayList<String> getRankUrlList() {
		return rankUrlList;
	}
	public ArrayList<String> getTitleList() {
		return titleList;
	}
	public void setPageOpTypeList(ArrayList<Integer> pageOpTypeList) {
		this.pageOpTypeList = pageOpTypeList;
	}
	public void setPageOptype(int pageOptype) {
		this.pageOptype = pageOptype;
	}
	public void setRankURL(String rankURL) {
		this.rankURL = rankURL;
	}
	public void setRankUrlList(ArrayList<String> rankUrlList) {
		this.rankUrlList = rankUrlList;
	}
	public void setTitleList(ArrayList<String> titleList) {
		this.titleList = titleList;
	}
}
