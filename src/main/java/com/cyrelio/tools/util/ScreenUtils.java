package com.cyrelio.tools.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public final class ScreenUtils {

	private static DisplayMetrics metrics() {
		// These are the system display metrics, which do not reflect any per-app configuration.
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	/** Largest side a full-screen preview is decoded to: the longer screen side. */
	public static int getPreviewMaxSize() {
		// The same in either orientation: a 1080x2340 screen gives 2340.
		return Math.max(metrics().widthPixels, metrics().heightPixels);
	}

	/** Largest side of any other decode: the screen width. */
	public static int getDefaultMaxSize() {
		return metrics().widthPixels;
	}
}
