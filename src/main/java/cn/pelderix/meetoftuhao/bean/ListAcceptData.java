/*
 * Wraps one list of AcceptPeople behind a getter and setter. The list is null until
 * setListAcceptPeople is called.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class ListAcceptData {
	private List<AcceptPeople> listAcceptPeople;

	public List<AcceptPeople> getListAcceptPeople() {
		return listAcceptPeople;
	}

	public void setListAcceptPeople(List<AcceptPeople> listAcceptPeople) {
		this.listAcceptPeople = listAcceptPeople;
	}
	
}
