package com.cyrelio.applock.view;

import android.view.View;

final class SuggestBackListener implements View.OnClickListener {

	private ViewMyActivity activity;

	SuggestBackListener(ViewMyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 点击关闭按钮后
		activity.finish();
	}
}
