/*
 * One page of Topic entries with its next page number and a hasNext flag. It adds a size helper
 * that copes with an unset list.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
	public int nextPage;
	private boolean hasNext;
	private List<Topic> list;

	public List<Topic> getList() {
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

	public void setList(List<Topic> list) {
		this.list = list;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * Returns 0 while the list is unset instead of throwing, so a freshly built TopicList reports
	 * 0. Otherwise it reports the list's own count.
	 */
	public int size() {
		return list == null ? 0 : list.size();
	}

}
