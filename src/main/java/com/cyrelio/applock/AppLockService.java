package com.cyrelio.applock;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cyrelio.android23.AndroidTools;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.game.PatternLockView;
import com.cyrelio.tools.overlay.OverlayUtil;
import com.cyrelio.tools.stack.StackService;

/**
 * 监视前台应用, 加锁的应用来到前台时用图案锁窗口盖住它
 */
public class AppLockService extends Service implements Runnable {

	private Handler handler;
	PatternLockView lockView;
	private String lockedPackage;	// the package the lock window covers
	private String allowedPackage;	// unlocked until another app comes to the front

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		// The first check runs at once; run then reposts itself every 400 ms.
		handler.post(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The polling stops before the window goes, so no later run can bring it back.
		handler.removeCallbacks(this);
		hideLock();
		super.onDestroy();
	}

	// 定时检查前台应用
	@Override
	public void run() {
		String top = StackService.getTopPackage(this);
		// When the top package can't be read, the last one kept in AppSettings.appKey is used.
		if (top != null)
			AppSettings.appKey = top;
		top = AppSettings.appKey;
		if (top != null) {
			// the locked app left the front
			if (lockView != null && !top.equals(lockedPackage))
				hideLock();
			// this app's own screens do not count as another app
			if (!top.equals(getPackageName())) {
				// Any other app at the front ends an earlier unlock.
				if (!top.equals(allowedPackage))
					allowedPackage = null;
				if (lockView == null && allowedPackage == null && AppSettings.isAppLocked(this, top)
						&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AndroidTools.canDrawOverlays(this)))
					showLock(top);
			}
		}
		handler.postDelayed(this, 400);
	}

	private void showLock(String packageName) {
		lockedPackage = packageName;
		lockView = new PatternLockView(this, 2, new WindowLockCallback(this, packageName));
		lockView.setIcon(getApplicationInfo().loadIcon(getPackageManager()), true);
		OverlayUtil.addView2(this, lockView);
	}

	final void hideLock() {
		if (lockView != null) {
			OverlayUtil.removeView2(this, lockView);
			lockView = null;
			lockedPackage = null;
		}
	}

	// 解锁成功: 在其他应用来到前台之前不再锁定
	final void unlock(String packageName) {
		allowedPackage = packageName;
		hideLock();
	}
}
