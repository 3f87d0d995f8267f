package com.cyrelio.applock.view;

import android.view.View;

final class MyBackListener implements View.OnClickListener {

	private ViewMyActivity activity;

	MyBackListener(ViewMyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 点击按钮，隐藏窗口
		activity.finish();
	}
}
