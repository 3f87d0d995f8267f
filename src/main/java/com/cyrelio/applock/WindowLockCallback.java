package com.cyrelio.applock;

import android.app.Service;
import android.os.Vibrator;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.game.Callback;

/**
 * Callback of the lock window that AppLockService shows over a locked app.
 */
final class WindowLockCallback implements Callback {

	private AppLockService service;
	private String packageName;

	WindowLockCallback(AppLockService service, String packageName) {
		this.service = service;
		this.packageName = packageName;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onResult(String pattern, String text) {

	}

	// 验证图案; 非0状态 (打开了忘记密码) 只移除窗口
	@Override
	public final boolean onMessage(int state, String pattern) {
		if (0 != state) {
			service.hideLock();
			return true;
		}
		// The stored password is an MD5 hash, so the drawn pattern is hashed before comparing.
		boolean valid = AppSettings.md5(pattern).equals(AppSettings.getLockPassword(service));
		if (valid) {
			service.unlock(packageName);
		} else {
			service.lockView.showError();
			((Vibrator) service.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
		}
		return valid;
	}
}
