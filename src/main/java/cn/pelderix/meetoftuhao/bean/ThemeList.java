/*
 * Holds one page of DateTheme items with its paging cursor: the next page number and a flag saying
 * whether more pages follow. nextPage is public, so it can be read or written directly as well as
 * through its accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable{
	public int nextPage;
	private List<DateTheme> list;
	private boolean hasNext;
	public List<DateTheme> getList() {
		return list;
	}
	public int getNextPage() {
		return nextPage;
	}
	public boolean isHasNext() {
		return hasNext;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	public void setList(List<DateTheme> list) {
		this.list = list;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

}
