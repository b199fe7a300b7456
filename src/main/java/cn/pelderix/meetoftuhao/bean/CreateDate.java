/*
 * Gathers the inputs for a date being created, such as theme, type, image, coin, time, address
 * with coordinates, contact numbers, content and payment type, as public fields with no accessors.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable{

	private static final long serialVersionUID = 7194505337620527358L;
	public String theme;
	public long themeId;
	public Integer date_type_id;
	public String dateType;
	public String img_url;
	public String img_name;
	public int is_limit;
	public int by_car;
	public double coin;
	public String datetime;
	public String address;
	public String address_longitude;
	public String address_latitude;
	public String wechat_no;
	public String phone_no;
	public String content;
	public String video_url;
	public int payType;
	/**
	 * Both start at -1 rather than the default 0, so an amount never assigned differs from a real
	 * zero.
	 */
	public double actualCoin = -1;
	public double deductionFcoin = -1;
	
}
