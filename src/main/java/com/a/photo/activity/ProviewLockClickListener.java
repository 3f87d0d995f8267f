/*
 * Click handler that sends the preview screen to the app lock screen through its shared intent and
 * finishes it, leaving the selection unchanged.
 */
package com.a.photo.activity;

import android.view.View;

import com.cyrelio.applock.AppLockActivity;

final class ProviewLockClickListener implements View.OnClickListener {
	private ProviewActivity activity;

	ProviewLockClickListener(ProviewActivity proviewActivity) {
		activity = proviewActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.intent.setClass(activity.context, AppLockActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
