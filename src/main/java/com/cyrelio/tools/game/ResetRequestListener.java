/*
 * Receives the outcome of a password-reset request. On success it opens the mode 1 email dialog,
 * records the request time and shows a toast; on failure it shows a toast with the returned error
 * text.
 */
package com.cyrelio.tools.game;

import android.content.Context;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.tools.auth.ResetCallback;

final class ResetRequestListener implements ResetCallback {

	private Context context;
	private Callback listener;

	ResetRequestListener(Context context, Callback listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public final void onResult(boolean result, String errorText) {
		if (result) {
			PatternLockView.showPasswordDialog(this.context, 1, listener);
			// PatternLockView.showForgotDialog reads this time and skips its question for an hour.
			this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putLong("resetPasswordTime", System.currentTimeMillis()).commit();
			Toast.makeText(this.context, R.string.ID_82, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, HelpText.loadText(context, R.string.ID_83) + " ：" + errorText, Toast.LENGTH_SHORT).show();
		}		
	}
}
