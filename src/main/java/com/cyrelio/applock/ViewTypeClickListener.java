package com.cyrelio.applock;

import android.view.View;

/**
 * 点击监听
 */
final class ViewTypeClickListener implements View.OnClickListener {
	private int index;
	private AppLockActivity activity;

	ViewTypeClickListener(AppLockActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	/**
	 * Every click opens the "my" page item at the position fixed when the listener was built.
	 */
	@Override
	public final void onClick(View v) {
		AppLockActivity.openMenuItem(this.activity, this.index);
	}
}
