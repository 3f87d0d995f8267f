package com.cyrelio.applock.view;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {

	private ViewHelpActivity activity;

	HelpBackListener(ViewHelpActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 点击按钮，隐藏窗口
		activity.finish();
	}
}
