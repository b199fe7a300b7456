/*
 * Serializable snapshot of one level: its level number, several long counters with the wc suffix,
 * a double price, and lists of GradeEquipment and GradeTask entries. It is pure data, and no
 * member computes one counter from another or checks that the counters agree. Both nested element
 * classes implement Serializable, so a Grade with filled lists can go through Java serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Grade implements Serializable{
	/**
	 * Fixed stream id; changing it breaks reading back Grade objects stored under the old value.
	 */
	private static final long serialVersionUID = 5519924513876258415L;
	private long add_wc;
	/**
	 * Stored and returned by reference and null until set; callers that add to the returned list
	 * change this Grade.
	 */
	private ArrayList<GradeEquipment> equipment;
	private int equipment_other_num;
	private long equipment_other_wc;
	private long extra_wc;
	private long forever_wc;
	private int level;
	/**
	 * Nothing here checks that level_min_wc stays at or below level_max_wc; each setter stores its
	 * value as given.
	 */
	private long level_max_wc;
	private long level_min_wc;
	private long minus_wc;
	private double price_wc;
	/**
	 * Same rule as equipment: this is the caller's list, not a copy, and it may be null.
	 */
	private ArrayList<GradeTask> task_list;
	private long total_wc;
	public long getAdd_wc() {
		return add_wc;
	}
	/**
	 * Declared as ArrayList rather than List, so setters accept only that implementation.
	 */
	public ArrayList<GradeEquipment> getEquipment() {
		return equipment;
	}
	public int getEquipment_other_num() {
		return equipment_other_num;
	}
	public long getEquipment_other_wc() {
		return equipment_other_wc;
	}
	public long getExtra_wc() {
		return extra_wc;
	}
	public long getForever_wc() {
		return forever_wc;
	}
	public int getLevel() {
		return level;
	}
	public long getLevel_max_wc() {
		return level_max_wc;
	}
	public long getLevel_min_wc() {
		return level_min_wc;
	}
	public long getMinus_wc() {
		return minus_wc;
	}
	public double getPrice_wc() {
		return price_wc;
	}
	public ArrayList<GradeTask> getTask_list() {
		return task_list;
	}
	public long getTotal_wc() {
		return total_wc;
	}
	public void setAdd_wc(long add_wc) {
		this.add_wc = add_wc;
	}
	public void setEquipment(ArrayList<GradeEquipment> equipment) {
		this.equipment = equipment;
	}
	public void setEquipment_other_num(int equipment_other_num) {
		this.equipment_other_num = equipment_other_num;
	}
	public void setEquipment_other_wc(long equipment_other_wc) {
		this.equipment_other_wc = equipment_other_wc;
	}
	public void setExtra_wc(long extra_wc) {
		this.extra_wc = extra_wc;
	}
	public void setForever_wc(long forever_wc) {
		this.forever_wc = forever_wc;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLevel_max_wc(long level_max_wc) {
		this.level_max_wc = level_max_wc;
	}
	public void setLevel_min_wc(long level_min_wc) {
		this.level_min_wc = level_min_wc;
	}
	public void setMinus_wc(long minus_wc) {
		this.minus_wc = minus_wc;
	}
	public void setPrice_wc(double price_wc) {
		this.price_wc = price_wc;
	}
	public void setTask_list(ArrayList<GradeTask> task_list) {
		this.task_list = task_list;
	}
	public void setTotal_wc(long total_wc) {
		this.total_wc = total_wc;
	}
	
	
}
