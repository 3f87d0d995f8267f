package com.cyrelio.tools.game;

import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.tools.auth.ResetCallback;

/**
 * Answer of the reset login: a toast either way, and on success the listener lets the user pass.
 */
final class LoginToastListener implements ResetCallback {

	private ResetEmailClickListener parent;

	LoginToastListener(ResetEmailClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean result, String errorText) {
		if (result) {
			Toast.makeText(parent.context, R.string.ID_192, Toast.LENGTH_SHORT).show();
			// Any non-zero state lets the user pass under the Callback contract.
			parent.listener.onMessage(1, null);
		} else {
			// On failure the reason follows the text and the listener is not told.
			Toast.makeText(parent.context, HelpText.loadText(parent.context, R.string.ID_193) + " ：" + errorText, Toast.LENGTH_SHORT).show();
		}
	}
}
