/*
 * Serializable record of one cash coupon held by a user. It carries ids for the holding record,
 * the user and the coupon definition, plus the coupon's name, scope, face value, minimum spend and
 * use status.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps the serialized form stable instead of depending on the value
	 * Java would compute from the class shape.
	 */
	private static final long serialVersionUID = 6148925019047995170L;
	private long id;
	private long userId;
	private int couponId;
	private String couponName;
	private String couponScope;
	/**
	 * couponValue, minUsemoney and useStatus are plain ints stored as given, with no range check
	 * here. Like the id fields, they read 0 until set, so a fresh coupon shows value 0 and minimum
	 * spend 0.
	 */
	private int couponValue;
	private int minUsemoney;
	private int useStatus;

	public int getCouponId() {
		return couponId;
	}
	public String getCouponName() {
		return couponName;
	}
	public String getCouponScope() {
		return couponScope;
	}
	public int getCouponValue() {
		return couponValue;
	}
	public long getId() {
		return id;
	}
	public int getMinUsemoney() {
		return minUsemoney;
	}
	public int getUseStatus() {
		return useStatus;
	}
	public long getUserId() {
		return userId;
	}
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public void setCouponScope(String couponScope) {
		this.couponScope = couponScope;
	}
	public void setCouponValue(int couponValue) {
		this.couponValue = couponValue;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMinUsemoney(int minUsemoney) {
		this.minUsemoney = minUsemoney;
	}
	public void setUseStatus(int useStatus) {
		this.useStatus = useStatus;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	

}
