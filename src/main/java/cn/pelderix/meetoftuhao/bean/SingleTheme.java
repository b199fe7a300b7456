/*
 * Bundles one theme's title, description and title image with a page of hot places, held in a
 * PageList from frame.base.bean.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;

import java.io.Serializable;

public class SingleTheme implements Serializable{
	/**
	 * The page list is stored and returned as the same reference, and a page is replaced wholesale
	 * through setPageList.
	 */
	private PageList<HotPlace> pageList;
	private String themeDesc;
	private String themeTitle;
	private String themeTitleImg;
	public PageList<HotPlace> getPageList() {
		return pageList;
	}
	public String getThemeDesc() {
		return themeDesc;
	}
	public String getThemeTitle() {
		return themeTitle;
	}
	public String getThemeTitleImg() {
		return themeTitleImg;
	}
	public void setPageList(PageList<HotPlace> pageList) {
		this.pageList = pageList;
	}
	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}
	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}
	public void setThemeTitleImg(String themeTitleImg) {
		this.themeTitleImg = themeTitleImg;
	}
}
