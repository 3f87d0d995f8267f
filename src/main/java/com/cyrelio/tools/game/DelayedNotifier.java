package com.cyrelio.tools.game;

import android.os.Handler;
import android.os.Looper;

/**
 * After the forget screen has opened over the lock window, tells the view's listener on the
 * UI thread, so the window goes (state 1).
 */
final class DelayedNotifier implements Runnable {

	private PatternLockView view;

	DelayedNotifier(PatternLockView view) {
		this.view = view;
	}

	final void start() {
		// 500 ms later on the main looper, so the calling thread needs no looper of its own.
		new Handler(Looper.getMainLooper()).postDelayed(this, 500);
	}

	@Override
	public final void run() {
		view.listener.onMessage(1, null);
	}
}
