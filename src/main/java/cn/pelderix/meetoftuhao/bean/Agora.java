/*
 * Holds a channel name, two account strings and a state value in serializable form. Each field has
 * a plain getter and setter, with no validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * 声网信息
 */
public class Agora implements Serializable {
	/**
	 * The fixed version id must stay the same for older serialized copies to be readable.
	 */
	private static final long serialVersionUID = -6252891496896643165L;
	private String agora_channel;
	private String agora_person_account;
	/**
	 * A boxed Integer, so the state is null until set; this class gives no meaning to its numeric
	 * values.
	 */
	private Integer agora_state;
	private String agora_user_account;
	
	public String getAgora_channel() {
		return agora_channel;
	}

	public String getAgora_person_account() {
		return agora_person_account;
	}

	public Integer getAgora_state() {
		return agora_state;
	}

	public String getAgora_user_account() {
		return agora_user_account;
	}

	public void setAgora_channel(String agora_channel) {
		this.agora_channel = agora_channel;
	}

	public void setAgora_person_account(String agora_person_account) {
		this.agora_person_account = agora_person_account;
	}

	public void setAgora_state(Integer agora_state) {
		this.agora_state = agora_state;
	}

	public void setAgora_user_account(String agora_user_account) {
		this.agora_user_account = agora_user_account;
	}
}
