package com.cyrelio.applock;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.cyrelio.applock.help.HelpText;

/**
 * 大文件提示: keeps a notice on screen while a large addition is still running.
 */
final class LargeFileNoticeThread extends Thread {
	private AppLockActivity activity;

	// Built on the UI thread, where the addition starts.
	LargeFileNoticeThread(AppLockActivity activity, String typeName) {
		super();
		this.activity = activity;
		activity.toast = Toast.makeText(activity.context,
				HelpText.loadText(activity.context, R.string.ID_140) + typeName
						+ HelpText.loadText(activity.context, R.string.ID_141),
				Toast.LENGTH_LONG);
	}

	/**
	 * On its own thread it waits out the first long notice, then posts itself to the UI thread
	 * every 3.5 s while the progress layer is shown; there it shows the notice.
	 */
	@Override
	public final void run() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// A LENGTH_LONG toast lasts about 3.5 s, so showing it again at that pace keeps the
			// notice up.
			this.activity.toast.show();
			return;
		}
		SystemClock.sleep(3500);
		// Ends as soon as the progress layer is gone or hidden, i.e. once the addition is over.
		while (this.activity.progressLayout != null
				&& this.activity.progressLayout.getVisibility() == View.VISIBLE) {
			this.activity.runOnUiThread(this);
			SystemClock.sleep(3500);
		}
	}
}
