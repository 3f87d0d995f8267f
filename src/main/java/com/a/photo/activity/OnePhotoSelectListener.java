/*
 * Toggle callback for the one-photo grid that adds or removes the tapped photo in the shared
 * selection. It also shows or hides the photo's badge, refreshes the count on the finish button
 * and tells the activity that the selection changed.
 */
package com.a.photo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.a.photo.adapter.ToggleCheckListener;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;

final class OnePhotoSelectListener implements ToggleCheckListener {
	private OnePhotoActivity activity;

	OnePhotoSelectListener(OnePhotoActivity onePhotoActivity) {
		activity = onePhotoActivity;
	}
	
	@Override
	public final void onCheckChanged(ToggleButton button, int i, boolean isChecked, Button badge) {
		// Only a new check is refused at 99 or more: the box is unchecked again and a toast shows.
		// Unchecking still removes the photo, so the count can fall back below the cap.
		if ((PreviewList.selectedPhotos.size() >= 99) && (isChecked == true)) {
			badge.setVisibility(View.GONE);
			button.setChecked(false);
			Toast.makeText(activity, ResourceUtil.getString("only_choose_num"), 200).show();
		} else if (isChecked) {
			badge.setVisibility(View.VISIBLE);
			// Index i is a position in the static OnePhotoActivity list, not in the selection.
			PreviewList.selectedPhotos.add(OnePhotoActivity.photoList.get(i));
			activity.finishButton.setText(ResourceUtil.getString("finish") + "(" + PreviewList.selectedPhotos.size() + ")");
			activity.onSelectionChanged();
		} else {
			badge.setVisibility(View.GONE);
			PreviewList.selectedPhotos.remove(OnePhotoActivity.photoList.get(i));
			activity.finishButton.setText(ResourceUtil.getString("finish") + "(" + PreviewList.selectedPhotos.size() + ")");
			activity.onSelectionChanged();
		}
	}
}
