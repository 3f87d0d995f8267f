package com.cyrelio.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.cyrelio.applock.loader.AppInfo;
import com.cyrelio.applock.loader.FileScanner;
import com.cyrelio.tools.util.LogUtils;

/**
 * 线程加载界面
 */
final class ViewLoadThread extends Thread {
	/**
	 * viewType : 0.APP,1.图库,2.视频,3.文档<br>
	 */
	final int viewType;
	final AppLockActivity activity;
	private int pictureCount;
	private int videoCount;

	ViewLoadThread(AppLockActivity activity, int pictureCount, int videoCount,
			int viewType) {
		super();
		this.activity = activity;
		this.pictureCount = pictureCount;
		this.videoCount = videoCount;
		this.viewType = viewType;
	}

	@Override
	public final void run() {
		// Pause between list update batches: 10 ms when there are pictures or videos, 5 ms otherwise.
		final int sleepTime = ((pictureCount + videoCount) > 0) ? 10 : 5;
		// 是应用界面
		if (this.viewType == 0) {
			if (pictureCount + videoCount > 0) {
				// Holds the app page back 200 ms, and only when there are pictures or videos.
				SystemClock.sleep(200);
			}
		} else if (this.viewType == 1
				|| this.viewType == 2) {
			// Gallery and video pages wait until app info is initialized, polling every 20 ms,
			// before the media view is prepared.
			while (!AppInfo.isInitialized()) {
				LogUtils.debug("APP等待加载1 ");
				SystemClock.sleep(20);
			}
			SystemClock.sleep(100);
			AppLockActivity.restorePendingFiles(this.activity, this.viewType);
		} else if (this.viewType == 3) {
			// The document page needs both app info and the file scan before the hint can be
			// updated.
			while (!AppInfo.isInitialized() || !FileScanner.isScanned()) {
				SystemClock.sleep(100);
			}
			// 更新提示
			AppLockActivity.instance.runOnUiThread(new HintViewRunnable(this));
		}
		LogUtils.debug("加载开始" + "viewType : " + viewType + ", "
				+ activity.typeFinished[viewType]);
		// Posts one item-load batch to the UI thread per pass until this page's finished flag is
		// set; the flag is set elsewhere.
		while (!activity.typeFinished[this.viewType]) {
			if (this.viewType == 0 && !AppInfo.isInitialized()) {
				LogUtils.debug("APP等待加载 2");
				SystemClock.sleep(20);
				continue;
			} else if (this.viewType == 3
					&& !FileScanner.isScanned()) {
				LogUtils.debug("文件等待加载 ");
				SystemClock.sleep(50);
				continue;
			}
			// 更新列表
			AppLockActivity.instance.runOnUiThread(new ItemLoadRunnable(this));
			SystemClock.sleep(sleepTime);
		}

		LogUtils.debug("加载完成" + "viewType : " + viewType + ", "
				+ activity.typeFinished[viewType]);

		// The first thread to see all four flags set claims loadingFinished, so the counts are
		// saved and the callback fired once even when two threads finish at the same moment.
		boolean allLoaded;
		synchronized (activity) {
			allLoaded = activity.typeFinished[0]
					&& activity.typeFinished[1]
					&& activity.typeFinished[2]
					&& activity.typeFinished[3]
					&& !activity.loadingFinished;
			if (allLoaded) {
				AppLockActivity.markLoadingFinished(activity, true);
			}
		}
		if (allLoaded) {
			LogUtils.debug("全部界面加载完成");

			LogUtils.debug("addListViewItemAllCount" + " - app:"
					+ activity.totalCount[0] + ", file:"
					+ activity.totalCount[3] + ", lock:"
					+ activity.lockedCount[0] + ", lock:"
					+ activity.lockedCount[3]);
			// 保存到SharedPreferences
			Context context = activity.context;
			int appCount = activity.totalCount[0];
			int fileCount = activity.totalCount[3];
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"UserInfo", 0).edit();
			// Each put is committed on its own, so the two writes are saved separately.
			editor.putInt("appCount", appCount).commit();
			editor.putInt("fileCount", fileCount).commit();
			// Waits 2 seconds after saving before reporting that all views are loaded.
			SystemClock.sleep(2000);
			AppLockActivity.viewLoadComplete(activity);
		}
	}
}
