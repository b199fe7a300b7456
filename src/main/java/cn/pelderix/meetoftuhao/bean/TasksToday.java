/*
 * Serializable holder for one daily task: a name, a description, a task type and a status
 * described by a status type plus two integer values. Each field has a plain getter and setter
 * pair.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class TasksToday implements Serializable{
	/**
	 * The three status fields are stored side by side and never cross-checked here. Being
	 * primitive ints, they read 0 until set, so any link between the type and value1 or value2
	 * lies with whoever reads them.
	 */
	private int task_status_type;
	private int task_status_value1;
	private int task_status_value2;
	
	private String tasks_description;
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
	public void setTasks_name(String tasks_name) {
		this.tasks_name = tasks_name;
	}
	public void setTasks_type(int tasks_type) {
		this.tasks_type = tasks_type;
	}
	
}
