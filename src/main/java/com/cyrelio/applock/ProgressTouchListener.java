package com.cyrelio.applock;

import android.view.MotionEvent;
import android.view.View;

/**
 * 进度层触摸监听
 */
final class ProgressTouchListener implements View.OnTouchListener {
	private AppLockActivity activity;

	ProgressTouchListener(AppLockActivity activity) {
		this.activity = activity;
	}

	/**
	 * True consumes every event, so touches never reach the views under the progress layer.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 拦截触摸
		return true;
	}
}
