package com.cyrelio.applock.start;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.cyrelio.applock.AppLockActivity;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.game.Callback;

final class LockCallback implements Callback {

	private StartActivity activity;

	LockCallback(StartActivity activity) {
		this.activity = activity;
	}

	// 开始, 提示一下震动器!
	public final void onStart() {
		((Vibrator) activity.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
	}

	// 进入系统
	public final void onResult(String pattern, String email) {

		// 保存设置
		AppSettings.saveUserInfo(activity.activity, pattern, email);
		
		Intent intent = new Intent(activity.activity, AppLockActivity.class);
		activity.startActivity(intent);
		activity.finish();
		
		
		// 保存当前的版本号
		activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("VersionCode", AppSettings.getVersionCode(activity.activity)).commit();
	}

	// 登陆
	public final boolean onMessage(int state, String pattern) {

		// 非0状态直接视为通过
		boolean valid = true;
		if (0 == state) {
			valid = AppSettings.md5(pattern).equals(AppSettings.getLockPassword(activity.activity));
		}

		// 如果合法,进入下一步操作
		if (valid) {
			Intent intent = new Intent(activity.activity, AppLockActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// 设置为密码错误状态
			activity.lockView.showError();
			// 震动一下提示
			((Vibrator) activity.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
		}
		return valid;
	}
}
