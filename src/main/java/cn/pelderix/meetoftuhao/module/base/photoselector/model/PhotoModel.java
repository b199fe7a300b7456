package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import java.io.Serializable;

/**
 * 一张本地照片
 */
public class PhotoModel implements Serializable {

	private String originalPath;
	private boolean isChecked;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
