package com.cyrelio.applock.view;

import android.app.Service;
import android.os.Vibrator;
import android.widget.Toast;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.auth.AccountHelper;
import com.cyrelio.tools.game.Callback;

final class MyLockCallback implements Callback {
	
	private ViewMyActivity activity;// 当前的activity
	
	MyLockCallback(ViewMyActivity activity) {
		this.activity = activity;
	}
	
	// 开始
	@Override
	public final void onStart() {
		((Vibrator) activity.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
	}
	
	
	// 保存
	@Override
	public final void onResult(String pattern, String email) {
		AccountHelper.reportReset(activity.activity, "pw", pattern, email);
		
		// 保存
		AppSettings.saveUserInfo(activity.activity, pattern, email);
		
		
		// 关闭当前activity
		activity.activity.finish();
		
		// 显示提示信息
		Toast.makeText(activity.activity, "解锁图案设置成功", Toast.LENGTH_SHORT).show();
	}
	
	// 此处不做校验
	@Override
	public final boolean onMessage(int state, String pattern) {
		return false;
	}
}
