/*
 * Click handler that opens the photo screen from the base screen through its shared intent; the
 * base screen stays open.
 */
package com.a.photo.activity;

import android.view.View;

final class BasePhotoClickListener implements View.OnClickListener {
	private BaseActivity activity;

	BasePhotoClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.intent.setClass(activity, PhotoActivity.class);
		activity.startActivity(activity.intent);
	}
}
