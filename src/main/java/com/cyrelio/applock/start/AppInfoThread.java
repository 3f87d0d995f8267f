package com.cyrelio.applock.start;

import com.cyrelio.applock.loader.AppInfo;
import com.cyrelio.applock.loader.FileScanner;
import com.cyrelio.tools.util.LogUtils;

final class AppInfoThread extends Thread {

	private StartActivity activity;

	AppInfoThread(StartActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		// 线程休眠150毫秒
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LogUtils.log("StartActivity - initAppInfo - 1");
		AppInfo.initAppInfo(activity.activity);
		LogUtils.log("StartActivity - initAppInfo - 2");
		FileScanner.initFolders(activity.activity);
		LogUtils.log("StartActivity - initAppInfo - 3");
	}
}
