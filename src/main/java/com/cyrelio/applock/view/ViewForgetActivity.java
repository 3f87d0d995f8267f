package com.cyrelio.applock.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.cyrelio.applock.AppLockActivity;
import com.cyrelio.tools.game.PatternLockView;
import com.cyrelio.tools.util.LogUtils;

/**
 * 查看忘记
 */

public class ViewForgetActivity extends Activity {
	
	Activity activity;
	PatternLockView lockView;
	
	
	public void onCreate(Bundle savedInstanceState) {
		
		// 初始化父类
		super.onCreate(savedInstanceState);
		
		
		// 保存当前activity到本地，并且设置无标题
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		// 创建图案锁视图
		lockView = new PatternLockView(this, 4, new ForgetLockCallback(this));
		// 设置图片
		lockView.setIcon(getApplicationInfo().loadIcon(getPackageManager()), true);
		// 设置锁定界面
		setContentView(lockView);
	}
	
	
	// 重载返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean retState;
		// 如果是返回键，重新定义点击逻辑
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 取得home intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
			retState = true;
		} else {
			retState = super.onKeyDown(keyCode, event);
		}
		return retState;
	}
	
	
	
	protected void onStop() {
		super.onStop();
		
		AppLockActivity.externalLaunch = false;
		AppLockActivity.externalLaunchState = 0;

		finish();
		LogUtils.log("xxxxxxxxxxxxxxx AppLockActivity onStop");
	}
}
