package com.cyrelio.applock;

import android.os.SystemClock;

/**
 * 退出提示结束
 */
final class DelayedHideThread extends Thread {
	private AppLockActivity activity;

	DelayedHideThread(AppLockActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on its own thread, so the 2 s wait never blocks the UI.
	 */
	@Override
	public final void run() {
		// As long as the short exit hint shows; a back press after that asks again.
		SystemClock.sleep(2000);
		AppLockActivity.resetExitPending(this.activity, false);
	}
}
