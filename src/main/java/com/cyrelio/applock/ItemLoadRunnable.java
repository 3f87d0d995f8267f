/*
 * The loading thread posts this to the UI thread again and again; each run asks the activity to
 * add the next item to that thread's page.
 */
package com.cyrelio.applock;

/**
 * 列表项加载
 */
final class ItemLoadRunnable implements Runnable {
	private ViewLoadThread loader;

	ItemLoadRunnable(ViewLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		// 更新
		AppLockActivity.requestNextItem(
				this.loader.activity,
				this.loader.activity.pageViews[this.loader.viewType],
				this.loader.activity.listLayouts[this.loader.viewType],
				this.loader.viewType);
	}
}
