/*
 * Plain mutable holder for a set of coin and fcoin amounts, a finance code and two per-account
 * arrays, filled through setters and read back through getters. No method computes, validates or
 * links one field to another. Every field is a wrapper type or an array, so any value that is
 * never set stays null and is read back as null. The only logic is toString, which joins a fixed
 * list of fields into one line for logging.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.Arrays;

public class Finance {
	/**
	 * The capital first letter means the setter assigns this field without using this, because its
	 * parameter name differs in case and so does not shadow it.
	 */
	private Double CashFrozenCoin;//锁定资金
	private Double coin;
	private Double fcoin;
	/**
	 * Boxed Integer, unlike the counters in the other beans here, so callers that unbox it must
	 * handle null.
	 */
	private Integer finance;
	private Double frozenCoin;
	private Double tdayPayCoin;
	private Double tdayPayFcoin;
	private Double tdayProfitCoin;
	private Double tdayProfitFcoin;
	private Double ydayProfitCoin;
	/**
	 * Both arrays are kept and handed back by reference, so a caller that edits the array it got
	 * from a getter also changes this object.
	 */
	private Double[] accountsCoin;
	private Double ydayProfitFcoin;
	private Double[] accountsFcoin;
	public Double[] getAccountsCoin() {
		return accountsCoin;
	}
	public Double[] getAccountsFcoin() {
		return accountsFcoin;
	}
	public Double getCashFrozenCoin() {
		return CashFrozenCoin;
	}
	public Double getCoin() {
		return coin;
	}
	public Double getFcoin() {
		return fcoin;
	}
	public Integer getFinance() {
		return finance;
	}
	public Double getFrozenCoin() {
		return frozenCoin;
	}
	public Double getTdayPayCoin() {
		return tdayPayCoin;
	}
	public Double getTdayPayFcoin() {
		return tdayPayFcoin;
	}
	public Double getTdayProfitCoin() {
		return tdayProfitCoin;
	}
	public Double getTdayProfitFcoin() {
		return tdayProfitFcoin;
	}
	public Double getYdayProfitCoin() {
		return ydayProfitCoin;
	}
	public Double getYdayProfitFcoin() {
		return ydayProfitFcoin;
	}
	public void setAccountsCoin(Double[] accountsCoin) {
		this.accountsCoin = accountsCoin;
	}
	public void setAccountsFcoin(Double[] accountsFcoin) {
		this.accountsFcoin = accountsFcoin;
	}
	/**
	 * Assigns the capitalised field directly; the lower-case parameter cannot clash with it.
	 */
	public void setCashFrozenCoin(Double cashFrozenCoin) {
		CashFrozenCoin = cashFrozenCoin;
	}
	public void setCoin(Double coin) {
		this.coin = coin;
	}
	public void setFcoin(Double fcoin) {
		this.fcoin = fcoin;
	}
	public void setFinance(Integer finance) {
		this.finance = finance;
	}
	public void setFrozenCoin(Double frozenCoin) {
		this.frozenCoin = frozenCoin;
	}
	public void setTdayPayCoin(Double tdayPayCoin) {
		this.tdayPayCoin = tdayPayCoin;
	}
	public void setTdayPayFcoin(Double tdayPayFcoin) {
		this.tdayPayFcoin = tdayPayFcoin;
	}
	public void setTdayProfitCoin(Double tdayProfitCoin) {
		this.tdayProfitCoin = tdayProfitCoin;
	}
	public void setTdayProfitFcoin(Double tdayProfitFcoin) {
		this.tdayProfitFcoin = tdayProfitFcoin;
	}
	public void setYdayProfitCoin(Double ydayProfitCoin) {
		this.ydayProfitCoin = ydayProfitCoin;
	}
	public void setYdayProfitFcoin(Double ydayProfitFcoin) {
		this.ydayProfitFcoin = ydayProfitFcoin;
	}
	/**
	 * Null Doubles print as "null", and Arrays.toString prints the array contents, or "null" for a
	 * null array, so calling this before any setter still works.
	 */
	@Override
	public String toString() {
		return "Finance [coin=" + coin + ", fcoin=" + fcoin + ", finance="
				+ finance + ", frozenCoin=" + frozenCoin + ", ydayProfitCoin="
				+ ydayProfitCoin + ", tdayProfitCoin=" + tdayProfitCoin
				+ ", tdayPayCoin=" + tdayPayCoin + ", accountsCoin="
				+ Arrays.toString(accountsCoin) + ", ydayProfitFcoin="
				+ ydayProfitFcoin + ", tdayProfitFcoin=" + tdayProfitFcoin
				+ ", tdayPayFcoin=" + tdayPayFcoin + ", accountsFcoin="
				+ Arrays.toString(accountsFcoin) + "]";
	}
	
	
}
