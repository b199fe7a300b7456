/*
 * Holds device and SDK identifiers, and its getters replace a missing value with a fixed fallback
 * string, so callers get a non-null string for each identifier.
 */
package app.location;

import android.text.TextUtils;

/**
 * 设备信息
 * */
public final class DeviceInfo2 {

	String deviceId;
	String androidId;
	String macAddress;
	String sdkVersion = "4.8.4";
	String buildNumber = "150701";

	public String version = "4.8.4";

	public String model;

	public String appId;

	public long timestamp;

	public String osVersion;

	public int networkType;

	public int platform;

	public boolean reportEnabled = true;

	public boolean debugMode = false;

	public boolean enabled = true;
	
	public String brand;
	
	public String channel;

	public String userId;
	
	public int sdkType;

	/**
	 * Package-private, so only code in app.location can create instances.
	 */
	DeviceInfo2() {
		super();
	}

	public final String getDeviceId() {
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		} else {
			return "0123456789ABCDEF";
		}
	}

	public final String getAndroidId() {
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		} else {
			return "0123456789ABCDEF";
		}
	}

	public final String getMacAddress() {
		// A MAC address containing "0000" is treated like an empty one and replaced by the
		// fallback.
		if(TextUtils.isEmpty(macAddress) || macAddress.contains("0000"))
			return "0123456789ABCDEF";
		return macAddress;
	}

	/**
	 * Only null falls back to "None"; an empty string is returned as is, unlike the identifier
	 * getters.
	 */
	public final String getSdkVersion() {
		if (sdkVersion != null) {
			return sdkVersion;
		} else {
			return "None";
		}

	}

	public final String getBuildNumber() {
		if (buildNumber != null) {
			return buildNumber;
		} else {
			return "None";
		}
	}
}
