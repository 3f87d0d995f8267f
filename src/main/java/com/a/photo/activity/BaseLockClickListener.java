/*
 * Click handler that sends the base screen to the app lock screen through its shared intent,
 * finishes it and keeps the current selection.
 */
package com.a.photo.activity;

import android.view.View;

import com.cyrelio.applock.AppLockActivity;
import com.cyrelio.applock.R;

final class BaseLockClickListener implements View.OnClickListener {
	private BaseActivity activity;

	BaseLockClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.intent.setClass(activity.context, AppLockActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
		// Called after finish() so that the lock screen enters with the photo slide-in and
		// slide-out animations instead of the default transition.
		activity.overridePendingTransition(R.anim.photo_activity_translate_in, R.anim.photo_activity_translate_out);
	}
}
