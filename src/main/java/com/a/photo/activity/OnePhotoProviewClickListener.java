/*
 * Click handler that opens the preview screen from the one-photo screen when at least one photo is
 * selected; with an empty selection the tap does nothing.
 */
package com.a.photo.activity;

import android.view.View;

import com.a.photo.thumbnail.PreviewList;

final class OnePhotoProviewClickListener implements View.OnClickListener {
	private OnePhotoActivity activity;

	OnePhotoProviewClickListener(OnePhotoActivity onePhotoActivity) {
		this.activity = onePhotoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if(PreviewList.selectedPhotos.size() > 0){
		// Position "2" tells the preview screen that it was reached from the one-photo screen.
		activity.intent.putExtra("position", "2");
		activity.intent.setClass(activity, ProviewActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
		}
	}
}
