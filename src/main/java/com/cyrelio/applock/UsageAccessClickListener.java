package com.cyrelio.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开使用情况访问权限设置
 */
final class UsageAccessClickListener implements DialogInterface.OnClickListener {
	private AppLockActivity activity;

	UsageAccessClickListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both static flags are set before startActivity, so they are already in place when this
		// activity stops.
		AppLockActivity.externalLaunch = true;
		AppLockActivity.externalLaunchState = 0;
		this.activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
	}
}
