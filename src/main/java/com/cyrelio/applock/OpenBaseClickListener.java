package com.cyrelio.applock;

import android.content.DialogInterface;
import android.content.Intent;

import com.a.photo.activity.BaseActivity;

/**
 * 首次添加: 打开选择界面
 */
final class OpenBaseClickListener implements DialogInterface.OnClickListener {
	private AppLockActivity activity;

	OpenBaseClickListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, BaseActivity.class);
		// Brings an already running BaseActivity to the front instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// 0 for pictures, 1 for every other tab, as in onClick
		intent.putExtra("type", this.activity.currentTab != 1 ? 1 : 0);
		this.activity.startActivity(intent);
	}
}
