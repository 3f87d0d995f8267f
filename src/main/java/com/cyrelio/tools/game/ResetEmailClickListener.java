/*
 * Handles the action button of the email dialog built by PatternLockView.showPasswordDialog. In
 * modes 0 and 2 it checks the typed address and asks for confirmation, after which
 * ResetEmailConfirmListener signs it up. In any other mode it sends the device IMEI, the stored
 * email and the typed text to AccountHelper.reportReset.
 */
package com.cyrelio.tools.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.auth.AccountHelper;
import com.cyrelio.tools.network.NetworkUtil;
import com.cyrelio.tools.telephony.TelephonyUtil;

final class ResetEmailClickListener implements DialogInterface.OnClickListener {

	private EditText input;
	private int mode;
	final Context context;
	final Callback listener;

	ResetEmailClickListener(EditText input, int mode, Context context, Callback listener) {
		this.input = input;
		this.mode = mode;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String email = input.getText().toString().trim().toLowerCase();

		boolean setting = (mode == 0 || mode == 2);
		if (!setting) {
			AccountHelper.reportReset(TelephonyUtil.getImei(context),
					AppSettings.getEmail(context), email,
					new LoginToastListener(this));
			return;
		} else if (email.length() == 0) {
			Toast.makeText(context, R.string.ID_186, Toast.LENGTH_LONG).show();
			return;
		} else if (!NetworkUtil.isMobileOrWifiConnected(context)) {
			Toast.makeText(context, R.string.ID_187, Toast.LENGTH_LONG).show();
			return;
		} else if (!email.contains("@") || email.contains(" ")) {
			Toast.makeText(context, R.string.ID_188, Toast.LENGTH_LONG).show();
			return;
		} else
			new AlertDialog.Builder(context)
					.setTitle(R.string.ID_0)
					.setMessage(
							HelpText.loadText(context, R.string.ID_189) + email
									+ HelpText.loadText(context, R.string.ID_191))
					.setNegativeButton(R.string.ID_14,
							new ResetEmailConfirmListener(this, email))
					.setPositiveButton(R.string.ID_12, null).show();		
	}
}
