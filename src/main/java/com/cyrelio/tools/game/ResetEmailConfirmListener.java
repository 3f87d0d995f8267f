/*
 * Runs when the user confirms the address. It signs up the pattern held in
 * PatternLockView.savedPattern with that email, and ResetResultCallback then reports the email to
 * the caller's listener.
 */
package com.cyrelio.tools.game;

import android.content.DialogInterface;

import com.cyrelio.tools.auth.AccountHelper;

final class ResetEmailConfirmListener implements DialogInterface.OnClickListener {

	private ResetEmailClickListener parent;
	private String email;

	ResetEmailConfirmListener(ResetEmailClickListener parent, String email) {
		this.parent = parent;
		this.email = email;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
    	AccountHelper.signUp(parent.context, PatternLockView.savedPattern, email, new ResetResultCallback(email, parent.listener, parent.context));
	}
}
