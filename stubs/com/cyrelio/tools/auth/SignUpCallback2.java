// Stand-in for the account server client's answer to a sign-up.
package com.cyrelio.tools.auth;

public interface SignUpCallback2 {

	void onResult(boolean result, String errorText);
}
