/*
 * Click handler that opens the preview screen from the base screen and finishes it, but only when
 * at least one photo is selected.
 */
package com.a.photo.activity;

import android.view.View;

import com.a.photo.thumbnail.PreviewList;

final class BaseProviewClickListener implements View.OnClickListener {
	private BaseActivity activity;

	BaseProviewClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if(PreviewList.selectedPhotos.size() > 0){
		// Position "1" marks the base screen as the caller; the one-photo variant passes "2".
		activity.intent.putExtra("position", "1");
		activity.intent.setClass(activity, ProviewActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
		}
	}
}
