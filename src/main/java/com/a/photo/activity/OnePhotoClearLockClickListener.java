/*
 * Click handler that empties the shared photo selection and sends the one-photo screen to the app
 * lock screen, reusing its intent and finishing it.
 */
package com.a.photo.activity;

import android.view.View;

import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.AppLockActivity;

final class OnePhotoClearLockClickListener implements View.OnClickListener {
	private OnePhotoActivity activity;

	OnePhotoClearLockClickListener(OnePhotoActivity onePhotoActivity) {
		this.activity = onePhotoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		PreviewList.clearSelection();
		activity.intent.setClass(activity.context, AppLockActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();

	}
}
