package com.cyrelio.tools.telephony;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备标识
 */
public final class TelephonyUtil {

	/** The phone's IMEI, or its ANDROID_ID where the IMEI may not be read. */
	public static String getImei(Context context) {
		String imei = null;
		// Without phone permission getImei throws SecurityException, a RuntimeException, so the
		// ANDROID_ID fallback is used.
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				imei = manager.getImei();
			}
		} catch (RuntimeException e) {
			imei = null;
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
