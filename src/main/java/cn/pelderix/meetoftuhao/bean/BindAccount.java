package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A bank card the user bound for cash-out (cardlist / last_card).
 */
public class BindAccount implements Serializable {
	private long accountID;
	private String accountName;
	private String cardNumber;
	private String cardHolder;

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public long getAccountID() {
		return accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardHolder() {
		return cardHolder;
	}
}
