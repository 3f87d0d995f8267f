package com.cyrelio.applock.apppush;

import android.app.Activity;

import com.cyrelio.tools.util.FileUtils;

/**
 * 加载线程
 */
final class PushLoadThread extends Thread {
	private AppPushActivity activity;
	
	PushLoadThread(AppPushActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		//清除原有内容
		FileUtils.deleteFiles(activity.appDir, false);
		// 下载应用推荐列表, 地址可由 pushHttpUrl 设置
		String httpUrl = activity.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).getString(
				"pushHttpUrl", "http://www.apppush.example/appLock/appPush/appPush.dat");
		boolean downloadSuccess =  AppPushActivity.downloadFile(
				httpUrl,
				activity.datPath);
		if(downloadSuccess){
			// 加载应用推荐列表
			activity.pushItems = AppPushActivity.readPushList(activity.datPath);
			if(activity.adapter != null){
				// 更新列表: the handler gives the adapter the list on the UI thread
				activity.handler.sendEmptyMessage(0);
			}
		}
	}
}
