package com.cyrelio.applock.start;

import android.view.animation.Animation;

final class AnimEndListener implements Animation.AnimationListener {

	private StartActivity activity;

	AnimEndListener(StartActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		// 结束时申请解锁
		activity.initLockView();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
