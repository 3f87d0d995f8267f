package com.cyrelio.applock;

import android.view.View;

/**
 * 点击监听
 */
final class ViewTypeClickListener implements View.OnClickListener {
	private int viewType;
	private AppLockActivity activity;

	ViewTypeClickListener(AppLockActivity activity, int viewType) {
		this.activity = activity;
		this.viewType = viewType;
	}

	/**
	 * Every click goes to the add handler for the view type fixed when the listener was built.
	 */
	@Override
	public final void onClick(View v) {
		// 刷新添加
		AppLockActivity.openMenuItem(this.activity, this.viewType);
	}
}
