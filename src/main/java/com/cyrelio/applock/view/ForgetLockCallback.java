package com.cyrelio.applock.view;

import android.app.Service;
import android.os.Vibrator;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.game.Callback;

final class ForgetLockCallback implements Callback {
	
	private ViewForgetActivity activity;
	
	ForgetLockCallback(ViewForgetActivity activity) {
		this.activity = activity;
	}
	
	
	// 开始
	@Override
	public final void onStart() {
	
	}
	
	// 结果回调(此处不处理)
	@Override
	public final void onResult(String pattern, String email) {
	
	}
	
	// 验证
	@Override
	public final boolean onMessage(int state, String pattern) {
		
		// 非0状态直接视为通过
		boolean result = true;
		if (0 == state) {
			result = AppSettings.md5(pattern).equals(AppSettings.getLockPassword(activity.activity));
		}
		
		// 如果解锁成功，隐藏该锁屏
		if (result) {
			activity.activity.finish();
		} else {// 否则显示密码错误
			activity.lockView.showError();
			((Vibrator) activity.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
		}
		return result;
	}
}
