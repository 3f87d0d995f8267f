package com.cyrelio.applock;

import android.content.Context;

import com.cyrelio.tools.game.Callback;

/**
 * 修改邮箱的回调
 */
final class LockHelper implements Callback {
	private AppLockActivity activity;

	LockHelper(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	// The pattern is null here (savedPattern is not set), so only the new email is stored.
	@Override
	public final void onResult(String pattern, String email) {
		// commit writes at once and returns whether it worked; the result is not used.
		this.activity.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("email", email).commit();
	}

	// 此处不做校验
	@Override
	public final boolean onMessage(int state, String pattern) {
		return false;
	}
}
