/*
 * Folder and file paths under external storage, built by string concatenation once when the class
 * is loaded.
 */
package com.cyrelio.applock.config;

import android.os.Environment;

public final class AppConstants {

	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().toString();
	public static final String appLockDir = externalStorageDir + "/appLock";// 根目录
	public static final String picDir = appLockDir + "/file/pic";
	public static final String videoDir = appLockDir + "/file/video";
	public static final String thumbDir = appLockDir + "/thumb";// 缩略图根目录
	/**
	 * Receives both the version file fetched by ImageStore.checkUpdate and the APKs saved by
	 * ApkDownloadThread.
	 */
	public static final String updateDir = appLockDir + "/update";

	public static final String appPushDir = appLockDir + "/appush";
	public static final String appPushFile = appPushDir + "/appPush.dat";// appPush信息文件
}
