/*
 * Click handler for the preview's delete button. It removes the current page's photo from the
 * shared selection, or on the last page clears everything and closes the preview.
 */
package com.a.photo.activity;

import android.content.Intent;
import android.view.View;

import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;

final class ProviewDeleteClickListener implements View.OnClickListener {
	private ProviewActivity activity;

	ProviewDeleteClickListener(ProviewActivity proviewActivity) {
		activity = proviewActivity;
	}

	@Override
	public final void onClick(View view) {
		// With one page left, deleting it empties the selection, so the button reads "(0)"; a
		// broadcast then tells listeners to refresh, and the preview closes.
		if (activity.views.size() == 1) {
			PreviewList.clearSelection();
			PreviewList.selectedIndex = 0;
			activity.sendButton.setText(ResourceUtil.getString("finish") + "("
					+ PreviewList.selectedPhotos.size() + ")");
			Intent broadCastintent = new Intent(
					"data.broadcast.action");
			activity.sendBroadcast(broadCastintent);
			activity.finish();
		} else {
			// The page index doubles as the index into the selection, so pages and selected photos
			// must stay in the same order: deleting page 1 of 3 removes the second photo and the
			// second view.
			PreviewList.selectedPhotos.remove(activity.currentIndex);
			PreviewList.selectedIndex--;
			// All views are detached, and the adapter reports every page as gone, so the pager
			// rebuilds from the shortened list.
			activity.pager.removeAllViews();
			activity.views.remove(activity.currentIndex);
			activity.pagerAdapter.setItems(activity.views);
			activity.sendButton.setText(ResourceUtil.getString("finish")
					+ "(" + PreviewList.selectedPhotos.size() + ")");
			activity.pagerAdapter.notifyDataSetChanged();

		}
	}
}
