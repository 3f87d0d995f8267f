package com.cyrelio.applock;

import android.widget.Toast;

import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.update.ImageStore;

/**
 * 显示更新对话框
 */
final class UpdateDialogRunnable implements Runnable {
	private AppLockActivity activity;
	private boolean manual;

	UpdateDialogRunnable(AppLockActivity activity, boolean manual) {
		this.activity = activity;
		this.manual = manual;
	}

	/**
	 * Shows a dialog or toast, so it must run on the UI thread; an automatic check with no update
	 * stays silent.
	 */
	@Override
	public final void run() {
		if (this.activity.updateChecked) {
			ImageStore.showUpdateDialog(this.activity);
		} else if (this.manual) {
			// 已是最新版本
			Toast.makeText(this.activity, HelpText.loadText(this.activity.context, R.string.ID_27),
					Toast.LENGTH_SHORT).show();
		}
	}
}
