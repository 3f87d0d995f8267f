/*
 * Handles the action button of the forgot-password warning. With a mobile or Wi-Fi connection it
 * asks AccountHelper for a password reset for the stored email, and ResetRequestListener gets the
 * outcome; without a connection it only shows a short toast. It reads its context and callback
 * from the warning listener that created it.
 */
package com.cyrelio.tools.game;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.auth.AccountHelper;
import com.cyrelio.tools.network.NetworkUtil;

final class ForgotConfirmListener implements DialogInterface.OnClickListener {

	private ForgotWarningClickListener parent;

	ForgotConfirmListener(ForgotWarningClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		if (NetworkUtil.isMobileOrWifiConnected(parent.context)) {
			AccountHelper.requestPasswordReset(AppSettings.getEmail(parent.context), 
					new ResetRequestListener(parent.context, parent.listener));
		} else {
			Toast.makeText(parent.context, R.string.ID_6, Toast.LENGTH_SHORT).show();
		}
	}
}
