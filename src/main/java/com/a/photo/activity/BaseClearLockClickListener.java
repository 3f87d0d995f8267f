/*
 * Click handler that empties the shared photo selection, then leaves the base screen for the app
 * lock screen by reusing the activity's own intent and finishing it.
 */
package com.a.photo.activity;

import android.view.View;

import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.AppLockActivity;

final class BaseClearLockClickListener implements View.OnClickListener {
	private BaseActivity activity;

	BaseClearLockClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// Clearing first recycles the thumbnails of the selected photos and resets the shared
		// loading counters before the screen is left.
		PreviewList.clearSelection();
		activity.intent.setClass(activity.context, AppLockActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
