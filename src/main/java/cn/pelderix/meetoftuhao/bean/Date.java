/*
 * Keeps a long id, a sponsor User and a double coin value in private fields.
 */
package cn.pelderix.meetoftuhao.bean;

public class Date {
	private long date_id;
	private User sponsor;
	private double coin;
}
