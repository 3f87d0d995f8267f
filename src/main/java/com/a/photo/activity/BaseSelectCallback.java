package com.a.photo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.a.photo.adapter.ToggleCheckListener;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;

/**
 * Keeps PreviewList.selectedPhotos and the finish button count in step with each grid toggle.
 */
class BaseSelectCallback implements ToggleCheckListener {
	private BaseActivity activity;

	BaseSelectCallback(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public final void onCheckChanged(ToggleButton button, int i, boolean isChecked, Button badge) {
		// From 99 selected on, this branch runs whatever isChecked is: the box is cleared and
		// onCheckCallback drops the photo if it was chosen; if it was not, the toast shows.
		if (PreviewList.selectedPhotos.size() >= 99) {
			button.setChecked(false);
			badge.setVisibility(View.GONE);
			if (!activity.onCheckCallback((PhotoItem) activity.photoList.get(i))) {
				Toast.makeText(activity, ResourceUtil.getString("only_choose_num"), 200).show();
			}
		} else if (isChecked) {
			badge.setVisibility(View.VISIBLE);
			PreviewList.selectedPhotos.add(activity.photoList.get(i));
			// Label is the "finish" string plus the count, e.g. 3 selected gives finish(3).
			activity.finishButton.setText(ResourceUtil.getString("finish") + "(" + PreviewList.selectedPhotos.size() + ")");
			activity.onSelectionChanged();
		} else {
			PreviewList.selectedPhotos.remove(activity.photoList.get(i));
			badge.setVisibility(View.GONE);
			activity.finishButton.setText(ResourceUtil.getString("finish") + "(" + PreviewList.selectedPhotos.size() + ")");
			activity.onSelectionChanged();
		}
	}
}
