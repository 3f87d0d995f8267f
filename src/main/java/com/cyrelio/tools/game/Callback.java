package com.cyrelio.tools.game;

/**
 * Listener of a PatternLockView.
 */
public interface Callback {

	/** A new pattern was not confirmed (the second draw did not match). */
	void onStart();

	/** A new pattern was set; text is the password or email given with it. */
	void onResult(String pattern, String text);

	/** State 0 asks whether the pattern is right; any other state lets the user pass. */
	boolean onMessage(int state, String pattern);
}
