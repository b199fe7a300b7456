/*
 * Serializable entry in a Grade task list, holding a task id, name, description, type and three
 * status ints. It has only getters and setters; nothing checks or links the status fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the id is derived from the class shape and changes whenever
 * fields are edited.
 */
public class GradeTask implements Serializable{
	private int task_status_type;
	/**
	 * The two status values are stored independently of task_status_type, and no code here checks
	 * them against each other.
	 */
	private int task_status_value1;
	private int task_status_value2;
	private String tasks_description;
	/**
	 * tasks_id is long while every other number in this class is int.
	 */
	private long tasks_id;
	private String tasks_name;
	private int tasks_type;
	public int getTask_status_type() {
		return task_status_type;
	}
	public int getTask_status_value1() {
		return task_status_value1;
	}
	public int getTask_status_value2() {
		return task_status_value2;
	}
	public String getTasks_description() {
		return tasks_description;
	}
	public long getTasks_id() {
		return tasks_id;
	}
	public String getTasks_name() {
		return tasks_name;
	}
	public int getTasks_type() {
		return tasks_type;
	}
	public void setTask_status_type(int task_status_type) {
		this.task_status_type = task_status_type;
	}
	public void setTask_status_value1(int task_status_value1) {
		this.task_status_value1 = task_status_value1;
	}
	public void setTask_status_value2(int task_status_value2) {
		this.task_status_value2 = task_status_value2;
	}
	public void setTasks_description(String tasks_description) {
		this.tasks_description = tasks_description;
	}
	public void setTasks_id(long tasks_id) {
		this.tasks_id = tasks_id;
	}
	public void setTasks_name(String tasks_name) {
		this.tasks_name = tasks_name;
	}
	public void setTasks_type(int tasks_type) {
		this.tasks_type = tasks_type;
	}
	
}
