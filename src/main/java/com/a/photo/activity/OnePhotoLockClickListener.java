/*
 * Click handler that moves the one-photo screen to the app lock screen through its shared intent
 * and keeps the selection.
 */
package com.a.photo.activity;

import android.view.View;

import com.cyrelio.applock.AppLockActivity;

final class OnePhotoLockClickListener implements View.OnClickListener {
	private OnePhotoActivity activity;

	OnePhotoLockClickListener(OnePhotoActivity onePhotoActivity) {
		this.activity = onePhotoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// Only this variant turns off the finish button before leaving; unlike the clear variant,
		// the selection is kept.
		activity.finishButton.setClickable(false);
		activity.intent.setClass(activity.context, AppLockActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
