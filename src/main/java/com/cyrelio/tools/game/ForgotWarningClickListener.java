/*
 * Opens a warning dialog when pressed. That dialog's negative button goes on to the reset request
 * through ForgotConfirmListener, which reads the context and callback kept here; its positive
 * button only closes it.
 */
package com.cyrelio.tools.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyrelio.applock.R;

final class ForgotWarningClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final Callback listener;

	ForgotWarningClickListener(Context context, Callback listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
	    new AlertDialog.Builder(context)
		.setTitle(R.string.ID_0)
		.setMessage(R.string.ID_171)
		.setNegativeButton(R.string.ID_14, new ForgotConfirmListener(this))
		.setPositiveButton(R.string.ID_12, null).show();
	}
}
