/*
 * Serializable pair of step numbers plus message content and extra text, with plain accessors. The
 * steps are boxed Integers and stay null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable{

	/**
	 * Fixed stream id 1L; keep it unchanged so stored instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Integer currentStep;
	/**
	 * Capitalised fields; their setters assign them without this, since the parameter names differ
	 * in case.
	 */
	private String MessageContent;
	private String MessageExtra;
	private Integer nextStep; 
	public Integer getCurrentStep() {
		return currentStep;
	}
	public String getMessageContent() {
		return MessageContent;
	}
	public String getMessageExtra() {
		return MessageExtra;
	}
	public Integer getNextStep() {
		return nextStep;
	}
	public void setCurrentStep(Integer currentStep) {
		this.currentStep = currentStep;
	}
	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}
	public void setMessageExtra(String messageExtra) {
		MessageExtra = messageExtra;
	}
	public void setNextStep(Integer nextStep) {
		this.nextStep = nextStep;
	}
	
	
}
