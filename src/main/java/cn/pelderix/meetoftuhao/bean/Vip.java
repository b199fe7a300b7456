/*
 * Serializable container of three lists and one UserCashCoupon, set and read through plain
 * accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Vip implements Serializable{
	private static final long serialVersionUID = 6148925019047995171L;
	
	public List<PhoneBillName> getPhoneBillName() {
		return PhoneBillName;
	}
	public List<Privileges> getPrivileges() {
		return Privileges;
	}

	public List<VipTag> getVipTag() {
		return VipTag;
	}
	/**
	 * Inside this class the unqualified name PhoneBillName in an assignment means the field, not
	 * the type. The same applies to Privileges and VipTag. Each setter stores the caller's list
	 * reference without copying it.
	 */
	public void setPhoneBillName(List<PhoneBillName> phoneBillName) {
		PhoneBillName = phoneBillName;
	}
	public void setPrivileges(List<Privileges> privileges) {
		Privileges = privileges;
	}
	public void setVipTag(List<VipTag> vipTag) {
		VipTag = vipTag;
	}

	public UserCashCoupon getUserCashCoupon() {
		return userCashCoupon;
	}

	public void setUserCashCoupon(UserCashCoupon userCashCoupon) {
		this.userCashCoupon = userCashCoupon;
	}

	/**
	 * The field name matches its element type's name. In a type position the name still resolves
	 * to the type.
	 */
	private List<PhoneBillName> PhoneBillName;

	private List<Privileges> Privileges;

	private  UserCashCoupon   userCashCoupon;

	private List<VipTag> VipTag;
}
