package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall  implements Serializable {
	/**
	 * type:跳转方式  1：一级分类，2：品牌，3：其他活动
	 */
	public int type;
	/**值*/
	public long value;
	/**标题*/
	public String title;
	
	public JumpMall(){}
	public JumpMall(int type,String  title,long value){
		this.type=type;
		this.title=title;
		this.value=value;
	}
	
	
	private static final long serialVersionUID = -6732775971206580106L;
}
