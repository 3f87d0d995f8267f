/*
 * Last step of the sign-up started by ResetEmailConfirmListener. Whatever result arrives, it logs
 * it, passes the saved pattern and the email to the listener through
 * PatternLockView.reportPassword, and shows a toast.
 */
package com.cyrelio.tools.game;

import android.content.Context;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.tools.auth.SignUpCallback2;
import com.cyrelio.tools.util.LogUtils;

final class ResetResultCallback implements SignUpCallback2 {

	private String email;
	private Callback listener;
	private Context context;

	ResetResultCallback(String email, Callback listener, Context context) {
		this.email = email;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void onResult(boolean result, String errorText) {
		LogUtils.debug("ChartLockView - result : " + result + ", errorText:" + errorText);
		PatternLockView.reportPassword(email, listener);
		Toast.makeText(context, R.string.ID_172, Toast.LENGTH_SHORT).show();
	}
}
