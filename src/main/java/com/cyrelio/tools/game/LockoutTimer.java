/*
 * Redraws the view every 200 ms while at least one second of lockout remains, then re-enables
 * input and resets lockUntil, failCount and state.
 */
package com.cyrelio.tools.game;

import android.os.SystemClock;

final class LockoutTimer extends Thread {

	private PatternLockView view;

	LockoutTimer(PatternLockView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		while (view.lockUntil - System.currentTimeMillis() >= 1000) {
			view.postInvalidate();
			SystemClock.sleep(200);
		}
		view.enabled = true;
		view.lockUntil = 0L;
		view.failCount = 0;
		view.state = 0;
		view.postInvalidate();
	}
}
