/*
 * Runs on the UI thread once the page at index 3 is ready. It removes the progress bar from that
 * page, and when the file scanner found zero files it inflates a hint layout in its place.
 */
package com.cyrelio.applock;

import android.widget.RelativeLayout;

import com.cyrelio.applock.loader.FileScanner;

/**
 * 提示界面更新
 */
final class HintViewRunnable implements Runnable {
	private ViewLoadThread loader;

	HintViewRunnable(ViewLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		// 移掉进度条
		this.loader.activity.contentLayouts[3]
				.removeView(this.loader.activity.progressBar);

		// This is checked after the bar is removed, so an empty result leaves only the hint
		// visible.
		if (FileScanner.getFileCount() == 0) {
			// 设置提示信息
			RelativeLayout hintLayout = (RelativeLayout) this.loader.activity.inflater
					.inflate(R.layout.view_main_hint_file, null);
			this.loader.activity.contentLayouts[3].addView(hintLayout);
		}
	}
}
