package com.cyrelio.applock;

/**
 * 加载文档图标
 */
final class FileThumbnailThread extends Thread {
	private AppLockActivity activity;

	FileThumbnailThread(AppLockActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Gives every document row its type icon. A copy of the list is walked, since reloadList may
	 * clear it meanwhile.
	 */
	@Override
	public final void run() {
		Object[] items = this.activity.thumbItems.toArray();
		for (int i = 0; i < items.length; i++) {
			// Items added after the copy was taken are not covered by this run.
			ThumbItem item = (ThumbItem) items[i];
			AppLockActivity.loadItemDrawable(this.activity, item.type, item.view,
					item.path, item.fileName, null, item.thumbPath);
		}
	}
}
