/*
 * Tracks a user's progress on tasks: share flags, profile and date-creation flags, photo and video
 * counts with threshold flags, a registration flag, a string binding value and a list of today's
 * tasks. Each accessor only stores or returns its own field. The threshold flags are not derived
 * from the counts, so a caller that sets photoNum to 5 must also set fivePhono itself.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Task implements Serializable {
	
	private boolean weixin;	//	是否分享微信（0分享过，1未分享）
	private boolean weibo;	//	是否分享微博（0分享过，1未分享）
	private boolean shareQQZone;	//	是否分享QQ空间（0分享过，1未分享）
	private boolean info;	//	是否完善资料（0完善过，1未完善）
	private boolean createDate;	//	是否创建过约会（0创建过，1未创建）
	/**
	 * photo_num and video_num are exposed as getPhotoNum/setPhotoNum and getVideoNum/setVideoNum,
	 * so the bean property names differ from the field names.
	 */
	private int photo_num;	//	照片数量
	private boolean onePhoto;	//	是否上传照片（上传一张以上0，未上传1）
	private boolean fivePhono;	//	是否上传五张照片（上传五张0，未上传1）
	private boolean ninePhono;	//	是否上传九张照片（上传九张0，未上传1）
	private int video_num;	//	视频数量
	private boolean oneVideo;	//	是否上传一个视频（0上传过，1未上传）
	private boolean twoVideo;	//	是否上传两个视频（0上传过，1未上传）
	/**
	 * Unlike the boolean flags this is a String and may be null; the setter assigns it without
	 * "this." because the parameter name differs from the field only in case.
	 */
	private String JianmianWeiXin;  //是否已经绑定简面微信
	private boolean regist;
	/**
	 * The list of today's tasks is stored and returned as the same reference, and it stays null
	 * until set.
	 */
	private ArrayList<TasksToday> tasksToday;
	
	public ArrayList<TasksToday> getTasksToday() {
		return tasksToday;
	}
	public void setTasksToday(ArrayList<TasksToday> tasksToday) {
		this.tasksToday = tasksToday;
	}
	public String getJianmianWeiXin() {
		return JianmianWeiXin;
	}
	public boolean isOnePhoto() {
		return onePhoto;
	}
	public boolean isOneVideo() {
		return oneVideo;
	}
	public boolean isWeixin() {
		return weixin;
	}
	public boolean isWeibo() {
		return weibo;
	}
	public boolean isShareQQZone() {
		return shareQQZone;
	}
	public boolean isFivePhono() {
		return fivePhono;
	}
	public int getPhotoNum() {
		return photo_num;
	}
	public boolean isCreateDate() {
		return createDate;
	}
	public void setOnePhoto(boolean onePhoto) {
		this.onePhoto = onePhoto;
	}
	public void setOneVideo(boolean oneVideo) {
		this.oneVideo = oneVideo;
	}
	public void setFivePhono(boolean fivePhono) {
		this.fivePhono = fivePhono;
	}
	public void setCreateDate(boolean createDate) {
		this.createDate = createDate;
	}
	public void setPhotoNum(int photo_num) {
		this.photo_num = photo_num;
	}
	public void setWeixin(boolean weixin) {
		this.weixin = weixin;
	}
	public void setWeibo(boolean weibo) {
		this.weibo = weibo;
	}
	public void setJianmianWeiXin(String jianmianWeiXin) {
		JianmianWeiXin = jianmianWeiXin;
	}
	public void setShareQQZone(boolean shareQQZone) {
		this.shareQQZone = shareQQZone;
	}
	public boolean isInfo() {
		return info;
	}
	public int getVideoNum() {
		return video_num;
	}
	public boolean isTwoVideo() {
		return twoVideo;
	}
	public void setVideoNum(int video_num) {
		this.video_num = video_num;
	}
	public void setInfo(boolean info) {
		this.info = info;
	}
	public boolean isNinePhono() {
		return ninePhono;
	}
	public void setTwoVideo(boolean twoVideo) {
		this.twoVideo = twoVideo;
	}
	public void setNinePhono(boolean ninePhono) {
		this.ninePhono = ninePhono;
	}
	public boolean isRegist() {
		return regist;
	}
	public void setRegist(boolean regist){
		this.regist=regist;
	}
 
}
