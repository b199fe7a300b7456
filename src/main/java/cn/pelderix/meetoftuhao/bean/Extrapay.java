/*
 * Holds six Double values: f and h, their rates f_rate and h_rate, and recycle_f_rate and
 * recycle_h_rate, each with a plain getter and setter. As wrapper types, any of them is null until
 * set.
 */
package cn.pelderix.meetoftuhao.bean;

public class Extrapay {
	private Double f_rate;
	private Double h_rate;
	private Double h;
	private Double f;
	private Double recycle_h_rate;
	private Double recycle_f_rate;
	public Double getF() {
		return f;
	}
	public Double getF_rate() {
		return f_rate;
	}
	public Double getH() {
		return h;
	}
	public Double getH_rate() {
		return h_rate;
	}
	public Double getRecycle_f_rate() {
		return recycle_f_rate;
	}
	public Double getRecycle_h_rate() {
		return recycle_h_rate;
	}
	public void setF(Double f) {
		this.f = f;
	}
	public void setF_rate(Double f_rate) {
		this.f_rate = f_rate;
	}
	public void setH(Double h) {
		this.h = h;
	}
	public void setH_rate(Double h_rate) {
		this.h_rate = h_rate;
	}
	public void setRecycle_f_rate(Double recycle_f_rate) {
		this.recycle_f_rate = recycle_f_rate;
	}
	public void setRecycle_h_rate(Double recycle_h_rate) {
		this.recycle_h_rate = recycle_h_rate;
	}
	
}
