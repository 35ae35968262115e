package com.hj.sljzw.util;

import android.content.Context;
import android.os.Build;

/**
 * The device's model and system release, read once at start.
 */
public class DeviceInfo {
	public String model;
	public String release;

	/**
	 * The context is not read; both values come straight from Build.
	 */
	public static DeviceInfo read(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.model = Build.MODEL;
		info.release = Build.VERSION.RELEASE;
		return info;
	}
}
