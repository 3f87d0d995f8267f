package com.cyrelio.tools.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a full screen window over other apps.
 */
public final class OverlayUtil {

	public static void addView2(Context context, View view) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// From Android 8 apps may no longer use TYPE_PHONE; either type needs the draw-over-apps
		// permission, or addView throws.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
		wm.addView(view, params);
	}

	/** Removes the window of the view if it is still shown. */
	public static void removeView2(Context context, View view) {
		if (view.getParent() == null)
			return;
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
	}
}
