/*
 * Click handler that opens the photo screen from the preview through the activity's shared intent
 * and finishes the preview.
 */
package com.a.photo.activity;

import android.view.View;

final class ProviewPhotoClickListener implements View.OnClickListener {
	private ProviewActivity activity;

	ProviewPhotoClickListener(ProviewActivity proviewActivity) {
		activity = proviewActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.intent.setClass(activity, PhotoActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
