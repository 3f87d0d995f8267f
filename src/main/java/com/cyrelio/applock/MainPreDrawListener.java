package com.cyrelio.applock;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 主界面布局初始化
 */
final class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private AppLockActivity activity;

	MainPreDrawListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		FrameLayout faceView = this.activity.faceChangeView;
		// 等待界面有大小
		if (faceView.getWidth() == 0 || faceView.getHeight() == 0) {
			// Returning true lets this frame draw; the listener stays registered and is called
			// again on the next pass until the view has a size.
			return true;
		}
		// Removed before the pages are built, so the views added below cannot bring this listener
		// round a second time.
		faceView.getViewTreeObserver().removeOnPreDrawListener(this);
		this.activity.viewWidth = faceView.getWidth();
		this.activity.viewHeight = faceView.getHeight();
		this.activity.contentLayouts = new FrameLayout[5];
		this.activity.listLayouts = new FrameLayout[5];
		this.activity.pageViews = new PageView[5];
		// 0.应用, 1.照片, 2.视频, 3.文件, 4.我的
		for (int i = 0; i < 5; i++) {
			this.activity.contentLayouts[i] = i < 4
					? AppLockActivity.initFrameLayoutListView(this.activity, i)
					: AppLockActivity.createMyPage(this.activity);
			this.activity.contentLayouts[i].setVisibility(View.GONE);
			faceView.addView(this.activity.contentLayouts[i]);
		}
		// 文件页的进度条, removed by HintViewRunnable once the scan is done
		this.activity.progressBar = new ProgressBar(this.activity);
		this.activity.contentLayouts[3].addView(this.activity.progressBar,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.activity.setTabSelected(0, true);
		return true;
	}
}
