package com.cyrelio.applock;

import android.content.Context;
import android.content.DialogInterface;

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
		// Delegated so externalLaunch and its state are set the same way before the settings
		// screen opens.
		new UsageAccessClickListener(this.activity).onClick(dialog, which);
		// The guide is a window over other apps, so it outlives this activity's window; a tap or
		// key removes it.
		Context context = this.activity.getApplicationContext();
		// Application context, so the window does not hang on the activity.
		OverlayUtil.addView2(context, new UsageView(context));
	}
}
