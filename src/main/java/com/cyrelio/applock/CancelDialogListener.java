package com.cyrelio.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开悬浮窗权限设置
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	private AppLockActivity activity;

	CancelDialogListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Set before startActivity, so they already hold when this activity pauses.
		AppLockActivity.externalLaunch = true;
		AppLockActivity.externalLaunchState = 0;
		// The package URI opens this app's own entry on the overlay permission screen.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + this.activity.getPackageName()));
		this.activity.startActivity(intent);
	}
}
