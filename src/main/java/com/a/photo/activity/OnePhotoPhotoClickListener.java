/*
 * Click handler that opens the photo screen with the intent given at construction rather than the
 * activity's own intent, then finishes the one-photo screen.
 */
package com.a.photo.activity;

import android.content.Intent;
import android.view.View;

final class OnePhotoPhotoClickListener implements View.OnClickListener {
	private OnePhotoActivity activity;
	private Intent intent;

	public OnePhotoPhotoClickListener(OnePhotoActivity onePhotoActivity, Intent itt) {
		this.activity = onePhotoActivity;
		this.intent = itt;
	}
	
	@Override
	public final void onClick(View v) {
		this.intent.setClass(activity, PhotoActivity.class);
		activity.startActivity(this.intent);
		activity.finish();
	}
}
