package com.cyrelio.applock.start;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.cyrelio.tools.util.LogUtils;

final class AnimUpdateTask implements Runnable {

	private StartActivity activity;
	private boolean visible;

	// 第二个参数为真则播放文字动画，为假则显示当前帧图片
	AnimUpdateTask(StartActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	public final void run() {

		// 设置图片或者文字
		if (visible) {
			// 设置文字
			activity.fadeAnimation = new AlphaAnimation(0.2F, 1.0F);// 设置动画
			activity.fadeAnimation.setDuration(1500L);
			activity.fadeAnimation.setAnimationListener(new AnimEndListener(activity));
			activity.logoText1.setVisibility(View.VISIBLE);
			activity.logoText2.setVisibility(View.VISIBLE);
			activity.logoText1.startAnimation(activity.fadeAnimation);
			activity.logoText2.startAnimation(activity.fadeAnimation);
		} else {
			// 设置图片
			if (activity.frameIndex >= activity.logoFrames.length) {
				activity.logoImage.setBackgroundResource(activity.logoFrames[activity.logoFrames.length - 1]);
			} else {
				LogUtils.log("imageView : " + activity.logoImage);
				LogUtils.log("animation_drawable : " + activity.logoFrames);
				activity.logoImage.setBackgroundResource(activity.logoFrames[activity.frameIndex]);
			}
			activity.logoImage.postInvalidate();
		}
	}

}
