/*
 * Runs when the retry button of the forgot dialog opened by PatternLockView is pressed. With a
 * mobile or Wi-Fi connection it requests a password reset for the stored email, and
 * ResetRequestListener handles the outcome; without one it only shows a short toast.
 */
package com.cyrelio.tools.game;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.auth.AccountHelper;
import com.cyrelio.tools.network.NetworkUtil;

final class ForgotRetryListener implements DialogInterface.OnClickListener {

	private PatternLockView view;
	
	ForgotRetryListener(PatternLockView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {

		if (NetworkUtil.isMobileOrWifiConnected(view.context)) {
			AccountHelper.requestPasswordReset(AppSettings.getEmail(view.context), 
					new ResetRequestListener(view.context, view.listener));
		} else {
			Toast.makeText(view.context, R.string.ID_6, Toast.LENGTH_SHORT).show();
		}		
	}
}
