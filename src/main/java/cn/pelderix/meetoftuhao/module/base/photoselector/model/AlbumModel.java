package cn.pelderix.meetoftuhao.module.base.photoselector.model;

/**
 * 一个相册：名称、照片数、最近一张照片的路径（封面）
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this.name = name;
		this.count = count;
		this.recent = recent;
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void increaseCount() {
		count++;
	}
}
