/*
 * Serializable state for one ranking page: a PageList of RankDetailItem rows, the
 * RankDetailHeader, a title, a URL, a page number and page type, a last id and list mark, and a
 * boolean flag. Each field is set and read through plain accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;

import java.io.Serializable;

public class RankDetailGVItem implements Serializable {
	/**
	 * last_id, page and pageOptype are boxed, so null can stand for "not set yet", which is
	 * distinct from 0.
	 */
	private Long last_id;
	private String listMark;
	private PageList<RankDetailItem> pageList;
	private String ranUrl;
	private RankDetailHeader header;
	private String title;
	private Integer page;
	private Integer pageOptype;
	/**
	 * The accessors are isIncranking and setIncranking, so bean introspection names this property
	 * incranking.
	 */
	private boolean isIncranking;

	public RankDetailHeader getHeader() {
		return header;
	}

	public Long getLast_id() {
		return last_id;
	}

	public String getListMark() {
		return listMark;
	}

	public Integer getPage() {
		return page;
	}

	public PageList<RankDetailItem> getPageList() {
		return pageList;
	}

	public Integer getPageOptype() {
		return pageOptype;
	}

	public String getRanUrl() {
		return ranUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isIncranking() {
		return isIncranking;
	}

	public void setHeader(RankDetailHeader header) {
		this.header = header;
	}

	public void setIncranking(boolean isIncranking) {
		this.isIncranking = isIncranking;
	}

	public void setLast_id(Long last_id) {
		this.last_id = last_id;
	}

	public void setListMark(String listMark) {
		this.listMark = listMark;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setPageList(PageList<RankDetailItem> pageList) {
		this.pageList = pageList;
	}

	public void setPageOptype(Integer pageOptype) {
		this.pageOptype = pageOptype;
	}

	public void setRanUrl(String ranUrl) {
		this.ranUrl = ranUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
