// Stand-in for the account server client (the recovery email of a pattern): it works in memory.
// signUp records the account and answers success, requestPasswordReset answers success, the
// reset login always refuses, and the pattern-setting report is accepted. Answers come at once,
// on the caller's thread.
package com.cyrelio.tools.auth;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountHelper {

	/** email -> pattern of every account signed up */
	public static final Map<String, String> accounts = new HashMap<String, String>();
	/** the pattern-setting reports: {kind, pattern, email} */
	public static final List<String[]> reports = new ArrayList<String[]>();

	public static void signUp(Context context, String pattern, String email, SignUpCallback2 callback) {
		synchronized (accounts) {
			accounts.put(email, pattern);
		}
		Log.i("AccountHelper", "signUp " + email);
		callback.onResult(true, null);
	}

	public static void requestPasswordReset(String email, ResetCallback callback) {
		Log.i("AccountHelper", "requestPasswordReset " + email);
		callback.onResult(true, null);
	}

	/**
	 * The reset login with the text from the reset email. There is no server to check it
	 * against, so it is always refused.
	 */
	public static void reportReset(String imei, String email, String text, ResetCallback callback) {
		Log.i("AccountHelper", "reset login refused for " + email);
		callback.onResult(false, "验证码无效");
	}

	/**
	 * The report of a newly set pattern; accepted.
	 */
	public static void reportReset(Context context, String kind, String pattern, String email) {
		synchronized (reports) {
			reports.add(new String[] { kind, pattern, email });
		}
		Log.i("AccountHelper", "report " + kind + " " + email);
	}
}
