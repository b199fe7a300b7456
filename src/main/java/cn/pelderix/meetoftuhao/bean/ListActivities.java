/*
 * Serializable page of Activities results. It holds the list, the page number and the has_next
 * flag that a caller reads to decide whether to request more and which page number to ask for.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ListActivities implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is a boxed Integer, so it reads null until set, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Integer page; // 返回值 获取下一页页号
	private boolean has_next;// 返回值 是否有下一页
	private List<Activities> aList;

	public Integer getPage() {
		return page;
	}

	public List<Activities> getaList() {
		return aList;
	}

	public boolean isHas_next() {
		return has_next;
	}

	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setaList(List<Activities> aList) {
		this.aList = aList;
	}
}
