package cn.pelderix.meetoftuhao.bean;

/**
 * One payment record (pay_detail).
 */
public class PayDetail {
	private String name;
	private String time;
	private Double price;
	private int cointype;
	private int month;

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setCointype(int cointype) {
		this.cointype = cointype;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
