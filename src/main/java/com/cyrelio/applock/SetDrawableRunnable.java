package com.cyrelio.applock;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 设置图标
 */
final class SetDrawableRunnable implements Runnable {
	private AppLockActivity activity;
	private ImageView view;
	private Drawable drawable;

	SetDrawableRunnable(AppLockActivity activity, ImageView view, Drawable drawable) {
		this.activity = activity;
		this.view = view;
		this.drawable = drawable;
	}

	/**
	 * Changes a view, so it must run on the UI thread that owns it.
	 */
	@Override
	public final void run() {
		// Set as the background, like the icons addListItem sets.
		this.view.setBackground(this.drawable);
	}
}
