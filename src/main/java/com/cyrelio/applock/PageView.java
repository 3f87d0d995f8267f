package com.cyrelio.applock;

import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 单页滚动视图
 */
final class PageView extends ScrollView implements Runnable {
	private AppLockActivity activity;
	// cells placed since the last load finished; their fields are set after placeThumb returns
	private ArrayList<ThumbItem> cells = new ArrayList<>();
	// cells handed to the thumbnail thread
	private ArrayList<ThumbItem> pending = new ArrayList<>();

	PageView(AppLockActivity activity) {
		super(activity);
		this.activity = activity;
	}

	final synchronized void placeThumb(View row, ThumbItem item, int column, int top, int height) {
		this.cells.add(item);
	}

	/**
	 * Called on the UI thread once the grid is complete; the thumbnails are made in the
	 * background.
	 */
	final void onLoadFinished() {
		// Cells move to pending under the lock, so a placeThumb on another thread lands in one
		// list or the other and is never lost.
		synchronized (this) {
			this.pending.addAll(this.cells);
			this.cells.clear();
		}
		// Each call starts a thread; threads may overlap, and nextCell gives each cell to only one
		// of them.
		new Thread(this).start();
	}

	private synchronized ThumbItem nextCell() {
		return this.pending.isEmpty() ? null : this.pending.remove(0);
	}

	@Override
	public final void run() {
		ThumbItem item;
		while ((item = nextCell()) != null) {
			// No base path: loadBitmap then takes it from the file's ".pre" record.
			AppLockActivity.loadItemDrawable(this.activity, item.type, item.view,
					item.path, item.fileName, null, item.thumbPath);
		}
	}
}
