package com.cyrelio.tools.device;

import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtils {

	/** Whether the phone runs its maker's own ROM rather than stock or generic Android. */
	public static boolean isCustomRom() {
		// A null fingerprint counts as empty, so startsWith cannot throw.
		String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
		return !"google".equalsIgnoreCase(Build.MANUFACTURER) && !fingerprint.startsWith("generic");
	}
}
