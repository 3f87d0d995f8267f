/*
 * Click handler that empties the shared selection and sends the photo screen to the app lock
 * screen with a new intent, so no extras from the activity's intent carry over.
 */
package com.a.photo.activity;

import android.content.Intent;
import android.view.View;

import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.AppLockActivity;

final class PhotoLockClickListener implements View.OnClickListener {
	private PhotoActivity activity;

	PhotoLockClickListener(PhotoActivity photoActivity) {
		this.activity = photoActivity;
	}

	@Override
	public final void onClick(View view) {
		PreviewList.clearSelection();
		Intent itt = new Intent();
		itt.setClass(this.activity.context, AppLockActivity.class);
		this.activity.startActivity(itt);
		this.activity.finish();
	}
}
