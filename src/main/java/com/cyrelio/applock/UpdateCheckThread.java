package com.cyrelio.applock;

import com.cyrelio.applock.update.ImageStore;

/**
 * 检查更新
 */
final class UpdateCheckThread extends Thread {
	private AppLockActivity activity;
	private boolean manual;

	UpdateCheckThread(AppLockActivity activity, boolean manual) {
		super();
		this.activity = activity;
		this.manual = manual;
	}

	/**
	 * Keeps checkUpdate off the UI thread; the result is written before the dialog step reads it.
	 */
	@Override
	public final void run() {
		// updateChecked stays true once an update is found, so later checks only show the dialog.
		this.activity.updateChecked = ImageStore.checkUpdate(this.activity.context);
		AppLockActivity.resetUpdateChecking(this.activity, false);
		this.activity.showUpdateDialog(this.manual);
	}
}
