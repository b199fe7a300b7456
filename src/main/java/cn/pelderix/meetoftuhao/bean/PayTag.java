/*
 * Serializable description of one payment option: an id, a price string, the display texts msg,
 * tab, text and vipDetailDesc, a numeric type and a phone-bill flag. Each field has a plain getter
 * and setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable
{
	private static final long serialVersionUID = -8743283109978815072L;
	private long id;
	private String msg;
	/**
	 * The price is kept as a String, so a value such as "6" must be parsed by the caller before
	 * any arithmetic.
	 */
	private String price;
	/**
	 * Boxed Boolean with three states, where null means absent.
	 * Boolean.TRUE.equals(getReturn_phone_bill()) tests it without risking an unboxing
	 * NullPointerException.
	 */
	private Boolean return_phone_bill;
	private String tab;
	private String text;
	private Integer type;
	private String vipDetailDesc;

	public long getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getPrice() {
		return price;
	}

	public Boolean getReturn_phone_bill() {
		return return_phone_bill;
	}

	public String getTab() {
		return tab;
	}

	public String getText() {
		return text;
	}

	public Integer getType() {
		return type;
	}

	public String getVipDetailDesc() {
		return vipDetailDesc;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReturn_phone_bill(Boolean return_phone_bill) {
		this.return_phone_bill = return_phone_bill;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setVipDetailDesc(String vipDetailDesc) {
		this.vipDetailDesc = vipDetailDesc;
	}
	
}
