// Stand-in for the account server client's answer to a password reset request or a reset login.
package com.cyrelio.tools.auth;

public interface ResetCallback {

	void onResult(boolean result, String errorText);
}
