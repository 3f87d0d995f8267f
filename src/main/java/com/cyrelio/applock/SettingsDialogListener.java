package com.cyrelio.applock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.cyrelio.applock.view.UsageView;
import com.cyrelio.tools.overlay.OverlayUtil;

/**
 * 打开使用情况访问权限设置，并在其上显示使用引导
 */
final class SettingsDialogListener implements DialogInterface.OnClickListener {
	private AppLockActivity activity;

	SettingsDialogListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppLockActivity.externalLaunch = true;
		AppLockActivity.externalLaunchState = 0;
		this.activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
		// The guide is a window over other apps, so it outlives this activity's window; a tap or
		// key removes it.
		Context context = this.activity.getApplicationContext();
		OverlayUtil.addView2(context, new UsageView(context));
	}
}
