/*
 * Carries one page of AppointmentMessage entries together with paging state: whether more pages
 * exist and which page to request next.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable{
	private static final long serialVersionUID = 8387284152192938277L;
	private boolean hasNext;
	/**
	 * Starts at 1, so a new instance points at the first page until setNextPage changes it.
	 */
	private int nextPage=1;
	private List<AppointmentMessage> ams;
	public List<AppointmentMessage> getAms() {
		return ams;
	}
	
	public int getNextPage() {
		return nextPage;
	}
	public boolean isHasNext() {
		return hasNext;
	}
	public void setAms(List<AppointmentMessage> ams) {
		this.ams = ams;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	
	
	
}
