/*
 * Broadcast receiver that, on any intent it receives, makes the one-photo screen's adapter redraw
 * from its current data.
 */
package com.a.photo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnePhotoReceiver extends BroadcastReceiver {
	private OnePhotoActivity activity;

	OnePhotoReceiver(OnePhotoActivity onePhotoActivity) {
		activity = onePhotoActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.adapter.notifyDataSetChanged();
	}
}
