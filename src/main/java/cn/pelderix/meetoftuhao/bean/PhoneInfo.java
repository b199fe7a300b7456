/*
 * Holds screen metrics and device ids in public fields and scales an integer by the density.
 */
package cn.pelderix.meetoftuhao.bean;

public class PhoneInfo {
	/**
	 * 屏幕密度比例
	 */
	public float density;
	/**
	 * 屏幕真实宽度
	 */
	public int screenW;
	/**
	 * 屏幕真实高度
	 */
	public int screenH;
	/**
	 * 最大可用纹理尺寸
	 */
	public int maxTextureSize;
	/**
	 * IMEI
	 */
	public String imei;
	/**
	 * IMSI
	 */
	public String imsi;
	
	public float getDensityFloat(int src) {
		return density * src;
	}

	/**
	 * Adding 0.5 before the cast rounds the result: density 1.5 and src 3 give 4.5 + 0.5 = 5.0, so
	 * 5.
	 */
	public int getDensityInt(int src) {
		return (int) (density * src + 0.5f);
	}
}
