/*
 * Serializable record of one item: its prices, images, seller and owner details, limits and flags.
 * It has getters and setters only, and no member checks or derives any value. Most numbers are
 * primitives that default to 0 or 0.0. originalCoin, originalFcoin and tagId are boxed and may be
 * null. Java serialization also writes the nested fromWho User, so that class must be serializable
 * as well, or writing a Goods fails with NotSerializableException.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable{
	/**
	 * Fixed stream id: changing it makes Goods objects serialized before the change fail to read
	 * back, with InvalidClassException.
	 */
	private static final long serialVersionUID = -3436798490964465757L;
	private int addGlamour;//增加魅力
	private int addWorth;//增加财富值
	private int category;//蹦迪,影院列表 category = 1//购买列表 category=2
	private double curPrice;//当前的价格
	private long equipmentId;//设备表的id
	/**
	 * Nested object that is written along with this one when the item is serialized.
	 */
	private User fromWho;
	private String goodTag;
	private long id;
	private String imgUrl;
	/**
	 * Public field with no getter or setter, so code reads and writes it directly; it is also
	 * serialized, because it is not transient.
	 */
	public boolean isCheck;
	private int isEquip;//1：设备，0：道具
	private int level;
	private int limitGlamour;
	private int limitWorth;
	private String name;
	private long number;
	/**
	 * Boxed, unlike priceCoin and priceFcoin, so an unset original price is null rather than 0.0.
	 */
	private Double originalCoin;//商品原价
	private Double originalFcoin; //商品原价
	private int payType;//支持的支付类型
	
	private double price;

	private double priceCoin;//彩币单价
	private double priceFcoin;//粉钻单价
	private long sellerID;

private String sellerName;

	private int sex;
	/**
	 * Boxed Integer, so "no tag" is null rather than 0.
	 */
	private Integer tagId;
	
	public int getAddGlamour() {
		return addGlamour;
	}
	public int getAddWorth() {
		return addWorth;
	}
	public int getCategory() {
		return category;
	}
	public double getCurPrice() {
		return curPrice;
	}
	public long getEquipmentId() {
		return equipmentId;
	}
	public User getFromWho() {
		return fromWho;
	}
	
	public String getGoodTag() {
		return goodTag;
	}
	
	public long getId() {
		return id;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getIsEquip() {
		return isEquip;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getLimitGlamour() {
		return limitGlamour;
	}
	
	public int getLimitWorth() {
		return limitWorth;
	}
	
	public String getName() {
		return name;
	}
	
	public long getNumber() {
		return number;
	}
	
	/**
	 * Can return null; assigning the result to a primitive double throws NullPointerException.
	 */
	public Double getOriginalCoin() {
		return originalCoin;
	}
	
	public Double getOriginalFcoin() {
		return originalFcoin;
	}
	
	public int getPayType() {
		return payType;
	}
	public double getPrice() {
		return price;
	}
	public double getPriceCoin() {
		return priceCoin;
	}
	
	public double getPriceFcoin() {
		return priceFcoin;
	}
	
	public long getSellerID() {
		return sellerID;
	}
	
	public String getSellerName() {
		return sellerName;
	}
	public int getSex() {
		return sex;
	}
	/**
	 * Returns null when no tag was set; unboxing it to int throws.
	 */
	public Integer getTagId() {
		return tagId;
	}
	public void setAddGlamour(int addGlamour) {
		this.addGlamour = addGlamour;
	}
	public void setAddWorth(int addWorth) {
		this.addWorth = addWorth;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}
	public void setEquipmentId(long equipmentId) {
		this.equipmentId = equipmentId;
	}
	public void setFromWho(User fromWho) {
		this.fromWho = fromWho;
	}
	
	public void setGoodTag(String goodTag) {
		this.goodTag = goodTag;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	
	public void setIsEquip(int isEquip) {
		this.isEquip = isEquip;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLimitGlamour(int limitGlamour) {
		this.limitGlamour = limitGlamour;
	}
	
	public void setLimitWorth(int limitWorth) {
		this.limitWorth = limitWorth;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumber(long number) {
		this.number = number;
	}
	
	public void setOriginalCoin(Double originalCoin) {
		this.originalCoin = originalCoin;
	}
	
	public void setOriginalFcoin(Double originalFcoin) {
		this.originalFcoin = originalFcoin;
	}
	
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setPriceCoin(double priceCoin) {
		this.priceCoin = priceCoin;
	}
	public void setPriceFcoin(double priceFcoin) {
		this.priceFcoin = priceFcoin;
	}
	public void setSellerID(long sellerID) {
		this.sellerID = sellerID;
	}
	
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}
	

	
	
}
