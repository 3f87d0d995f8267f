package com.cyrelio.applock.view;

import android.content.Intent;
import android.view.View;

final class HelpOpenListener implements View.OnClickListener {

	private ViewMyActivity activity;

	HelpOpenListener(ViewMyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 显示我的帮助窗口
		Intent intent = new Intent(activity.activity, ViewHelpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 设置标识
		activity.startActivity(intent);
	}
}
