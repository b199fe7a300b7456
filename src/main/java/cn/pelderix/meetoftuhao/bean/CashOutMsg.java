/*
 * Holds cash-out data in serializable form: a BindAccount together with a coin amount, maximum and
 * minimum limits and a taxrate. All four amounts are boxed Doubles that stay null until set, and
 * nothing here checks coin against the limits or applies the rate.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CashOutMsg implements Serializable {
	private BindAccount account;
	private Double coin, maxOutLimit, minOutLimit, taxrate;
	
	public BindAccount getAccount() {
		return account;
	}
	
	public Double getCoin() {
		return coin;
	}
	
	public Double getMaxOutLimit() {
		return maxOutLimit;
	}
	
	public Double getMinOutLimit() {
		return minOutLimit;
	}
	
	public Double getTaxrate() {
		return taxrate;
	}
	
	public void setAccount(BindAccount account) {
		this.account = account;
	}
	
	public void setCoin(Double coin) {
		this.coin = coin;
	}
	
	public void setMaxOutLimit(Double maxOutLimit) {
		this.maxOutLimit = maxOutLimit;
	}
	
	public void setMinOutLimit(Double minOutLimit) {
		this.minOutLimit = minOutLimit;
	}
	
	public void setTaxrate(Double taxrate) {
		this.taxrate = taxrate;
	}
}
