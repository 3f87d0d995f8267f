package com.cyrelio.applock.start;

import android.os.SystemClock;

final class LogoAnimThread extends Thread {

	private StartActivity activity;

	LogoAnimThread(StartActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		// 先等待1000毫秒
		SystemClock.sleep(1000);

		do {
			// 设置图片
			activity.activity.runOnUiThread(new AnimUpdateTask(activity, false));
			// 持续
			SystemClock.sleep(activity.frameDelays[activity.frameIndex]);
			// 递增
			activity.frameIndex++;
		} while (activity.frameIndex < activity.logoFrames.length);

		// 播放文字的动画
		activity.activity.runOnUiThread(new AnimUpdateTask(activity, true));
	}
}
