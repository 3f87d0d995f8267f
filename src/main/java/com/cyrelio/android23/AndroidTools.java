package com.cyrelio.android23;

import android.content.Context;
import android.provider.Settings;

/**
 * Calls that exist from Android 6.0 (API 23) on.
 */
public final class AndroidTools {

	/**
	 * Only to be called on API 23 or later; AppLockService checks the version first.
	 */
	public static boolean canDrawOverlays(Context context) {
		return Settings.canDrawOverlays(context);
	}
}
