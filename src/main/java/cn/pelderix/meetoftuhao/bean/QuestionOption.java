/*
 * Serializable answer option with a boxed Long id and two text fields, optionContent and title.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable
{
	private static final long serialVersionUID = 6148925019047995166L;
	/**
	 * A boxed Long that reads null until setOptionId is called.
	 */
	private Long optionId;
	private String optionContent;		//问题
	private String title;				//答案
	public String getOptionContent() {
		return optionContent;
	}

	public Long getOptionId() {
		return optionId;
	}

	public String getTitle() {
		return title;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}

	public void setOptionId(Long optionId) {
		this.optionId = optionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
