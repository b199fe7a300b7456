/*
 * Serializable entry in a Grade equipment list, holding ids, name, image, category, pay type,
 * price and two long wc amounts. It has only getters and setters, with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM derives one from the class shape, so adding or
 * changing a field makes older serialized data unreadable.
 */
public class GradeEquipment implements Serializable{
	private long add_extra_wc;
	private long add_wc;
	private int category;
	/**
	 * goodsid is long while id is int; values of id above Integer.MAX_VALUE cannot be stored.
	 */
	private long goodsid;
	private int id;
	private String img_url;
	private String name;
	private int pay_type;
	private double price;
	public long getAdd_extra_wc() {
		return add_extra_wc;
	}
	public long getAdd_wc() {
		return add_wc;
	}
	public int getCategory() {
		return category;
	}
	public long getGoodsid() {
		return goodsid;
	}
	public int getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getName() {
		return name;
	}
	public int getPay_type() {
		return pay_type;
	}
	public double getPrice() {
		return price;
	}
	public void setAdd_extra_wc(long add_extra_wc) {
		this.add_extra_wc = add_extra_wc;
	}
	public void setAdd_wc(long add_wc) {
		this.add_wc = add_wc;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setGoodsid(long goodsid) {
		this.goodsid = goodsid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	

}
